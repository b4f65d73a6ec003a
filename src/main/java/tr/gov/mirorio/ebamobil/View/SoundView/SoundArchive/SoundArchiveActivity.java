/*
 * Reuses the book archive screen and overrides only its archiveTabs hook, so that screen hosts the
 * sound archive's tab fragment.
 */
package tr.gov.mirorio.ebamobil.View.SoundView.SoundArchive;

import androidx.fragment.app.Fragment;

import tr.gov.mirorio.ebamobil.View.KitaplikView.BookArchive.BookArchiveActivity;

/**
 * Ses arşivi ekranı: SoundArchiveTabFragment sekmelerini (tümü, bugün, bu hafta, bu ay) barındırır.
 */
public class SoundArchiveActivity extends BookArchiveActivity
{
    @Override
    protected Fragment archiveTabs()
    {
        return new SoundArchiveTabFragment();
    }
}
