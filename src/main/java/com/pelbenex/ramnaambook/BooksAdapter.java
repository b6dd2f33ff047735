/*
 * Shows purchasable books as RecyclerView cards built from parallel lists of id, name, price,
 * Base64 cover image and maximum quantity, all read by adapter position. Tapping a card opens a
 * dialog for quantity and payment option, and Buy hands price, book, quantity and the user's
 * email, phone and name to the hosting BuyBook activity. The user's details come from the local
 * RamNaamDataBase, keyed by the stored signup_id token. Two AsyncTask inner classes post the
 * stored tokens to REST endpoints; buyBooks writes the purchase response into the local database.
 */
package com.pelbenex.ramnaambook;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BooksAdapter extends RecyclerView.Adapter<BooksAdapter.MasonryView> {
    private Context context;

    /**
     * Parallel lists: index i of each list describes the same book. The item count comes from
     * arrBookId, so every other list needs at least as many entries, or binding or clicking throws
     * IndexOutOfBoundsException.
     */
    ArrayList<Integer> arrBookId;
    ArrayList<String> arrBookName;
    ArrayList<String> arrBookPrice;
    ArrayList<String> arrImageData;
    ArrayList<Integer> arrBookMaxQnty;
    /**
     * Kept so a click handler can map the tapped item view back to its adapter position.
     */
    RecyclerView mRecyclerView;

    /**
     * One database helper per adapter, used to read the stored tokens token_id, device_id,
     * signup_id and idd.
     */
    private RamNaamDataBase ramDb;

    public BooksAdapter(Context  context, ArrayList<Integer> arrBookId, ArrayList<String> arrBookName
            , ArrayList<String> arrBookPrice, ArrayList<String> arrImageData, ArrayList<Integer> arrMaxQnty
            , RecyclerView mRecyclerView) {

        this.context = context;
        this.arrBookId = arrBookId;
        this.arrBookName = arrBookName;
        this.arrBookPrice = arrBookPrice;
        this.arrImageData = arrImageData;
        this.arrBookMaxQnty = arrMaxQnty;
        this.mRecyclerView = mRecyclerView;
        ramDb = new RamNaamDataBase(context);
    }

    /**
     * Caches the card's views; the field textViewPrice is filled with the book name in
     * onBindViewHolder, and txtViewCost with the price.
     */
    class MasonryView extends RecyclerView.ViewHolder {

        ImageView imageView;
        TextView textViewPrice;
        TextView txtViewCost;
        public MasonryView(final View itemView) {

            super(itemView);

            imageView = (ImageView) itemView.findViewById(R.id.imageViewBook);
            textViewPrice = (TextView) itemView.findViewById(R.id.id_txtViewBookName);
            txtViewCost = (TextView)itemView.findViewById(R.id.id_txtViewCost);
        }
    }

    @Override
    public MasonryView onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemLayoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.buy_book_layout, parent, false);
        final MasonryView masonryView = new MasonryView(itemLayoutView);
        // The listener is attached once per created view, not per bind, so the position is looked
        // up at click time and a recycled view always opens the dialog for the book it currently
        // shows.
        itemLayoutView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final int pos = mRecyclerView.getChildAdapterPosition(v);

                AlertDialog.Builder dlg = new AlertDialog.Builder(context);

                final LayoutInflater inflater = (LayoutInflater) context
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                final View view = inflater.inflate(R.layout.dlg_book_qnty, null);
                final Spinner spn = (Spinner) view
                        .findViewById(R.id.spinnerQuantity);
                final RadioButton id_payu_pay = (RadioButton) view.findViewById(R.id.id_payu_pay);
                final RadioButton id_paytm_pay = (RadioButton) view.findViewById(R.id.id_paytm_pay);
                // The PayU option is selected by default so one payment choice is always checked
                // when the dialog opens.
                id_payu_pay.setChecked(true);

                // Below API 21 the PayU option is hidden and Paytm is checked instead, keeping a
                // visible option selected.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                {
                    id_payu_pay.setVisibility(View.GONE);
                    id_paytm_pay.setChecked(true);
                }

                // Quantities offered in the spinner: 1 up to the maximum
                ArrayList<Integer> listOfQties = new ArrayList<Integer>();
                // Builds the choices from 1 to the book's maximum, e.g. a maximum of 3 gives [1,
                // 2, 3].
                for (int i = 1 ; i <= arrBookMaxQnty.get(pos) ; i++)
                {
                    listOfQties.add(i);
                }
                ArrayAdapter<Integer> dataAdapter = new ArrayAdapter<Integer>(context,
                        android.R.layout.simple_spinner_item, listOfQties);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                spn.setAdapter(dataAdapter);
                dlg.setView(view).setPositiveButton("Buy",new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The chosen quantity is read back from the spinner's text and parsed to
                        // int for the navigation call.
                        if (!spn.getSelectedItem().toString().equals(""))
                        {
                            RamNaamDataBase base = new RamNaamDataBase(context);
                            // The cast requires the adapter's context to be a BuyBook activity.
                            // Each user detail is fetched by parsing the signup_id token with
                            // Integer.parseInt, which throws NumberFormatException if the token is
                            // not numeric.
                            if (id_payu_pay.isChecked()) {
                                ((BuyBook) context).navigateToBaseActivity(arrBookPrice.get(pos),
                                        base.getEmail(Integer.parseInt(ramDb.getToken("signup_id")))
                                        , arrBookName.get(pos), base.getPhone(Integer.parseInt(ramDb.getToken("signup_id"))),
                                        base.getUserName(Integer.parseInt(ramDb.getToken("signup_id")))
                                        , arrBookId.get(pos), Integer.parseInt(spn.getSelectedItem().toString()));
                            }
                            // Paytm receives the same arguments as PayU, in the same order,
                            // through its own navigation method.
                            if (id_paytm_pay.isChecked()) {
                                ((BuyBook) context).navigatePayTmToBaseActivity(arrBookPrice.get(pos),
                                        base.getEmail(Integer.parseInt(ramDb.getToken("signup_id")))
                                        , arrBookName.get(pos), base.getPhone(Integer.parseInt(ramDb.getToken("signup_id"))),
                                        base.getUserName(Integer.parseInt(ramDb.getToken("signup_id")))
                                        , arrBookId.get(pos), Integer.parseInt(spn.getSelectedItem().toString()));
                            }
                        }
                        else
                        {
                            new MessageBox(context).show("Status", "Please select quantity.","ok");
                        }
                    }
                });
                AlertDialog dlgAlert = dlg.create();
                dlgAlert.show();
            }
        });
        return masonryView;
    }

    @Override
    public void onBindViewHolder(MasonryView holder, int position) {
        // The image and name views get ids equal to the bound position, so after recycling their
        // ids follow the book being shown.
        holder.imageView.setId(position);
        holder.imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        holder.textViewPrice.setId(position);
        // The price text is shown with a fixed prefix, e.g. "150" becomes "Cost: INR 150".
        holder.txtViewCost.setText("Cost: INR "+ arrBookPrice.get(position));

        // Base64.decode throws IllegalArgumentException on malformed input. decodeByteArray
        // returns null for bytes that are not an image, and then the ImageView shows no cover
        // rather than the one it already held.
        byte[] decodedString = Base64.decode(arrImageData.get(position), Base64.DEFAULT);
        Bitmap decodedByte = BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length);
        if (decodedByte != null) {
            holder.imageView.setImageBitmap(decodedByte);
        } else {
            holder.imageView.setImageDrawable(null);
        }

        holder.textViewPrice.setText(arrBookName.get(position));
    }

    @Override
    public int getItemCount() {
        // The count comes from the id list alone; the other lists are indexed with the same
        // positions.
        return arrBookId.size();
    }


    /**
     * Expects params[0] as position and params[1] as quantity, both boxed Integers; the (int) cast
     * throws ClassCastException for any other type.
     */
    public class getMerchantKey extends AsyncTask<Object, String, String>
    {
        int pos = -1, qnty = 0;
        @Override
        protected String doInBackground(Object... params) {
            pos = (int) params[0];
            qnty = (int) params[1];
            // A JSONException while filling the body is swallowed, so the request is still posted
            // with whatever keys were already put.
            JSONObject data = new JSONObject();
            try {
                data.put("token_id", ramDb.getToken("token_id"));
                data.put("device_id", ramDb.getToken("device_id"));
                data.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                data.put("idd", ramDb.getToken("idd"));

            } catch (JSONException e1) {

            }
            NetworkConnect nc = new NetworkConnect();
            // With no format arguments String.format returns the link text unchanged when it
            // contains no format specifiers.
            return nc.postResp(String.format(RestAPILink.APP_MERCHENTKEY), data);

        }

        @Override
        protected void onPostExecute(String result) {

            RamNaamDataBase ramDb = new RamNaamDataBase(context);
            try {
                JSONObject jo = new JSONObject(result);

                // Only a status string of exactly "true" counts as success; the key is then read
                // from the msg field into a local.
                if (jo.has("status") && jo.getString("status").equals("true")) {
                    String merchantKey = jo.getString("msg");
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Expects params[0] as the position of the book to buy, which selects the book_id sent to the
     * server.
     */
    public class buyBooks extends AsyncTask<Object, String, String>
    {

        @Override
        protected String doInBackground(Object... params) {
            int pos = (int) params[0];
            JSONObject data = new JSONObject();
            try {
                data.put("token_id", ramDb.getToken("token_id"));
                data.put("device_id", ramDb.getToken("device_id"));
                data.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                data.put("book_id", arrBookId.get(pos));
                data.put("idd", ramDb.getToken("idd"));



            } catch (JSONException e1) {

            }
            NetworkConnect nc = new NetworkConnect();
            // Returns the raw response text to onPostExecute on the UI thread.
            return nc.postResp(String.format(RestAPILink.BUY_BOOK), data);

        }

        @Override
        protected void onPostExecute(String result) {

            RamNaamDataBase ramDb = new RamNaamDataBase(context);
            try {
                JSONObject jo = new JSONObject(result);

                // The purchase row is stored first, then the sync rows, jaap details and master
                // details. A missing key throws JSONException, which skips every later insert and
                // the success message, keeps the rows already inserted and tells the user.
                JSONObject   joObj = jo.getJSONObject("BookPurchase");
                // Kept so the success message at the end can depend on the server returning a
                // positive purchase id.
                int book_primary_id = joObj.getInt("book_primary_id");
                ramDb.insert_mas_book_purchase_data(book_primary_id,joObj.getInt("book_id"),joObj.getString("book_purchased_date"),
                        joObj.getInt("book_purchased_signup_id"),joObj.getDouble("book_price"),joObj.getString("book_written_for"),
                        joObj.getString("book_completed_date"), joObj.getInt("is_book_completed"));

                JSONArray arrJaapSyncData = jo.getJSONArray("arrJaapSyncData");
                // Each array element becomes one sync row; an empty array inserts nothing and does
                // not fail.
                for (int i =0; i < arrJaapSyncData.length(); i++)
                {
                    JSONObject job = arrJaapSyncData.getJSONObject(i);
                    ramDb.insert_trans_book_jaap_sync_data(job.getInt("trans_book_jaap_sync_id"),job.getInt("trans_book_primary_id"),
                            job.getInt("trans_book_jaap_id"), job.getInt("trans_book_jaap_completed_count"),
                            job.getBoolean("trans_book_jaap_completed_flag"), job.getInt("trans_book_syn_version"),
                            job.getString("trans_book_last_sync_date"));
                }
                // Jaap detail rows are stored after the sync rows; each key is required, so one
                // missing field aborts this and all later inserts.
                JSONArray arrJaapDetails = jo.getJSONArray("arrJaapDetails");
                for (int i =0; i < arrJaapDetails.length(); i++)
                {
                    JSONObject joo = arrJaapDetails.getJSONObject(i);

                    ramDb.insert_mas_app_jaap_data(joo.getInt("app_jaap_key"), joo.getInt("app_jaap_id"),
                            joo.getInt("app_jaap_lang_id"), joo.getInt("app_jaap_column"),joo.getInt("app_jaap_one_page_count"),
                            joo.getInt("app_jaap_total_pages"), joo.getString("app_jaap_text"),
                            joo.getString("app_jaap_alphabate"),
                            joo.getString("app_jaap_buttons"));
                }
                // Master jaap rows come last, each tied to a book through jap_book_id.
                JSONArray arrJaapMasDetails = jo.getJSONArray("arrJaapMasDetails");
                for (int i =0; i < arrJaapMasDetails.length(); i++)
                {
                    JSONObject jobScore = arrJaapMasDetails.getJSONObject(i);
                    ramDb.insert_mas_jap_details(jobScore.getInt("jap_id"), jobScore.getString("jap_name"),
                            jobScore.getString("jap_name_hindi"), jobScore.getInt("jap_count"),
                            jobScore.getInt("jap_book_id"));
                }

                // A zero or negative id skips the message silently even though the rows above were
                // already inserted.
                if (book_primary_id > 0)
                {
                    new MessageBox(context).show("Purchased Book", "Book Purchased Succesfully", "OK");
                }

            } catch (JSONException e) {
                // Any JSONException, such as a non-JSON response or a missing key, shows this
                // connection message.
                new MessageBox(context).show("Status", "Unable to connect to server or check internet connection.", "OK");
            }
        }
    }
}
