package com.pelbenex.ramnaambook;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Random;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";
    Context context;
    private RamNaamDataBase ramDb;

    private static int NOTIFICATION_ON=6;
    /**
     * Called when message is received.
     *
     * @param remoteMessage Object representing the message received from Firebase Cloud Messaging.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // saveFile reads context, which is set only here.
        context = this;
        Log.d(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d(TAG, "Message data payload: " + remoteMessage.getData());
            ramDb = new RamNaamDataBase(context);
            String title = remoteMessage.getData().get("title");
            String text = remoteMessage.getData().get("text");
            String htmltext = remoteMessage.getData().get("htmltext");
            String imagelink = remoteMessage.getData().get("imagelink");
            //Get Bitmap
            Bitmap loBitmap = getBitmapThumbnail(imagelink);
            //Save Notification
            ramDb.insertNotificationShown(title, text, htmltext, imagelink, 0);
            //Show Notification
            sendNotification(title, text, htmltext, loBitmap);
            handleNow();
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
        }
    }

    /**
     * Returns null on any failure. A null URL throws in equals, and "" fails in the URL
     * constructor; both are caught.
     */
    protected Bitmap getBitmapThumbnail(String strURL) {
        Bitmap loBitmap=null;
        try {
            //Fetch file name
            if(!strURL.equals("")) {
                // The result is discarded. A URL with no '/' makes lastIndexOf return -1,
                // substring throw, and the method return null.
                this.getFileName(strURL);
            }
            //Encoding url to UTF-8 and turning back colon, '/', the query's '?', '=' and '&', and spaces
            String fixed_URL = URLEncoder.encode(strURL, "utf-8");
            fixed_URL = fixed_URL.replace("%3A",":");
            fixed_URL = fixed_URL.replace("%2F","/");
            fixed_URL = fixed_URL.replace("%3F","?").replace("%3D","=").replace("%26","&").replace("+","%20");
            URL url1 = new URL(fixed_URL);
            HttpURLConnection connection = (HttpURLConnection) url1.openConnection();
            // Only a 200 response is decoded. Any other status yields null.
            if (connection.getResponseCode() == 200){
                // Download Image from URL
                InputStream input = new BufferedInputStream(connection.getInputStream());
                loBitmap = BitmapFactory.decodeStream(input);
                input.close();
            }
            connection.disconnect();
        } catch (Exception e) {
            loBitmap=null;
        }
        return loBitmap;
    }

    private String getFileName(String strPath) {
        // Keeps the leading slash. Example: ".../img/pic.png" gives "/pic.png".
        return strPath.substring(strPath.lastIndexOf("/",strPath.length()),strPath.length());
    }

    private String saveFile(String file_name, Bitmap myBitmap) {

            PackageManager packageManager = context.getPackageManager();
            String path = context.getPackageName();
            PackageInfo packageInfo=null;
            try {
                packageInfo = packageManager.getPackageInfo(path, 0);
            } catch (PackageManager.NameNotFoundException e) {
            }
            if (packageInfo != null) {
                path = packageInfo.applicationInfo.dataDir+file_name;
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(path);
                    myBitmap.compress(Bitmap.CompressFormat.JPEG,100,out);
                } catch (Exception e) {
                } finally {
                    try{
                        if (out != null) {
                            out.close();
                        }
                    } catch(IOException e) {
                    }
                }
            }
            return path;
    }

    /**
     * Called if InstanceID token is updated.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Sends the new FCM token to the app server.
     *
     * @param token The new token.
     */
    private void sendRegistrationToServer(String token) {
       // A token refresh can come before any data message on this instance. Before the first
       // login signup_id is "" and there is no session to send the token with.
       if (ramDb == null) {
           ramDb = new RamNaamDataBase(this);
       }
       if(!ramDb.getToken("signup_id").equals("")) {
           //Sync the token data to server
           SyncdataNotificationToken updateDeviceIdData = new SyncdataNotificationToken();
           // signup_id must be a decimal string for parseInt.
           updateDeviceIdData.execute(token, ramDb.getToken("token_id"), ramDb.getToken("device_id"), Integer.parseInt(ramDb.getToken("signup_id")), ramDb.getToken("idd"));
       }
    }
    /**
     * Create and show a simple notification containing the received FCM message.
     *
     */
    private void sendNotification(String title,String body,String subtitle,Bitmap loBitmapImage) {
        Intent lobi = new Intent(this, NotificationList.class);
        lobi.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 is shared by all notifications, so the intent must stay usable after a
        // tap. CLEAR_TOP brings an existing NotificationList to the top instead of stacking a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, lobi,
                PendingIntent.FLAG_UPDATE_CURRENT);

        String channelId = getString(R.string.default_notification_channel_id);
        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.notificationicon)
                        .setLargeIcon(loBitmapImage)
                        .setContentTitle(title)
                        .setContentText(body)
                        .setAutoCancel(true)
                        .setSound(defaultSoundUri)
                        .setContentIntent(pendingIntent);


        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        // Since android Oreo notification channel is needed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId,
                    "Channel human readable title",
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationManager.createNotificationChannel(channel);
        }

        // A random id keeps each notification separate instead of replacing the previous one.
        Random rand = new Random();
        int n = rand.nextInt();
        notificationManager.notify(n /* ID of notification */, notificationBuilder.build());
    }
}
