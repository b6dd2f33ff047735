/*
 * Checks where navigation leads. Drawer entries, Home's buttons and the help links each start the
 * expected screen, and sign-out asks first. On Home, the back key asks before leaving, or closes
 * an open drawer first. Each information screen shows its title, loads its HTML into a web view
 * and closes with Up. Most checks pair one action with the screen class expected to start next.
 */
package com.pelbenex.ramnaambook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;

public class NavigationTest extends AppTestCase {

    @Test
    public void drawerEntriesButtonsAndHelpLinksOpenTheirScreens() throws Exception {
        Home home = login(EMAIL, PASSWORD);
        NavigationView navigation = (NavigationView) home.findViewById(R.id.nav_view);
        // entries and screens are parallel arrays: index i of one must match index i of the other.
        int[] entries = {R.id.nav_store, R.id.nav_history, R.id.nav_benefits, R.id.nav_profile, R.id.nav_aboutbank,
                R.id.nav_help, R.id.nav_contactus};
        Class<?>[] screens = {BuyBook.class, BookHistory.class, Benefites.class, Profile.class, AboutUs.class, Help.class,
                ContactUs.class};
        for (int i = 0; i < entries.length; i++) {
            home.onNavigationItemSelected(navigation.getMenu().findItem(entries[i]));
            started(home, screens[i]);
        }
        // Sign-out only asks for confirmation here; nothing is logged out until that dialog is
        // answered.
        home.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_signout));
        waitForDialog("Are you sure you want to logout");

        // The button handlers are called directly with a null view, as the layout's clicks would.
        home.MyBooks(null);
        started(home, MyBooks.class);
        home.BuyBook(null);
        started(home, BuyBook.class);
        home.BookHistory(null);
        started(home, BookHistory.class);
        home.ContactUs(null);
        started(home, ContactUs.class);
        home.Help(null);
        started(home, Help.class);

        MainActivity main = start(MainActivity.class, null);
        main.findViewById(R.id.id_img_help).performClick();
        started(main, ContactUs.class);
        Register register = start(Register.class, null);
        register.Contact_Us(null);
        started(register, ContactUs.class);
        BookHistory history = start(BookHistory.class, null);
        history.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        // The help menu opens the slides with fromhelp set to true.
        Intent slides = started(history, HelpSlide.class);
        assertTrue(slides.getBooleanExtra("fromhelp", false));
    }

    @Test
    public void homeAsksBeforeBackLeavesAndARotationTakesItsSplashAlong() throws Exception {
        login(EMAIL, PASSWORD);
        ActivityController<Home> controller = Robolectric.buildActivity(Home.class).setup();
        Dialog splash = MainActivityTest.lastSplash();
        controller.recreate();
        assertFalse(splash.isShowing());

        Home home = controller.get();
        // A full back press is sent, key down then key up.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        Dialog exit = waitForDialog("Are you sure you want to exit?");
        // The exit dialog only asks; Home keeps running until it is confirmed.
        assertFalse(home.isFinishing());

        DrawerLayout drawer = (DrawerLayout) home.findViewById(R.id.drawer_layout);
        // Opened without animation, so a back press now has an open drawer to close.
        drawer.openDrawer(GravityCompat.START, false);
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Nothing draws the drawer here, so the test moves its closing slide on to the end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        // With the drawer open, back closed the drawer and did not finish Home.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(home.isFinishing());
        // Confirming the exit dialog opened earlier still finishes Home.
        clickPositive(exit);
        assertTrue(home.isFinishing());
    }

    @Test
    public void informationScreensShowTheirPageAndUpClosesThem() throws Exception {
        // Each row holds a screen class, its action bar title, its web view id and text its loaded
        // HTML must contain; several screens share webviewHelp.
        Object[][] screens = {{AboutUs.class, "About Us", R.id.webviewAboutUs, "Universal Bank of Ramnaam"},
                {Help.class, "Help", R.id.webviewHelp, "<html"}, {ContactUs.class, "Contact Us", R.id.webviewHelp, "Contact Us"},
                {Benefites.class, "Benefits", R.id.webviewHelp, "Benefits"},
                {HelpSlide.class, "How to use", R.id.webviewHelp, "How to use"}};
        for (Object[] screen : screens) {
            @SuppressWarnings("unchecked")
            AppCompatActivity page = start((Class<AppCompatActivity>) screen[0], new Intent().putExtra("fromhelp", true));
            assertEquals(screen[1], page.getSupportActionBar().getTitle().toString());
            // The Up arrow must be shown, since the check below relies on it closing the screen.
            assertTrue((page.getSupportActionBar().getDisplayOptions() & android.support.v7.app.ActionBar.DISPLAY_HOME_AS_UP) != 0);
            WebView web = (WebView) page.findViewById((Integer) screen[2]);
            assertEquals(View.VISIBLE, web.getVisibility());
            // The HTML given to loadDataWithBaseURL must contain the expected text.
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains((String) screen[3]));
            // android.R.id.home is the Up item, which must finish the screen.
            page.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
            assertTrue(page.isFinishing());
        }
    }
}
