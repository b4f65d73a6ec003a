/*
 * Tests of the sound archive screen, filled with four archived sounds whose download dates lie 0,
 * 3, 20 and 60 days back. Setup writes the rows through SoundArchiveDatabaseBusiness after
 * emptying the SOUNDARCHIVE table, then opens the archive from the sound section's archive button.
 * The helpers switch tabs, read each grid's sound ids and tap items to read the Sound the detail
 * intent carries. One test checks what each tab lists and opens; the other checks that a
 * multi-choice selection deletes only the chosen sound's row and file.
 */
package tr.gov.mirorio.ebamobil.View.SoundView.SoundArchive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tr.gov.mirorio.ebamobil.LocalDB.SpecialLocalDB.SoundArchiveDatabaseBusiness;
import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.DataBaseBusiness;
import tr.gov.mirorio.ebamobil.Model.Sound.Sound;
import tr.gov.mirorio.ebamobil.Model.Sound.SoundArchive;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.Sections;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/** The sound archive, opened by the sound section's archive button, with sounds downloaded on several days. */
@RunWith(RobolectricTestRunner.class)
public class SoundArchiveTest {
    /**
     * Built from the intent the archive button started, in setup.
     */
    SoundArchiveActivity archive;
    SoundArchiveDatabaseBusiness rows;
    ViewPager pager;
    /**
     * Download date of each audio id as written in setup, to compare with what the grid gives
     * back.
     */
    final Map<String, String> dates = new HashMap<>();

    @Before
    public void openArchive() {
        EBAAnaSayfa main = Sections.mainScreen(new Intent());
        // The main screen is the Context the database helpers open with.
        rows = new DataBaseBusiness(main).getSoundArchiveDatabaseBusiness();
        // Rows left by an earlier setup or by the app are removed, so every tab lists only these
        // four sounds.
        StaticObjectClass.db.delete("SOUNDARCHIVE", null, null);
        String[] titles = {"İstiklal Marşı", "Onuncu Yıl Marşı", "Keloğlan masalı", "Memleketim şiiri"};
        // Days back for each title: 601 today, 602 three days back, 603 twenty, 604 sixty.
        int[] daysAgo = {0, 3, 20, 60};
        for (int i = 0; i < titles.length; i++) {
            Sound sound = new Sound();
            sound.setAudio_id(String.valueOf(601 + i));
            sound.setTitle(titles[i]);
            sound.setValue("");
            // An address on EbaStubServer, with ids 601 to 604.
            sound.setMp3Url(EbaStubServer.baseUrl() + "/media/audio/" + (601 + i) + ".mp3");
            // 1000 plus the index, so 602 carries 1001, which the first test reads back through
            // the opened intent.
            sound.setViewCount(1000 + i);
            SoundArchive row = new SoundArchive();
            row.setSound(sound);
            row.setDownloadDate(Sections.daysAgo(daysAgo[i]));
            dates.put(sound.getAudio_id(), row.getDownloadDate());
            rows.InsertSoundArchiveTable(row);
        }
        // The section must be open for its archive button to be found on the main screen.
        Sections.open(main, R.id.nav_sounds);
        main.findViewById(R.id.arsivButton).performClick();
        archive = Robolectric.buildActivity(SoundArchiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        pager = archive.findViewById(R.id.viewpager);
    }

    private GridView tab(int page) {
        pager.setCurrentItem(page);
        // Idling lets the selected tab's fragment create its view before its grid is read.
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.gridview);
    }

    private static List<String> ids(GridView grid) {
        // Each archived row named by its sound's id.
        return Sections.items(grid, (SoundArchive row) -> row.getSound().getAudio_id());
    }

    private Sound opened(GridView grid, int position) {
        Sections.tap(grid, position);
        // The Sound the tap sends in the "SoundObject" extra; getNextStartedActivity removes the
        // intent it returns.
        return (Sound) shadowOf(archive).getNextStartedActivity().getSerializableExtra("SoundObject");
    }

    @Test
    public void eachTabListsItsDaysAndOpensTheSound() {
        // Tab 0 holds all four; the next tabs reach back further in time: tab 1 only 601 (today),
        // tab 2 adds 602 (3 days), tab 3 adds 603 (20 days); 604, 60 days back, is only in tab 0.
        String[] expected = {"[601, 602, 603, 604]", "[601]", "[601, 602]", "[601, 602, 603]"};
        for (int page = 0; page < expected.length; page++) {
            GridView grid = tab(page);
            assertEquals(expected[page], ids(grid).toString());
            // In every tab the first item opened is 601, the sound downloaded today.
            assertEquals("601", opened(grid, 0).getAudio_id());
        }
        GridView month = tab(3);
        Sound sound = opened(month, 1);
        assertEquals("602", sound.getAudio_id());
        // 1001 is the view count given to 602 in setup, so the whole Sound reached the detail
        // intent.
        assertEquals(1001, sound.getViewCount());
        assertEquals(dates.get("602"), ((SoundArchive) month.getAdapter().getItem(1)).getDownloadDate());
    }

    @Test
    public void onlyTheSoundsSelectedWhenDeleteIsTappedAreDeleted() throws Exception {
        // The sound files go under the "eba_ses" external files folder; two are made so deleting
        // one can be told from the other.
        File folder = archive.getExternalFilesDir("eba_ses");
        new File(folder, "601.mp3").createNewFile();
        new File(folder, "602.mp3").createNewFile();
        GridView all = tab(0);

        // A long press starts the selection; its close button ends it without deleting.
        all.setItemChecked(1, true);
        // Idling lets the selection's action mode show its bar before the close button is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        find(archive.getWindow().getDecorView(), androidx.appcompat.R.id.action_mode_close_button).performClick();
        // After the close, only position 0 is chosen; delete must act on this selection alone.
        all.setItemChecked(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        find(archive.getWindow().getDecorView(), R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // Only 601 has left the list; 602 stays because its selection ended with the close button.
        assertEquals("[602, 603, 604]", ids(all).toString());
        // The count of rows for the id: 0 for the deleted sound, 1 for the one kept.
        assertEquals(0, (int) rows.IsExistSoundArchive("601"));
        assertEquals(1, (int) rows.IsExistSoundArchive("602"));
        assertFalse(new File(folder, "601.mp3").exists());
        assertTrue(new File(folder, "602.mp3").exists());
        assertEquals("602", opened(all, 0).getAudio_id());
        // Tab 1 listed only 601, the one sound from today, so it is now empty.
        assertEquals("[]", ids(tab(1)).toString());
    }

    /** The view with the id, or the action bar's menu item with it, on the screen. */
    private static View find(View view, int id) {
        // An ActionMenuItemView is matched by its menu item's id, since the action bar's buttons
        // carry menu ids rather than the layout id.
        if (view.getId() == id || view instanceof ActionMenuItemView && ((ActionMenuItemView) view).getItemData().getItemId() == id) {
            return view;
        }
        // Depth-first through child views, returning the first match; null when none is found, so
        // a click on the result throws.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
