/*
 * Shows the jaap entries of one book, whose id arrives as the intent extra "BookPrimaryId", and
 * keeps them in step with the server. onCreate starts Syncdata, which pushes local sync rows to
 * SYNC_BOOK_DATA if the local query succeeds, or otherwise pulls the book from MY_SYNC_BOOK_BYID.
 * Its onPostExecute copies each returned entry into five parallel lists and the local database,
 * falls back to local rows when nothing arrived, and then builds the adapter. When the book has a
 * non-empty "written for" text, a second task posts it to APP_UPDATEBookWrittenFor. onRestart
 * refills the same lists from the database and offers to close the screen once every count is
 * complete.
 */
package com.pelbenex.ramnaambook;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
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

public class MyBookJaap extends AppCompatActivity
{
    private Context context;
    private ActionBar actionBar;
    private MyBookJaap_Adapter adapter;
    private RamNaamDataBase ramDb;
    private int BookPrimaryId;
    /**
     * Parallel lists: index i of each list describes the same entry, so all five must stay equal
     * in length and order. The adapter holds these same list objects, so they are only cleared and
     * appended to, never replaced.
     */
    ArrayList<Integer> arrJaapSyncId,arrJaapId,arrJaapTotalCount,arrJaapCount;
    ArrayList<String> arrJaapName;
    private  String strBookWrittenFor;
    private RecyclerView recyclerView;
    private ProgressBar progress;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_book_jaap);
        context=MyBookJaap.this;
        ramDb = new RamNaamDataBase(this.context);
        progress=(ProgressBar)findViewById(R.id.progress_bar);
        // Falls back to 0 when the extra is missing.
        BookPrimaryId = getIntent().getIntExtra("BookPrimaryId",0);

        arrJaapId=new ArrayList<Integer>();
        arrJaapName=new ArrayList<String>();
        arrJaapTotalCount=new ArrayList<Integer>();
        arrJaapCount =new ArrayList<Integer>();
        arrJaapSyncId=new ArrayList<Integer>();

        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
        // Its result is delivered on the UI thread only after onCreate has returned, so the
        // progress bar is already visible before Syncdata hides it.
        new Syncdata().execute();

        strBookWrittenFor=ramDb.get_book_written_for(BookPrimaryId);

        if(!strBookWrittenFor.trim().equals("")){
            new AsyncTask<Void, Integer, Void>() {
                private ProgressDialog progressDialog;
                String strResult;
                @Override
                protected Void doInBackground(Void... voids)
                {
                    try
                    {
                        // Waits half a second before the request; an interrupt here skips the
                        // request and leaves strResult null.
                        Thread.sleep(500);
                        NetworkConnect netCon = new NetworkConnect();
                        JSONObject param = new JSONObject();
                        param.put("book_primary_id", BookPrimaryId);
                        param.put("book_written_for", strBookWrittenFor);
                        // signup_id is stored as text but sent as a number; parseInt throws if the
                        // stored value is not numeric.
                        param.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                        param.put("token_id", ramDb.getToken("token_id"));
                        param.put("device_id", ramDb.getToken("device_id"));
                        param.put("idd", ramDb.getToken("idd"));

                        // strResult is written on the worker thread and read by onPostExecute on
                        // the UI thread.
                        strResult = netCon.postResp(RestAPILink.APP_UPDATEBookWrittenFor, param);
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void aVoid)
                {
                    try
                    {
                        JSONObject jobj = new JSONObject(strResult);
                        // A status of "true" shows nothing; "false" shows the server's message;
                        // any other value gets the generic connection message.
                        if(!jobj.getString("status").equals("true")){
                            if(jobj.getString("status").equals("false")){
                                new MessageBox(context).show("Status",jobj.getString("msg"),"ok");
                            }
                            else{
                                new MessageBox(context).show("Status","Unable to connect to server or check internet connection.","ok");
                            }
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                        // An unparseable response is treated like a failed connection.
                        new MessageBox(context).show("Status","Unable to connect to server or check internet connection.","ok");
                    }

                }
            }.execute();
        }

        // Hidden again at the end of Syncdata.onPostExecute, or when its response cannot be
        // parsed.
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed()
    {
       super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            case android.R.id.home:
            // The Up button behaves exactly like Back.
            onBackPressed();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Builds one JSON object per row, in list order, using the same keys the response parser
     * reads. It omits the name and target count. An empty list gives an empty array.
     */
    private JSONArray createjsonArr(ArrayList<JaapSyncData_Model> marrJaapSyncDatamodel) throws JSONException
    {
        JSONArray jsonArr = new JSONArray();

        for (int i = 0; i < marrJaapSyncDatamodel.size(); i++)
        {
            JSONObject jobj = new JSONObject();
            jobj.put("trans_book_jaap_sync_id",marrJaapSyncDatamodel.get(i).trans_book_jaap_sync_id);
            jobj.put("trans_book_primary_id",marrJaapSyncDatamodel.get(i).trans_book_primary_id);
            jobj.put("trans_book_jaap_id",marrJaapSyncDatamodel.get(i).trans_book_jaap_id);
            jobj.put("trans_book_jaap_completed_count",marrJaapSyncDatamodel.get(i).trans_book_jaap_completed_count);
            jobj.put("trans_book_jaap_completed_flag",marrJaapSyncDatamodel.get(i).trans_book_jaap_completed_flag);
            jobj.put("trans_book_syn_version",marrJaapSyncDatamodel.get(i).trans_book_syn_version);
            jobj.put("trans_book_last_sync_date",marrJaapSyncDatamodel.get(i).trans_book_last_sync_date);
            jsonArr.put(jobj);
        }

        return jsonArr;
    }

    @Override
    public void onRestart()
    {
        super.onRestart();
        // Until the first load has built the adapter, that load fills the lists itself.
        if (adapter == null) {
            return;
        }

        // Rereads the local rows, then refills the shared lists in place so that
        // notifyDataSetChanged reflects the new counts.
        ArrayList<JaapSyncData_Model> marrJaapSyncDatamodel1 = new ArrayList<JaapSyncData_Model>();
        ramDb.get_trans_book_jaap_sync_data(BookPrimaryId,marrJaapSyncDatamodel1);
        arrJaapSyncId.clear();
        arrJaapId.clear();
        arrJaapName.clear();
        arrJaapTotalCount.clear();
        arrJaapCount.clear();
        // total sums each entry's target count; comp sums its completed count.
        int total=0,comp=0;
        for (int i = 0; i < marrJaapSyncDatamodel1.size(); i++)
       {
           arrJaapSyncId.add(marrJaapSyncDatamodel1.get(i).trans_book_jaap_sync_id);
           arrJaapId.add(marrJaapSyncDatamodel1.get(i).trans_book_jaap_id);
           arrJaapName.add(marrJaapSyncDatamodel1.get(i).trans_book_jaap_name);
           arrJaapTotalCount.add(marrJaapSyncDatamodel1.get(i).trans_book_jaap_count);
           arrJaapCount.add(marrJaapSyncDatamodel1.get(i).trans_book_jaap_completed_count);
           total=total+marrJaapSyncDatamodel1.get(i).trans_book_jaap_count;
           comp=comp+marrJaapSyncDatamodel1.get(i).trans_book_jaap_completed_count;
        }
        adapter.notifyDataSetChanged();

        // The book is complete when the completed counts add up to the totals. For example, totals
        // 1000 + 500 and completed 1000 + 500 give 1500 == 1500. With no rows there is nothing to
        // complete.
        if(total>0 && comp==total){

            android.support.v7.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle("Congratulations...");
            builder.setMessage("You have completed your book.\nBook will be submitted to Mantra Ledger when you sync data.");
            // The dialog cannot be dismissed except through OK, which closes this screen.
            builder.setCancelable(false);

            builder.setPositiveButton("OK",new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int id)
                {
                    ((Activity)context).finish();
                }
            });
            builder.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    /**
     * Does its network work in doInBackground and hands the raw response string to onPostExecute,
     * which parses it and builds the list.
     */
    class Syncdata extends AsyncTask<Void, Void, String>
    {
        private ArrayList<JaapSyncData_Model> marrJaapSyncDatamodel;

        @Override
        protected String doInBackground(Void... voids)
        {
            // Credentials sent with either request; a JSONException here is only logged, and the
            // request goes ahead with whatever fields were set.
            JSONObject jsonObj1 = new JSONObject();

            try {
                jsonObj1.put("BookPrimaryId",BookPrimaryId);
                jsonObj1.put("token_id",ramDb.getToken("token_id"));
                jsonObj1.put("device_id",ramDb.getToken("device_id"));
                jsonObj1.put("signup_id",Integer.parseInt(ramDb.getToken("signup_id")));
                jsonObj1.put("idd",ramDb.getToken("idd"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

            marrJaapSyncDatamodel=new ArrayList<JaapSyncData_Model>();
            // The boolean result chooses the path: true pushes local rows, false pulls from the
            // server. True with zero rows returns "" without any network call.
            if (ramDb.get_trans_book_jaap_sync_data(BookPrimaryId,marrJaapSyncDatamodel))
            {
                if (marrJaapSyncDatamodel.size() < 1)
                {
                    return "";
                }
                else {
                    try
                    {
                        // The rows go under "arrJaapSyncData", the same key onPostExecute reads
                        // from the response.
                        jsonObj1.put("arrJaapSyncData", createjsonArr(marrJaapSyncDatamodel));
                    }
                    catch (JSONException e)
                    {
                    }

                    NetworkConnect netCon = new NetworkConnect();
                    // The push response is parsed exactly like a pull response, so the server's
                    // returned rows fill the list.
                    String str = netCon.postResp(RestAPILink.SYNC_BOOK_DATA, jsonObj1);

                    return str;
                }
            }
            else
            {
                // The pull path sends the credentials only, with no sync data.
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("BookPrimaryId",BookPrimaryId);
                    jsonObj.put("token_id",ramDb.getToken("token_id"));
                    jsonObj.put("device_id",ramDb.getToken("device_id"));
                    jsonObj.put("signup_id",Integer.parseInt(ramDb.getToken("signup_id")));
                    jsonObj.put("idd",ramDb.getToken("idd"));
                    NetworkConnect netCon = new NetworkConnect();
                    String str = netCon.postResp(RestAPILink.MY_SYNC_BOOK_BYID, jsonObj);
                    return str;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Reached only when building the pull request throws.
            return "";
        }

        @Override
        protected void onPostExecute(String str)
        {
            try
            {
                // An empty string, such as the zero-row case, fails to parse here and lands in the
                // catch below.
                JSONObject jsonObj = new JSONObject(str);
                JSONArray jsonArray = jsonObj.getJSONArray("arrJaapSyncData");

                for(int i = 0; i < jsonArray.length(); i++)
                {
                    JSONObject objJaapSyncData = jsonArray.getJSONObject(i);

                    int JaapSyncID=objJaapSyncData.getInt("trans_book_jaap_sync_id");
                    int PrimaryId=objJaapSyncData.getInt("trans_book_primary_id");
                    int JaapId=objJaapSyncData.getInt("trans_book_jaap_id");
                    int JaapCompletedCount=objJaapSyncData.getInt("trans_book_jaap_completed_count");
                    boolean JaapCompletedFlag=objJaapSyncData.getBoolean("trans_book_jaap_completed_flag");
                    int SyncVersion=objJaapSyncData.getInt("trans_book_syn_version");
                    String JaapCompletedDate=objJaapSyncData.getString("trans_book_last_sync_date");
                    String JaapName=objJaapSyncData.getString("trans_book_jaap_name");
                    int JaapCount=objJaapSyncData.getInt("trans_book_jaap_count");

                    // Appended in response order. The lists are not cleared here because onCreate
                    // created them empty.
                    arrJaapSyncId.add(JaapSyncID);
                    arrJaapId.add(JaapId);
                    arrJaapName.add(JaapName);
                    arrJaapTotalCount.add(JaapCount);
                    arrJaapCount.add(JaapCompletedCount);


                    // Rows are matched by book id and jaap id: an existing row is updated through
                    // JaapSyncID, and any other row is inserted.
                    if (ramDb.isJaapDataPresent(PrimaryId,JaapId)){
                        ramDb.update_trans_book_jaap_sync_data(JaapSyncID,JaapCompletedCount,JaapCompletedFlag,SyncVersion,JaapCompletedDate);
                    }
                    else{
                        ramDb.insert_trans_book_jaap_sync_data(JaapSyncID,PrimaryId,JaapId,JaapCompletedCount,JaapCompletedFlag,SyncVersion,JaapCompletedDate);
                    }




                }

            }
            catch (JSONException e)
            {
                // A missing or mistyped field ends the loop early. Entries appended before that
                // point remain in the lists and the database.
                progress.setVisibility(View.GONE);
            }

            try
            {
                JSONObject jobj = new JSONObject(str);
                if(!jobj.isNull("status")){
                    // The status is compared as an Object, so only the string "true" matches the
                    // first branch. A JSON boolean true falls through to the last branch.
                    Object status = jobj.get("status");

                    if (status.equals("true"))
                    {
                        Toast toast = Toast.makeText(context, jobj.getString("msg"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 10);
                        toast.show();
                    }
                    else if(status.equals("falsetoken")){
                        new MessageBox(context).show("Status",jobj.getString("msg"),"Ok");
                    }
                    else {
                        Toast toast = Toast.makeText(context,jobj.getString("msg"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 10);
                        toast.show();
                    }
                }
            }
            catch (JSONException e)
            {    }

            // When the server supplied no entries, for example because the response was empty or
            // unreadable, the list is filled from the local rows instead.
            if(arrJaapId.size()==0)
            {
                ArrayList<JaapSyncData_Model> marrJaapSyncDatamodel = new ArrayList<JaapSyncData_Model>();
                ramDb.get_trans_book_jaap_sync_data(BookPrimaryId, marrJaapSyncDatamodel);
                for (int i = 0; i < marrJaapSyncDatamodel.size(); i++) {
                    arrJaapSyncId.add(marrJaapSyncDatamodel.get(i).trans_book_jaap_sync_id);
                    arrJaapId.add(marrJaapSyncDatamodel.get(i).trans_book_jaap_id);
                    arrJaapName.add(marrJaapSyncDatamodel.get(i).trans_book_jaap_name);
                    arrJaapTotalCount.add(marrJaapSyncDatamodel.get(i).trans_book_jaap_count);
                    arrJaapCount.add(marrJaapSyncDatamodel.get(i).trans_book_jaap_completed_count);
                }
            }

            // The adapter is built only here, once per load; until then onRestart returns early.
            recyclerView = (RecyclerView) findViewById(R.id.mybook_jaap_recycler_view);
           LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
            recyclerView.setLayoutManager(layoutManager);
            // Passes the very list objects that onRestart later refills.
            adapter = new MyBookJaap_Adapter(context,arrJaapId,arrJaapName,arrJaapTotalCount,arrJaapCount, BookPrimaryId,arrJaapSyncId,recyclerView,ramDb);
            recyclerView.setAdapter(adapter);

            progress.setVisibility(View.GONE);
        }

    }

}
