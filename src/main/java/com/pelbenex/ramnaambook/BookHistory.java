/*
 * Fetches the user's submitted-book history from a server and lists it with a total book count.
 * onCreate creates five empty lists and starts the getBookCounts task, whose background step posts
 * the stored session tokens. Its completion step either shows a server message or fills the lists
 * from a JSON array, then calls initViews. initViews hands the lists to a BookHistory_Adapter and
 * sums the counts, so it must run only after the task has finished filling them.
 */
package com.pelbenex.ramnaambook;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class BookHistory extends AppCompatActivity {
    ActionBar actionBar;
    RecyclerView recyclerView;
    TextView txtCount;
    private ProgressBar progress;
    private Context context;
    private RamNaamDataBase ramDb;
    /**
     * These five lists are parallel: index i in each describes the same history row, and the
     * parsing loop appends to all five together.
     */
    ArrayList<Integer> arrBookCount;
    ArrayList<String> arrBookCatName;
    ArrayList<String> arrBookDate;
    ArrayList<Long> arrBookPrimaryId;
    ArrayList<Long> arrClaimedBookPrimaryId;
    private BookHistory_Adapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_history);
        context=this;
        progress=(ProgressBar)findViewById(R.id.progress_bar);
        txtCount=(TextView)findViewById(R.id.id_txtCount);
        arrBookCount = new ArrayList<>();
        arrBookCatName = new ArrayList<>();
        arrBookDate = new ArrayList<>();
        arrBookPrimaryId = new ArrayList<>();
        arrClaimedBookPrimaryId = new ArrayList<>();
        actionBar=getSupportActionBar();
        ramDb=new RamNaamDataBase(context);
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Books Submitted");
        }
        // The task's completion code runs later on the main thread, so the progress bar shown here
        // stays visible until onPostExecute hides it.
        new getBookCounts().execute();
        progress.setVisibility(View.VISIBLE);
    }

    public class getBookCounts extends AsyncTask<Object,String,String> {
        @Override
        protected String doInBackground(Object... params) {
            NetworkConnect cn = new NetworkConnect();
            JSONObject jsonObject=new JSONObject();
            // The request body copies the four stored token values, with signup_id converted to a
            // number. A JSONException while building it is ignored, and the partly filled object
            // is still sent.
            try{
                jsonObject.put("token_id",ramDb.getToken("token_id"));
                jsonObject.put("device_id",ramDb.getToken("device_id"));
                jsonObject.put("signup_id",Integer.parseInt(ramDb.getToken("signup_id")));
                jsonObject.put("idd",ramDb.getToken("idd"));
            }catch (JSONException e){}
            // With no internet connection nothing is posted and an empty string is returned.
            // JSONTokener then fails on that empty input in onPostExecute, and the generic error
            // message is shown.
            return Utility.isInternetAvailable(context) ? cn.postResp(RestAPILink.GET_BOOK_HISTORY, jsonObject) : "";
        }

        @Override
        protected void onPostExecute(String resp) {
            try {
                // The first JSON value decides the case: an object means the server replied with a
                // message to show, and an array means history rows.
                Object json = new JSONTokener(resp).nextValue();
                if (json instanceof JSONObject) {
                    JSONObject jsonObject = new JSONObject(resp);
                    String strMsg = jsonObject.getString("msg");
                    new MessageBox(context).show("",strMsg,"Ok");
                } else {
                     if (json instanceof JSONArray) {
                        JSONArray jsonArray = new JSONArray(resp);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jObj = jsonArray.getJSONObject(i);
                            int book_count=jObj.getInt("book_count");
                            String book_cate=jObj.getString("book_cate");
                            // Each '.' in the deposit date becomes '-', so a date using dots as
                            // separators is shown with dashes.
                            String book_deposit_date=jObj.getString("book_deposit_date").replace('.','-');
                            // Ids are read with getInt and widened to long before being stored.
                            long trans_book_primary_id=jObj.getInt("trans_book_primary_id");
                            long trans_claimed_book_primary_id=jObj.getInt("trans_claimed_book_primary_id");
                            arrBookCount.add(book_count);
                            arrBookCatName.add(book_cate);
                            arrBookDate.add(book_deposit_date);
                            arrBookPrimaryId.add(trans_book_primary_id);
                            arrClaimedBookPrimaryId.add(trans_claimed_book_primary_id);
                        }
                    }
                }
            } catch (JSONException e) {
                new MessageBox(context).show("","Some error occurred, Please try after some time.","Ok");
            }
            initViews();
            progress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_book_history, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent=null;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            case R.id.action_help:
                // The help item opens HelpSlide with fromhelp set to true and leaves this activity
                // on the back stack.
                intent = new Intent(context, HelpSlide.class);
                intent.putExtra("fromhelp", true);
                context.startActivity(intent);
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.bookhistory_recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new BookHistory_Adapter(context, arrBookCount,arrBookCatName,arrBookDate,arrBookPrimaryId,arrClaimedBookPrimaryId,progress);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();
        // The total is the sum of all book_count values, shown in bold. For example, rows with
        // counts 3 and 5 give 8, and an empty history gives 0.
        int total=0;
        for(int i=0;i<arrBookCount.size();i++){
            total=total+arrBookCount.get(i);
        }
        txtCount.setText(Html.fromHtml("<b>"+String.valueOf(total)+"</b>"));
    }
}
