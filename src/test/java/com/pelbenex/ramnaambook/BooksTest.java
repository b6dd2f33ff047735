/*
 * Tests how book progress moves between the local RamNaamDataBase, the book screens and the app's
 * server. Start-up sync, the Sync button, the My Books list, a book's jaap list and the writing
 * screen are each covered. serverBook reads a book as the server holds it, and localCount reads
 * one jaap's completed count from the local sync rows. Each test changes one side, triggers a
 * screen, then waits until the other side matches. Loads and syncs finish after the call that
 * starts them, so the checks wait rather than assert at once.
 */
package com.pelbenex.ramnaambook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class BooksTest extends AppTestCase {

    static JSONObject serverBook(Home home, int bookPrimaryId) throws Exception {
        // Posts the BookPrimaryId to the server's book endpoint as the app would, and parses the
        // reply as a JSON object.
        return new JSONObject(postAsApp(home, RestAPILink.MY_SYNC_BOOK_BYID, new JSONObject().put("BookPrimaryId", bookPrimaryId)));
    }

    /**
     * Scans the book's local sync rows for the one whose jaap id matches and returns its completed
     * count.
     */
    static int localCount(Home home, int bookPrimaryId, int jaapId) {
        ArrayList<JaapSyncData_Model> rows = new ArrayList<>();
        new RamNaamDataBase(home).get_trans_book_jaap_sync_data(bookPrimaryId, rows);
        for (JaapSyncData_Model row : rows) {
            if (row.trans_book_jaap_id == jaapId) return row.trans_book_jaap_completed_count;
        }
        // -1 when the book has no row for that jaap, so a wait for a real count stays false
        // instead of throwing.
        return -1;
    }

    @Test
    public void startUpSyncTakesTheServersLargerCountsAndGreetsTheUser() throws Exception {
        final Home first = login(EMAIL, PASSWORD);
        // Another device wrote three Ramnaam jaaps of the first book.
        postAsApp(first, RestAPILink.SYNC_BOOK_JAAPDATA, new JSONObject().put("trans_book_jaap_sync_id", 1)
                .put("trans_book_jaap_completed_count", 3));
        // Clears toasts from the login so the checks below only see what the second Home start
        // shows.
        ShadowToast.reset();

        // Starting Home again runs the start-up sync that should pull the count of 3 into the
        // local row.
        final Home home = start(Home.class, null);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return localCount(home, 1, 1) == 3;
            }
        });
        // The server still reports 3 after the sync, so the lower local value did not overwrite
        // it.
        assertEquals(3, serverBook(home, 1).getJSONArray("arrJaapSyncData").getJSONObject(0).getInt("trans_book_jaap_completed_count"));
        // Advances the main looper four seconds so the greeting and sync toasts, which come later,
        // have been shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertTrue(ShadowToast.showedToast("Welcome Shyam Kulkarni."));
        assertTrue(ShadowToast.showedToast("Data Synced Successfully"));
    }

    @Test
    public void syncButtonSendsProgressDropsUnknownBooksAndMarksPaymentsSynced() throws Exception {
        Home home = login(EMAIL, PASSWORD);
        RamNaamDataBase db = new RamNaamDataBase(home);
        // The signup id from the tokens table ties the purchase and payment rows below to the
        // logged-in account.
        int signupId = Integer.parseInt(db.getToken("signup_id"));
        // Jaap row 1 gets a count of 2 with the flag off, progress the Sync button must send to
        // the server.
        db.update_trans_book_jaap_data(1, 2, false);
        // Book 99 is a local purchase the server does not know, so the sync removes it locally
        // while book 1 stays.
        db.insert_mas_book_purchase_data(99, 1, "01.01.2026", signupId, 100, "", "", 0);
        // A failed payment row that has not been synced yet; after the sync, no unsynced payment
        // rows remain for the account.
        db.insert_trans_payu_table_trans_init("1766000000000", "Shyam", 1, "100.0", signupId, "Failed");

        home.SyncBooks(null);
        waitForDialog("Data Synced Successfully");

        assertEquals(2, serverBook(home, 1).getJSONArray("arrJaapSyncData").getJSONObject(0).getInt("trans_book_jaap_completed_count"));
        assertFalse(db.get_mas_book_by_primary_id(99));
        assertTrue(db.get_mas_book_by_primary_id(1));
        ArrayList<PayUTransDataSync> unsynced = new ArrayList<>();
        db.get_trans_payu_table_sync(unsynced, signupId);
        assertEquals(0, unsynced.size());
    }

    @Test
    public void myBooksListsTheBooksAsksWrittenForAndSyncsARow() throws Exception {
        login(EMAIL, PASSWORD);
        MyBooks myBooks = start(MyBooks.class, null);
        RecyclerView list = (RecyclerView) myBooks.findViewById(R.id.mybooks_recycler_view);
        // The list must be bound before rows can be clicked or read; three books are expected.
        waitForRows(list, 3);
        // The adapter gives the row's views its position as their id: they are found by place.
        assertEquals("Digital Ramnaam Book", ((TextView) row(list, 1).getChildAt(1)).getText().toString());

        // Tapping a row asks who the book is written for, and confirming with the field empty is
        // refused with a validation message.
        row(list, 0).performClick();
        Dialog dialog = waitForDialog(R.id.edtBookWrittenFor, null);
        clickPositive(dialog);
        waitForDialog("Please fill the field.");
        row(list, 0).performClick();
        dialog = waitForDialog(R.id.edtBookWrittenFor, "");
        ((EditText) dialog.findViewById(R.id.edtBookWrittenFor)).setText("Aai");
        clickPositive(dialog);
        // A filled name opens the book's jaap screen for book 1 and saves the name locally.
        Intent book = started(myBooks, MyBookJaap.class);
        assertEquals(1, book.getIntExtra("BookPrimaryId", 0));
        assertEquals("Aai", new RamNaamDataBase(myBooks).get_book_written_for(1));

        // Child 3 of the row syncs that book alone, and the server then holds the name typed
        // above.
        row(list, 0).getChildAt(3).performClick();
        waitForDialog("Book synced successfully");
        assertEquals("Aai", serverBook(start(Home.class, null), 1).getString("book_written_for"));
    }

    @Test
    public void aBooksJaapsShowTheirCountsAndAFullBookIsCongratulated() throws Exception {
        Home home = login(EMAIL, PASSWORD);
        // The first load waits, so the user leaves the screen and comes back before it ends.
        final CountDownLatch firstLoad = new CountDownLatch(1);
        // AsyncTask.SERIAL_EXECUTOR runs one task at a time, so anything the screen queues there
        // waits behind this blocked runnable until the latch is released.
        AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
            public void run() {
                try {
                    firstLoad.await();
                } catch (InterruptedException e) {
                }
            }
        });
        ActivityController<MyBookJaap> controller = Robolectric.buildActivity(MyBookJaap.class,
                new Intent().putExtra("BookPrimaryId", 1)).setup();
        try {
            // The screen is paused, stopped and resumed while its first load is still held, which
            // exercises a reload over an unfinished one.
            controller.pause().stop().restart().start().resume();
        } finally {
            // Released in finally so the serial executor is not left blocked if a lifecycle step
            // throws.
            firstLoad.countDown();
        }
        final RecyclerView list = (RecyclerView) controller.get().findViewById(R.id.mybook_jaap_recycler_view);
        waitForRows(list, 2);
        // Before any writing the first jaap shows zero pages of two and zero of eight jaaps.
        assertEquals("Pages 0/2  Jaap Count 0 / 8", ((TextView) row(list, 0).findViewById(R.id.id_book_count)).getText().toString());

        RamNaamDataBase db = new RamNaamDataBase(home);
        // Jaap 1 goes to 8 and jaap 2 to 4, both with the flag set; the resume below makes the
        // screen load again and congratulate.
        db.update_trans_book_jaap_data(1, 8, true);
        db.update_trans_book_jaap_data(2, 4, true);
        controller.pause().stop().restart().start().resume();
        waitForDialog("You have completed your book.");
        // Eight jaaps at four a page give Pages 2/2, matching the one page reached after four
        // jaaps in the writing test.
        final TextView counts = (TextView) row(list, 0).findViewById(R.id.id_book_count);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return counts.getText().toString().equals("Pages 2/2  Jaap Count 8 / 8");
            }
        });
    }

    /**
     * Searches every TableRow of the button table for a button whose text matches exactly, and
     * throws AssertionError when none does so a missing letter fails clearly.
     */
    static Button button(JaapWritting2 screen, String text) {
        TableLayout table = (TableLayout) screen.findViewById(R.id.TableLayout_Buttons);
        for (int r = 0; r < table.getChildCount(); r++) {
            TableRow row = (TableRow) table.getChildAt(r);
            for (int c = 0; c < row.getChildCount(); c++) {
                Button button = (Button) row.getChildAt(c);
                if (button.getText().toString().equals(text)) return button;
            }
        }
        throw new AssertionError("no button " + text);
    }

    @Test
    public void writingEnablesOnlyTheNextLetterCountsJaapsAndPagesAndSyncs() throws Exception {
        Home home = login(EMAIL, PASSWORD);
        JaapWritting2 screen = start(JaapWritting2.class, new Intent()
                .putExtra("BookPrimaryId", 1).putExtra("BookJaapId", 1).putExtra("JaapSynID", 1));
        // At the start only the first letter can be pressed.
        assertTrue(button(screen, "रा").isEnabled());
        assertFalse(button(screen, "म").isEnabled());
        assertFalse(button(screen, "श्री").isEnabled());

        // Pressing रा disables it and enables म, so letters can only be written in order.
        button(screen, "रा").performClick();
        assertTrue(button(screen, "म").isEnabled());
        assertFalse(button(screen, "रा").isEnabled());
        button(screen, "म").performClick();
        // The two letters make one jaap: 1 of 4 in the title, and still 0 of 2 pages.
        assertEquals("1/4 Jaap 0/2 Page", screen.getSupportActionBar().getTitle().toString());
        RamNaamDataBase db = new RamNaamDataBase(screen);
        assertEquals(1, db.getJapTotalCountFor(1));
        ArrayList<JaapSyncData_Model> sent = new ArrayList<>();
        db.get_trans_book_jaap_sync_data_byjaapId(1, sent);
        // The sync date is written as two digits, two digits and four digits separated by dots.
        assertTrue(sent.get(0).trans_book_last_sync_date.matches("\\d\\d\\.\\d\\d\\.\\d{4}"));

        // Three more jaaps bring jaap 1 to 4, one full page, hence the title ending Jaap 1/2 Page.
        for (int jaap = 1; jaap < 4; jaap++) {
            button(screen, "रा").performClick();
            button(screen, "म").performClick();
        }
        assertEquals(4, db.getJapTotalCountFor(1));
        assertTrue(screen.getSupportActionBar().getTitle().toString().endsWith("Jaap 1/2 Page"));
        // Writing sends progress to the server without the Sync button, so the test polls until
        // the server's count reaches 4.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return serverBook(start(Home.class, null), 1).getJSONArray("arrJaapSyncData").getJSONObject(0)
                        .getInt("trans_book_jaap_completed_count") == 4;
            }
        });

        // Choosing English relabels the buttons in Latin letters, keeps the same order rule, and
        // stores language id 2.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_english));
        assertTrue(button(screen, "R").isEnabled());
        assertFalse(button(screen, "S").isEnabled());
        assertEquals(2, db.get_langungae_id());

        // Moving the size seek bar to 100 stores a button size of 220.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_size));
        Dialog sizes = waitForDialog(R.id.seek_SizeBar_Button, null);
        ((android.widget.SeekBar) sizes.findViewById(R.id.seek_SizeBar_Button)).setProgress(100);
        assertEquals(220, db.get_button_size());
    }
}
