/*
 * Opens the radio from the main screen's drawer, which only fires an intent for
 * RadioDetailActivity; the test builds that activity from the intent. It checks that the player
 * got the server's stream path and plays at once. It checks that the play button toggles between
 * the running animation and the still image. It also checks that a stop and restart of the
 * activity does not start a paused stream again.
 */
package tr.gov.mirorio.ebamobil.View.RadioView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.Sections;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/** The radio, opened from the main screen's drawer: the stream setting plays in the player view at once. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    @Test
    public void theRadioStreamPlaysAndThePlayButtonPausesIt() {
        EBAAnaSayfa main = Sections.mainScreen(new Intent());
        Sections.open(main, R.id.nav_radio);
        // getNextStartedActivity hands back the intent the main screen fired, but Robolectric does
        // not launch it, so the activity is built here with that intent.
        ActivityController<RadioDetailActivity> controller =
                Robolectric.buildActivity(RadioDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RadioDetailActivity radio = controller.get();
        VideoView player = radio.findViewById(R.id.aaa);
        View animation = radio.findViewById(R.id.player_image);
        View still = radio.findViewById(R.id.player_image_default);
        View play = radio.findViewById(R.id.player_play_button);

        // The shadow of the VideoView records the path it was given; the path is the server's base
        // URL with the radio media path appended.
        assertEquals(EbaStubServer.baseUrl() + "/media/radio.mp3", shadowOf(player).getVideoPath());
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, animation.getVisibility());
        // While the stream plays, the animation view's background AnimationDrawable is running.
        assertTrue(((AnimationDrawable) animation.getBackground()).isRunning());

        play.performClick();
        assertFalse(player.isPlaying());
        assertEquals(View.GONE, animation.getVisibility());
        assertEquals(View.VISIBLE, still.getVisibility());

        // A full background and foreground cycle. A stream the user paused stays paused through
        // it, and the next press plays it again and swaps the animation back in for the still
        // image.
        controller.pause().stop().start().resume();
        assertFalse(player.isPlaying());
        play.performClick();
        assertTrue(player.isPlaying());
        assertEquals(View.VISIBLE, animation.getVisibility());
        assertEquals(View.GONE, still.getVisibility());
    }
}
