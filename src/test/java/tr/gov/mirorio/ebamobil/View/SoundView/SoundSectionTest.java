package tr.gov.mirorio.ebamobil.View.SoundView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.TestSupport.waitFor;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import tr.gov.mirorio.ebamobil.Model.Sound.Sound;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.SoundView.SoundArchive.SoundArchiveActivity;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/** The sound section, opened from the main screen's drawer, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class SoundSectionTest {
    EBAAnaSayfa main;
    SoundTabFragment section;

    @Before
    public void openSoundSection() {
        EbaStubServer.start();
        KategorilerSoundFragment.channels = null;
        AnasayfaSoundFragment.channelId = "";
        AnasayfaSoundFragment.caption = new ArrayList<>();
        AnasayfaSoundFragment.order = "";
        main = Robolectric.buildActivity(EBAAnaSayfa.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_sounds, 0);
        shadowOf(Looper.getMainLooper()).idle();
        section = (SoundTabFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    static AnasayfaSoundFragment soundList() {
        return (AnasayfaSoundFragment) StaticObjectClass.soundMyAdapter.getItem(1);
    }

    /** The titles of the grid once its answer has come: count of them. */
    static List<String> listed(int count) {
        waitFor(() -> soundList().adapter != null && soundList().adapter.getCount() == count);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            titles.add(((Sound) soundList().adapter.getItem(i)).getTitle());
        }
        return titles;
    }

    /** A pull-up at the grid's end, as the refresh layout hands it on when its spinner has settled. */
    private void pullUp(SwipyRefreshLayout layout) throws ReflectiveOperationException {
        Field listener = SwipyRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipyRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh(SwipyRefreshLayoutDirection.BOTTOM);
    }

    @Test
    public void channelsNarrowTheSoundsAndSearchWordsNarrowThemFurther() throws Exception {
        assertEquals("[Memleketim şiiri, İstiklal Marşı, Keloğlan masalı, Onuncu Yıl Marşı]", listed(4).toString());

        ListView channels = StaticObjectClass.soundMyAdapter.getItem(0).getView().findViewById(R.id.listView);
        waitFor(() -> channels.getAdapter().getCount() == 3);
        channels.performItemClick(channels.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Memleketim şiiri, İstiklal Marşı]", listed(2).toString());
        assertEquals("Şiir", SoundTabFragment.soundTitle.getText().toString());

        section.searchView.setQuery("memleketim,", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[Memleketim şiiri]", listed(1).toString());

        SwipyRefreshLayout refresh = soundList().getView().findViewById(R.id.swipeRefreshLayout);
        pullUp(refresh);
        waitFor(() -> !refresh.isEnabled());
        assertEquals("[Memleketim şiiri]", listed(1).toString());

        main.findViewById(R.id.arsivButton).performClick();
        assertEquals(SoundArchiveActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSearchThatFindsNothingSaysSo() {
        listed(4);
        section.searchView.setQuery("uzay gemisi", true);
        shadowOf(Looper.getMainLooper()).idle();
        TextView notFound = soundList().getView().findViewById(R.id.notFoundText);
        waitFor(() -> notFound.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, soundList().getView().findViewById(R.id.gridview).getVisibility());
    }
}
