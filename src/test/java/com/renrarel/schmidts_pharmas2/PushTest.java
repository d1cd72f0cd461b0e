/*
 * Hands the messaging service a data-only message and checks that it posts exactly one
 * notification on channel miCanalNotificable, with the message's title and text.
 */
package com.renrarel.schmidts_pharmas2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;
import com.renrarel.schmidts_pharmas2.notificacion_push.MyFirebaseMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashMap;
import java.util.Map;

/** A push data message becomes a notification. */
public class PushTest extends AppTest {

    @Test
    public void mensajeDeDatosPublicaNotificacion() {
        // create() runs the service's onCreate, so it is set up as the system would start it.
        MyFirebaseMessagingService servicio = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Map<String, String> datos = new HashMap<>();
        datos.put("title", "Nuevo mensaje");
        datos.put("tipo", "1");
        datos.put("text", "Revise sus metas del mes");
        servicio.onMessageReceived(new RemoteMessage(datos));

        NotificationManager nm = (NotificationManager) servicio.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must be posted for the one message.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("miCanalNotificable", n.getChannelId());
        assertEquals("Nuevo mensaje", n.extras.getString(Notification.EXTRA_TITLE));
        // The text is read from the big-text extra, which is where an expanded text style keeps
        // it.
        assertEquals("Revise sus metas del mes", n.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }
}
