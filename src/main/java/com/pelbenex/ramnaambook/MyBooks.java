/*
 * Shows the signed-in user's purchased books. A background task posts the stored session values to
 * the book-list endpoint and hands each returned purchase to the local database. The list is then
 * built from that database rather than from the response, so books stored earlier still appear
 * when the request fails or returns only a status. The five lists are owned here and passed by
 * reference to MyBooksAdapter, which is why initViews runs from onPostExecute, after the database
 * call, and not from onCreate.
 */
package com.pelbenex.ramnaambook;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBooks extends AppCompatActivity {
    /**
     * Parallel lists: entry i of each belongs to the same purchase, and all but arrBookId go to
     * the adapter, which reads them together by index.
     */
    ArrayList<Integer> arrBookPrimaryId;
    ArrayList<String> arrBookName;
    ArrayList<Integer> arrBookId;
    ArrayList<String> arrImageData;
    ArrayList<String> arrBookWrittenFor;
    RecyclerView recyclerView;
    ActionBar actionBar;
    private ProgressBar progress;
    private MyBooksAdapter mAdapter;
    private RamNaamDataBase ramDb;
    private Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_books);


        context=this;
        progress = (ProgressBar)findViewById(R.id.progress_bar);
        arrBookId = new ArrayList<Integer>();
        arrBookName = new ArrayList<String>();
        arrBookPrimaryId = new ArrayList<Integer>();
        arrImageData = new ArrayList<String>();
        arrBookWrittenFor = new ArrayList<String>();
        actionBar = getSupportActionBar();
        ramDb = new RamNaamDataBase(context);
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // onPostExecute is posted to this same main thread, so it cannot run before onCreate
        // returns, and the progress bar below is always shown before the task hides it.
        myBooks bookSyncTask = new myBooks();
        bookSyncTask.execute();
        progress.setVisibility(View.VISIBLE);
        // With the extra absent, the default 0 skips the confirmation dialog.
        int PurchasedBooksPrimaryId = getIntent().getIntExtra("BookPrimaryId",0);
        if(PurchasedBooksPrimaryId>0){
            MessageBox msg = new MessageBox(context);
            msg.show("Purchase status","Book Purchased Successfully.","Ok");
        }
    }

    /**
     * Builds a new layout manager and adapter over the same list objects on every call, and the
     * adapter keeps those references, not copies.
     */
    private void initViews(){
        recyclerView = (RecyclerView)findViewById(R.id.mybooks_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayout = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(linearLayout);
        mAdapter = new MyBooksAdapter(context,arrBookPrimaryId,arrBookName,arrImageData,arrBookWrittenFor,recyclerView,progress);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    public class myBooks extends AsyncTask<Object, String, String> {
        @Override
        protected String doInBackground(Object... params) {

            JSONObject jsonParam = new JSONObject();
            try {
                // signup_id must hold a decimal integer, because parseInt throws
                // NumberFormatException otherwise and this catch does not cover it.
                jsonParam.put("book_purchased_signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                jsonParam.put("token_id",ramDb.getToken("token_id"));
                jsonParam.put("device_id",ramDb.getToken("device_id"));
                jsonParam.put("idd",ramDb.getToken("idd"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String URL = String.format(RestAPILink.MY_BOOK);

            String res = (new NetworkConnect().postRespSmallTimeout(URL, jsonParam));
            return  res;
        }
        @Override
        protected void onPostExecute(String result) {
            RamNaamDataBase ramnaamDB = new RamNaamDataBase(context);
            try {
                // A book list arrives as a JSON array; any other body makes this constructor
                // throw, nothing is stored, and the status block below handles it.
                JSONArray jsonArray = new JSONArray(result);
                for(int i=0;i<jsonArray.length();i++) {
                    JSONObject childJSONObject = jsonArray.getJSONObject(i);
                    Integer BookPrimaryId = childJSONObject.getInt("book_primary_id");
                    Integer book_id = childJSONObject.getInt("book_id");
                    String book_purchased_date = childJSONObject.getString("book_purchased_date");
                    Integer book_purchased_signup_id = childJSONObject.getInt("book_purchased_signup_id");
                    Double book_price = childJSONObject.getDouble("book_price");
                    String book_written_for = childJSONObject.getString("book_written_for");
                    String book_completed_date = childJSONObject.getString("book_completed_date");
                    Integer book_is_completed = childJSONObject.getInt("is_book_completed");
                    ramnaamDB.insert_mas_book_purchase_data(BookPrimaryId, book_id, book_purchased_date, book_purchased_signup_id, book_price,book_written_for,book_completed_date,book_is_completed);

                }
                // Only a parsed but empty array reaches this message, because an unparseable body
                // skips it through the catch.
                if(jsonArray.length()==0){

                    MessageBox msg = new MessageBox(context);
                    msg.show("","No book purchased or unable to sync books. Please check Internet connection or buy a new book.","Ok");
                }
            } catch(JSONException jex){
            }
            //To Get Status

            try {
                // The same text is parsed again as an object; an array body throws here and is
                // ignored, so at most one of the two blocks acts on a response.
                JSONObject unitData = new JSONObject(result);
                if(!unitData.isNull("status")){
                    // status is compared as an Object: a JSON boolean true is a Boolean, not equal
                    // to the string, so it falls to the last branch, which shows the same toast;
                    // only falsetoken gets a dialog.
                    if(unitData.get("status").equals("true")) {

                        Toast toast = Toast.makeText(context, unitData.getString("msg"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 10);
                        toast.show();
                    }else if(unitData.get("status").equals("falsetoken")) {
                        MessageBox msg = new MessageBox(context);
                        msg.show("Status", unitData.getString("msg"),"Ok");
                    }else{

                        Toast toast = Toast.makeText(context, unitData.getString("msg"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 10);
                        toast.show();
                    }
                }

            } catch (JSONException e) {

            }
            // The lists pass to the database call and then, in initViews, to the adapter, so the
            // screen shows what they hold after this call even when the request failed.
            ramDb = new RamNaamDataBase(context);
            ramDb.get_mas_book_purchase_data(Integer.parseInt(ramDb.getToken("signup_id")), arrBookPrimaryId, arrBookName, arrBookId,arrImageData,arrBookWrittenFor);
            initViews();
            progress.setVisibility(View.GONE);
        }
    }
}
