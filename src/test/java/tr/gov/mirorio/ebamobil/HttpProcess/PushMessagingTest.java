/*
 * Drives MyFirebaseMessagingService through handleIntent the way the messaging SDK would, then
 * checks each Android-side effect under Robolectric. A notification message posts a notification
 * whose tap leads through EBAAnaSayfa to VideoDetailActivity. A data message schedules a job that
 * MyJobService runs. A new token is paired with the signed-in user on EbaStubServer and unpaired
 * once the session is refused. start() gives every test a running server and a freshly created
 * service. SSOLoginActivity.callingAppId is static, so the @After hook clears what the token test
 * sets before the next test runs.
 */
package tr.gov.mirorio.ebamobil.HttpProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static tr.gov.mirorio.TestSupport.waitFor;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.os.PersistableBundle;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.Model.Video.Video;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.ebamobil.View.VideoView.VideoMain.VideoDetailActivity;
import tr.gov.mirorio.hesap.R;
import tr.gov.mirorio.hesap.SSOLoginActivity;
import tr.gov.mirorio.hesap.SSOLogoutActivity;
import tr.gov.mirorio.hesap.utils.DBHelper;
import tr.gov.mirorio.stub.EbaStubServer;

/** Push messages as the messaging SDK hands them on, the job they schedule, and the device's push token. */
@RunWith(RobolectricTestRunner.class)
public class PushMessagingTest {
    Application app;
    /**
     * Built through Robolectric's service controller, so onCreate has already run before any test
     * calls handleIntent on it.
     */
    MyFirebaseMessagingService service;

    @Before
    public void start() {
        EbaStubServer.start();
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    @After
    public void noCallingApp() {
        // The field is static and outlives this test instance; without the reset a later test
        // would still see this app's id as the caller.
        SSOLoginActivity.callingAppId = null;
    }

    /** A message as the messaging SDK receives it (action c2dm RECEIVE), with these extras. */
    private void receive(Bundle extras) {
        // Going through handleIntent lets the service's own handling of the extras decide between
        // a notification and a data message, as on a real delivery.
        service.handleIntent(new Intent("com.google.android.c2dm.intent.RECEIVE").putExtras(extras));
    }

    /**
     * Takes consecutive arguments as key then value, so callers must pass an even count:
     * message("a", "1", "b") would read past the end at index 3.
     */
    private static Bundle message(String... keysAndValues) {
        Bundle extras = new Bundle();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            extras.putString(keysAndValues[i], keysAndValues[i + 1]);
        }
        return extras;
    }

    @Test
    public void aNotificationIsShownAndItsTapOpensTheLinkedVideoFromTheMainScreen() throws Exception {
        String link = EbaStubServer.baseUrl() + "/video/izle/204";
        // The gcm.n keys carry the notification's title and body, which are read back from the
        // posted notification below; "link" is the extra the tap must carry on.
        receive(message("google.message_id", "n1", "gcm.n.e", "1", "gcm.n.title", "Yeni video",
                "gcm.n.body", "Güneş sistemi videosu yayında", "link", link));

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The service is expected to post under id 1; any other id leaves getNotification
        // returning null, and the title check fails with a NullPointerException.
        Notification shown = shadowOf(manager).getNotification(1);
        assertEquals("Yeni video", shown.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Güneş sistemi videosu yayında", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent starts exactly what a tap would, so the next started activity
        // is the tap's target.
        shown.contentIntent.send();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(EBAAnaSayfa.class.getName(), opened.getComponent().getClassName());
        assertEquals(link, opened.getStringExtra("link"));
        // Besides the link, the notification body also travels on to the main screen, under the
        // "ekmek" extra.
        assertEquals("Güneş sistemi videosu yayında", opened.getStringExtra("ekmek"));

        Robolectric.buildActivity(EBAAnaSayfa.class, opened).setup();
        // The main screen starts the detail screen from its link asynchronously, so the test polls
        // until something has been started.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("204", ((Video) detail.getSerializableExtra(app.getString(R.string.eba_video_object))).getVideo_id());
        // Once the detail screen is started, App.videoID is expected to be back to the empty
        // string.
        assertEquals("", App.videoID);
    }

    @Test
    public void aDataMessageSchedulesTheJobThatTheSystemRunsInMyJobService() throws Exception {
        // With no gcm.n keys this counts as a data message, which posts nothing and schedules a
        // job instead.
        receive(message("google.message_id", "d1", "link", EbaStubServer.baseUrl() + "/haber/101"));

        List<JobInfo> jobs = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs();
        assertEquals(1, jobs.size());
        JobInfo job = jobs.get(0);
        assertEquals(MyJobService.class.getName(), job.getService().getClassName());
        // JobScheduler only binds job services that are protected by BIND_JOB_SERVICE, so the
        // manifest entry must declare it.
        assertEquals(Manifest.permission.BIND_JOB_SERVICE,
                app.getPackageManager().getServiceInfo(job.getService(), 0).permission);

        // The system starts the job's service and hands it the job's parameters.
        JobParameters parameters = ReflectionHelpers.callConstructor(JobParameters.class,
                ClassParameter.from(IBinder.class, null), ClassParameter.from(String.class, null),
                ClassParameter.from(int.class, job.getId()), ClassParameter.from(PersistableBundle.class, job.getExtras()),
                ClassParameter.from(Bundle.class, Bundle.EMPTY), ClassParameter.from(ClipData.class, null),
                ClassParameter.from(int.class, 0), ClassParameter.from(boolean.class, true),
                ClassParameter.from(boolean.class, false), ClassParameter.from(boolean.class, false),
                ClassParameter.from(Uri[].class, null), ClassParameter.from(String[].class, null),
                ClassParameter.from(Network.class, null));
        // The JobParameters above are built by reflection from the pending job's id and extras,
        // standing in for what the system would pass to the service.
        MyJobService jobService = Robolectric.buildService(MyJobService.class).create().get();
        // Returning false tells the system the work finished inside onStartJob, so no later
        // jobFinished call is expected; the log line shows the job body actually ran.
        assertFalse(jobService.onStartJob(parameters));
        assertTrue(ShadowLog.getLogsForTag("MyJobService").stream()
                .anyMatch(log -> log.msg.equals("Performing long running task in scheduled job")));
    }

    @Test
    public void theTokenCheckPairsTheDeviceUnderItsNewTokenAndARefusedTokenUnpairsIt() throws Exception {
        // The NEW_TOKEN action with a "token" extra reaches the service's new-token handling.
        service.handleIntent(new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "push-token-7"));
        // Signs in over HTTP at the JSON sign-in address to obtain a session token that
        // EbaStubServer accepts; it is read from content.token in the reply.
        String signIn = app.getString(R.string.sso_json_auth) + "tckn=10000000146&pass=ogretmen1&appId="
                + app.getString(R.string.appid);
        String session;
        try (InputStream in = new URL(signIn).openStream()) {
            session = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getJSONObject("content").getString("token");
        }
        DBHelper prefs = new DBHelper();
        // The main screen's token check reads the active user id and the session from these
        // preferences, so both must be stored before it is built.
        prefs.setPrefData(app, app.getString(R.string.active_user_id), "1001");
        prefs.setPrefData(app, "activetoken", session);
        SSOLoginActivity.callingAppId = app.getString(R.string.appid);

        Robolectric.buildActivity(EBAAnaSayfa.class).setup();
        // Each poll moves the main looper 200 ms forward, so posted and delayed work runs until
        // the server records the token under user 1001.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "1001".equals(EbaStubServer.registeredDevices().get("push-token-7"));
        });

        // The server does not know this session, so the next check must unpair the token (user
        // ""), drop the stored session and start SSOLogoutActivity.
        prefs.setPrefData(app, "activetoken", "expired-session");
        Robolectric.buildActivity(EBAAnaSayfa.class).setup();
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            return "".equals(EbaStubServer.registeredDevices().get("push-token-7"));
        });
        assertEquals(null, prefs.getPrefData(app, "activetoken"));
        Intent logout = shadowOf(app).getNextStartedActivity();
        assertEquals(SSOLogoutActivity.class.getName(), logout.getComponent().getClassName());
    }
}
