/*
 * Delivers pushes to the app's messaging service as Robolectric service intents and reads back the
 * notification it posts. The tests check the title, the text and the channel. They also check how
 * the image value decides the notification: a reply action to wsconfirma, an attachment action, or
 * no notification.
 */
package br.com.lornenex.maxxapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

    /** Delivers a push to the service that the manifest declares for Firebase's messaging event. */
    private Notification push(String data) throws Exception {
        // Clearing first means getNotification(0) gives null when this push posts nothing, instead
        // of an earlier push's notification.
        notifications.cancelAll();
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Takes the first service the manifest registers for the event; get(0) throws if there is
        // none.
        String service = app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        Robolectric.buildService(Class.forName(service).asSubclass(Service.class), event.putExtra("data", data))
                .create().startCommand(0, 1);
        // Reads the notification posted with id 0 and no tag.
        return shadowOf(notifications).getNotification(0);
    }

    private static String message(String image) {
        return "{\"title\":\"Reunião\",\"message\":\"Sexta às 8h\",\"image\":\"" + image + "\",\"htmlx\":\"Vou & levo\"}";
    }

    private static String actionUrl(Notification notification) {
        // The action's PendingIntent keeps the intent it wraps; its data is the URL that the
        // action opens.
        return shadowOf(notification.actions[0].actionIntent).getSavedIntent().getDataString();
    }

    @Test
    public void pushPostsNotificationOnDefaultChannel() throws Exception {
        Notification notification = push(message(""));
        assertEquals("Reunião", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Sexta às 8h", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(app.getString(R.string.default_notification_channel_id), notification.getChannelId());
    }

    @Test
    public void imageLengthChoosesNotificationKind() throws Exception {
        // The reply URL is built from PrefMatricula, PrefCel, PrefCPF and Constants.host, so these
        // are set before the pushes.
        app.getSharedPreferences(MenuPrincipal.PREFS_NAME, Context.MODE_PRIVATE).edit().putString("PrefCPF", "12345678909")
                .putString("PrefCel", "11999990000").putString("PrefMatricula", "1001").commit();
        Constants.host = "escola.school.example";

        Notification reply = push(message("ok"));
        assertEquals("Responder", reply.actions[0].title.toString());
        // The title Reunião goes to TITULO as Reuni%C3%A3o. MENSAGEM comes from htmlx, not from
        // message: "Vou & levo" becomes Vou%20%26%20levo.
        assertEquals("https://escola.school.example/webservice/wsconfirma.php?MATRICULA=1001&TELEFONE=11999990000"
                + "&TITULO=Reuni%C3%A3o&MENSAGEM=Vou%20%26%20levo&CPF=12345678909", actionUrl(reply));

        Notification attachment = push(message("/anexos/aviso.pdf"));
        assertEquals("Ver Anexo", attachment.actions[0].title.toString());
        assertEquals("https://www.escola.school.example/anexos/aviso.pdf", actionUrl(attachment));

        push(message("x"));
        // With image "x", nothing is posted.
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());

        Notification notJson = push("not json");
        // A body that isn't JSON still posts a notification, with empty text.
        assertEquals("", notJson.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Only checks that ExibeUrl can be created and brought up without throwing.
        Robolectric.buildActivity(ExibeUrl.class).setup();
    }
}
