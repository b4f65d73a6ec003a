/*
 * Seeds the magazine archive table with four rows: three magazines taken from the section's grid
 * and one built here with id 404, dated 3, 0, 20 and 60 days back. Any rows already present are
 * deleted first. Sections.archiveTabs then opens MagazineArchiveActivity and reports, for each
 * tab, its titles and the magazine its first row opens. That report is checked against a single
 * string.
 */
package tr.gov.mirorio.ebamobil.View.MagazineView.MagazineArchive;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import tr.gov.mirorio.ebamobil.LocalDB.SpecialLocalDB.MagazineArchiveDatabaseBusiness;
import tr.gov.mirorio.ebamobil.Model.Magazine.Magazine;
import tr.gov.mirorio.ebamobil.Model.Magazine.MagazineArchive;
import tr.gov.mirorio.ebamobil.Utils.BaseFragment;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.MagazineView.MagazineMain.MagazineDetailActivity;
import tr.gov.mirorio.ebamobil.View.MagazineView.MagazineMain.MagazineSectionTest;
import tr.gov.mirorio.ebamobil.View.Sections;

/** The magazine archive, opened from the magazine section: what was downloaded when, each opening its magazine. */
@RunWith(RobolectricTestRunner.class)
public class MagazineArchiveTest {

    @Test
    public void theArchiveListsAllTodayThisWeekAndThisMonthEachOpeningTheMagazine() {
        EBAAnaSayfa main = Sections.mainScreen(new Intent());
        GridView grid = MagazineSectionTest.openMagazines(main);
        MagazineArchiveDatabaseBusiness archive = ((BaseFragment) StaticObjectClass.magazineMyAdapter.getItem(1))
                .getDataBaseBusiness().getMagazineArchiveDatabaseBusiness();
        // Rows left by other tests would add titles to every tab, so only the four inserted below
        // may decide what the tabs list.
        for (MagazineArchive row : archive.SelectAllMagazineArchiveTable()) {
            archive.DeleteMagazineArchiveTable(row.getMagazine().getId());
        }
        Magazine old = new Magazine();
        old.setId(404);
        old.setName("Eski Sayı: Tiyatro");
        // The grid follows MagazineSectionTest.ALL, so items 0 to 2 are Bilim Teknik, Bilim Çocuk
        // and Sanat Dünyası.
        Object[] magazines = {grid.getAdapter().getItem(0), grid.getAdapter().getItem(1), grid.getAdapter().getItem(2), old};
        // Paired by index with magazines: Bilim Çocuk at 0 days is alone under today, Bilim Teknik
        // at 3 joins it for the week, Sanat Dünyası at 20 joins for the month, and the issue at 60
        // days appears only under all.
        int[] daysAgo = {3, 0, 20, 60};
        for (int i = 0; i < magazines.length; i++) {
            MagazineArchive row = new MagazineArchive();
            row.setMagazine((Magazine) magazines[i]);
            row.setDownloadDate(Sections.daysAgo(daysAgo[i]));
            archive.InsertMagazineArchiveTable(row);
        }

        // Each segment gives a tab's name, its titles and the magazine its first row opened; the
        // last part records the detail screen's read label with its delete button visible.
        assertEquals("Tüm Dergiler [Bilim Çocuk, Bilim Teknik, Sanat Dünyası, Eski Sayı: Tiyatro] > Bilim Çocuk; "
                        + "Bugün [Bilim Çocuk] > Bilim Çocuk; Bu Hafta [Bilim Teknik, Bilim Çocuk] > Bilim Teknik; "
                        + "Bu Ay [Bilim Teknik, Bilim Çocuk, Sanat Dünyası] > Bilim Teknik; Oku with delete shown",
                Sections.archiveTabs(main, MagazineArchiveActivity.class, (MagazineArchive a) -> a.getMagazine().getName(),
                        "MagazineObject", Magazine::getName, MagazineDetailActivity.class));
    }
}
