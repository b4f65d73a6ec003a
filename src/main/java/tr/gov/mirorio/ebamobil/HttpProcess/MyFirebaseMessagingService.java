/*
 * Handles Firebase Cloud Messaging events. A message with a data payload schedules MyJobService
 * through FirebaseJobDispatcher. A message with a notification part becomes a system notification
 * whose tap opens EBAAnaSayfa with the body and the data "link" value as extras. A refreshed token
 * is stored in App.firebaseToken and logged.
 */
package tr.gov.mirorio.ebamobil.HttpProcess;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import androidx.core.app.NotificationCompat;
import android.util.Log;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.GooglePlayDriver;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import tr.gov.mirorio.ebamobil.Application.App;
import tr.gov.mirorio.ebamobil.View.EBAAnaSayfa;
import tr.gov.mirorio.hesap.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());


            // Only the tag reaches the job; the payload itself is not passed on.
            scheduleJob();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            // The two checks are independent, so one message can both schedule the job and post a
            // notification; with no "link" key the extra is null.
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // The notification body, its title, and the data "link" value.
            sendNotification(remoteMessage.getNotification().getBody(), remoteMessage.getNotification().getTitle(), remoteMessage.getData().get("link"));
        }
    }

    @Override
    public void onMessageSent(String key) {
        super.onMessageSent(key);
    }

    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        // The device registration (RegisterDevice) sends App.firebaseToken.
        App.firebaseToken = token;
        // Writes the token at error level under TAG.
        logError(token);
    }

    /**
     * Schedule a job using FirebaseJobDispatcher.
     */
    private void scheduleJob() {
        FirebaseJobDispatcher dispatcher =
                new FirebaseJobDispatcher(new GooglePlayDriver(this));
        // mustSchedule throws on failure instead of returning a result code.
        dispatcher.mustSchedule(dispatcher.newJobBuilder()
                .setService(MyJobService.class)
                .setTag("my-job-tag")
                .build());
    }

    private void logError(String error) {
        Log.e(TAG, error);
    }

    private void sendNotification(String messageBody, String title, String link) {
        Intent intent = new Intent(this, EBAAnaSayfa.class);
        intent.putExtra("ekmek", messageBody);
        intent.putExtra("link", link);
        // CLEAR_TOP reuses an existing EBAAnaSayfa, finishing activities above it, instead of
        // stacking a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // FLAG_ONE_SHOT lets the intent fire once, and FLAG_IMMUTABLE stops the receiver from
        // changing it.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_IMMUTABLE);

        String channelId = "channelId";
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        // The vibration pattern starts at once, vibrates 200 ms, pauses 100 ms, then vibrates 200
        // ms.
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, "channelId")
                        .setSmallIcon(R.drawable.eba_logo)
                        .setContentTitle(title)
                        .setContentText(messageBody)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setVibrate(new long[]{0, 200, 100, 200})
                        .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Channels exist only from API 26; the id must match the builder's "channelId" for the
        // notification to appear there.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel notificationChannel = new NotificationChannel(channelId, "Channel human readable title", importance);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        // Fixed id 1 makes each new notification replace the one shown before.
        notificationManager.notify(1, notificationBuilder.build());
    }
}
