package tr.gov.mirorio.ebamobil.View.DocumentView.DocumentArchive;

import androidx.fragment.app.Fragment;

import tr.gov.mirorio.ebamobil.View.KitaplikView.BookArchive.BookArchiveActivity;

/**
 * Doküman arşivi ekranı: DocumentArchiveTabFragment sekmelerini (tümü, bugün, bu hafta, bu ay) barındırır.
 */
public class DocumentArchiveActivity extends BookArchiveActivity
{
    @Override
    protected Fragment archiveTabs()
    {
        return new DocumentArchiveTabFragment();
    }
}
