/*
 * Checks the content app's HTTP layer two ways. End to end, it places KategorilerNewsFragment on
 * the main screen and waits for the channel list that EbaStubServer returns. In isolation, it
 * calls HttpPostObject.HttpGet after TestSupport.goOffline and expects an empty answer.
 */
package tr.gov.mirorio.ebamobil.HttpProcess;

import static org.junit.Assert.assertEquals;
import static tr.gov.mirorio.TestSupport.waitFor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import tr.gov.mirorio.TestSupport;
import tr.gov.mirorio.ebamobil.Model.News.NewsChannel;
import tr.gov.mirorio.ebamobil.Utils.StaticObjectClass;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.NewsView.KategorilerNewsFragment;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/** The content app's service layer: a request run by name reaches the server, its parsed answer the screen. */
@RunWith(RobolectricTestRunner.class)
public class ServiceExecuterTest {

    @Test
    public void aRequestByNameReachesTheServerAndItsAnswerTheScreenThatAsked() {
        EbaStubServer.start();
        EBAAnaSayfa main = Robolectric.buildActivity(EBAAnaSayfa.class).setup().get();
        // channels is static; nulling it makes the wait below depend on this run's answer instead
        // of a list left over from an earlier test.
        KategorilerNewsFragment.channels = null;
        // This static flag asks the fragment to call the category service when it starts.
        StaticObjectClass.callNewsCategoryService = true;
        main.getSupportFragmentManager().beginTransaction().replace(R.id.containerView, new KategorilerNewsFragment()).commitNow();

        waitFor(() -> KategorilerNewsFragment.channels.size() > 0);
        ArrayList<String> names = new ArrayList<>();
        for (NewsChannel channel : KategorilerNewsFragment.channels) {
            names.add(channel.getChannelName());
        }
        // The names arrive in the order the server sends them.
        assertEquals("[Gündem, Eğitim, Duyurular]", names.toString());
    }

    @Test
    public void offlineHttpGetAnswersEmptyWithoutAsking() {
        String url = EbaStubServer.start().baseAddress() + "/api/ListNews?p=1&l=12";
        // isOnline reads 1 while online and 2 after goOffline, as the two asserts here show.
        assertEquals(1, HttpPostObject.isOnline);
        TestSupport.goOffline();
        assertEquals(2, HttpPostObject.isOnline);
        // While offline, HttpGet returns "" without a request being made.
        assertEquals("", new HttpPostObject().HttpGet(url));
    }
}
