/*
 * Tests the book store with the PayU screens and the app's server. openStore logs in and waits for
 * three catalogue rows, and chooseAndBuy picks a row and a payment method in the quantity dialog.
 * waitForPaymentScreen finds the payment screen the store started. pendingPayment and history read
 * the purchase back from the local database and from the server. Failed and cancelled payments
 * must still reach the server's transaction list, and a success answer adds the bought book to My
 * Books.
 */
package com.pelbenex.ramnaambook;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.payu.payuui.Activity.PayUBaseActivity;

import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

public class StoreTest extends AppTestCase {

    static BuyBook openStore() throws Exception {
        login(EMAIL, PASSWORD);
        BuyBook store = start(BuyBook.class, null);
        waitForRows((RecyclerView) store.findViewById(R.id.buybook_recycler_view), 3);
        return store;
    }

    /** Opens a row's quantity dialog and buys one copy with PayU or Paytm. */
    static Dialog chooseAndBuy(BuyBook store, int row, boolean payu) throws Exception {
        RecyclerView list = (RecyclerView) store.findViewById(R.id.buybook_recycler_view);
        row(list, row).performClick();
        Dialog dialog = waitForDialog(R.id.spinnerQuantity, null);
        ((RadioButton) dialog.findViewById(payu ? R.id.id_payu_pay : R.id.id_paytm_pay)).setChecked(true);
        clickPositive(dialog);
        return dialog;
    }

    /**
     * The payment screen the store started, once the hashes came back from the server. Screens
     * started earlier in the test (Home, on login) stand before it in the list, so they are passed.
     */
    static ShadowActivity.IntentForResult waitForPaymentScreen(final BuyBook store) throws Exception {
        // A one-element array lets the anonymous Callable store the found result in a variable it
        // can only read as final.
        final ShadowActivity.IntentForResult[] payment = new ShadowActivity.IntentForResult[1];
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // Each poll consumes one started screen, so screens other than the payment screen
                // are skipped and dropped.
                ShadowActivity.IntentForResult next = shadowOf(store).getNextStartedActivityForResult();
                if (next != null && next.intent.getComponent().getClassName().equals(PayUBaseActivity.class.getName())) {
                    payment[0] = next;
                }
                return payment[0] != null;
            }
        });
        return payment[0];
    }

    /** The payment the store recorded before it opened the payment screen. */
    static PayUTransDataSync pendingPayment(Activity store) {
        // The last row for the account's signup id is taken as the newest; with no rows, get
        // throws.
        RamNaamDataBase db = new RamNaamDataBase(store);
        ArrayList<PayUTransDataSync> pending = new ArrayList<>();
        db.get_trans_payu_table_sync(pending, Integer.parseInt(db.getToken("signup_id")));
        return pending.get(pending.size() - 1);
    }

    static JSONArray history(Activity screen) throws Exception {
        // Posts an empty JSON body to the transaction endpoint and parses the reply as an array.
        return new JSONArray(postAsApp(screen, RestAPILink.APP_GETTRANSACTION, new JSONObject()));
    }

    @Test
    public void storeListsTheCatalogueAndOffersEachBooksOwnQuantities() throws Exception {
        BuyBook store = openStore();
        RecyclerView list = (RecyclerView) store.findViewById(R.id.buybook_recycler_view);
        // Row 1 costs INR 50, the amount the cancelled purchase later reports.
        assertEquals("Cost: INR 50", ((TextView) row(list, 1).findViewById(R.id.id_txtViewCost)).getText().toString());
        assertEquals("Digital Ramnaam Book", ((TextView) row(list, 1).getChildAt(1)).getText().toString());

        row(list, 1).performClick();
        Spinner quantities = (Spinner) waitForDialog(R.id.spinnerQuantity, null).findViewById(R.id.spinnerQuantity);
        // The quantity spinner for row 1 offers five choices.
        assertEquals(5, quantities.getAdapter().getCount());
    }

    @Test
    public void payuPurchaseEndsUnpaidAndTheFailureIsRecorded() throws Exception {
        BuyBook store = openStore();
        chooseAndBuy(store, 0, true);
        ShadowActivity.IntentForResult payment = waitForPaymentScreen(store);
        String txnId = pendingPayment(store).trans_payu_txnid;

        // The OS's part: run the payment screen and hand its result back to the store.
        PayUBaseActivity payu = Robolectric.buildActivity(PayUBaseActivity.class, payment.intent).setup().get();
        // receiveResult hands the payment screen's own result code and data to the store as the
        // activity result.
        shadowOf(store).receiveResult(payment.intent, shadowOf(payu).getResultCode(), shadowOf(payu).getResultIntent());
        waitForDialog("Payment Cancelled or Failed.");

        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                // Waits until the server holds exactly one transaction, and it is marked Failed.
                return history(store).length() == 1 && history(store).getJSONObject(0).getString("trans_pay_status").equals("Failed");
            }
        });
        // The server's transaction id matches the one the store recorded locally before opening
        // the payment screen.
        assertEquals(txnId, history(store).getJSONObject(0).getString("trans_payu_txnid"));
    }

    @Test
    public void paytmPurchaseEndsUnpaidAndTheFailureIsRecorded() throws Exception {
        final BuyBook store = openStore();
        chooseAndBuy(store, 1, false);
        // The cancellation notice must be confirmed before the failed payment is expected on the
        // server.
        clickPositive(waitForDialog("Transaction cancelled."));
        waitUntil(new Callable<Boolean>() {
            public Boolean call() throws Exception {
                return history(store).length() == 1 && history(store).getJSONObject(0).getString("trans_pay_status").equals("Failed");
            }
        });
        // One copy at the row's cost of 50 is recorded as 50.0.
        assertEquals("50.0", history(store).getJSONObject(0).getString("trans_pay_amount"));
    }

    @Test
    public void aPaidPayuPurchaseStoresTheBookAndItShowsInMyBooks() throws Exception {
        BuyBook store = openStore();
        chooseAndBuy(store, 2, true);
        ShadowActivity.IntentForResult payment = waitForPaymentScreen(store);
        // Read after the payment screen opened, since the store records the payment first.
        PayUTransDataSync started = pendingPayment(store);

        // Only a test plays a paid answer: the payment screen's success response (udf1 the book,
        // udf2 the quantity, udf3 the user, as the store set them).
        JSONObject response = new JSONObject().put("id", 555001).put("txnid", started.trans_payu_txnid).put("status", "success")
                .put("mode", "CC").put("amount", started.trans_pay_amount).put("udf1", "3")
                .put("udf2", String.valueOf(started.trans_qnty)).put("udf3", String.valueOf(started.trans_signup_id));
        // RESULT_OK with a payu_response extra is the path the store takes for a success answer.
        shadowOf(store).receiveResult(payment.intent, Activity.RESULT_OK, new Intent().putExtra("payu_response", response.toString()));
        waitForDialog("Your transaction has been completed successfully.");

        final RamNaamDataBase db = new RamNaamDataBase(store);
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                // The bought book shows up locally as primary id 4.
                return db.get_mas_book_by_primary_id(4);
            }
        });
        MyBooks myBooks = start(MyBooks.class, null);
        RecyclerView list = (RecyclerView) myBooks.findViewById(R.id.mybooks_recycler_view);
        // The three earlier books plus the new one make four rows, with the new book at index 3.
        waitForRows(list, 4);
        assertEquals("Anjanamata Book", ((TextView) row(list, 3).getChildAt(1)).getText().toString());
    }

    @Test
    public void storeMenuOpensTheTransactionHistory() throws Exception {
        BuyBook store = openStore();
        chooseAndBuy(store, 1, false);
        waitForDialog("Transaction cancelled.");
        // The store's settings menu item opens the transaction history.
        store.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        Intent next = started(store, TransactionHistory.class);

        // The intent the store started is reused to start the history screen, so any extras it set
        // reach it.
        TransactionHistory transactions = start(TransactionHistory.class, next);
        RecyclerView list = (RecyclerView) transactions.findViewById(R.id.transaction_recycler_view);
        waitForRows(list, 1);
        // The single row is the cancelled purchase, marked Failed.
        assertEquals("Failed", ((TextView) row(list, 0).findViewById(R.id.id_txtStatus)).getText().toString());
    }
}
