/*
 * Turns each incoming Firebase data message into a system notification. onMessageReceived parses
 * the message data into title, message, image and htmlx, and classifies it by the length of image
 * into type "0", "1" or "2". sendNotification builds an intent for that type and wraps it in a
 * one-shot PendingIntent, used as both the tap target and the single action button. It posts the
 * notification under a fixed id, first creating the channel on Android 8.0 and later.
 */
package br.com.lornenex.maxxapp;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import org.json.JSONObject;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    int NOTIFICATION_ID = 1;
    String resultado = "";
    Button addnotification;
    private ImageView img;
    Boolean result;
    public static final String PREFS_NAME = "CONFIG";

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        // Get the data to notify user
        String notar = remoteMessage.getData().toString();
        // The data map is turned into text and parsed back as a JSONObject; the code then needs a
        // key "data" whose value is an object holding message, title, image and htmlx.
        JSONObject data = null;
        String title = "";
        String text = "",image = "",htmlx="";
        // Fields are read in order and the first failure stops the reads, leaving the rest as "".
        // For example, a missing "image" keeps text and title but sends the message down the type
        // "0" path.
        try {
            data = new JSONObject(notar);
            JSONObject info = data.getJSONObject("data");
            text = info.getString("message");
            title = info.getString("title");
            image = info.getString("image");
            htmlx = info.getString("htmlx");
        } catch (Exception e) {
            e.printStackTrace();
        }
        remoteMessage.getNotification();

        // The type comes only from the length of image: "" gives "0", exactly two characters give
        // "1", and three or more give "2". A one-character image matches no branch, so no
        // notification is shown.
        if (image.length()==0) {
            resultado="0";
            sendNotification(title, text,image,resultado,htmlx);
        } else if (image.length()==2) {
            resultado="1";
            sendNotification(title, text,image,resultado,htmlx);
        } else if (image.length() > 2 ) {
            resultado="2";
            sendNotification(title, text,image,resultado,htmlx);
        }
    }

    private void sendNotification(String title,String messageBody,String image,String vtipo,String htmlx) {
        Bitmap bigPicture = BitmapFactory.decodeResource(getResources(), R.drawable._maxx);

        new NotificationCompat.BigPictureStyle()
                .bigPicture(bigPicture).build();

        Intent intent = new Intent();
        // Type "0" keeps the empty Intent created above; the default branch is never reached from
        // onMessageReceived, which passes only "0", "1" or "2".
        switch ( vtipo ) {
            case "0" :
                break;
            case "1" :
                SharedPreferences settings = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
                String vcpf = settings.getString("PrefCPF", "");
                String vcel = settings.getString("PrefCel", "");
                String vmatricula = settings.getString("PrefMatricula", "");
                String urlContentAddress="";
                String endereco = "https://"+Constants.host+"/webservice/wsconfirma.php";
                // Each value goes through Uri.encode, so characters such as '&' or spaces cannot
                // break the query; a title "A&B" is sent as "A%26B".
                urlContentAddress = "?MATRICULA="+Uri.encode(vmatricula)+"&TELEFONE="+Uri.encode(vcel)+"&TITULO="+Uri.encode(title)+"&MENSAGEM="+Uri.encode(htmlx)+"&CPF="+Uri.encode(vcpf);
                intent = new Intent( Intent.ACTION_VIEW , Uri.parse(endereco+urlContentAddress));
                break;
            case "2" :
                intent = new Intent( Intent.ACTION_VIEW , Uri.parse("https://www."+Constants.host+image));
                break;
            default:
                intent = new Intent(this, ExibeUrl.class);
                vtipo="0";
                break;
        }

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 with FLAG_ONE_SHOT gives an intent that can be sent only once, and the
        // same one serves as the tap target and as the action button.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_ONE_SHOT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId);
                notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
                // The button label follows the type; "3" is never produced by onMessageReceived,
                // and type "0" gets a button with an empty label.
                if (vtipo.equals("1")){
                    notificationBuilder.addAction(android.R.drawable.sym_action_chat,"Responder",pendingIntent);
                } else if (vtipo.equals("2")) {
                    notificationBuilder.addAction(android.R.drawable.sym_action_chat,"Ver Anexo",pendingIntent);
                } else if (vtipo.equals("3")) {
                    notificationBuilder.addAction(android.R.drawable.sym_action_chat,"Mostrar",pendingIntent);
                } else if (vtipo.equals("0")) {
                    notificationBuilder.addAction(android.R.drawable.sym_action_chat,"",pendingIntent);
                }

                notificationBuilder.setContentTitle(title);
                notificationBuilder.setContentText(messageBody);
                // Tapping the notification does not dismiss it.
                notificationBuilder.setAutoCancel(false);
                notificationBuilder.setSound(defaultSoundUri);
                notificationBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable._educador));
                notificationBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messageBody));

                notificationBuilder.setContentIntent(pendingIntent);
        NotificationManager notificationManager = (NotificationManager)  getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }
        // Because the id is fixed at 0, each new message replaces the previous notification
        // instead of adding another.
        notificationManager.notify(0, notificationBuilder.build());
    }

    private PendingIntent getLaunchIntent(int notificationId, Context context) {
        return null;
    }
}
