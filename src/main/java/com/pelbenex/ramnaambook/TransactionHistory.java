/*
 * Fetches the user's payment list from the server and shows it. onCreate sets up the fields and
 * starts getTransactions. The task's background step posts the stored session values. Its
 * main-thread step parses the reply, shows the server's message or fills arrPayuDataSync, then
 * attaches the adapter and hides the progress bar.
 */
package com.pelbenex.ramnaambook;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Lists the user's payments as the server holds them.
 */
public class TransactionHistory extends AppCompatActivity {
    private Context context;
    private ProgressBar progress;
    private RamNaamDataBase ramDb;
    /**
     * Starts empty in onCreate and only the task adds to it, so an error reply shows an empty
     * list.
     */
    ArrayList<PayUTransDataSync> arrPayuDataSync;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_history);
        context = this;
        progress = (ProgressBar) findViewById(R.id.progress_bar);
        ramDb = new RamNaamDataBase(context);
        arrPayuDataSync = new ArrayList<PayUTransDataSync>();
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Transaction History");
        }
        // The bar is shown after the task starts, but onPostExecute is posted to the main thread
        // and cannot run before onCreate returns, so it never hides the bar before it appears.
        new getTransactions().execute();
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public class getTransactions extends AsyncTask<Object, String, String> {
        @Override
        protected String doInBackground(Object... params) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("token_id", ramDb.getToken("token_id"));
                jsonObject.put("device_id", ramDb.getToken("device_id"));
                // signup_id goes out as a number, so the stored token must parse as an integer.
                jsonObject.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                jsonObject.put("idd", ramDb.getToken("idd"));
            } catch (JSONException e) {
            }
            // On failure this returns "", which nextValue rejects with a JSONException, so the
            // connection message is shown.
            return new NetworkConnect().postResp(RestAPILink.APP_GETTRANSACTION, jsonObject);
        }

        @Override
        protected void onPostExecute(String resp) {
            try {
                Object json = new JSONTokener(resp).nextValue();
                // nextValue reads one value, so the reply may be an object or an array; anything
                // else fills no rows and shows no message.
                if (json instanceof JSONObject) {
                    new MessageBox(context).show("", ((JSONObject) json).getString("msg"), "Ok");
                } else if (json instanceof JSONArray) {
                    JSONArray jsonArray = (JSONArray) json;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jObj = jsonArray.getJSONObject(i);
                        // A missing key throws mid-loop, keeping the rows already added and
                        // showing the connection message.
                        arrPayuDataSync.add(new PayUTransDataSync(jObj.getString("trans_payu_txnid"), "", jObj.getString("trans_payu_name"),
                                jObj.getString("trans_pay_amount"), jObj.getInt("trans_qnty"), jObj.getInt("trans_signup_id"), jObj.getString("trans_pay_status")));
                    }
                }
            } catch (JSONException e) {
                new MessageBox(context).show("", "Please check internet connection or try after some time.", "Ok");
            }
            // Runs whatever the reply was, so the list always gets an adapter and the bar is
            // always hidden.
            RecyclerView recyclerView = (RecyclerView) findViewById(R.id.transaction_recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
            recyclerView.setAdapter(new TransactionHistoryAdapter(context, arrPayuDataSync));
            progress.setVisibility(View.GONE);
        }
    }
}
