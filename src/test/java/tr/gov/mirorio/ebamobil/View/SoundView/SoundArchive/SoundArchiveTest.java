package tr.gov.mirorio.ebamobil.View.SoundView.SoundArchive;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.view.menu.ActionMenuItemView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import tr.gov.mirorio.ebamobil.LocalDB.BaseLocalDB.DataBaseBusiness;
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
        new DataBaseBusiness(archive()).getSoundArchiveDatabaseBusiness().InsertSoundArchiveTable(row);
    }

    private android.content.Context archive() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    private GridView tab(int page) {
        pager.setCurrentItem(page);
        shadowOf(Looper.getMainLooper()).idle();
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView().findViewById(R.id.gridview);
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
        GridView all = tab(0);
        System.out.println("XX all " + ids(all));
        System.out.println("XX today " + ids(tab(1)));
        System.out.println("XX week " + ids(tab(2)));
        System.out.println("XX month " + ids(tab(3)));
        GridView month = tab(3);
        Sound s = tapped(month, 1);
        System.out.println("XX " + s.getAudio_id() + " " + s.getViewCount() + " " + ((SoundArchive) month.getAdapter().getItem(1)).getDownloadDate());
    }

    @Test
    public void del() {
        GridView all = tab(0);
        all.setItemChecked(0, true);
        shadowOf(Looper.getMainLooper()).idle();
        ActionMenuItemView delete = find(archive.getWindow().getDecorView());
        System.out.println("XX delete " + delete);
        delete.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("XX all " + ids(all));
        System.out.println("XX tapped " + tapped(all, 0).getAudio_id());
        System.out.println("XX today " + ids(tab(1)));
    }

    private ActionMenuItemView find(View v) {
        if (v instanceof ActionMenuItemView && ((ActionMenuItemView) v).getItemData().getItemId() == R.id.delete) {
            return (ActionMenuItemView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ActionMenuItemView found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
