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

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.DataBaseBusiness;
import tr.gov.mirorio.ebamobil.LocalDB.SpecialLocalDB.SoundArchiveDatabaseBusiness;
import tr.gov.mirorio.ebamobil.Model.Sound.Sound;
import tr.gov.mirorio.ebamobil.Model.Sound.SoundArchive;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/** The sound archive, opened from the sound section's archive button, with sounds downloaded on several days. */
@RunWith(RobolectricTestRunner.class)
public class SoundArchiveTest {
    SoundArchiveActivity archive;
    ViewPager pager;
    final Map<String, String> dates = new HashMap<>();

    static final long DAY = 24 * 60 * 60 * 1000L;

    @Before
    public void openArchive() {
        EbaStubServer.start();
        EBAAnaSayfa main = Robolectric.buildActivity(EBAAnaSayfa.class).setup().get();
        StaticObjectClass.db.delete("SOUNDARCHIVE", null, null);
        downloaded("601", "İstiklal Marşı", 0);
        downloaded("602", "Onuncu Yıl Marşı", 3 * DAY);
        downloaded("603", "Keloğlan masalı", 20 * DAY);
        downloaded("604", "Memleketim şiiri", 60 * DAY);
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_sounds, 0);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.arsivButton).performClick();
        archive = Robolectric.buildActivity(SoundArchiveActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        pager = archive.findViewById(R.id.viewpager);
    }

    private void downloaded(String id, String title, long ago) {
        Sound sound = new Sound();
        sound.setAudio_id(id);
        sound.setTitle(title);
        sound.setValue(title + " açıklaması");
        sound.setMp3Url(EbaStubServer.baseUrl() + "/media/audio/" + id + ".mp3");
        sound.setViewCount(Integer.parseInt(id) * 10);
        SoundArchive row = new SoundArchive();
        row.setSound(sound);
        row.setDownloadDate(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(System.currentTimeMillis() - ago)));
        dates.put(id, row.getDownloadDate());
        new DataBaseBusiness(RuntimeEnvironment.getApplication()).getSoundArchiveDatabaseBusiness().InsertSoundArchiveTable(row);
    }

    private GridView tab(int page) {
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.gridview);
    }

    private List<String> ids(GridView grid) {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(((SoundArchive) grid.getAdapter().getItem(i)).getSound().getAudio_id());
        }
        return ids;
    }

    private Sound tapped(GridView grid, int position) {
        grid.performItemClick(grid.getChildAt(position), position, 0);
        Intent opened = shadowOf(archive).getNextStartedActivity();
        return (Sound) opened.getSerializableExtra("SoundObject");
    }

    @Test
    public void eachTabListsItsDaysAndOpensTheSound() {
        String[] expected = {"[601, 602, 603, 604]", "[601]", "[601, 602]", "[601, 602, 603]"};
        for (int page = 0; page < 4; page++) {
            GridView grid = tab(page);
            assertEquals(expected[page], ids(grid).toString());
            assertEquals("601", tapped(grid, 0).getAudio_id());
        }
        GridView month = tab(3);
        Sound sound = tapped(month, 1);
        assertEquals("602", sound.getAudio_id());
        assertEquals(6020, sound.getViewCount());
        assertEquals(dates.get("602"), ((SoundArchive) month.getAdapter().getItem(1)).getDownloadDate());
    }

    @Test
    public void onlyTheSoundsSelectedWhenDeleteIsTappedAreDeleted() throws Exception {
        File folder = archive.getExternalFilesDir("eba_ses");
        folder.mkdirs();
        new File(folder, "601.mp3").createNewFile();
        new File(folder, "602.mp3").createNewFile();
        GridView all = tab(0);

        all.setItemChecked(1, true);
        shadowOf(Looper.getMainLooper()).idle();
        find(archive.getWindow().getDecorView(), androidx.appcompat.R.id.action_mode_close_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        all.setItemChecked(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        find(archive.getWindow().getDecorView(), R.id.delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[602, 603, 604]", ids(all).toString());
        SoundArchiveDatabaseBusiness rows = new DataBaseBusiness(archive).getSoundArchiveDatabaseBusiness();
        assertEquals(0, (int) rows.IsExistSoundArchive("601"));
        assertEquals(1, (int) rows.IsExistSoundArchive("602"));
        assertFalse(new File(folder, "601.mp3").exists());
        assertTrue(new File(folder, "602.mp3").exists());
        assertEquals("602", tapped(all, 0).getAudio_id());
        assertEquals("[]", ids(tab(1)).toString());
    }

    private static View find(View v, int id) {
        if (v.getId() == id || v instanceof ActionMenuItemView && ((ActionMenuItemView) v).getItemData().getItemId() == id) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
