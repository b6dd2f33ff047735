/*
 * Checks MainActivity's start under Robolectric without the app's test base: the login fields are
 * shown, a splash dialog covers the screen and closes after four seconds, and recreating the
 * activity while the splash shows leaves it closed. Firebase's init provider is set up before each
 * test so Firebase is initialised before any activity starts. lastSplash is also used by the
 * navigation tests to find Home's splash.
 */
package com.pelbenex.ramnaambook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.google.firebase.provider.FirebaseInitProvider;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void startFirebase() {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.pelbenex.ramnaambook.firebaseinitprovider");
    }

    @Test
    public void startShowsTheLoginScreenAndTheSplashCloses() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        assertEquals(View.VISIBLE, activity.findViewById(R.id.edtTxtUseremail).getVisibility());
        assertNotNull(activity.findViewById(R.id.edtTxtPassword));
        Dialog splash = lastSplash();
        assertTrue(splash.isShowing());

        // Moving the main looper clock four seconds is enough for the splash to close.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertFalse(splash.isShowing());
    }

    /** The splash that a screen showed last. */
    static Dialog lastSplash() {
        Dialog splash = null;
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.overlayLayout) != null) splash = dialog;
        }
        return splash;
    }

    @Test
    public void aRotationDuringTheSplashTakesItAlong() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog splash = lastSplash();
        // Recreation destroys the first activity, so its splash must no longer be showing.
        controller.recreate();
        assertFalse(splash.isShowing());
    }
}
