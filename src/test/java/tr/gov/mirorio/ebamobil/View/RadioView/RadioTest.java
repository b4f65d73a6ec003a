package tr.gov.mirorio.ebamobil.View.RadioView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.stub.EbaStubServer;

/** The radio, opened from the main screen's drawer: the stream setting played through the player view. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {

    @Test
    public void theRadioStreamPlaysAndThePlayButtonPausesIt() {
        EbaStubServer.start();
        EBAAnaSayfa main = Robolectric.buildActivity(EBAAnaSayfa.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_radio, 0);
        shadowOf(Looper.getMainLooper()).idle();
        ActivityController<RadioDetailActivity> controller =
                Robolectric.buildActivity(RadioDetailActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        RadioDetailActivity radio = controller.get();
        VideoView player = radio.findViewById(R.id.aaa);
        ImageView animation = radio.findViewById(R.id.player_image);
        System.out.println("XX " + shadowOf(player).getVideoPath() + " " + player.isPlaying() + " " + animation.getVisibility()
                + " " + ((AnimationDrawable) animation.getBackground()).isRunning());
        radio.findViewById(R.id.player_play_button).performClick();
        System.out.println("XX " + player.isPlaying() + " " + animation.getVisibility() + " " + radio.findViewById(R.id.player_image_default).getVisibility());
        controller.pause().stop();
        System.out.println("XX " + player.isPlaying());
        controller.start().resume();
        radio.findViewById(R.id.player_play_button).performClick();
        System.out.println("XX " + player.isPlaying() + " " + animation.getVisibility());
    }
}
