/*
 * Tests the book history screen against the app's server. submitBooksAndOpenHistory marks two jaap
 * rows as written in full in the local database, syncs them from Home, and returns the history
 * screen once its list shows two rows. The first test reads the row text, the total and the claim
 * button. The second walks the claim flow through a refused password, a credited claim, and a book
 * already claimed at the currency service. Rows are read by child index: child 0 as the title and
 * child 3 as the claim button.
 */
package com.pelbenex.ramnaambook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class BookHistoryTest extends AppTestCase {

    /** Writes both Digital Ramnaam Books full and syncs: the server takes them as submitted. */
    static BookHistory submitBooksAndOpenHistory() throws Exception {
        Home home = login(EMAIL, PASSWORD);
        RamNaamDataBase db = new RamNaamDataBase(home);
        // Rows 3 and 4 each get a count of 4 with the flag set, which the history later lists as
        // two submitted books.
        db.update_trans_book_jaap_data(3, 4, true);
        db.update_trans_book_jaap_data(4, 4, true);
        home.SyncBooks(null);
        // Waiting for the sync message means the server already holds both books when the history
        // screen loads, so its list can reach two rows.
        waitForDialog("Data Synced Successfully");
        BookHistory history = start(BookHistory.class, null);
        // Returns only after two rows are bound, so callers can index rows 0 and 1 without a race.
        waitForRows((RecyclerView) history.findViewById(R.id.bookhistory_recycler_view), 2);
        return history;
    }

    /**
     * Polls because a claim relabels the button only after its network round trip, not during the
     * click that starts it.
     */
    static void waitForClaimButton(final RecyclerView list, final int position, final String text) throws Exception {
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return ((Button) row(list, position).getChildAt(3)).getText().toString().equals(text);
            }
        });
    }

    @Test
    public void historyListsTheSubmittedBooksAndTheirTotal() throws Exception {
        BookHistory history = submitBooksAndOpenHistory();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.bookhistory_recycler_view);
        assertEquals("Digital Ramnaam Book", ((TextView) row(list, 0).getChildAt(0)).getText().toString());
        // The total matches the two books written and synced in the setup.
        assertEquals("2", ((TextView) history.findViewById(R.id.id_txtCount)).getText().toString());
        assertEquals("Claim", ((Button) row(list, 1).getChildAt(3)).getText().toString());
    }

    @Test
    public void claimTakesCredentialsRefusesAWrongPasswordAndReusesTheStoredOnes() throws Exception {
        BookHistory history = submitBooksAndOpenHistory();
        RecyclerView list = (RecyclerView) history.findViewById(R.id.bookhistory_recycler_view);

        row(list, 0).getChildAt(3).performClick();
        Dialog dialog = waitForDialog(R.id.edtTxtCurrencyEmail, null);
        ((EditText) dialog.findViewById(R.id.edtTxtCurrencyEmail)).setText(EMAIL);
        ((EditText) dialog.findViewById(R.id.edtTxtCurrencyPass)).setText("wrong");
        clickPositive(dialog);
        // Kept so the check below can show that the refusal closed this dialog and a new one was
        // opened for the second try.
        final Dialog first = dialog;
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("Invalid username or password.");
            }
        });
        dialog = waitForDialog(R.id.edtTxtCurrencyEmail, "");
        // A fresh dialog proves the credentials are asked again after a refusal instead of reusing
        // the wrong ones.
        assertFalse(dialog == first);
        ((EditText) dialog.findViewById(R.id.edtTxtCurrencyEmail)).setText(EMAIL);
        ((EditText) dialog.findViewById(R.id.edtTxtCurrencyPass)).setText("tulsi123");
        clickPositive(dialog);
        // Waits for the credit message the server answers once the email and correct password
        // match.
        waitForDialog("10 Tulsipatras have been credited to your account. Your Chandika Currency account balance is 110");
        waitForClaimButton(list, 0, "Claimed");
        // Once a row is claimed its button is disabled, so the same book cannot be claimed twice
        // from the list.
        assertFalse(row(list, 0).getChildAt(3).isEnabled());

        // Another client already claimed the second book at the currency service.
        JSONObject token = new JSONObject(new NetworkConnect().getResponse(String.format(RestAPILink.CLAIM_GET_REFR_TOKEN, EMAIL, "tulsi123")));
        new NetworkConnect().postRespWithToken(RestAPILink.CLAIM_FOR_CURRNCY, new JSONObject().put("bookRefNumber", "3"),
                token.getString("access_token"));
        // The stored credentials come back from the server and are used without asking again.
        row(list, 1).getChildAt(3).performClick();
        // The server's refusal is shown as a dialog, and the row still ends up labelled Claimed.
        waitForDialog("already been claimed");
        waitForClaimButton(list, 1, "Claimed");
    }
}
