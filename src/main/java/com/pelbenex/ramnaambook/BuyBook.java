/*
 * Lists books fetched from the app server and takes a purchase through one of two payment SDKs,
 * PayU or Paytm, keeping a local record of the transaction in RamNaamDataBase and reporting the
 * outcome back to the server. onCreate starts getBooks, whose JSON array fills five parallel lists
 * that feed BooksAdapter. A purchase enters through navigateToBaseActivity (PayU) or
 * navigatePayTmToBaseActivity (Paytm); both store a "pending" row, ask the server for hashes or a
 * checksum on a background task, and then open the SDK. PayU results return through
 * onActivityResult under request code 100, and Paytm results return through the callback given to
 * startPaymentTransaction and jsonparsing_ontrnsactionresponse. Responses with a success or
 * failure status go to sendBookBuyData, which stores the bought book and its jaap data locally,
 * while cancellations and errors go to sendTransCancledOrFailedData.
 */
package com.pelbenex.ramnaambook;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.paytm.pg.merchant.CheckSumServiceHelper;
import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.payu.india.Model.PaymentParams;
import com.payu.india.Model.PayuConfig;
import com.payu.india.Model.PayuHashes;
import com.payu.india.Payu.Payu;
import com.payu.payuui.Activity.PayUBaseActivity;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BuyBook extends AppCompatActivity
{

    /**
     * The activity itself, kept so that inner AsyncTasks and SDK callbacks can build dialogs,
     * MessageBox instances and database helpers after onCreate has run.
     */
    private Context context;
    /**
     * Shared database helper, used mostly to read the stored session values token_id, device_id,
     * signup_id and idd. Several methods below create a local RamNaamDataBase with the same name,
     * which hides this field for the rest of that block.
     */
    private RamNaamDataBase ramDb;
    /**
     * Spinner shown while getBooks runs; it is hidden at the end of getBooks.onPostExecute on both
     * the success path and the error path.
     */
    private ProgressBar progress;
    private ActionBar actionBar;

    /**
     * Five parallel lists in which index i describes the same book in each. getBooks.onPostExecute
     * appends to all five together, one entry per array element, and initViews hands them to
     * BooksAdapter, so they must stay the same length and in the same order.
     */
    ArrayList<Integer> arrBookId;
    ArrayList<String> arrBookName;
    ArrayList<String> arrBookPrice;
    ArrayList<String> arrImageData;
    ArrayList<Integer> arrBookMaxQnty;
    RecyclerView recyclerView;
    private BooksAdapter mAdapter;

    /**
     * PayU request built by navigateToBaseActivity. GetHashesFromServerTask later sets its key and
     * user credentials from a background thread, launchSdkUI passes it to the SDK, and the failure
     * branches of onActivityResult read its TxnId, so navigateToBaseActivity has to run before
     * those paths.
     */
    private PaymentParams mPaymentParams;
    private String userCredentials;
    /**
     * Configuration created in navigateToBaseActivity and sent along in the intent built by
     * launchSdkUI.
     */
    private PayuConfig payuConfig;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout has to be set before the findViewById calls below, and before initViews looks
        // up the RecyclerView.
        setContentView(R.layout.activity_buy_book);

        context = this;
        progress = (ProgressBar) findViewById(R.id.progress_bar);
        arrBookId = new ArrayList<>();
        arrBookName = new ArrayList<>();
        arrBookPrice = new ArrayList<>();
        arrImageData = new ArrayList<>();
        arrBookMaxQnty = new ArrayList<>();
        // Built only after context is assigned, because the helper is constructed from it.
        ramDb = new RamNaamDataBase(context);

        // Registers this activity with the PayU library before any PayU model or SDK screen is
        // used in the purchase flow.
        Payu.setInstance(this);

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Book Store");
        }

        // Starts the asynchronous catalogue load. The spinner becomes visible on the next line and
        // stays visible until getBooks.onPostExecute runs on the UI thread.
        new getBooks().execute();
        progress.setVisibility(View.VISIBLE);

        // Service must be assigned here because GetPayTmHashesFromServerTask.onPostExecute calls
        // initialize and startPaymentTransaction on it without creating one itself.
        Service = PaytmPGService.getProductionService(); // For Live mode
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflates the menu whose action_settings item is handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_buy_book, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow behaves the same as the system Back button, and action_settings opens
        // TransactionHistory. Any other item falls through to the superclass.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                // Respond to the action bar's Up/Home button
                onBackPressed();
                return true;
            case R.id.action_settings:
                // Started from the stored context, which is this activity, so TransactionHistory
                // opens on top of the book store.
                Intent ii = new Intent(context, TransactionHistory.class);
                context.startActivity(ii);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    ///////////////////// Load the book catalogue from the server //////////////////////////////////
    public class getBooks extends AsyncTask<Object, String, String>
    {
        /**
         * Runs on a worker thread. It posts the four stored session values to
         * RestAPILink.GET_BOOKS and returns the raw response text to onPostExecute.
         */
        @Override
        protected String doInBackground(Object... params)
        {
            NetworkConnect con = new NetworkConnect();
            String strUrl = RestAPILink.GET_BOOKS;
            JSONObject jsData = new JSONObject();
            try {
                // A JSONException while filling the body is swallowed, so the request still goes
                // out with whatever keys were added before the failure. signup_id is sent as a
                // number, and Integer.parseInt throws NumberFormatException if the stored value is
                // not numeric, which this catch does not handle.
                jsData.put("token_id", ramDb.getToken("token_id"));
                jsData.put("device_id", ramDb.getToken("device_id"));
                jsData.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                jsData.put("idd", ramDb.getToken("idd"));
            } catch (JSONException je) {

            }
            // The response string is whatever postResp returns; onPostExecute decides by its JSON
            // shape what it means.
            return con.postResp(strUrl, jsData);
        }

        @Override
        protected void onPostExecute(String resp)
        {
            JSONArray jJaapArray;
            try
            {

                // nextValue reads only the first JSON value, which decides the branch. An object
                // such as {"msg":"..."} is shown as a message, and an array is treated as the book
                // list. Any other value, such as a bare string or number, takes neither branch, so
                // nothing is shown and only the spinner is hidden.
                Object json = new JSONTokener(resp).nextValue();
                if (json instanceof JSONObject) {
                    // The text is parsed again as an object; getString throws JSONException if
                    // "msg" is absent, and that leads to the connection-error dialog below.
                    JSONObject jJaapObj = new JSONObject(resp);
                    String msg = jJaapObj.getString("msg");
                    MessageBox msgBox = new MessageBox(context);
                    msgBox.show("", msg, "Ok");

                }
                else if (json instanceof JSONArray) {

                    jJaapArray = new JSONArray(resp);

                    // A fresh helper whose name hides the field for the rest of this block; it is
                    // used only to store the books.
                    RamNaamDataBase ramDb = new RamNaamDataBase(context);
                    for (int i = 0; i < jJaapArray.length(); i++) {
                        // Get each book info
                        JSONObject book = jJaapArray.getJSONObject(i);
                        // Each element must carry all five keys with the right types. For example,
                        // if the third element lacks book_max_qnty, getInt throws, the first two
                        // books stay in the lists and in the database, initViews is skipped, and
                        // the error dialog appears.
                        int bookId = book.getInt("book_id");
                        String bookName = book.getString("book_name");
                        String bookPrice = book.getString("book_price");
                        String bookImage = book.getString("book_image_path");
                        int bookMaxQnty = book.getInt("book_max_qnty");

                        // The five appends happen together after every field has been read, which
                        // keeps the parallel lists aligned even when a later element fails.
                        arrBookId.add(bookId);
                        arrBookName.add(bookName);
                        arrBookPrice.add(bookPrice);
                        arrImageData.add(bookImage);
                        arrBookMaxQnty.add(bookMaxQnty);


                        // Also copies each book into the local master-book table with its id,
                        // name, price and image path; the maximum quantity is not stored there.
                        ramDb.insert_mas_book(bookId, bookName, bookPrice, bookImage);
                    }
                    // The adapter is built once, after every element has been parsed, so the list
                    // appears all at once rather than book by book.
                    initViews();

                }

            } catch (JSONException e) {
                // Reached for malformed JSON, for an object without "msg" and for a book that
                // lacks a field. All three show the same connection message.
                e.printStackTrace();
                MessageBox msgBox = new MessageBox(context);
                msgBox.show("", "Please check internet connection or try after some time.", "Ok");
            }
            // Runs after both branches and after the catch, so the spinner is hidden in every case
            // that returns normally.
            progress.setVisibility(View.GONE);
        }
    }

    private void initViews()
    {
        // Called from getBooks.onPostExecute. It attaches a vertical LinearLayoutManager and a new
        // BooksAdapter over the five lists; calling it again would replace the adapter rather than
        // add to it.
        recyclerView = (RecyclerView) findViewById(R.id.buybook_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives the live lists and the RecyclerView itself, so later changes to the
        // lists become visible through it after a notify call.
        mAdapter = new BooksAdapter(context, arrBookId, arrBookName, arrBookPrice, arrImageData, arrBookMaxQnty, recyclerView);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
    }

    /**
     * Starts a PayU purchase. It fills mPaymentParams, stores a fresh PayuConfig, and hands off to
     * generateHashFromMyServer, which records a pending row and requests hashes. The SDK screen
     * opens later from GetHashesFromServerTask.onPostExecute.
     */
    public void navigateToBaseActivity(String bookPrice, String userEmail, String bookName, String userNumber, String userName, int bookId, int boquntity)
    {
        // Total is unit price times quantity as a float string: a price of "150" and a quantity of
        // 2 gives 300.0f, which becomes "300.0". A price that is not numeric throws
        // NumberFormatException before any state changes.
        String totalAmount = String.valueOf(Float.parseFloat(bookPrice) * boquntity);
        mPaymentParams = new PaymentParams();
        mPaymentParams.setAmount(totalAmount);
        mPaymentParams.setProductInfo(bookName);
        mPaymentParams.setFirstName(userName);
        mPaymentParams.setEmail(userEmail);
        mPaymentParams.setPhone(userNumber);


        // The transaction id is the current time in milliseconds as text. The same value becomes
        // the key of the pending local row and the TxnId of any failure report sent from
        // onActivityResult.
        String txnId = System.currentTimeMillis() + "";
        mPaymentParams.setTxnId(txnId);
        // Success and failure callback addresses for the SDK; the notify address reuses the
        // success one.
        mPaymentParams.setSurl("https://payuresponse.firebaseapp.com/success");
        mPaymentParams.setFurl("https://payuresponse.firebaseapp.com/failure");
        mPaymentParams.setNotifyURL(mPaymentParams.getSurl());
        // The udf fields carry purchase data through the gateway: udf1 holds the book id and udf2
        // the quantity. onActivityResult reads them back from the response to fill productId and
        // quantity, and generateHashFromMyServer parses udf2 for the pending row.
        mPaymentParams.setUdf1(String.valueOf(bookId));
        mPaymentParams.setUdf2(String.valueOf(boquntity));

        String signup_id = ramDb.getToken("signup_id");
        // Parsing and re-printing normalises the stored id; a stored "007" becomes "7".
        // generateHashFromMyServer parses udf3 again for the pending row, and onActivityResult
        // reads it back as transid.
        mPaymentParams.setUdf3(String.valueOf(Integer.parseInt(signup_id)));
        mPaymentParams.setUdf4("");
        mPaymentParams.setUdf5("");

        payuConfig = new PayuConfig();
        // A new config is built on each purchase and later passed to PayUBaseActivity through the
        // intent in launchSdkUI.
        payuConfig.setEnvironment(0);

        // Returns at once; the network call and the SDK launch happen on GetHashesFromServerTask.
        generateHashFromMyServer(mPaymentParams);
    }

    /**
     * Paytm service obtained in onCreate and used after a checksum arrives in
     * GetPayTmHashesFromServerTask.onPostExecute.
     */
    private PaytmPGService Service;
    /**
     * Starts a Paytm purchase with the same amount formula as the PayU path. The order id is the
     * current time in milliseconds, and it becomes both the local pending key and the ORDER_ID
     * given to Paytm.
     */
    public void navigatePayTmToBaseActivity(String bookPrice, String userEmail, String bookName, String userNumber, String userName, int bookId, int boquntity)
    {
        String orderId = System.currentTimeMillis() + "";
        String totalAmount = String.valueOf(Float.parseFloat(bookPrice) * boquntity);
        // The arguments are passed by position, so userEmail lands in EMAIL, bookName in
        // PRODUCT_INFO, userNumber in MOBILE_NO and userName in FIRST_NAME.
        generatePayTmHashFromMyServer(orderId, totalAmount, userEmail, bookName, userNumber, userName, bookId, boquntity);
    }


    /**
     * Builds the parameter map that PaytmOrder wraps. The ten order values go in under Paytm's
     * upper-case keys, and CHECKSUMHASH is computed locally from those same ten values. The last
     * argument is not placed in the map; it only travels into generateChecksumHash.
     */
    public PaytmOrder createOrder(String MERCHANT_MID,String ORDER_ID, String CHANNEL_ID, String CUST_ID, String MOBILE_NO, String EMAIL, String TXN_AMOUNT, String WEBSITE, String INDUSTRY_TYPE_ID, String CALLBACK_URL,String PAYTMCHKSUMHASH)
    {

        HashMap<String, String> paramMap = new HashMap<String, String>();
        paramMap.put("MID", MERCHANT_MID);
        paramMap.put("ORDER_ID", ORDER_ID);
        paramMap.put("CHANNEL_ID",CHANNEL_ID);
        paramMap.put("CUST_ID", CUST_ID);
        paramMap.put("MOBILE_NO", MOBILE_NO);
        paramMap.put("EMAIL", EMAIL);
        paramMap.put("TXN_AMOUNT", TXN_AMOUNT);
        paramMap.put("WEBSITE", WEBSITE);
        paramMap.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
        paramMap.put("CALLBACK_URL",CALLBACK_URL);
        // If checksum generation throws, generateChecksumHash returns an empty string, and the
        // order is still built with that empty CHECKSUMHASH.
        paramMap.put("CHECKSUMHASH",generateChecksumHash(MERCHANT_MID,ORDER_ID,CHANNEL_ID,CUST_ID,MOBILE_NO,EMAIL,TXN_AMOUNT,WEBSITE,INDUSTRY_TYPE_ID,CALLBACK_URL,PAYTMCHKSUMHASH) );

        PaytmOrder paytmOrder = new PaytmOrder( paramMap);
        return paytmOrder;
    }

    /**
     * Computes the checksum with the Paytm checksum helper. PAYTMCHKSUMHASH is passed as the
     * helper's first argument, and a sorted map of the ten order values is passed as the second.
     * Any exception is logged and the result falls back to an empty string.
     */
    public String generateChecksumHash(String MERCHANT_MID,String ORDER_ID, String CHANNEL_ID, String CUST_ID, String MOBILE_NO, String EMAIL, String TXN_AMOUNT, String WEBSITE, String INDUSTRY_TYPE_ID, String CALLBACK_URL,String PAYTMCHKSUMHASH)
    {
        String paytmChecksum = "";
        try {
            // A TreeMap keeps keys in ascending string order, so the helper sees CALLBACK_URL,
            // CHANNEL_ID, CUST_ID, EMAIL, INDUSTRY_TYPE_ID, MID, MOBILE_NO, ORDER_ID, TXN_AMOUNT,
            // WEBSITE regardless of insertion order.
            TreeMap<String, String> paytmParams = new TreeMap<String, String>();
            paytmParams.put("MID", MERCHANT_MID);
            paytmParams.put("ORDER_ID", ORDER_ID);
            paytmParams.put("CHANNEL_ID",CHANNEL_ID);
            paytmParams.put("CUST_ID", CUST_ID);
            paytmParams.put("MOBILE_NO", MOBILE_NO);
            paytmParams.put("EMAIL", EMAIL);
            paytmParams.put("TXN_AMOUNT", TXN_AMOUNT);
            paytmParams.put("WEBSITE", WEBSITE);
            paytmParams.put("INDUSTRY_TYPE_ID", INDUSTRY_TYPE_ID);
            paytmParams.put("CALLBACK_URL",CALLBACK_URL);

            paytmChecksum = CheckSumServiceHelper.getCheckSumServiceHelper().genrateCheckSum(PAYTMCHKSUMHASH, paytmParams);
            Log.i("paytmlog ", " paytmChecksum " + paytmChecksum);
        }
        catch (Exception e)
        {
            Log.i("paytmlog ", " exception " + e);
        }
        return paytmChecksum;
    }

    /**
     * Builds a URL-encoded-style body of key=value pairs from a PaymentParams. Optional text
     * fields that are null become empty, user_credentials falls back to "default", and offer_key
     * is added only when one is set.
     */
    public void generateHashFromServer(PaymentParams mPaymentParams)
    {
        StringBuffer postParamsBuffer = new StringBuffer();

        // Each concatParams call appends "name=value&", so the buffer ends with an ampersand after
        // the last pair.
        postParamsBuffer.append(concatParams("key", mPaymentParams.getKey()));
        postParamsBuffer.append(concatParams("amount", mPaymentParams.getAmount()));
        postParamsBuffer.append(concatParams("txnid", mPaymentParams.getTxnId()));
        postParamsBuffer.append(concatParams("email", null == mPaymentParams.getEmail() ? "" : mPaymentParams.getEmail()));
        postParamsBuffer.append(concatParams("productinfo", mPaymentParams.getProductInfo()));
        postParamsBuffer.append(concatParams("firstname", null == mPaymentParams.getFirstName() ? "" : mPaymentParams.getFirstName()));
        postParamsBuffer.append(concatParams("udf1", mPaymentParams.getUdf1() == null ? "" : mPaymentParams.getUdf1()));
        postParamsBuffer.append(concatParams("udf2", mPaymentParams.getUdf2() == null ? "" : mPaymentParams.getUdf2()));
        postParamsBuffer.append(concatParams("udf3", mPaymentParams.getUdf3() == null ? "" : mPaymentParams.getUdf3()));
        postParamsBuffer.append(concatParams("udf4", mPaymentParams.getUdf4() == null ? "" : mPaymentParams.getUdf4()));
        postParamsBuffer.append(concatParams("udf5", mPaymentParams.getUdf5() == null ? "" : mPaymentParams.getUdf5()));
        postParamsBuffer.append(concatParams("user_credentials", mPaymentParams.getUserCredentials() == null ? "default" : mPaymentParams.getUserCredentials()));

        if (null != mPaymentParams.getOfferKey()) {
            postParamsBuffer.append(concatParams("offer_key", mPaymentParams.getOfferKey()));
        }

        // Drops the one trailing ampersand: "key=a&amount=1&" becomes "key=a&amount=1". A buffer
        // that does not end with '&' is used as it is.
        String postParams = postParamsBuffer.charAt(postParamsBuffer.length() - 1) == '&' ? postParamsBuffer.substring(0, postParamsBuffer.length() - 1).toString() : postParamsBuffer.toString();

        GetHashesFromServerTask getHashesFromServerTask = new GetHashesFromServerTask();

    }

    /**
     * Sends the PayU order to the app's own hash endpoint. It builds a JSON body from the payment
     * fields plus the session values, records a "pending" local row, and then starts
     * GetHashesFromServerTask. A JSONException in any put skips the pending row and the request
     * without any message.
     */
    public void generateHashFromMyServer(PaymentParams planobj)
    {

        JSONObject planjobobj = new JSONObject();
        try {

            planjobobj.put("AMOUNT", planobj.getAmount());
            planjobobj.put("TXNID",planobj.getTxnId());
            // EMAIL and the udf fields default to empty strings. FIRST_NAME has no default, and
            // with org.json a null value passed to put removes the key, so the body then has no
            // FIRST_NAME.
            planjobobj.put("EMAIL",  null == planobj.getEmail() ? "" : planobj.getEmail());
            planjobobj.put("PRODUCT_INFO", planobj.getProductInfo());
            planjobobj.put("FIRST_NAME", planobj.getFirstName());
            planjobobj.put("UDF1", planobj.getUdf1() == null ? "" : planobj.getUdf1());
            planjobobj.put("UDF2", planobj.getUdf2() == null ? "" : planobj.getUdf2());
            planjobobj.put("UDF3", planobj.getUdf3() == null ? "" : planobj.getUdf3());
            planjobobj.put("UDF4", planobj.getUdf4() == null ? "" : planobj.getUdf4());
            planjobobj.put("UDF5", planobj.getUdf5() == null ? "" : planobj.getUdf5());

            //Device Details
            planjobobj.put("pay_gateway", "payu");
            planjobobj.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
            planjobobj.put("token_id", ramDb.getToken("token_id"));
            planjobobj.put("device_id", ramDb.getToken("device_id"));
            planjobobj.put("idd", ramDb.getToken("idd"));

            // From here the local helper hides the field; the session reads above used the field.
            RamNaamDataBase ramDb = new RamNaamDataBase(context);
            // The pending row is keyed by the transaction id, with udf2 parsed as the quantity and
            // udf3 as the signup id. For example, udf2 "2" and udf3 "7" store quantity 2 and id 7
            // with status "pending". Later paths update this row by the same id to "Failed" or to
            // the final status.
            ramDb.insert_trans_payu_table_trans_init(planobj.getTxnId(),planobj.getFirstName(),Integer.parseInt(planobj.getUdf2()), planobj.getAmount(), Integer.parseInt(planobj.getUdf3()), "pending" );
            GetHashesFromServerTask getHashesFromServerTask = new GetHashesFromServerTask();

            // Runs the hash request off the UI thread; the SDK opens from its onPostExecute.
            getHashesFromServerTask.execute(planjobobj);
        } catch (JSONException e){}
    }

    /**
     * Paytm version of the hash request: it builds a JSON body keyed by Paytm field names plus the
     * session values, stores the pending row, and starts GetPayTmHashesFromServerTask with the
     * body, which that task keeps for building the order and for its callbacks.
     */
    public void generatePayTmHashFromMyServer(String ORDER_ID,String TXN_AMOUNT,String EMAIL,String PRODUCT_INFO,String MOBILE_NO,String FIRST_NAME,int bookid, int qntity)
    {
        JSONObject planjobobj = new JSONObject();
        try {

            planjobobj.put("ORDER_ID",ORDER_ID);
            // CUST_ID is sent as the numeric signup id; createOrder later reads it back with
            // optString, which turns 7 into "7".
            planjobobj.put("CUST_ID", Integer.parseInt(ramDb.getToken("signup_id")));
            // A null mobile number becomes an empty string, while a null EMAIL or FIRST_NAME would
            // drop those keys from the body.
            planjobobj.put("MOBILE_NO",  null == MOBILE_NO ? "" : MOBILE_NO);
            planjobobj.put("EMAIL", EMAIL);
            planjobobj.put("TXN_AMOUNT", TXN_AMOUNT);
            planjobobj.put("BOOK_QNTY", qntity);
            planjobobj.put("BOOK_ID", bookid);
            planjobobj.put("FIRST_NAME", FIRST_NAME);

            //Device Details
            planjobobj.put("pay_gateway", "paytm");
            planjobobj.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
            planjobobj.put("token_id", ramDb.getToken("token_id"));
            planjobobj.put("device_id", ramDb.getToken("device_id"));
            planjobobj.put("idd", ramDb.getToken("idd"));

            // The local helper hides the field for the insert and the token read on the next line.
            RamNaamDataBase ramDb = new RamNaamDataBase(context);

            // Pending row keyed by ORDER_ID, with the quantity, the amount string and the numeric
            // signup id. The Paytm callbacks later mark it "Failed" through optString("ORDER_ID")
            // on the same body.
            ramDb.insert_trans_payu_table_trans_init(ORDER_ID,FIRST_NAME,qntity, TXN_AMOUNT, Integer.parseInt(ramDb.getToken("signup_id")), "pending" );
            GetPayTmHashesFromServerTask getHashesFromServerTask = new GetPayTmHashesFromServerTask();

            getHashesFromServerTask.execute(planjobobj);
        } catch (JSONException e){}
    }

    /**
     * Formats one pair with a trailing separator: ("txnid", "123") gives "txnid=123&". A null
     * value is appended as the text "null".
     */
    protected String concatParams(String key, String value) {
        return key + "=" + value + "&";
    }

    /**
     * Fetches PayU hashes from the app server. onPreExecute shows a blocking dialog,
     * doInBackground fills a PayuHashes and updates mPaymentParams, and onPostExecute dismisses
     * the dialog and opens the SDK.
     */
    private class GetHashesFromServerTask extends AsyncTask<JSONObject, String, PayuHashes> {
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is created on the UI thread before the background work starts, and it is
            // dismissed in onPostExecute.
            progressDialog = new ProgressDialog(BuyBook.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected PayuHashes doInBackground(JSONObject... postParams) {
            PayuHashes payuHashes = new PayuHashes();
            URL url = null;
            try {
                try {
                    url = new URL("https://tsd.payu.in/GetHash");
                } catch (MalformedURLException e) {

                }

                // Only the first vararg is used; generateHashFromMyServer passes exactly one body.
                JSONObject postParams1 = postParams[0];


                NetworkConnect con = new NetworkConnect();
                String url1 = RestAPILink.APP_GETHASH;
                // Posts to RestAPILink.APP_GETHASH and returns the raw response.
                String response = con.postResp(url1, postParams1);


                // A response that is not a JSON object throws here. The catch below then returns a
                // PayuHashes with no values set, and onPostExecute still opens the SDK with it.
                JSONObject objJson = new JSONObject(response);
                // When present, the returned key becomes the payment key, and the user credentials
                // take the form "key:email". This changes the shared mPaymentParams before
                // launchSdkUI sends it.
                if(objJson.has("payment_hash_key"))
                {
                    String key = objJson.getString("payment_hash_key");
                    mPaymentParams.setKey(key);
                    mPaymentParams.setUserCredentials(key + ":" + mPaymentParams.getEmail());
                }

                // Walks the response keys and copies each known hash name into its PayuHashes
                // setter; unknown keys, including payment_hash_key, fall to default and are
                // ignored.
                Iterator<String> payuHashIterator = objJson.keys();
                while (payuHashIterator.hasNext()) {
                    String key = payuHashIterator.next();
                    switch (key) {
                        case "payment_hash":
                            payuHashes.setPaymentHash(objJson.getString(key));
                            break;
                        case "vas_for_mobile_sdk_hash":
                            payuHashes.setVasForMobileSdkHash(objJson.getString(key));
                            break;

                        case "payment_related_details_for_mobile_sdk_hash":
                            payuHashes.setPaymentRelatedDetailsForMobileSdkHash(objJson.getString(key));
                            break;

                        case "delete_user_card_hash":
                            payuHashes.setDeleteCardHash(objJson.getString(key));
                            break;
                        case "get_user_cards_hash":
                            payuHashes.setStoredCardsHash(objJson.getString(key));
                            break;
                        case "edit_user_card_hash":
                            payuHashes.setEditCardHash(objJson.getString(key));
                            break;
                        case "save_user_card_hash":
                            payuHashes.setSaveCardHash(objJson.getString(key));
                            break;
                        case "check_offer_status_hash":
                            payuHashes.setCheckOfferStatusHash(objJson.getString(key));
                            break;
                        default:
                            break;
                    }
                }



            } catch (JSONException e) {
            }
            return payuHashes;
        }

        @Override
        protected void onPostExecute(PayuHashes payuHashes) {
            super.onPostExecute(payuHashes);
            // The dialog is dismissed before the SDK activity starts, whatever the background work
            // produced.
            progressDialog.dismiss();
            launchSdkUI(payuHashes);

        }
    }

    /**
     * Opens the PayU payment screen with the stored config, the payment params and the hashes.
     * Request code 100 is the value onActivityResult checks to read the payment response.
     */
    public void launchSdkUI(PayuHashes payuHashes) {

        Intent intent = new Intent(this, PayUBaseActivity.class);
        intent.putExtra("payuConfig", payuConfig);
        intent.putExtra("payment_params", mPaymentParams);
        intent.putExtra("payu_hashes", payuHashes);

        startActivityForResult(intent, 100);
    }

    /**
     * Fetches a Paytm checksum from the app server and, if one arrives, starts the Paytm
     * transaction. Results travel in fields rather than through the return value: paytmorder and
     * paytmchecksm are set in the background, and planjobobj keeps the request body for the
     * callbacks.
     */
    private class GetPayTmHashesFromServerTask extends AsyncTask<JSONObject, String, String> {
        private PaytmOrder paytmorder;
        private ProgressDialog progressDialog;
        /**
         * An empty checksum tells onPostExecute that no order could be prepared, so it shows a
         * failure instead of starting a payment.
         */
        private String paytmchecksm = "";
        private JSONObject planjobobj;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(BuyBook.this);
            progressDialog.setMessage("Please wait...");
            progressDialog.show();
        }

        @Override
        protected String doInBackground(JSONObject... postParams) {

            PayuHashes payuHashes = new PayuHashes();
            try {

                // The first vararg is the body built by generatePayTmHashFromMyServer, and it is
                // kept so the callbacks can read ORDER_ID, EMAIL, BOOK_ID and BOOK_QNTY.
                planjobobj = postParams[0];

                NetworkConnect con = new NetworkConnect();
                String url = RestAPILink.APP_GETPAYTMCHEKSUM;
                // Posts the body to RestAPILink.APP_GETPAYTMCHEKSUM; a response that is not a JSON
                // object throws and leaves the checksum empty.
                String response = con.postResp(url, planjobobj);
                JSONObject objJson = new JSONObject(response);
                paytmchecksm = "";
                // Without payment_checksum no order is built. With it, the merchant fields mid,
                // industry_type, website, channelId, callbackurl and status are read with
                // getString, which throws if one is missing.
                if(objJson.has("payment_checksum"))
                {
                    paytmchecksm = objJson.getString("payment_checksum");
                    String mid = objJson.getString("mid");
                    String industry_type = objJson.getString("industry_type");
                    String website = objJson.getString("website");
                    String channelid = objJson.getString("channelId");
                    String callbackurl = objJson.getString("callbackurl");
                    String status = objJson.getString("status");

                    // Merchant values come from the server response, while ORDER_ID, CUST_ID,
                    // EMAIL and TXN_AMOUNT come from the stored request body. MOBILE_NO is passed
                    // as an empty string, and the server checksum goes last.
                    paytmorder = createOrder(mid,planjobobj.optString("ORDER_ID"),channelid,planjobobj.optString("CUST_ID"),"",planjobobj.optString("EMAIL"),planjobobj.optString("TXN_AMOUNT"),website,industry_type,callbackurl,paytmchecksm);

                }

            } catch (JSONException e) {
            }
            // The return value carries nothing; onPostExecute reads the fields instead.
            return "";
        }

        @Override
        protected void onPostExecute(String rrr) {
            super.onPostExecute(rrr);
            progressDialog.dismiss();
            // Reached when the server returned no payment_checksum or the response could not be
            // parsed; the pending local row stays as it is.
            if(paytmchecksm.equals(""))
            {
                MessageBox msgbox = new MessageBox(context);
                msgbox.show("Status","Purchase initialization failed.", "ok");
            }
            else
            {
                // The order is handed to the service before the transaction starts. The callback
                // object below receives one of the SDK outcomes.
                Service.initialize(paytmorder,null);
                Service.startPaymentTransaction(BuyBook.this, true, true, new PaytmPaymentTransactionCallback() {

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                        // Some UI error occurred in the payment gateway activity.
                        Log.i("paytmlog ", " someUIErrorOccurred " + inErrorMessage);
                        // UI error in the payment screen: a failure report keyed by the ORDER_ID
                        // is built, the local pending row is set to "Failed", and the report is
                        // sent through sendTransCancledOrFailedData. The same sequence repeats in
                        // clientAuthenticationFailed, onBackPressedCancelTransaction and
                        // onTransactionCancel.
                        try
                        {
                            JSONObject jsDataReq = new JSONObject();
                            RamNaamDataBase ramDb = new RamNaamDataBase(context);
                            jsDataReq.put("TxnId", planjobobj.optString("ORDER_ID"));
                            jsDataReq.put("token_id",ramDb.getToken("token_id"));
                            jsDataReq.put("device_id",ramDb.getToken("device_id"));
                            jsDataReq.put("signup_id",Integer.parseInt(ramDb.getToken("signup_id")));
                            jsDataReq.put("idd",ramDb.getToken("idd"));
                            jsDataReq.put("trans_pay_status","Failed");
                            // The local status changes before the report is sent, so the row reads
                            // "Failed" even if the server call fails; sendTransCancledOrFailedData
                            // only adds its sync update when the server answers with status true.
                            ramDb.updatet_trans_payu_table_trans_init(planjobobj.optString("ORDER_ID"),"Failed" );
                            sendTransCancledOrFailedData sendtransdata = new sendTransCancledOrFailedData();
                            sendtransdata.execute(jsDataReq);

                            // The first dialog button (index 0) leaves the screen through
                            // onBackPressed; other indexes close the dialog and keep the user
                            // here.
                            Utility.displayAlert(context, "Status", "Your transaction has been failed or canceled.","Ok", new OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClickListener(int loItemIndex, String iMessage) {

                                    if (loItemIndex == 0) {
                                        onBackPressed();
                                    }
                                }
                            });
                        }
                        catch (Exception e){}

                    }

                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        // Response bundle contains the merchant response parameters.
                        Log.i("paytmlog ", " onTransactionResponse " + inResponse.toString());
                        // The result bundle, the server checksum and the original request body are
                        // handed to jsonparsing_ontrnsactionresponse, which verifies the bundle
                        // and records the outcome.
                        jsonparsing_ontrnsactionresponse(inResponse,paytmchecksm,planjobobj);
                    }

                    @Override
                    public void networkNotAvailable() {
                        // If network is not available, then this method gets called.
                        Toast.makeText(getApplicationContext(), "Network connection error: Check your internet connectivity", Toast.LENGTH_LONG).show();
                        Log.i("paytmlog ", " networkNotAvailable ");

                        Utility.displayAlert(context, "Status","Network connection error: Check your internet connectivity" ,"Ok", new OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClickListener(int loItemIndex, String iMessage) {
                                if (loItemIndex == 0) {
                                    onBackPressed();
                                }
                            }
                        });

                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                        // This method gets called if client authentication failed.
                        Log.i("paytmlog ", " Authentication failed: Server error " + inErrorMessage.toString());
                        try
                        {
                            JSONObject jsDataReq = new JSONObject();
                            RamNaamDataBase ramDb = new RamNaamDataBase(context);
                            jsDataReq.put("TxnId", planjobobj.optString("ORDER_ID"));
                            jsDataReq.put("token_id",ramDb.getToken("token_id"));
                            jsDataReq.put("device_id",ramDb.getToken("device_id"));
                            jsDataReq.put("signup_id",Integer.parseInt(ramDb.getToken("signup_id")));
                            jsDataReq.put("idd",ramDb.getToken("idd"));
                            jsDataReq.put("trans_pay_status","Failed");
                            ramDb.updatet_trans_payu_table_trans_init(planjobobj.optString("ORDER_ID"),"Failed" );
                            sendTransCancledOrFailedData sendtransdata = new sendTransCancledOrFailedData();
                            sendtransdata.execute(jsDataReq);
                            Utility.displayAlert(context, "Status","Authentication failed" ,"Ok", new OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClickListener(int loItemIndex, String iMessage) {
                                    if (loItemIndex == 0) {
                                        onBackPressed();
                                    }
                                }
                            });
                        }
                        catch (Exception e){}

                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
                        // This method gets called when unable to load the webpage in web view.
                        Log.i("paytmlog ", " Unable to load webpage " + inErrorMessage.toString());
                        Utility.displayAlert(context, "Status"," Unable to load " ,"Ok", new OnDialogButtonClickListener() {
                            @Override
                            public void onDialogButtonClickListener(int loItemIndex, String iMessage) {
                                if (loItemIndex == 0) {
                                    onBackPressed();
                                }
                            }
                        });
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                        // This method gets called when transaction is cancelled by pressing back button.
                        Toast.makeText(getApplicationContext(), "Transaction cancelled", Toast.LENGTH_LONG).show();
                        Log.i("paytmlog ", " onBackPressedCancelTransaction ");
                        try
                        {
                            JSONObject jsDataReq = new JSONObject();
                            RamNaamDataBase ramDb = new RamNaamDataBase(context);
                            jsDataReq.put("TxnId", planjobobj.optString("ORDER_ID"));
                            jsDataReq.put("token_id",ramDb.getToken("token_id"));
                            jsDataReq.put("device_id",ramDb.getToken("device_id"));
                            jsDataReq.put("signup_id",Integer.parseInt(ramDb.getToken("signup_id")));
                            jsDataReq.put("idd",ramDb.getToken("idd"));
                            jsDataReq.put("trans_pay_status","Failed");
                            ramDb.updatet_trans_payu_table_trans_init(planjobobj.optString("ORDER_ID"),"Failed" );
                            sendTransCancledOrFailedData sendtransdata = new sendTransCancledOrFailedData();
                            sendtransdata.execute(jsDataReq);
                            Utility.displayAlert(context, "Status","Transaction cancelled." ,"Ok", new OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClickListener(int loItemIndex, String iMessage) {
                                    if (loItemIndex == 0) {
                                        onBackPressed();
                                    }
                                }
                            });
                        }
                        catch (Exception e){}
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        // This method gets called if transaction is cancelled.
                        Toast.makeText(getApplicationContext(), "Transaction Cancelled" + inResponse.toString(), Toast.LENGTH_LONG).show();
                        Log.i("paytmlog ", " onTransactionCancel " + inResponse.toString());
                        try
                        {
                            JSONObject jsDataReq = new JSONObject();
                            RamNaamDataBase ramDb = new RamNaamDataBase(context);
                            jsDataReq.put("TxnId", planjobobj.optString("ORDER_ID"));
                            jsDataReq.put("token_id",ramDb.getToken("token_id"));
                            jsDataReq.put("device_id",ramDb.getToken("device_id"));
                            jsDataReq.put("signup_id",Integer.parseInt(ramDb.getToken("signup_id")));
                            jsDataReq.put("idd",ramDb.getToken("idd"));
                            jsDataReq.put("trans_pay_status","Failed");
                            ramDb.updatet_trans_payu_table_trans_init(planjobobj.optString("ORDER_ID"),"Failed" );
                            sendTransCancledOrFailedData sendtransdata = new sendTransCancledOrFailedData();
                            sendtransdata.execute(jsDataReq);
                            Utility.displayAlert(context, "Status","Transaction cancelled." ,"Ok", new OnDialogButtonClickListener() {
                                @Override
                                public void onDialogButtonClickListener(int loItemIndex, String iMessage) {
                                    if (loItemIndex == 0) {
                                        onBackPressed();
                                    }
                                }
                            });
                        }
                        catch (Exception e){}
                    }

                });
            }

        }
    }

    /**
     * Reports a failed or cancelled transaction to RestAPILink.APP_SENDFAILEDDATA. The body is
     * kept in a field so onPostExecute can read its TxnId. A "true" status triggers the local sync
     * update; any other status shows the server's msg.
     */
    public class sendTransCancledOrFailedData extends AsyncTask<Object, String, String>
    {
        JSONObject jsDataReq = null;

        @Override
        protected String doInBackground(Object... params)
        {
            // Callers pass one JSONObject; the cast throws ClassCastException for any other type.
            jsDataReq = (JSONObject) params[0];

            String transdataResponse = "";
            // With a null body no request is made and the response stays empty. new JSONObject("")
            // then throws in onPostExecute, which the catch absorbs, so nothing happens.
            if(jsDataReq != null)
            {
                NetworkConnect con = new NetworkConnect();
                // String.format with no arguments returns the pattern unchanged, unless it
                // contains format specifiers such as %s.
                String strUrl = String.format(RestAPILink.APP_SENDFAILEDDATA);
                transdataResponse = con.postResp(strUrl, jsDataReq);
            }
            return transdataResponse;
        }
        @Override
        protected void onPostExecute(String result)
        {
            String res = "";
            MessageBox msg;
            try
            {
                JSONObject jsonRES = new JSONObject(result);
                if( jsonRES.has("status")) {

                    // Android's getString turns a boolean true into "true", so the check accepts
                    // both a boolean and a string status.
                    if(jsonRES.getString("status").equals("true")) {

                        RamNaamDataBase ramDb = new RamNaamDataBase(getApplicationContext());

                        // Marks the local init row for this TxnId through
                        // updatet_sync_trans_payu_table_trans_init; it uses the application
                        // context because it runs after the request finished.
                        ramDb.updatet_sync_trans_payu_table_trans_init(jsDataReq.getString("TxnId") );
                    }
                    else
                    {
                        res = jsonRES.getString("msg");

                        msg = new MessageBox(context);
                        msg.show("",res,"Ok");
                    }
                }
            }
            catch (JSONException je)
            {
                // A non-JSON response or an object without msg ends here silently, with no dialog
                // and no local change.
                res = "";
            }
        }
    }

    /**
     * Sends a finished payment to RestAPILink.APP_SENDBOOKDATA and stores the server's reply
     * locally. params[0] is the payment JSON and params[1] the status string ("success" or
     * "failure") that is written to the init row.
     */
    public class sendBookBuyData extends AsyncTask<Object, String, String>
    {
        JSONObject jsDataReq = null;
        String status = "";

        @Override
        protected String doInBackground(Object... params)
        {
            jsDataReq = (JSONObject) params[0];
            // The status is captured in the background so onPostExecute can write it once the
            // reply arrives.
            status = (String) params[1];

            String jaapResponse = "";
            if(jsDataReq != null)
            {
                NetworkConnect con = new NetworkConnect();
                String strUrl = String.format(RestAPILink.APP_SENDBOOKDATA);
                jaapResponse = con.postResp(strUrl, jsDataReq);
            }
            return jaapResponse;
        }

        @Override
        protected void onPostExecute(String result)
        {
            String res = "";
            MessageBox msg;
            try
            {
                RamNaamDataBase ramDb = new RamNaamDataBase(getApplicationContext());
                // The reply must be a JSON array; an object or empty reply throws here, and the
                // catch leaves the local tables untouched without telling the user.
                JSONArray jsonbookbuy = new JSONArray(result);


                // Each element holds one BookPurchase object plus three arrays, and all four are
                // required. A missing key stops the loop at that element, while rows already
                // inserted for earlier elements stay.
                for(int i = 0; i < jsonbookbuy.length(); i++) {
                    JSONObject obj = jsonbookbuy.getJSONObject(i);

                    JSONObject jbookpurc = obj.getJSONObject("BookPurchase");

                    // Copies the purchase record field by field; getDouble accepts the price as a
                    // number or a numeric string.
                    ramDb.insert_mas_book_purchase_data(jbookpurc.getInt("book_primary_id"), jbookpurc.getInt("book_id"), jbookpurc.getString("book_purchased_date"), jbookpurc.getInt("book_purchased_signup_id")
                            , jbookpurc.getDouble("book_price"), jbookpurc.getString("book_written_for"), jbookpurc.getString("book_completed_date"), jbookpurc.getInt("is_book_completed"));


                    // Sets the payment row named by book_purchased_trans_payu_id to 1, then sets
                    // the init row for the request's trans_payu_txnid to the status passed into
                    // this task. Both updates repeat for each element.
                    ramDb.updatet_trans_payu_table(jbookpurc.getLong("book_purchased_trans_payu_id"), 1 );
                    ramDb.updatet_trans_payu_table_trans_init(jsDataReq.getString("trans_payu_txnid"), status );

                    // Per-book jaap progress rows; each needs all seven fields with matching
                    // types.
                    JSONArray jsonarrayJaapSyncData =  obj.getJSONArray("arrJaapSyncData");

                    for(int j = 0; j < jsonarrayJaapSyncData.length(); j++)
                    {
                        JSONObject obj_sync = jsonarrayJaapSyncData.getJSONObject(j);

                        ramDb.insert_trans_book_jaap_sync_data(obj_sync.getInt("trans_book_jaap_sync_id"),obj_sync.getInt("trans_book_primary_id"),obj_sync.getInt("trans_book_jaap_id"),
                                obj_sync.getInt("trans_book_jaap_completed_count"),obj_sync.getBoolean("trans_book_jaap_completed_flag"),
                                obj_sync.getInt("trans_book_syn_version"),obj_sync.getString("trans_book_last_sync_date"));

                    }

                    // Jaap content rows for the bought book, copied into the local app jaap table.
                    JSONArray arrJaapDetails = obj.getJSONArray("arrJaapDetails");
                    for(int k = 0; k < arrJaapDetails.length(); k++)
                    {
                        JSONObject obj_jaap = arrJaapDetails.getJSONObject(k);
                        ramDb.insert_mas_app_jaap_data(obj_jaap.getInt("app_jaap_key"), obj_jaap.getInt("app_jaap_id"), obj_jaap.getInt("app_jaap_lang_id"), obj_jaap.getInt("app_jaap_column"),
                                obj_jaap.getInt("app_jaap_one_page_count"), obj_jaap.getInt("app_jaap_total_pages"), obj_jaap.getString("app_jaap_text"),
                                obj_jaap.getString("app_jaap_alphabate"), obj_jaap.getString("app_jaap_buttons")
                        );
                    }

                    // Master jaap rows linking each jap_id to its book through jap_book_id.
                    JSONArray arrJaapMasDetails = obj.getJSONArray("arrJaapMasDetails");
                    for(int l = 0; l < arrJaapMasDetails.length(); l++)
                    {
                        JSONObject obj_jaapMas = arrJaapMasDetails.getJSONObject(l);
                        ramDb.insert_mas_jap_details(obj_jaapMas.getInt("jap_id"), obj_jaapMas.getString("jap_name"), obj_jaapMas.getString("jap_name_hindi"),
                                obj_jaapMas.getInt("jap_count"), obj_jaapMas.getInt("jap_book_id")
                        );
                    }

                }
            }
            catch (JSONException je)
            {
                res = "";
            }
        }
    }

    /**
     * Handles the PayU screen's result. For request code 100 with data, a non-empty
     * "payu_response" extra is read first, then a "result" extra. Anything else, including null
     * data and other request codes, is treated as cancelled or failed and reported by
     * mPaymentParams' TxnId.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // One payload object shared by the first two branches; only the branch that runs fills it.
        JSONObject jCancelledOrFailRespone = new JSONObject();
        RamNaamDataBase ramDb = new RamNaamDataBase(getApplicationContext());

        if (requestCode == 100) {
            if (data != null)
            {
                try
                {

                // getStringExtra returns null when the extra is absent, so the equals check relies
                // on the SDK always supplying "payu_response" under this request code.
                if (!data.getStringExtra("payu_response").equals("")) {

                        JSONObject jpayuSuccessrespons = new JSONObject(data.getStringExtra("payu_response"));

                        long mihpayId = 0;
                        if (jpayuSuccessrespons.has("id")) {
                            mihpayId = jpayuSuccessrespons.getLong("id");
                        } else if (jpayuSuccessrespons.has("mihpayid")) {
                            mihpayId = Long.parseLong(jpayuSuccessrespons.getString("mihpayid"));
                        } else {
                            mihpayId = System.currentTimeMillis();
                        }
                        String mode = "";
                        String status = "";
                        String unmappedstatus = "";
                        String addedon = "";
                        String pgType = "";
                        String bankrefnum = "";
                        String error = "";
                        String issuingBank = "";
                        int quantity = 0;
                        String amount = "0.0";
                        int transid = 0;
                        int productId = 0;
                        String firstname = "";

                        String email;
                        if (jpayuSuccessrespons.has("email"))

                        {
                            email = jpayuSuccessrespons.getString("email");

                        } else {
                            email = "";
                        }

                        String transactionid;
                        if (jpayuSuccessrespons.has("txnid")) {
                            transactionid = jpayuSuccessrespons.getString("txnid");
                        } else {
                            // Adding 1 keeps this fallback from equalling a mihpayId fallback
                            // taken in the same millisecond.
                            long timestamp = System.currentTimeMillis() + 1;
                            transactionid = String.valueOf(timestamp);
                        }

                        if (jpayuSuccessrespons.has("mode")) {
                            mode = jpayuSuccessrespons.getString("mode");
                        }

                        if (jpayuSuccessrespons.has("status")) {
                            status = jpayuSuccessrespons.getString("status");
                        }

                        if (jpayuSuccessrespons.has("unmappedstatus")) {
                            unmappedstatus = jpayuSuccessrespons.getString("unmappedstatus");
                        }

                        if (jpayuSuccessrespons.has("addedon")) {
                            addedon = jpayuSuccessrespons.getString("addedon");
                        }

                        if (jpayuSuccessrespons.has("PG_TYPE")) {
                            pgType = jpayuSuccessrespons.getString("PG_TYPE");
                        }

                        if (jpayuSuccessrespons.has("bank_ref_no")) {
                            bankrefnum = jpayuSuccessrespons.getString("bank_ref_no");
                        }

                        if (jpayuSuccessrespons.has("Error_Message")) {
                            error = jpayuSuccessrespons.getString("Error_Message");
                        }

                        if (jpayuSuccessrespons.has("issuing_bank")) {
                            issuingBank = jpayuSuccessrespons.getString("issuing_bank");
                        }

                        // udf1 was set to the book id in navigateToBaseActivity; a response
                        // without it falls back to 2. udf2 falls back to quantity 1 and udf3 to
                        // transid 0.
                        if (jpayuSuccessrespons.has("udf1")) {
                            productId = Integer.parseInt(jpayuSuccessrespons.getString("udf1"));
                        } else {
                            productId = 2;
                        }

                        if (jpayuSuccessrespons.has("firstname")) {
                            firstname = jpayuSuccessrespons.getString("firstname");
                        }

                        if (jpayuSuccessrespons.has("udf2")) {
                            quantity = Integer.parseInt(jpayuSuccessrespons.getString("udf2"));
                        } else {
                            quantity = 1;
                        }

                        if (jpayuSuccessrespons.has("amount")) {
                            amount = jpayuSuccessrespons.getString("amount");
                        }

                        if (jpayuSuccessrespons.has("udf3")) {
                            transid = Integer.parseInt(jpayuSuccessrespons.getString("udf3"));
                        }


                        String  strmihpayId = String.valueOf(mihpayId);

                        // Every parsed response is stored locally before its status is examined,
                        // so pending or unknown statuses still leave a row.
                        ramDb.insert_trans_payu_table(strmihpayId, transactionid, mode, status, unmappedstatus, addedon, email, pgType, bankrefnum, error, issuingBank, 0, productId, quantity, amount, transid);
                        // Only "success" and "failure" are reported to the server. Any other
                        // status, including an empty one, stays in the local table alone.
                        if( status.equals("success") ||  status.equals("failure") )
                        {
                            jCancelledOrFailRespone.put("trans_payu_id",mihpayId);
                            jCancelledOrFailRespone.put("trans_payu_txnid",transactionid);
                            jCancelledOrFailRespone.put("trans_payu_mode",mode);
                            jCancelledOrFailRespone.put("trans_payu_status",status);
                            jCancelledOrFailRespone.put("trans_payu_unmappedstatus",unmappedstatus);
                            jCancelledOrFailRespone.put("trans_payu_addedon",addedon);
                            jCancelledOrFailRespone.put("trans_payu_email",email);
                            jCancelledOrFailRespone.put("trans_payu_PG_TYPE",pgType);
                            jCancelledOrFailRespone.put("trans_payu_bank_ref_no",bankrefnum);
                            jCancelledOrFailRespone.put("trans_payu_Error_Message",error);
                            jCancelledOrFailRespone.put("trans_payu_issuing_bank",issuingBank);
                            jCancelledOrFailRespone.put("trans_payu_firstname",firstname);
                            jCancelledOrFailRespone.put("trans_qnty",quantity);
                            jCancelledOrFailRespone.put("trans_amount",amount);

                            jCancelledOrFailRespone.put("token_id",ramDb.getToken("token_id"));
                            jCancelledOrFailRespone.put("device_id",ramDb.getToken("device_id"));
                            jCancelledOrFailRespone.put("signup_id",Integer.parseInt(ramDb.getToken("signup_id")));
                            jCancelledOrFailRespone.put("book_id",productId);
                            jCancelledOrFailRespone.put("idd",ramDb.getToken("idd"));
                            sendBookBuyData sendbookbuydetails = new sendBookBuyData();

                            // The status string goes with the payload so sendBookBuyData writes
                            // the same status to the init row.
                            sendbookbuydetails.execute(jCancelledOrFailRespone,status);

                            if(status.equals("success"))
                            {
                                MessageBox msgbox = new MessageBox(context);
                                msgbox.show("Status","Your transaction has been completed successfully. Check My Books sections to view purchased books. \nIn case you can not see your purchased books due to some error, kindly wait for 24 hours to reflect the purchase.", "ok");

                            }
                            if(status.equals("failure"))
                            {
                                MessageBox msgbox = new MessageBox(context);
                                msgbox.show("Status","Book purchased failed", "ok");
                            }

                        }
                    } else if (data.getStringExtra("result") != null)
                    {
                        // Same mapping as the branch above, except the payment id comes only from
                        // mihpayid and each optional field gets its empty default in an else
                        // branch.
                        JSONObject jpayuSuccessrespons = new JSONObject(data.getStringExtra("result"));

                        long mihpayId;
                        String mode;
                        String status;
                        String unmappedstatus;
                        String addedon;
                        String pgType;
                        String bankrefnum;
                        String error;
                        String issuingBank;
                        int quantity = 0;
                        String amount = "0.0";
                        String firstname;
                        int productId = 0;
                        int transid = 0;

                        String email;
                        if (jpayuSuccessrespons.has("email"))
                            email = jpayuSuccessrespons.getString("email");
                        else
                            email = "";


                        String transactionid;
                        if (jpayuSuccessrespons.has("mihpayid")) {
                            mihpayId = Long.parseLong(jpayuSuccessrespons.getString("mihpayid"));
                        } else {
                            mihpayId = System.currentTimeMillis();
                        }

                        if (jpayuSuccessrespons.has("txnid")) {
                            transactionid = jpayuSuccessrespons.getString("txnid");
                        } else {
                            long timestamp = System.currentTimeMillis() + 1;
                            transactionid = String.valueOf(timestamp);
                        }

                        if (jpayuSuccessrespons.has("mode")) {
                            mode = jpayuSuccessrespons.getString("mode");
                        } else
                            mode = "";

                        if (jpayuSuccessrespons.has("status")) {
                            status = jpayuSuccessrespons.getString("status");
                        } else
                            status = "";

                        if (jpayuSuccessrespons.has("unmappedstatus")) {
                            unmappedstatus = jpayuSuccessrespons.getString("unmappedstatus");
                        } else
                            unmappedstatus = "";


                        if (jpayuSuccessrespons.has("addedon")) {
                            addedon = jpayuSuccessrespons.getString("addedon");
                        } else
                            addedon = "";

                        if (jpayuSuccessrespons.has("PG_TYPE")) {
                            pgType = jpayuSuccessrespons.getString("PG_TYPE");
                        } else
                            pgType = "";

                        if (jpayuSuccessrespons.has("bank_ref_no")) {
                            bankrefnum = jpayuSuccessrespons.getString("bank_ref_no");
                        } else
                            bankrefnum = "";

                        if (jpayuSuccessrespons.has("Error_Message")) {
                            error = jpayuSuccessrespons.getString("Error_Message");
                        } else
                            error = "";

                        if (jpayuSuccessrespons.has("issuing_bank")) {
                            issuingBank = jpayuSuccessrespons.getString("issuing_bank");
                        } else
                            issuingBank = "";

                        if (jpayuSuccessrespons.has("udf1")) {
                            productId = Integer.parseInt(jpayuSuccessrespons.getString("udf1"));
                        } else {
                            productId = 2;
                        }



                        if (jpayuSuccessrespons.has("firstname")) {
                            firstname = jpayuSuccessrespons.getString("firstname");
                        } else
                            firstname = "";

                        if (jpayuSuccessrespons.has("udf2")) {
                            quantity = Integer.parseInt(jpayuSuccessrespons.getString("udf2"));
                        } else {
                            quantity = 1;
                        }


                        if (jpayuSuccessrespons.has("amount")) {
                            amount = jpayuSuccessrespons.getString("amount");
                        } else
                            amount = "0.0";

                        if (jpayuSuccessrespons.has("udf3")) {
                            transid = Integer.parseInt(jpayuSuccessrespons.getString("udf3"));
                        }


                        String  strmihpayId = String.valueOf(mihpayId);

                        // Stored locally whatever the status, just as in the payu_response branch.
                        ramDb.insert_trans_payu_table(strmihpayId, transactionid, mode, status, unmappedstatus, addedon, email, pgType, bankrefnum, error, issuingBank, 0, productId, quantity, amount, transid);
                        // As above, only success and failure reach sendBookBuyData; the success
                        // message differs from the first branch.
                        if( status.equals("success") ||  status.equals("failure") )
                        {
                            jCancelledOrFailRespone.put("trans_payu_id",mihpayId);
                            jCancelledOrFailRespone.put("trans_payu_txnid",transactionid);
                            jCancelledOrFailRespone.put("trans_payu_mode",mode);
                            jCancelledOrFailRespone.put("trans_payu_status",status);
                            jCancelledOrFailRespone.put("trans_payu_unmappedstatus",unmappedstatus);
                            jCancelledOrFailRespone.put("trans_payu_addedon",addedon);
                            jCancelledOrFailRespone.put("trans_payu_email",email);
                            jCancelledOrFailRespone.put("trans_payu_PG_TYPE",pgType);
                            jCancelledOrFailRespone.put("trans_payu_bank_ref_no",bankrefnum);
                            jCancelledOrFailRespone.put("trans_payu_Error_Message",error);
                            jCancelledOrFailRespone.put("trans_payu_issuing_bank",issuingBank);
                            jCancelledOrFailRespone.put("trans_payu_firstname",firstname);
                            jCancelledOrFailRespone.put("trans_qnty",quantity);
                            jCancelledOrFailRespone.put("trans_amount",amount);

                            jCancelledOrFailRespone.put("token_id",ramDb.getToken("token_id"));
                            jCancelledOrFailRespone.put("device_id",ramDb.getToken("device_id"));
                            jCancelledOrFailRespone.put("signup_id",Integer.parseInt(ramDb.getToken("signup_id")));
                            jCancelledOrFailRespone.put("book_id",productId);
                            jCancelledOrFailRespone.put("idd",ramDb.getToken("idd"));
                            sendBookBuyData sendbookbuydetails = new sendBookBuyData();

                            sendbookbuydetails.execute(jCancelledOrFailRespone,status);

                            if(status.equals("success"))
                            {
                                MessageBox msgbox = new MessageBox(context);
                                msgbox.show("Status", "You successfully purchased your books. \nIn case if you have not received your book, it will be credited to your account within 24 hrs.", "ok");
                            }
                            if(status.equals("failure"))
                            {
                                MessageBox msgbox = new MessageBox(context);
                                msgbox.show("Status", "Book purchased failed", "ok");
                            }

                        }
                    } else {

                        // Neither extra was present. The failure is reported under the txnId
                        // generated in navigateToBaseActivity, which matches the pending row
                        // created in generateHashFromMyServer.
                        JSONObject jsDataReq = new JSONObject();
                        jsDataReq.put("TxnId", mPaymentParams.getTxnId());
                        jsDataReq.put("token_id",ramDb.getToken("token_id"));
                        jsDataReq.put("device_id",ramDb.getToken("device_id"));
                        jsDataReq.put("signup_id",Integer.parseInt(ramDb.getToken("signup_id")));
                        jsDataReq.put("idd",ramDb.getToken("idd"));
                        jsDataReq.put("trans_pay_status","Failed");
                        // The local row becomes "Failed" before the server is told, so the local
                        // status does not depend on the report succeeding.
                        ramDb.updatet_trans_payu_table_trans_init(mPaymentParams.getTxnId(),"Failed" );
                        sendTransCancledOrFailedData sendtransdata = new sendTransCancledOrFailedData();
                        sendtransdata.execute(jsDataReq);

                        MessageBox msg = new MessageBox(context);
                        msg.show("Status", "Payment Cancelled or Failed.", "ok");
                    }
                } catch (JSONException e)
                {
                }
            } else {
                // Null data, for example when the PayU screen is closed without a result, is
                // handled the same way as a missing response.
                try
                {
                    JSONObject jsDataReq = new JSONObject();
                    jsDataReq.put("TxnId", mPaymentParams.getTxnId());
                    jsDataReq.put("token_id",ramDb.getToken("token_id"));
                    jsDataReq.put("device_id",ramDb.getToken("device_id"));
                    jsDataReq.put("signup_id",Integer.parseInt(ramDb.getToken("signup_id")));
                    jsDataReq.put("idd",ramDb.getToken("idd"));
                    jsDataReq.put("trans_pay_status","Failed");
                    ramDb.updatet_trans_payu_table_trans_init(mPaymentParams.getTxnId(),"Failed" );
                    sendTransCancledOrFailedData sendtransdata = new sendTransCancledOrFailedData();
                    sendtransdata.execute(jsDataReq);
                }
                catch (JSONException e) {}

                MessageBox msg = new MessageBox(context);
                msg.show("Status", "Payment Cancelled or Failed.", "ok");
            }
        } else {

            // Any request code other than 100 also reports a failure against the current
            // mPaymentParams.
            try
            {
                JSONObject jsDataReq = new JSONObject();
                jsDataReq.put("TxnId", mPaymentParams.getTxnId());
                jsDataReq.put("token_id",ramDb.getToken("token_id"));
                jsDataReq.put("device_id",ramDb.getToken("device_id"));
                jsDataReq.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                jsDataReq.put("idd",ramDb.getToken("idd"));
                jsDataReq.put("trans_pay_status","Failed");
                ramDb.updatet_trans_payu_table_trans_init(mPaymentParams.getTxnId(),"Failed" );
                sendTransCancledOrFailedData sendtransdata = new sendTransCancledOrFailedData();
                sendtransdata.execute(jsDataReq);
            }
            catch (JSONException e) {}

            MessageBox msg = new MessageBox(context);
            msg.show("Status", "Payment Cancelled or Failed.", "ok");
        }

    }

    /**
     * Handles the Paytm result bundle. TXN_SUCCESS is checksum-verified and then stored and sent
     * to sendBookBuyData as "success". TXN_FAILURE marks the pending row "Failed" and reports it.
     * Any other status only shows a generic failure message.
     */
    public void jsonparsing_ontrnsactionresponse(Bundle inResponse,String checksumhash,JSONObject allparams)
    {
        // Bundle.getString returns null for a missing key, so a bundle without STATUS throws on
        // equals; this outer catch absorbs that and every other exception with no message.
        try
        {
            if(inResponse.getString("STATUS").equals("TXN_SUCCESS"))
            {
                String status;
                int transid = 0;
                String paymentMode = "";
                String checksumHash = "";
                String txnDate = "";
                String txnId = "";

                // The map holds the thirteen response fields that take part in verification,
                // sorted by key, with CHECKSUMHASH held out as the value being checked.
                TreeMap<String, String> paramResponse2 = new TreeMap<String, String>();
                txnId = inResponse.getString("TXNID");
                paymentMode = inResponse.getString("PAYMENTMODE");
                status = inResponse.getString("STATUS");
                txnDate = inResponse.getString("TXNDATE");

                String strGATEWAYNAME = inResponse.getString("GATEWAYNAME");
                String strBANKTXNID = inResponse.getString("BANKTXNID");
                String strRESPMSG = inResponse.getString("RESPMSG");
                String strTXNAMOUNT = inResponse.getString("TXNAMOUNT");
                String strORDERID = inResponse.getString("ORDERID");
                String strBANKNAME = inResponse.getString("BANKNAME");
                // EMAIL, BOOK_ID and BOOK_QNTY come from the request body sent for the checksum.
                // getInt works because generatePayTmHashFromMyServer stored them as numbers.
                String strEMAIL = allparams.getString("EMAIL");
                int BOOK_ID = allparams.getInt("BOOK_ID");
                int BOOK_QNTY = allparams.getInt("BOOK_QNTY");

                paramResponse2.put("STATUS",status);
                checksumHash = inResponse.getString("CHECKSUMHASH");
                paramResponse2.put("BANKNAME",strBANKNAME);
                paramResponse2.put("ORDERID",strORDERID);
                paramResponse2.put("TXNAMOUNT",strTXNAMOUNT);
                paramResponse2.put("TXNDATE",txnDate);
                paramResponse2.put("MID",inResponse.getString("MID"));
                paramResponse2.put("TXNID",txnId);
                paramResponse2.put("RESPCODE",inResponse.getString("RESPCODE"));
                paramResponse2.put("PAYMENTMODE",paymentMode);
                paramResponse2.put("BANKTXNID",strBANKTXNID);
                paramResponse2.put("CURRENCY",inResponse.getString("CURRENCY"));
                paramResponse2.put("GATEWAYNAME",strGATEWAYNAME);
                paramResponse2.put("RESPMSG",strRESPMSG);


                boolean isValideChecksum = false;
                // Verification takes the server-supplied checksum (the same value given to
                // createOrder), the sorted response fields, and the CHECKSUMHASH returned by
                // Paytm.
                isValideChecksum = CheckSumServiceHelper.getCheckSumServiceHelper().verifycheckSum(checksumhash, paramResponse2, checksumHash);
                // When verification fails, no branch below runs: nothing is stored or reported, no
                // dialog appears, and the pending row keeps its status.
                if(isValideChecksum) {
                    if(status.equals("TXN_SUCCESS"))
                    {
                        RamNaamDataBase ramDb = new RamNaamDataBase(context);
                        transid = 0;
                        // Maps Paytm fields onto the shared payment table: TXNID as the payment
                        // id, ORDERID as the transaction id, GATEWAYNAME in the gateway column and
                        // BANKNAME in the issuing-bank column, with the signup id last.
                        ramDb.insert_trans_payu_table(txnId, strORDERID, paymentMode, status, "", txnDate, strEMAIL, strGATEWAYNAME, strBANKTXNID, strRESPMSG, strBANKNAME,
                                transid, BOOK_ID, BOOK_QNTY, strTXNAMOUNT, Integer.parseInt(ramDb.getToken("signup_id")));
                        if (status.equals("TXN_SUCCESS")) {
                            // Uses the same keys as the PayU payload so sendBookBuyData and the
                            // server receive one format. The status is the literal "success" and
                            // Paytm's own STATUS goes into the unmapped field.
                            JSONObject jCancelledOrFailRespone = new JSONObject();
                            jCancelledOrFailRespone.put("trans_payu_id", txnId);
                            jCancelledOrFailRespone.put("trans_payu_txnid", strORDERID);
                            jCancelledOrFailRespone.put("trans_payu_mode", paymentMode);
                            jCancelledOrFailRespone.put("trans_payu_status", "success");
                            jCancelledOrFailRespone.put("trans_payu_unmappedstatus", status);
                            jCancelledOrFailRespone.put("trans_payu_addedon", txnDate);
                            jCancelledOrFailRespone.put("trans_payu_email", strEMAIL);
                            jCancelledOrFailRespone.put("trans_payu_PG_TYPE", strGATEWAYNAME);
                            jCancelledOrFailRespone.put("trans_payu_bank_ref_no", strBANKTXNID);
                            jCancelledOrFailRespone.put("trans_payu_Error_Message", strRESPMSG);
                            jCancelledOrFailRespone.put("trans_payu_issuing_bank", strBANKNAME);
                            jCancelledOrFailRespone.put("trans_payu_firstname", "");
                            jCancelledOrFailRespone.put("trans_qnty", BOOK_QNTY);
                            jCancelledOrFailRespone.put("trans_amount", strTXNAMOUNT);

                            jCancelledOrFailRespone.put("token_id",ramDb.getToken("token_id"));
                            jCancelledOrFailRespone.put("device_id",ramDb.getToken("device_id"));
                            jCancelledOrFailRespone.put("signup_id",Integer.parseInt(ramDb.getToken("signup_id")));
                            jCancelledOrFailRespone.put("book_id", BOOK_ID);
                            jCancelledOrFailRespone.put("idd",ramDb.getToken("idd"));
                            sendBookBuyData sendbookbuydetails = new sendBookBuyData();
                            // Passing "success" makes sendBookBuyData set the init row for ORDERID
                            // to "success" when the server answers.
                            sendbookbuydetails.execute(jCancelledOrFailRespone, "success");

                            if (status.equals("TXN_SUCCESS")) {
                                MessageBox msgbox = new MessageBox(context);
                                msgbox.show("Status", "Your transaction has been completed successfully. Check My Books sections to view purchased books. \nIn case you can not see your purchased books due to some error, kindly wait for 24 hours to reflect the purchase.", "ok");

                            }
                        }
                    }
                    else
                    {
                        MessageBox msgbox = new MessageBox(context);
                        msgbox.show("Status","Book purchased failed", "ok");
                    }
                }


            }
            else if(inResponse.getString("STATUS").equals("TXN_FAILURE"))
            {
                // Failure path: the local row for ORDER_ID is marked "Failed" and reported, and
                // Paytm's RESPMSG is shown as the dialog text.
                TreeMap<String, String> paramResponse2 = new TreeMap<String, String>();
                String status = inResponse.getString("STATUS");
                String strRESPMSG = inResponse.getString("RESPMSG");
                String strTXNAMOUNT = inResponse.getString("TXNAMOUNT");

                JSONObject jCancelledOrFailRespone = new JSONObject();
                try
                {
                    RamNaamDataBase ramDb = new RamNaamDataBase(context);
                    jCancelledOrFailRespone.put("TxnId", allparams.optString("ORDER_ID"));
                    jCancelledOrFailRespone.put("token_id",ramDb.getToken("token_id"));
                    jCancelledOrFailRespone.put("device_id",ramDb.getToken("device_id"));
                    jCancelledOrFailRespone.put("signup_id",Integer.parseInt(ramDb.getToken("signup_id")));
                    jCancelledOrFailRespone.put("idd",ramDb.getToken("idd"));
                    jCancelledOrFailRespone.put("trans_pay_status","Failed");
                    // Same ordering as the callback failures: the local update comes first and the
                    // server report follows asynchronously.
                    ramDb.updatet_trans_payu_table_trans_init(allparams.optString("ORDER_ID"),"Failed" );
                    sendTransCancledOrFailedData sendtransdata = new sendTransCancledOrFailedData();
                    sendtransdata.execute(jCancelledOrFailRespone);
                }
                catch (Exception e) {}

                MessageBox msgbox = new MessageBox(context);
                msgbox.show("Status",strRESPMSG, "ok");
            }
            else
            {
                // Statuses other than TXN_SUCCESS and TXN_FAILURE show a generic message and leave
                // the local row unchanged.
                MessageBox msgbox = new MessageBox(context);
                msgbox.show("Status","Book purchased failed", "ok");
            }
        }
        catch (Exception e)
        {

        }
    }


}
