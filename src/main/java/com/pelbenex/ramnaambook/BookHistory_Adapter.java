/*
 * Shows a list of deposited books with their count, category and date, and runs a multi-step
 * currency claim for eligible rows. The claim is a chain of AsyncTasks that share the adapter's
 * context, database handle and progress bar. The five parallel lists are indexed by row position,
 * and getBookCounts reloads all of them from the book history endpoint and redraws the list.
 * Pressing a row's claim button runs getChandikaCurrency, which either uses credentials stored on
 * the server or asks the user for them; it then runs validateChandikaCurrency (or
 * validateChandikaCurrency2 on a retry), sendrereshTokenChandikaCurrency and ClaimChandikaCurrency
 * in that order. A successful claim is recorded through submitChandikaCurrencyClaim and triggers a
 * reload, and credentials the user typed are saved through submitChandikaCurrency once they
 * validate.
 */
package com.pelbenex.ramnaambook;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The caller passes in the five lists and the adapter keeps those same references, so reloads in
 * getBookCounts change the caller's lists too. Every list must hold one entry per row at the same
 * index.
 */
public class BookHistory_Adapter extends RecyclerView.Adapter<BookHistory_Adapter.MasonryView> {
    /**
     * Set true by getChandikaCurrency when the credentials come from the server, so the validate
     * tasks don't save them again. It is reset to false on each claim button press and before the
     * retry validation, so credentials the user types are saved once they validate.
     */
    private boolean foundOnCurrency = false;
    /**
     * Each task shows this bar in onPreExecute and hides it at the end of onPostExecute.
     */
    ProgressBar progress;
    private Context context;
    ArrayList<Integer> arrBookCount;
    ArrayList<String> arrBookCatName;
    ArrayList<String> arrBookDate;
    ArrayList<Long> arrBookPrimaryId;
    /**
     * A value of 0 marks a row as not yet claimed, which onBindViewHolder uses to enable the claim
     * button.
     */
    ArrayList<Long> arrClaimedBookPrimaryId;
    /**
     * Loading view inside the most recently built credentials dialog; each dialog build replaces
     * it, and the submit handlers of the first prompt make it visible.
     */
    RelativeLayout idpagging;

    /**
     * Supplies the token_id, device_id, signup_id and idd values sent with the app backend
     * requests.
     */
    private RamNaamDataBase ramDb;

    public BookHistory_Adapter(Context context, ArrayList<Integer> arrBookCount, ArrayList<String> arrBookCatName, ArrayList<String> arrBookDate, ArrayList<Long> arrBookPrimaryId, ArrayList<Long> arrClaimedBookPrimaryId, ProgressBar progress) {
        this.context = context;
        this.arrBookCount = arrBookCount;
        this.arrBookCatName = arrBookCatName;
        this.arrBookDate = arrBookDate;
        this.arrBookPrimaryId = arrBookPrimaryId;
        this.arrClaimedBookPrimaryId = arrClaimedBookPrimaryId;
        this.progress = progress;

        ramDb = new RamNaamDataBase(context);
    }

    @NonNull
    @Override
    public MasonryView onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_book_history, parent, false);
        return new MasonryView(view);
    }

    /**
     * The click listener is set once per holder, and holders are recycled across rows, so it reads
     * the row from the button's id instead of capturing a position.
     */
    class MasonryView extends RecyclerView.ViewHolder {
        TextView textBookName;
        TextView txtBookCount;
        TextView txtBookDate;
        Button btn_apply_claim;

        public MasonryView(@NonNull final View itemView) {
            super(itemView);
            textBookName = itemView.findViewById(R.id.id_txtViewBookName);
            txtBookCount = itemView.findViewById(R.id.id_txtBookCount);
            txtBookDate = itemView.findViewById(R.id.id_txtBookDate);
            btn_apply_claim = itemView.findViewById(R.id.id_btn_apply_claim);

            btn_apply_claim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Starts from the assumption that no stored credentials exist;
                    // getChandikaCurrency sets it to true when the server returns them.
                    foundOnCurrency = false;

                    // The help activity is started before the lookup task; the task's dialogs and
                    // toasts still use this adapter's context.
                    Intent intent = new Intent(context, HelpSlide.class);
                    context.startActivity(intent);

                    // the button id holds the row position set in onBindViewHolder
                    new getChandikaCurrency().execute(arrBookPrimaryId.get(btn_apply_claim.getId()), arrBookDate.get(btn_apply_claim.getId()));
                }
            });
        }
    }

    @Override
    public void onBindViewHolder(@NonNull MasonryView holder, int position) {
        // The text view also gets the position as its id; only the button's id is read back in the
        // click listener.
        holder.textBookName.setId(position);
        holder.txtBookCount.setText(String.valueOf(arrBookCount.get(position)));
        holder.textBookName.setText(arrBookCatName.get(position));
        holder.txtBookDate.setText(arrBookDate.get(position));

        // Example: the row at position 3 gets id 3, so a later press reads index 3 of the id and
        // date lists.
        holder.btn_apply_claim.setId(position);
        // Only a digital book row whose claimed id is 0 gets an enabled Claim button; a digital
        // row with claimed id 57 shows a disabled Claimed label, and rows of every other category
        // also take the else branch. The Long is unboxed, so the comparison with 0 is numeric.
        if ((arrBookCatName.get(position).equals("Digital Ramnaam Book")) && (arrClaimedBookPrimaryId.get(position) == 0)) {
            // Visibility is set in both branches because a recycled holder may still be INVISIBLE
            // from a row of a hidden category.
            holder.btn_apply_claim.setVisibility(View.VISIBLE);
            holder.btn_apply_claim.setText("Claim");
            holder.btn_apply_claim.setEnabled(true);
        } else {
            holder.btn_apply_claim.setVisibility(View.VISIBLE);
            holder.btn_apply_claim.setText("Claimed");
            holder.btn_apply_claim.setEnabled(false);
        }
        // INVISIBLE rather than GONE keeps the button's space, so these rows keep the same layout
        // as claimable ones.
        if ((arrBookCatName.get(position).equals("Ramnaam Book"))) {
            holder.btn_apply_claim.setVisibility(View.INVISIBLE);
        }
        if ((arrBookCatName.get(position).equals("Anjanamata Book"))) {
            holder.btn_apply_claim.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        // Row count comes from the count list alone, so the other four lists must be at least as
        // long.
        return arrBookCount.size();
    }

    /**
     * Reloads the book history: posts the session values, then replaces all five lists on the UI
     * thread.
     */
    public class getBookCounts extends AsyncTask<Object, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(Object... param) {
            NetworkConnect nc = new NetworkConnect();
            JSONObject jsRequest = new JSONObject();
            try {
                jsRequest.put("token_id", ramDb.getToken("token_id"));
                jsRequest.put("device_id", ramDb.getToken("device_id"));
                // signup_id is sent as a number, so the stored token must parse as an integer.
                jsRequest.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                jsRequest.put("idd", ramDb.getToken("idd"));
            } catch (JSONException e) {
            }
            // Returns the raw response body; parsing happens in onPostExecute on the UI thread.
            return nc.postResp(RestAPILink.GET_BOOK_HISTORY, jsRequest);
        }

        protected void onPostExecute(String str) {
            int book_count;
            String book_cate, book_deposit_date;
            long trans_book_primary_id, trans_claimed_book_primary_id;

            JSONArray jsa = null;
            try {
                // The array is parsed before any list is cleared, so a response that is not a JSON
                // array leaves the current rows in place and only shows the error message.
                jsa = new JSONArray(str);
                arrBookCount.clear();
                arrBookCatName.clear();
                arrBookDate.clear();
                arrBookPrimaryId.clear();
                arrClaimedBookPrimaryId.clear();
                // Each object adds one entry to each of the five lists, keeping them the same
                // length and aligned by index.
                for (int ix = 0; ix < jsa.length(); ix++) {
                    JSONObject jsonObject = jsa.getJSONObject(ix);

                    book_count = jsonObject.getInt("book_count");
                    book_cate = jsonObject.getString("book_cate");
                    book_deposit_date = jsonObject.getString("book_deposit_date");
                    // Dots in the date become dashes, for example a.b.c becomes a-b-c; this string
                    // is shown in the row and later sent as the claim's performed date.
                    book_deposit_date = book_deposit_date.replace('.', '-');
                    // Ids are read with getInt and widened to long, so they must fit in an int.
                    trans_book_primary_id = jsonObject.getInt("trans_book_primary_id");
                    trans_claimed_book_primary_id = jsonObject.getInt("trans_claimed_book_primary_id");
                    arrBookCount.add(book_count);
                    arrBookCatName.add(book_cate);
                    arrBookDate.add(book_deposit_date);
                    arrBookPrimaryId.add(trans_book_primary_id);
                    arrClaimedBookPrimaryId.add(trans_claimed_book_primary_id);
                }
                // Redraws the whole list, since rows may have been added, removed or changed.
                notifyDataSetChanged();
            } catch (JSONException e) {
                MessageBox msg = new MessageBox(context);
                msg.show("Status", "Connection Error..", "Ok");
            }
            // Reached after both success and a parse error, so the spinner is hidden either way.
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Records a claimed book id with the app backend after ClaimChandikaCurrency reports success
     * or the one error code it handles specially.
     */
    public class submitChandikaCurrencyClaim extends AsyncTask<Object, String, String> {
        long bookPrimaryId;

        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(Object... param) {
            NetworkConnect nc = new NetworkConnect();
            // param[0] must be a boxed Long; the cast unboxes it, matching the long field passed
            // by ClaimChandikaCurrency.
            long claimedBookPrimaryId = (long) param[0];
            JSONObject jsRequest = new JSONObject();
            try {
                jsRequest.put("claimed_book_primary_id", claimedBookPrimaryId);
                jsRequest.put("token_id", ramDb.getToken("token_id"));
                jsRequest.put("device_id", ramDb.getToken("device_id"));
                jsRequest.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                jsRequest.put("idd", ramDb.getToken("idd"));
            } catch (Exception e) {
            }

            return nc.postResp(String.format(RestAPILink.APP_SETCURRENCYCLAIM), jsRequest);
        }

        protected void onPostExecute(String str) {

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
                // Both status values show the server's msg text in the same toast; a response
                // without status shows nothing.
                if (!jsonObject.isNull("status")) {
                    if (jsonObject.get("status").equals("true")) {
                        Toast toast = Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 10);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 10);
                        toast.show();
                    }
                }
            } catch (JSONException e) {
            }
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Sends the claim itself. It expects the email, access token, date string and book id as a
     * Long, in that order.
     */
    public class ClaimChandikaCurrency extends AsyncTask<Object, String, String> {
        String chandika_curr_email = "", strToken = "", strDate = "";
        long bookPrimaryId;

        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(Object... param) {
            NetworkConnect nc = new NetworkConnect();
            chandika_curr_email = String.valueOf(param[0]);
            strToken = String.valueOf(param[1]);
            strDate = String.valueOf(param[2]);
            bookPrimaryId = (long) param[3];

            RamNaamDataBase ramDb = new RamNaamDataBase(context);

            JSONObject jsRequest = new JSONObject();
            try {
                ArrayList<UserData> aryUserData = new ArrayList<UserData>();
                ramDb.get_mas_user(aryUserData, Integer.parseInt(ramDb.getToken("signup_id")));
                jsRequest.put("emailAddress", chandika_curr_email);
                jsRequest.put("performedDate", strDate);
                // The account number is the branch code padded to four digits followed by the
                // account number padded to six; for example, branch 12 and account 345 give
                // 0012000345. The first user entry loaded for the signup id is used.
                jsRequest.put("ramNamAccountNumber", String.format("%04d", aryUserData.get(0).signup_brcode) + String.format("%06d", aryUserData.get(0).signup_acno));
                jsRequest.put("typeOfBook", "RAMNAAM");
                jsRequest.put("bookRefNumber", String.valueOf(bookPrimaryId));
            } catch (JSONException e) {
            }

            // The access token is passed to the request call separately rather than in the JSON
            // body.
            return nc.postRespWithToken(String.format(RestAPILink.CLAIM_FOR_CURRNCY), jsRequest, strToken);
        }

        protected void onPostExecute(String str) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
                // A previousAccountBalance key marks success. The claim is then recorded with the
                // app backend, the credited and current balance values are shown, and the book
                // list is reloaded so the row turns to Claimed.
                if (!jsonObject.isNull("previousAccountBalance")) {
                    new submitChandikaCurrencyClaim().execute(bookPrimaryId);
                    MessageBox msg = new MessageBox(context);
                    String strTulsi = jsonObject.getInt("creditedTulsipatras") + "";
                    String strBalance = jsonObject.getInt("currentAccountBalance") + "";
                    msg.show("", "Your Chandika Currency claim is successfully submitted. " + strTulsi + " Tulsipatras have been credited to your account. Your Chandika Currency account balance is " + strBalance, "Ok");

                    new getBookCounts().execute();

                }
                // Error responses carry _errorType. For one specific code the claim is still
                // recorded and the list reloaded before the description is shown; any other code
                // only shows the description.
                if (!jsonObject.isNull("_errorType")) {
                    if (jsonObject.getString("_errorCode").equals("MCSC-API_20806")) {
                        new submitChandikaCurrencyClaim().execute(bookPrimaryId);
                        new getBookCounts().execute();
                        new AlertDialog.Builder(context).setIconAttribute(android.R.attr.alertDialogIcon).setTitle("Error").setMessage(jsonObject.getString("_errorDescription"))
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                    } else {
                        new AlertDialog.Builder(context).setIconAttribute(android.R.attr.alertDialogIcon).setTitle("Error").setMessage(jsonObject.getString("_errorDescription"))
                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                }).show();
                    }
                }
            } catch (JSONException e) {
            }
            progress.setVisibility(View.GONE);
        }
    }

    // exchanges a refresh token for an access token, then submits the claim
    public class sendrereshTokenChandikaCurrency extends AsyncTask<Object, String, String> {
        long bookPrimaryId;
        String access_token = "";
        String chandika_curr_email = "", trans_sheet_date = "";

        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        /**
         * Params are the refresh token, email, date and book id as a Long; the last three are kept
         * in fields so onPostExecute can forward them.
         */
        protected String doInBackground(Object... param) {
            NetworkConnect nc = new NetworkConnect();
            String refresh_token = String.valueOf(param[0]);
            chandika_curr_email = String.valueOf(param[1]);
            trans_sheet_date = String.valueOf(param[2]);
            bookPrimaryId = (long) param[3];

            // The refresh token is put into the URL through format, and the request goes out
            // through getResponse rather than the JSON post.
            return nc.getResponse(String.format(RestAPILink.CLAIM_GET_AUTH_TOKEN, refresh_token));
        }

        protected void onPostExecute(String str) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
                // A response without access_token shows a generic toast and ends the chain.
                if (!jsonObject.isNull("access_token")) {
                    access_token = jsonObject.getString("access_token");
                    // Forwards the date and book id received from the validate step unchanged.
                    new ClaimChandikaCurrency().execute(chandika_curr_email, access_token, trans_sheet_date, bookPrimaryId);
                } else {
                    Toast toast = Toast.makeText(context, "Invalid Request", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 10);
                    toast.show();
                }
            } catch (JSONException e) {
                new MessageBox(context).show("Status", "Connection Error..", "Ok");
            }
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Retry variant of validateChandikaCurrency, run from the second credentials dialog. It has
     * the same success path, but on failure it opens no further dialog and shows the server's msg
     * only when the response has a status key.
     */
    public class validateChandikaCurrency2 extends AsyncTask<Object, String, String> {
        long bookPrimaryId;
        String chandika_curr_email = "", chandika_curr_pass = "", trans_sheet_date = "";

        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(Object... param) {
            NetworkConnect nc = new NetworkConnect();
            chandika_curr_email = String.valueOf(param[0]);
            chandika_curr_pass = String.valueOf(param[1]);
            trans_sheet_date = String.valueOf(param[2]);
            bookPrimaryId = (long) param[3];

            return nc.getResponse(String.format(RestAPILink.CLAIM_GET_REFR_TOKEN, chandika_curr_email, chandika_curr_pass));
        }

        protected void onPostExecute(String str) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
                if (!jsonObject.isNull("access_token")) {
                    // foundOnCurrency is false here because the retry dialog reset it, so
                    // credentials that pass are saved.
                    if (!foundOnCurrency) {
                        new submitChandikaCurrency().execute(chandika_curr_email, chandika_curr_pass);
                    }
                    String refresh_token = jsonObject.getString("refresh_token");
                    new sendrereshTokenChandikaCurrency().execute(refresh_token, chandika_curr_email, trans_sheet_date, bookPrimaryId);
                }
                if (!jsonObject.isNull("status")) {
                    MessageBox msg = new MessageBox(context);
                    msg.show("", jsonObject.getString("msg"), "Ok");
                }
            } catch (JSONException e) {
            }
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Checks credentials by requesting a refresh token with the email and password placed in the
     * URL, then continues the chain with that refresh token.
     */
    public class validateChandikaCurrency extends AsyncTask<Object, String, String> {
        long bookPrimaryId;
        String chandika_curr_email = "", chandika_curr_pass = "", trans_sheet_date = "";

        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(Object... param) {
            NetworkConnect nc = new NetworkConnect();
            chandika_curr_email = String.valueOf(param[0]);
            chandika_curr_pass = String.valueOf(param[1]);
            trans_sheet_date = String.valueOf(param[2]);
            bookPrimaryId = (long) param[3];

            return nc.getResponse(String.format(RestAPILink.CLAIM_GET_REFR_TOKEN, chandika_curr_email, chandika_curr_pass));
        }

        protected void onPostExecute(String str) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
                if (!jsonObject.isNull("access_token")) {

                    // Saves the credentials only when they did not come from the server, that is,
                    // when the user typed them.
                    if (!foundOnCurrency) {
                        new submitChandikaCurrency().execute(chandika_curr_email, chandika_curr_pass);
                    }
                    String refresh_token = jsonObject.getString("refresh_token");
                    new sendrereshTokenChandikaCurrency().execute(refresh_token, chandika_curr_email, trans_sheet_date, bookPrimaryId);
                } else {
                    Toast toast = Toast.makeText(context, "Invalid username or password.", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 10);
                    toast.show();

                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    // The root is null because the dialog places and sizes the view itself.
                    View alertLayout = inflater.inflate(R.layout.dlg_chandika_currency_claim
                            , null);
                    builder.setView(alertLayout);

                    final EditText edtCurrencyEmail = alertLayout.findViewById(R.id.edtTxtCurrencyEmail);
                    final EditText edtCurrencyPassw = alertLayout.findViewById(R.id.edtTxtCurrencyPass);

                    idpagging = alertLayout.findViewById(R.id.idpagging);

                    builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {

                            try {
                                // Reset so the credentials entered here are saved if they
                                // validate.
                                foundOnCurrency = false;
                                new validateChandikaCurrency2().execute(edtCurrencyEmail.getText().toString(), edtCurrencyPassw.getText().toString(), trans_sheet_date, bookPrimaryId);
                            } catch (Exception e) {
                            }
                        }
                    });
                    builder.show();
                }
            } catch (JSONException e) {
            }

            progress.setVisibility(View.GONE);
        }
    }

    /**
     * First step of a claim: asks the app backend for credentials saved for this user. It takes
     * the book id as a Long and the date string.
     */
    public class getChandikaCurrency extends AsyncTask<Object, String, String> {
        long bookPrimaryId;
        String trans_sheet_date;

        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(Object... param) {
            NetworkConnect nc = new NetworkConnect();
            // Both values are stored in fields so the dialog handlers built in onPostExecute can
            // pass them on.
            bookPrimaryId = (long) param[0];
            trans_sheet_date = String.valueOf(param[1]);
            JSONObject jsRequest = new JSONObject();
            try {
                jsRequest.put("token_id", ramDb.getToken("token_id"));
                jsRequest.put("device_id", ramDb.getToken("device_id"));
                jsRequest.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                jsRequest.put("idd", ramDb.getToken("idd"));
            } catch (JSONException e) {
            }
            return nc.postResp(String.format(RestAPILink.APP_GETCURRENCY), jsRequest);
        }

        protected void onPostExecute(String str) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
                // For stored credentials, the password is passed to _decrypt with the signup id
                // string as the second argument, the same argument submitChandikaCurrency gives
                // _encrypt. Validation then runs without asking the user.
                if (!jsonObject.isNull("chandika_curr_email")) {
                    String curr_email = jsonObject.getString("chandika_curr_email");
                    String passw = jsonObject.getString("chandika_curr_pass");
                    foundOnCurrency = true;
                    String desc_pass = TrippleDe._decrypt(passw, String.valueOf(Integer.parseInt(ramDb.getToken("signup_id"))));
                    new validateChandikaCurrency().execute(curr_email, desc_pass, trans_sheet_date, bookPrimaryId);
                }
                // A status key leads to asking the user for credentials; if both keys appear, both
                // paths run.
                if (!jsonObject.isNull("status")) {
                    final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View alertLayout = inflater.inflate(R.layout.dlg_chandika_currency_claim
                            , null);
                    builder.setView(alertLayout);

                    final EditText edtCurrencyEmail = alertLayout.findViewById(R.id.edtTxtCurrencyEmail);
                    final EditText edtCurrencyPassw = alertLayout.findViewById(R.id.edtTxtCurrencyPass);
                    idpagging = alertLayout.findViewById(R.id.idpagging);
                    builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                // Shows the loading view inside the dialog before validation
                                // starts.
                                idpagging.setVisibility(View.VISIBLE);
                                new validateChandikaCurrency().execute(edtCurrencyEmail.getText().toString(), edtCurrencyPassw.getText().toString(), trans_sheet_date, bookPrimaryId);
                            } catch (Exception e) {
                            }
                        }
                    });
                    builder.show();
                }
            } catch (JSONException e) {
                new MessageBox(context).show("Status", "Connection Error..", "Ok");
            } catch (Exception ex) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(context);

                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View alertLayout = inflater.inflate(R.layout.dlg_chandika_currency_claim
                        , null);
                builder.setView(alertLayout);

                final EditText edtCurrencyEmail = alertLayout.findViewById(R.id.edtTxtCurrencyEmail);
                final EditText edtCurrencyPassw = alertLayout.findViewById(R.id.edtTxtCurrencyPass);
                idpagging = alertLayout.findViewById(R.id.idpagging);
                builder.setPositiveButton("Submit", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            idpagging.setVisibility(View.VISIBLE);
                            new validateChandikaCurrency().execute(edtCurrencyEmail.getText().toString(), edtCurrencyPassw.getText().toString(), trans_sheet_date, bookPrimaryId);
                        } catch (Exception e) {
                        }
                    }
                });
                builder.show();
            }
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Saves validated credentials with the app backend; the password goes through _encrypt with
     * the signup id string as the second argument before it is sent.
     */
    public class submitChandikaCurrency extends AsyncTask<Object, String, String> {
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        protected String doInBackground(Object... param) {
            NetworkConnect nc = new NetworkConnect();
            String email = String.valueOf(param[0]);
            String pass = String.valueOf(param[1]);
            JSONObject jsRequest = new JSONObject();
            try {
                jsRequest.put("chandika_curr_email", email);
                jsRequest.put("chandika_curr_pass", TrippleDe._encrypt(pass, String.valueOf(Integer.parseInt(ramDb.getToken("signup_id")))));
                jsRequest.put("token_id", ramDb.getToken("token_id"));
                jsRequest.put("device_id", ramDb.getToken("device_id"));
                jsRequest.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                jsRequest.put("idd", ramDb.getToken("idd"));
            } catch (Exception e) {
            }
            return nc.postResp(String.format(RestAPILink.APP_SENDCURRENCY), jsRequest);
        }

        protected void onPostExecute(String str) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(str);
                // As in submitChandikaCurrencyClaim, the server's msg is shown whatever the status
                // value is.
                if (!jsonObject.isNull("status")) {
                    if (jsonObject.get("status").equals("true")) {
                        Toast toast = Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 10);
                        toast.show();
                    } else {
                        Toast toast = Toast.makeText(context, jsonObject.getString("msg"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 10);
                        toast.show();
                    }
                }
            } catch (JSONException e) {

            }
            progress.setVisibility(View.GONE);
        }
    }

}
