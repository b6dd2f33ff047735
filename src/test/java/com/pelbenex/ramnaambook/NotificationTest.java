/*
 * Tests push messages inside Robolectric. deliver builds a data message and hands it straight to
 * MyFirebaseMessagingService. The first test follows two messages into posted system
 * notifications, the Home badge and NotificationList, where opening the list clears the unread
 * count. The second checks that a new device token reaches the server's user record.
 */
package com.pelbenex.ramnaambook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import java.lang.reflect.Field;
import java.util.List;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class NotificationTest extends AppTestCase {

    /** The push service's part: a data message handed to the app's registered service. */
    static void deliver(String title, String text) {
        // setupService creates the service and runs its onCreate before the message is handed
        // over.
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The data carries title, text, an HTML form of the text and an empty image link.
        service.onMessageReceived(new RemoteMessage.Builder("ramnaam@fcm.example").addData("title", title)
                .addData("text", text).addData("htmltext", "<b>" + text + "</b>").addData("imagelink", "").build());
    }

    @Test
    public void messagesAreStoredPostedListedAndTheBadgeCountsTheUnread() throws Exception {
        login(EMAIL, PASSWORD);
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        deliver("Ram Navami", "Write 108 jaaps today");
        deliver("Guru Purnima", "Books submitted this week are counted twice");

        NotificationManager manager = (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> posted = shadowOf(manager).getAllNotifications();
        // One system notification is posted per message, and tapping one opens NotificationList.
        assertEquals(2, posted.size());
        assertEquals(NotificationList.class.getName(),
                shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());
        // Sending both tap intents does not clear the unread count: the badge still reads 2 below.
        posted.get(0).contentIntent.send();
        posted.get(1).contentIntent.send();

        // Pausing and resuming Home makes it read the count again, and idling the looper lets that
        // update run.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        TextView badge = (TextView) controller.get().findViewById(R.id.id_txt_notify_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals("2", badge.getText().toString());

        NotificationList list = start(NotificationList.class, null);
        ListView rows = (ListView) ((ViewGroup) list.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(2, rows.getAdapter().getCount());
        // The message delivered last is listed first.
        assertTrue(rows.getAdapter().getItem(0).toString().startsWith("Guru Purnima"));
        // Opening the list sets the unread count to 0, and Home hides its badge as INVISIBLE on
        // the next resume.
        assertEquals(0, new RamNaamDataBase(list).get_notificationscount());
        controller.pause().resume();
        assertEquals(View.INVISIBLE, badge.getVisibility());
    }

    @Test
    public void aNewTokenIsSentToTheServer() throws Exception {
        login(EMAIL, PASSWORD);
        Robolectric.setupService(MyFirebaseMessagingService.class).onNewToken("device-token-42");
        // The server keeps its users in a private field, so reflection reads the first user's
        // notification_token while the test polls for the upload.
        final Field users = server.getClass().getDeclaredField("users");
        users.setAccessible(true);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                JSONObject user = (JSONObject) ((List<?>) users.get(server)).get(0);
                return "device-token-42".equals(user.optString("notification_token"));
            }
        });
    }
}
