package com.pelbenex.ramnaambook;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import appserver.AppServer;

import com.google.firebase.provider.FirebaseInitProvider;

import java.io.File;
import java.net.URI;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts a fresh server stand-in and Firebase (the OS's part) for each test, and drives the app
 * the way a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    static final String EMAIL = "devotee@example.com";
    static final String PASSWORD = "ram123";
    protected AppServer server;

    @Before
    public void startServerAndFirebase() throws Exception {
        server = new AppServer(URI.create(RestAPILink.MAIN_DOMAIN).getPort(), new File("stubs/appserver/seed.json"));
        server.start();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.pelbenex.ramnaambook.firebaseinitprovider");
    }

    /** Lets the screens' AsyncTasks end while the server is up, so none ends in the next test. */
    @After
    public void stopServer() throws Exception {
        try {
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    shadowOf(Looper.getMainLooper()).idle();
                    return ((ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR).getActiveCount() == 0
                            && shadowOf(Looper.getMainLooper()).isIdle();
                }
            });
        } finally {
            server.stop();
        }
    }

    /** Runs the main looper until the condition holds; the app's AsyncTasks run on real threads. */
    static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** Waits for a shown dialog whose message contains the text, and returns it. */
    static Dialog waitForDialog(String text) throws Exception {
        return waitForDialog(android.R.id.message, text);
    }

    /** Waits for a shown dialog holding the view, a text view with the text when text is given. */
    static Dialog waitForDialog(final int viewId, final String text) throws Exception {
        final Dialog[] found = new Dialog[1];
        final StringBuilder shown = new StringBuilder();
        try {
            waitUntil(new Callable<Boolean>() {
                public Boolean call() {
                    shown.setLength(0);
                    for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                        View view = dialog.findViewById(viewId);
                        if (dialog.isShowing() && view != null) {
                            shown.append(" [").append(view instanceof TextView ? ((TextView) view).getText() : "").append(']');
                            if (text == null || ((TextView) view).getText().toString().contains(text)) {
                                found[0] = dialog;
                                return true;
                            }
                        }
                    }
                    return false;
                }
            });
        } catch (AssertionError e) {
            throw new AssertionError("no dialog with \"" + text + "\"; shown:" + shown);
        }
        return found[0];
    }

    static void clickPositive(Dialog dialog) {
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void waitForRows(final RecyclerView list, final int count) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter() != null && list.getAdapter().getItemCount() == count;
            }
        });
    }

    /** The view of a list's row, scrolled into place. */
    static ViewGroup row(final RecyclerView list, final int position) throws Exception {
        list.scrollToPosition(position);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return list.findViewHolderForAdapterPosition(position) != null;
            }
        });
        return (ViewGroup) list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Posts to the app's server with the session the app stored, as another device of the user would. */
    static String postAsApp(Context context, String url, JSONObject body) throws Exception {
        RamNaamDataBase db = new RamNaamDataBase(context);
        body.put("token_id", db.getToken("token_id")).put("device_id", db.getToken("device_id"))
                .put("signup_id", Integer.parseInt(db.getToken("signup_id")));
        return new NetworkConnect().postResp(url, body);
    }

    /**
     * The next start of that screen recorded by the host. Starts recorded before it, such as the
     * Home that the login screen opened, are passed over.
     */
    static Intent started(Activity screen, Class<?> screenClass) {
        Intent next;
        while ((next = shadowOf(screen).getNextStartedActivity()) != null) {
            if (next.getComponent().getClassName().equals(screenClass.getName())) {
                return next;
            }
        }
        throw new AssertionError(screenClass.getSimpleName() + " was not started");
    }

    /** Logs in through the login screen and returns the Home screen it opens. */
    static Home login(String email, String password) throws Exception {
        MainActivity main = start(MainActivity.class, null);
        type(main, R.id.edtTxtUseremail, email);
        type(main, R.id.edtTxtPassword, password);
        main.Login(null);
        clickPositive(waitForDialog("logged in"));
        return start(Home.class, started(main, Home.class));
    }
}
