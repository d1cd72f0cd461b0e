/*
 * Turns each incoming Firebase Cloud Messaging message into a system notification.
 * onMessageReceived passes the message to ShowNotification, which reads title and text from the
 * data map and builds a big-text notification. On Android 8.0 and later it first registers a
 * high-importance channel and builds through it. It then posts the notification under a random id.
 * The builder and channel id are instance fields, and each message overwrites the builder; the
 * other callbacks only delegate to the superclass.
 */
package com.renrarel.schmidts_pharmas2.notificacion_push;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {


    private static final String TAG = MyFirebaseMessagingService.class.getSimpleName();

    /**
     * Obtained in onCreate after super.onCreate, so it is null until the service has been created.
     */
    private LocalBroadcastManager broadcaster;

    @Override
    public void onCreate() {
        super.onCreate();
        broadcaster = LocalBroadcastManager.getInstance(this);
    }

    NotificationCompat.Builder mBuilder;
    /**
     * Every message reuses this id, so on Android 8.0 and later all these notifications share one
     * channel.
     */
    String channelId = "miCanalNotificable";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        ShowNotification(remoteMessage);
    }

    private void ShowNotification(RemoteMessage remoteMessage) {

        String title = "";


        Map<String, String> data = remoteMessage.getData();
        System.out.println(data.toString() + TAG);


        // The data payload must contain title, tipo and text, because toString on a missing value
        // throws NullPointerException; idContenido goes through String.valueOf instead, which
        // turns a missing value into the text null.
        title = data.get("title").toString();
        String tipo =   data.get("tipo").toString();
        String message = data.get("text").toString();
        String idContenido = String.valueOf(data.get("idContenido"));

        int importance;
        NotificationManager mNotificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // This builder has no channel and is used as is below Android 8.0; on 8.0 and later it is
        // replaced by one bound to channelId.
        mBuilder = new NotificationCompat.Builder(this,null);


        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

            importance = NotificationManager.IMPORTANCE_HIGH;
            // The channel takes the message title as its visible name and the text as its
            // description; registering the same id again updates these to the latest message.
            NotificationChannel mChannel = new NotificationChannel(channelId,title,importance);
            // Configure the notification channel.
            mChannel.setDescription(message);
            mChannel.enableLights(true);
            // Pattern in milliseconds: wait 1000, vibrate 500, then 1000 off.
            mChannel.setVibrationPattern(new long[]{1000, 500, 1000});
            mNotificationManager.createNotificationChannel(mChannel);

            mBuilder = new NotificationCompat.Builder(this,channelId);
        }

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);


        // Priority LOW applies below Android 8.0; from 8.0 on, the channel's high importance
        // decides instead.
        mBuilder.setContentTitle(title).setLights(Color.RED, 1, 0).setAutoCancel(true).setStyle(bigTextStyle).setSmallIcon(android.R.drawable.ic_dialog_info)
                .setColor(Color.BLACK)
                .setSound(sound)
                .setPriority(Notification.PRIORITY_LOW)
                .setVibrate(new long[]{1000,500,1000});

        Random r =new Random();
        // Random id in 0..999, so notifications normally stack; if two messages draw the same
        // number, the later one replaces the earlier.
        int numeroAlAzar = r.nextInt(1000);

        mNotificationManager.notify(numeroAlAzar, mBuilder.build());
    }

    /**
     * These three callbacks only delegate to FirebaseMessagingService.
     */
    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageSent(String s) {
        super.onMessageSent(s);
    }

    @Override
    public void onSendError(String s, Exception e) {
        super.onSendError(s, e);
    }
}
