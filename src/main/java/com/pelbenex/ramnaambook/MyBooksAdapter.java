/*
 * Binds the purchase lists shared with MyBooks to rows showing each book's cover, name and
 * recipient, and drives two actions per row. Tapping a row opens MyBookJaap for that book, first
 * asking for a recipient name when get_mas_book_purchase_writtenfor returns false. The sync button
 * posts the book's local jaap rows to one endpoint, or a bare request to another when the local
 * read returns false, and onPostExecute writes the returned rows into the local database. The row
 * index reaches the sync task through the button's view id, and reaches onPostExecute through the
 * task's position field.
 */
package com.pelbenex.ramnaambook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyBooksAdapter extends RecyclerView.Adapter<MyBooksAdapter.MasonryView> {
    ArrayList<Integer> arrBookPrimaryId;
    ArrayList<String> arrBookName;
    ArrayList<String> arrImageData;
    ArrayList<String> arrBookWrittenFor;
    private Context context;
    private RamNaamDataBase ramDb;
    ProgressBar progress;
    RecyclerView  mRecyclerView;
    RelativeLayout idpagging;
    /**
     * Keeps the caller's list objects, not copies, so whatever MyBooks puts in them is what
     * getItemCount and onBindViewHolder read; the progress bar belongs to the activity and is
     * shown and hidden by the sync task.
     */
    public MyBooksAdapter(Context context, ArrayList<Integer> arrBookPrimaryId, ArrayList<String> arrBookName, ArrayList<String> arrImageData, ArrayList<String> arrBookWrittenFor, RecyclerView mRecyclerView , ProgressBar progress){
        this.context =context;
        this.arrBookPrimaryId = arrBookPrimaryId;
        this.arrBookName = arrBookName;
        this.arrImageData = arrImageData;
        this.arrBookWrittenFor = arrBookWrittenFor;
        this.progress  =  progress;
        this.mRecyclerView = mRecyclerView;
        ramDb = new RamNaamDataBase(context);

    }
    @Override
    public MasonryView onCreateViewHolder(ViewGroup viewGroup, int i) {
        View photoView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.my_books_layout, viewGroup, false);
        MasonryView masonryView = new MasonryView(photoView);
        //On Click Listening
        photoView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is looked up from the clicked view at click time rather
                        // than fixed when the holder is created, because RecyclerView reuses the
                        // holder for other rows as the list scrolls.
                        int itemPosition = mRecyclerView.getChildAdapterPosition(v); //Get Current position
                        RamNaamDataBase ramDb = new RamNaamDataBase(context);
                        // A false result sends the user through the recipient dialog first, while
                        // true opens the book directly with the same extra.
                        if(!ramDb.get_mas_book_purchase_writtenfor(arrBookPrimaryId.get(itemPosition))) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                            final View dlgLog = inflater.inflate(R.layout.dlg_book_written_for, null);
                            builder.setView(dlgLog).setPositiveButton(R.string.action_submit_writtenfor, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    EditText edtBookWrittenFor = (EditText) dlgLog.findViewById(R.id.edtBookWrittenFor);
                                    String txtBookWrittenFor = edtBookWrittenFor.getText().toString();
                                    // A blank or whitespace-only entry saves nothing and opens no
                                    // book; the dialog closes with a message, so the user must tap
                                    // the row again to retry.
                                    if (!txtBookWrittenFor.trim().equals("")) {
                                        ramDb.update_mas_book_purchase_writtenfor(arrBookPrimaryId.get(itemPosition), txtBookWrittenFor);
                                        Intent book = new Intent(context, MyBookJaap.class);
                                        book.putExtra("BookPrimaryId", arrBookPrimaryId.get(itemPosition));
                                        context.startActivity(book);
                                    }else{
                                        MessageBox msg = new MessageBox(context);
                                        msg.show("Status","Please fill the field.","ok");
                                    }
                                }
                            });
                            builder.create().show();
                        }else {
                            Intent book = new Intent(context, MyBookJaap.class);
                            book.putExtra("BookPrimaryId", arrBookPrimaryId.get(itemPosition));
                            context.startActivity(book);
                         }
                    }

                });
        return masonryView;
    }


    @Override
    public void onBindViewHolder(MasonryView masonryView, int i) {
        masonryView.imageView.setId(i);
        masonryView.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        masonryView.textViewName.setId(i);

        // Base64.decode throws IllegalArgumentException on malformed text. decodeByteArray returns
        // null for bytes that are not an image, and then the recycled view shows no cover rather
        // than the one it showed before.
        byte[] decodedString = Base64.decode(arrImageData.get(i), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);

        if(decodedByte != null)
            masonryView.imageView.setImageBitmap(decodedByte);
        else
            masonryView.imageView.setImageDrawable(null);

        masonryView.textViewName.setText(arrBookName.get(i));
        masonryView.textViewbook_written_for.setText("Book written for : " +arrBookWrittenFor.get(i));
        // The button's id carries the row index to the listener in MasonryView; the image and name
        // views get the same index as their ids.
        masonryView.btnBooksync.setId(i);

    }

    @Override
    public int getItemCount() {
        // The row count comes from arrBookPrimaryId alone, and onBindViewHolder reads the other
        // three lists at the same index, so they must be at least as long.
        return arrBookPrimaryId.size();
    }

    /**
     * Holds one row's views. The sync listener is attached once, here, and finds the current row
     * by reading the id that onBindViewHolder last set on the button.
     */
    class MasonryView extends RecyclerView.ViewHolder{
        ImageView imageView;
        TextView textViewName;
        TextView textViewbook_written_for;
        ImageButton btnBooksync;
        public MasonryView(View itemView) {
            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageViewBook);
            textViewName = (TextView) itemView.findViewById(R.id.id_txtViewBookName);
            textViewbook_written_for = (TextView) itemView.findViewById(R.id.id_txt_book_written_for);
            btnBooksync = (ImageButton)itemView.findViewById(R.id.id_btn_booksync);
            btnBooksync.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, once the holder is bound to row 3 the button id is 3, so the
                    // tap syncs arrBookPrimaryId.get(3) and passes 3 on as the position.
                    int position = btnBooksync.getId();
                    progress.setVisibility(View.VISIBLE);
                    Syncdata syncData = new Syncdata();
                    syncData.execute(arrBookPrimaryId.get(position),position);

                }
            });
        }
    }
         class Syncdata extends AsyncTask<Object, Void, String> {
        private ArrayList<JaapSyncData_Model> marrJaapSyncDatamodel;

             int position = -1;
        /**
         * Field initializers run when the click listener constructs the task on the main thread,
         * so each sync gets its own database helper.
         */
        RamNaamDataBase ramnaamDB = new RamNaamDataBase(context);
        @Override
        protected String doInBackground(Object... param) {

             int BookPrimaryId =(Integer)param[0];
             // Stored in a field so that onPostExecute, which receives only the response string,
             // knows which row was synced; AsyncTask makes a value written here visible there.
             position =(Integer)param[1];
            JSONObject jsonParam = new JSONObject();

            try {
                jsonParam.put("BookPrimaryId",BookPrimaryId);
                jsonParam.put("token_id", ramDb.getToken("token_id"));
                jsonParam.put("book_written_for",ramDb.get_book_written_for(BookPrimaryId));
                jsonParam.put("device_id", ramDb.getToken("device_id"));
                jsonParam.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                jsonParam.put("idd", ramDb.getToken("idd"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            marrJaapSyncDatamodel=new ArrayList<JaapSyncData_Model>();
            // Fills marrJaapSyncDatamodel with this book's local jaap rows, and the returned
            // boolean decides which request is sent.
            boolean flag=ramnaamDB.get_trans_book_jaap_sync_data(BookPrimaryId, marrJaapSyncDatamodel);
            if(flag) {
                // A true result with no rows sends nothing and returns the empty string at the
                // end, as for a book with no local progress: onPostExecute then fails to parse it,
                // hides the progress bar and shows no message.
                if(marrJaapSyncDatamodel.size()>=1) {
                    try {
                        jsonParam.put("arrJaapSyncData", createjsonArr(marrJaapSyncDatamodel));
                    } catch (JSONException e) {

                    }
                    String URL = RestAPILink.SYNC_BOOK_DATA;

                    String res = (new NetworkConnect().postResp(URL, jsonParam));
                    return res;
                }}
            else
            {
                // The request built above is dropped, and a new one without book_written_for or
                // any rows is posted to the by-id endpoint instead.
                jsonParam=new JSONObject();
                try {
                    jsonParam.put("BookPrimaryId",BookPrimaryId);
                    jsonParam.put("token_id", ramDb.getToken("token_id"));
                    jsonParam.put("device_id", ramDb.getToken("device_id"));
                    jsonParam.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                    jsonParam.put("idd", ramDb.getToken("idd"));
                    String URL = RestAPILink.MY_SYNC_BOOK_BYID;
                    String res = (new NetworkConnect().postResp(URL, jsonParam));
                    return res;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject unitData = new JSONObject(result);
                // A reply without arrJaapSyncData throws here, so nothing is stored and the
                // completion check is skipped too, although the status block below still runs.
                JSONArray resultArray = unitData.getJSONArray("arrJaapSyncData");

                for(int i=0; i<resultArray.length();i++)
                {
                    JSONObject jo_inside = resultArray.getJSONObject(i);
                    int trans_book_jaap_sync_id = jo_inside.getInt("trans_book_jaap_sync_id");
                    int trans_book_primary_id = jo_inside.getInt("trans_book_primary_id");
                    int trans_book_jaap_id = jo_inside.getInt("trans_book_jaap_id");
                    int trans_book_jaap_completed_count = jo_inside.getInt("trans_book_jaap_completed_count");
                    boolean trans_book_jaap_completed_flag = jo_inside.getBoolean("trans_book_jaap_completed_flag");
                    int trans_book_syn_version = jo_inside.getInt("trans_book_syn_version");
                    String trans_book_last_sync_date = jo_inside.getString("trans_book_last_sync_date");
                    // Both fields must be present, otherwise the sync stops here
                    jo_inside.getString("trans_book_jaap_name");
                    jo_inside.getInt("trans_book_jaap_count");


                    // Existence is checked by book and jaap id, but the update is addressed by the
                    // server's sync id; an unknown pair is inserted with all of its fields.
                    if (ramnaamDB.isJaapDataPresent(trans_book_primary_id, trans_book_jaap_id))
                    {
                        ramnaamDB.update_trans_book_jaap_sync_data(trans_book_jaap_sync_id, trans_book_jaap_completed_count, trans_book_jaap_completed_flag, trans_book_syn_version, trans_book_last_sync_date);

                    }
                    else
                        ramnaamDB.insert_trans_book_jaap_sync_data(trans_book_jaap_sync_id, trans_book_primary_id, trans_book_jaap_id, trans_book_jaap_completed_count, trans_book_jaap_completed_flag, trans_book_syn_version, trans_book_last_sync_date);
                }
                // is_book_completed is optional: without it the rows above are still stored, but
                // no success dialog is shown.
                if (unitData.has("is_book_completed")) {
                    int is_book_completed = unitData.getInt("is_book_completed");

                    int book_primary_id = unitData.getInt("BookPrimaryId");
                    boolean flag=ramnaamDB.update_mas_book_purchase_data(book_primary_id,is_book_completed);
                    if (flag) {
                        if(position>=0){
                            boolean isBookRemove = false;
                            // A refresh needs a completed book (1) and a non-empty list, and
                            // notifyDataSetChanged only rebinds rows from the shared lists, which
                            // nothing in this method changes.
                            if(arrBookPrimaryId.size()>0 && is_book_completed==1){
                                isBookRemove = true;
                            }
                            if(isBookRemove){
                                MyBooksAdapter.this.notifyDataSetChanged();
                            }

                        }
                        MessageBox msg = new MessageBox(context);
                        msg.show("Status", "Book synced successfully", "Ok");
                    }
                }
            } catch (JSONException e) {
                    progress.setVisibility(View.GONE);
            }
            progress.setVisibility(View.GONE);
            //To Get Status
            try {
                // Status is parsed apart from the data, so a reply carrying both arrJaapSyncData
                // and status is stored and also reported.
                JSONObject unitData = new JSONObject(result);

                if(!unitData.isNull("status")){
                    // A status of true and any other status both toast msg, and only falsetoken
                    // gets a dialog; a missing msg key throws and nothing is shown.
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
        }
    }

    /**
     * Builds one object per local row with the same seven keys that onPostExecute reads back; an
     * empty list gives an empty array, but the caller only passes lists with at least one row.
     */
    private JSONArray createjsonArr(ArrayList<JaapSyncData_Model> marrJaapSyncDatamodel) throws JSONException {
        JSONObject jsonParam=null;

        JSONArray jArray = new JSONArray();
        for(int i  =0;i<marrJaapSyncDatamodel.size();i++)
        {
            jsonParam = new JSONObject();
            jsonParam.put("trans_book_jaap_sync_id",marrJaapSyncDatamodel.get(i).trans_book_jaap_sync_id );
            jsonParam.put("trans_book_primary_id",marrJaapSyncDatamodel.get(i).trans_book_primary_id) ;
            jsonParam.put("trans_book_jaap_id",marrJaapSyncDatamodel.get(i).trans_book_jaap_id) ;
            jsonParam.put("trans_book_jaap_completed_count",marrJaapSyncDatamodel.get(i).trans_book_jaap_completed_count) ;
            jsonParam.put("trans_book_jaap_completed_flag",marrJaapSyncDatamodel.get(i).trans_book_jaap_completed_flag) ;
            jsonParam.put("trans_book_syn_version",marrJaapSyncDatamodel.get(i).trans_book_syn_version) ;
            jsonParam.put("trans_book_last_sync_date",marrJaapSyncDatamodel.get(i).trans_book_last_sync_date) ;

            jArray.put(jsonParam);


        }
        return jArray;

    }

}
