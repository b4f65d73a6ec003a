/*
 * Reuses the whole BookArchiveActivity screen and overrides only archiveTabs, which returns a new
 * MagazineArchiveTabFragment each time it is called.
 */
package tr.gov.mirorio.ebamobil.View.MagazineView.MagazineArchive;

import androidx.fragment.app.Fragment;

import tr.gov.mirorio.ebamobil.View.KitaplikView.BookArchive.BookArchiveActivity;

/**
 * Dergi arşivi ekranı: MagazineArchiveTabFragment sekmelerini (tümü, bugün, bu hafta, bu ay) barındırır.
 */
public class MagazineArchiveActivity extends BookArchiveActivity
{
    @Override
    protected Fragment archiveTabs()
    {
        return new MagazineArchiveTabFragment();
    }
}
