/*
 * Runs the login screen. On creation it reads an identifier from native code and subscribes once
 * to a push topic. It then tries to restore a saved login from three private files, opens Home
 * when all three hold values, and shows a three-second splash. Login checks the form, then
 * postLogin posts the email, an MD5 of the password and a fresh random device id. On success
 * postLogin writes the three files and starts postGetAppData, which loads the user's profile,
 * books and jap data into RamNaamDataBase before offering Home. IDD, device_id, token_id and
 * signup_id are fields shared by onCreate and both tasks, and each is also passed to
 * ramDb.updatetToken.
 */
package com.pelbenex.ramnaambook;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.security.ProviderInstaller;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also listens for the security provider install, so that a failed install can be tried again
 * after the user resolves it.
 */
public class MainActivity extends AppCompatActivity implements ProviderInstaller.ProviderInstallListener {

    private Context context;
    private EditText edtTxtUseremail;
    private EditText edtTxtPassword;
    private ImageView img_help;
    PrefManager prefManager;
    private ProgressBar progress;
    private TextView txtConneting;
    RelativeLayout idpagging;
    /**
     * device_id and token_id start empty and signup_id starts at 0. The restore in onCreate
     * appends file text to the strings, so they must still be empty when it runs. The Home jump
     * needs all three to be set.
     */
    public String device_id = "", token_id = "";
    public String IDD = "";
    public int signup_id = 0;
    private RamNaamDataBase ramDb;
    CheckBox mCbShowPwd;
    private boolean retryProviderInstall;
    /**
     * Screen size in density-independent units, set in onCreate; being static, one copy is shared
     * by every instance.
     */
    static double dp;
    static double wt;
    static double ht;
    static int iColumnNum;
    private static int NOTIFICATION_ON = 6, NOTIFICATION_OFF = 7;
    /**
     * Ties the Play services error dialog to onActivityResult, which then arms a retry of the
     * provider install.
     */
    private static final int ERROR_DIALOG_REQUEST_CODE = 1;
    /**
     * Key passed to prefManager to record the push topic subscription.
     */
    private static int IS_TOPIC_SUBSCRIBE = 5;
    /**
     * splashDialog and splashTimer are set together in showHelp and kept as fields so onDestroy
     * can stop them.
     */
    private Dialog splashDialog;
    private CountDownTimer splashTimer;

    static {
        // Loads the native library when the class is initialised, before any call to
        // stringFromJNI; if the library is missing, class initialisation fails with
        // UnsatisfiedLinkError.
        System.loadLibrary("native-lib");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Starts the install in the background; the result comes back to this activity through
        // onProviderInstalled or onProviderInstallFailed.
        ProviderInstaller.installIfNeededAsync(this, this);

        context = this;

        edtTxtUseremail = (EditText) findViewById(R.id.edtTxtUseremail);
        edtTxtPassword = (EditText) findViewById(R.id.edtTxtPassword);
        progress = (ProgressBar) findViewById(R.id.myProgress);
        txtConneting = (TextView) findViewById(R.id.myTextProgress);
        idpagging = (RelativeLayout) findViewById(R.id.idpagging);
        mCbShowPwd = (CheckBox) findViewById(R.id.cbShowPwd);
        img_help = (ImageView) findViewById(R.id.id_img_help);
        ramDb = new RamNaamDataBase(context);
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Pixels divided by density, e.g. a screen 1080 px wide at density 3.0 gives wt = 360.
        ht = metrics.heightPixels / metrics.density;
        wt = metrics.widthPixels / metrics.density;
        dp = metrics.density;
        prefManager = new PrefManager(context);

        // IDD comes from native code, is stored through updatetToken and is sent with both login
        // requests.
        IDD = stringFromJNI();
        ramDb.updatetToken("idd", IDD);


        // Subscribes only while prefManager reports false for key 5. setFirstTimeLaunch is called
        // only when the task succeeds, so after a failure the next onCreate tries again.
        if (!prefManager.isFirstTimeLaunch(IS_TOPIC_SUBSCRIBE)) {
            FirebaseMessaging.getInstance().subscribeToTopic("public_ramnaam_notifications")
                    .addOnCompleteListener(new OnCompleteListener<Void>() {
                        @Override
                        public void onComplete(@NonNull Task<Void> task) {
                            if (task.isSuccessful()) {
                                prefManager.setFirstTimeLaunch(IS_TOPIC_SUBSCRIBE);
                            } else {
                                Exception e = task.getException();
                            }

                        }
                    });
        }

        // Restore a saved login from the private account files
        try {
            // openFileInput throws FileNotFoundException, an IOException, when a file is absent.
            // That happens on first launch or after a failed data fetch deleted the files. The
            // catch then skips the whole restore and the fields stay empty.
            FileInputStream inputStream = openFileInput("accountno");
            FileInputStream inputStream2 = openFileInput("accounttokn");
            FileInputStream inputStream3 = openFileInput("accountsign");
            if (inputStream != null && inputStream2 != null && inputStream3 != null) {
                // Lines are joined with no separator because Base64.DEFAULT output is broken into
                // lines and ends with a newline; readLine drops those breaks and the join rebuilds
                // the unbroken encoding that decrypt accepts.
                BufferedReader in = new BufferedReader(new InputStreamReader(new BufferedInputStream(inputStream)));
                String str = "";
                while ((str = in.readLine()) != null) {
                    device_id += str;
                }
                in.close();

                in = new BufferedReader(new InputStreamReader(new BufferedInputStream(inputStream2)));
                str = "";
                while ((str = in.readLine()) != null) {
                    token_id += str;
                }
                in.close();

                in = new BufferedReader(new InputStreamReader(new BufferedInputStream(inputStream3)));
                str = "";
                String toknsign = "";
                while ((str = in.readLine()) != null) {
                    toknsign += str;
                }
                in.close();

                // Each file holds one encoded layer over its value, so one decrypt gives back
                // exactly what was sent to the server. device_id is itself a Base64 string made by
                // postLogin, stored encoded a second time.
                device_id = decrypt(device_id);
                token_id = decrypt(token_id);
                String toknsign2 = decrypt(toknsign);
                // The file holds the decimal text of the signup id that postLogin wrote.
                signup_id = Integer.parseInt(toknsign2);

                ramDb.updatetToken("device_id", device_id);
                ramDb.updatetToken("token_id", token_id);
                ramDb.updatetToken("signup_id", toknsign2);
            }
        } catch (IOException e) {
        }

        // All three restored values must be present: a positive id with an empty token does not
        // open Home. onCreate does not return here, so the splash and the listeners below are
        // still set up.
        if (signup_id > 0 && !token_id.equals("") && !device_id.equals("")) {
            Intent intent = new Intent(context, Home.class);
            context.startActivity(intent);
        }
        // The splash shows on first creation. After a rotation the bundle carries splashShown =
        // true from onSaveInstanceState, so it is skipped.
        if (savedInstanceState == null) {
            showHelp();
        } else if (!savedInstanceState.getBoolean("splashShown", false)) {
            showHelp();
            savedInstanceState.putBoolean("splashShown", true);
        }


        mCbShowPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Unchecked masks the password; checked shows it as plain text.
                if (!isChecked) {
                    edtTxtPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                } else {
                    edtTxtPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                }

            }
        });

        img_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help icon opens the ContactUs screen.
                Intent intent = new Intent(context, ContactUs.class);
                context.startActivity(intent);
            }
        });
    }


    /**
     * Installing security provider failed.
     *
     * @param errorCode Error code which indicates the failure reason
     * @param intent    Optional intent which can be used with
     *                  {@link GoogleApiAvailability#showErrorDialogFragment}.
     *                  null if no resolution is available.
     */
    @Override
    public void onProviderInstallFailed(int errorCode, Intent intent) {

        GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
        // Only a resolvable error gets a dialog. Cancelling that dialog, or an error that can't be
        // resolved, both end in onProviderInstallerNotAvailable, which does nothing.
        if (availability.isUserResolvableError(errorCode)) {

            availability.showErrorDialogFragment(this, errorCode, ERROR_DIALOG_REQUEST_CODE, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    onProviderInstallerNotAvailable();
                }
            });
        } else {

            onProviderInstallerNotAvailable();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result for the error dialog's request arms one retry; the install itself waits until
        // onPostResume.
        if (requestCode == ERROR_DIALOG_REQUEST_CODE) {
            retryProviderInstall = true;
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // The retry runs once for each armed result; the flag is cleared on every resume, whether
        // or not it was set.
        if (retryProviderInstall) {

            ProviderInstaller.installIfNeededAsync(this, this);
        }
        retryProviderInstall = false;
    }

    private void onProviderInstallerNotAvailable() {
    }

    @Override
    public void onProviderInstalled() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Marks the splash as shown so a recreated activity does not show it again.
        outState.putBoolean("splashShown", true);
    }

    @Override
    protected void onDestroy() {
        // A splash still up when this screen goes (a rotation in its first seconds) goes with it.
        if (splashTimer != null) {
            // A non-null splashTimer means showHelp ran, so splashDialog is also set.
            splashTimer.cancel();
            splashDialog.dismiss();
        }
        super.onDestroy();
    }


    public void SignUp(View v) {
        // SignUp and Register both open the Register screen.
        Intent p = new Intent(context, Register.class);
        context.startActivity(p);
    }

    public void Register(View v) {
        Intent p = new Intent(context, Register.class);
        context.startActivity(p);
    }

    public void Login(View v) {
        // Checks run in order: password present, then email present, then email format. Only the
        // first failure shows a message. The request starts, and the progress views appear, only
        // when all three pass.
        boolean tronPassword = false, tronMob = false;
        if (!edtTxtPassword.getText().toString().trim().equals("")) {
            tronPassword = true;
        } else {
            new MessageBox(context).show("", "Please fill Password.", "Ok");
        }
        if (tronPassword) {
            if (!edtTxtUseremail.getText().toString().trim().equals("")) {
                tronMob = true;
            } else {
                new MessageBox(context).show("", "Please fill Email id.", "Ok");
            }
        }
        if (tronMob) {
            // The presence check uses trimmed text, but the format check sees the raw text.
            if (isEmailValid(edtTxtUseremail.getText().toString())) {
                tronMob = true;
            } else {
                tronMob = false;
                new MessageBox(context).show("", "Invalid Email..", "Ok");
            }
        }
        if (tronPassword && tronMob) {
            postLogin p = new postLogin();
            p.execute();
            progress.setVisibility(View.VISIBLE);
            txtConneting.setVisibility(View.VISIBLE);
            idpagging.setVisibility(View.VISIBLE);
        }
    }

    private boolean isEmailValid(String email) {
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        pattern = Pattern.compile(EMAIL_PATTERN, Pattern.CASE_INSENSITIVE);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    public void ResetPassword(View v) {
        // Opens the ForgotPassword screen.
        Intent p = new Intent(context, ForgotPassword.class);
        context.startActivity(p);
    }

    private void showHelp() {
        // A full-screen dialog laid over the login screen, built from the splash layout.
        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        splashDialog = dialog;
        dialog.setContentView(R.layout.splash);

        LinearLayout l1 = (LinearLayout) dialog.findViewById(R.id.overlayLayout);
        ImageView img = (ImageView) l1.findViewById(R.id.ivInstruction);

        // Shows the instruction image at 90% opacity.
        img.setAlpha((float) 0.9);
        // Dismisses the splash after 3000 ms; the 1000 ms ticks do nothing.
        splashTimer = new CountDownTimer(3000, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                dialog.dismiss();
            }
        }.start();

        dialog.show();

    }

    protected String encrypt(String s) {
        // Base64 with DEFAULT flags, so the output carries line breaks and a trailing newline.
        // decrypt reverses it, using the platform default charset on both sides.
        return Base64.encodeToString(s.getBytes(), Base64.DEFAULT);
    }

    protected String decrypt(String s) {
        return new String(Base64.decode(s, Base64.DEFAULT));
    }

    public native String stringFromJNI();

    /**
     * Returns the MD5 digest as lowercase hex: 32 characters for the 16 digest bytes, or "" if MD5
     * is unavailable.
     */
    private String md5(String s) {

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes());
            byte messageDigest[] = digest.digest();
            // Create Hex String
            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // 0xFF & turns the signed byte into 0..255, so byte -1 gives "ff". The padding
                // loop makes 0x0A give "0a" rather than "a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2) h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    // ************************************************************Async task login*********************************
    public class postLogin extends AsyncTask<Object, String, String> {
        /**
         * These fields are filled on the UI thread in onPreExecute, so doInBackground does not
         * read the views.
         */
        private String signup_mail = "";
        private String signup_passwords = "";
        private String strDevieId = "";

        @Override
        protected void onPreExecute() {
            // The email is sent lowercased; the password is sent only as its md5 hex.
            signup_mail = edtTxtUseremail.getText().toString().toLowerCase();
            signup_passwords = md5(edtTxtPassword.getText().toString());
        }

        @Override
        protected String doInBackground(Object... objects) {
            NetworkConnect m = new NetworkConnect();
            JSONObject jObj = new JSONObject();
            String temp = "";
            try {
                jObj.put("signup_mail", signup_mail);
                jObj.put("signup_passwords", signup_passwords);
                // Each login makes a new random double and Base64-encodes it as the device id. It
                // is kept in strDevieId so onPostExecute saves the same value the server received.
                Random random = new SecureRandom();
                strDevieId = encrypt(String.valueOf(random.nextDouble()));
                jObj.put("device_id", strDevieId);
                jObj.put("idd", IDD);
            } catch (JSONException e) {
            }
            // Returns the raw response text from NetworkConnect for onPostExecute to parse.
            temp = m.postResp(String.format(RestAPILink.POST_LOGIN), jObj);
            return temp;
        }

        @Override
        protected void onPostExecute(String result) {
            JSONObject jsonObj = null;
            try {
                jsonObj = new JSONObject(result);
                // Status "true" saves the login and starts the data fetch, leaving the progress
                // views up. "false" shows the server's msg. Any other status, an unparseable
                // response or a failed file write shows the connection message. Every failure path
                // hides the progress views.
                if (jsonObj.getString("status").equals("true")) {

                    // Each file is overwritten in MODE_PRIVATE and holds one encoded value;
                    // onCreate reads these same three names.
                    FileOutputStream outputStream = openFileOutput("accountno", Context.MODE_PRIVATE);
                    outputStream.write(encrypt(strDevieId).getBytes());
                    outputStream.close();
                    // Each field is updated right after its own file is written, so an IOException
                    // partway leaves the earlier fields set.
                    device_id = strDevieId;

                    outputStream = openFileOutput("accounttokn", Context.MODE_PRIVATE);
                    String tokenno = jsonObj.getString("token_id");
                    outputStream.write(encrypt(tokenno).getBytes());
                    outputStream.close();
                    token_id = tokenno;

                    outputStream = openFileOutput("accountsign", Context.MODE_PRIVATE);
                    int signupId = jsonObj.getInt("signup_id");
                    String uid = String.valueOf(signupId);
                    outputStream.write(encrypt(String.valueOf(signupId)).getBytes());
                    outputStream.close();
                    signup_id = signupId;

                    ramDb.updatetToken("device_id", device_id);
                    ramDb.updatetToken("token_id", token_id);
                    ramDb.updatetToken("signup_id", uid);

                    // Keep this argument order and these types: Integer, then the device id
                    // String, then the token String. postGetAppData casts objects[0], [1] and [2]
                    // that way, and a swap throws ClassCastException.
                    postGetAppData m = new postGetAppData();
                    m.execute(signupId, strDevieId, token_id);
                } else if (jsonObj.getString("status").equals("false")) {
                    progress.setVisibility(View.GONE);
                    txtConneting.setVisibility(View.GONE);
                    idpagging.setVisibility(View.GONE);
                    new MessageBox(context).show("Status", jsonObj.getString("msg"), "Ok");
                } else {
                    progress.setVisibility(View.GONE);
                    txtConneting.setVisibility(View.GONE);
                    idpagging.setVisibility(View.GONE);
                    new MessageBox(context).show("Status", "Please check internet connection or try after some time.", "Ok");
                }
            } catch (JSONException | IOException e) {
                progress.setVisibility(View.GONE);
                txtConneting.setVisibility(View.GONE);
                idpagging.setVisibility(View.GONE);
                new MessageBox(context).show("Status", "Please check internet connection or try after some time.", "Ok");
            }

        }
    }


    /**
     * Second step of login: fetches the account's starting data and stores it through ramDb. It is
     * started only from postLogin's success branch.
     */
    public class postGetAppData extends AsyncTask<Object, String, String> {

        @Override
        protected String doInBackground(Object... objects) {
            NetworkConnect m = new NetworkConnect();
            JSONObject jObj = new JSONObject();
            String temp = "";
            String strdeviceId = "";
            int signupId = 0;
            String strToken_id = "";

            // The casts depend on the argument order used in postLogin.onPostExecute.
            signupId = (Integer) objects[0];
            strToken_id = (String) objects[2];
            strdeviceId = (String) objects[1];
            try {
                jObj.put("token_id", strToken_id);
                jObj.put("device_id", strdeviceId);
                jObj.put("signup_id", signupId);
                jObj.put("idd", IDD);
            } catch (JSONException e) {
            }
            // Posts token, device id, signup id and IDD to APP_INITDATA.
            temp = m.postResp(String.format(RestAPILink.APP_INITDATA), jObj);
            return temp;
        }

        @Override
        protected void onPostExecute(String result) {
            JSONObject jsonObjUser = null;
            JSONObject jsonObjectUser = null;
            JSONArray jsonObjJaap = null;
            JSONArray jsonObjbookdetail = null;
            JSONArray jsonObjbookpurchase = null;
            JSONArray jsonObjJaapData = null;
            JSONArray jsonObjJapDet = null;

            String strSignUpMail;
            int intSignUpId;
            int intSignUpBrcode;
            int intSignUpAcno;
            String strSignUpFname;
            String strSignUpLname;
            String strDob;
            String strPhno;

            String strGender;
            String strphoto;
            int intjap_id;
            int intjap_book_id;
            String strjap_name;
            String strjap_name_hindi;
            int intjap_count;


            int intbook_primary_id;
            int intbook_purchased_signup_id;
            double dblbook_price;
            String strbook_purchased_date;
            String strbook_written_for;
            String strbook_completed_date;
            int intis_book_completed;

            String strbook_name;
            String strbook_price;
            String strbook_image_path;


            int inttrans_book_jaap_sync_id;
            int inttrans_book_primary_id;
            int inttrans_book_jaap_id;
            int inttrans_book_jaap_completed_count;
            boolean booltrans_book_jaap_completed_flag;
            int inttrans_book_syn_version;
            String strtrans_book_last_sync_date;
            String strtrans_book_jaap_name;
            int inttrans_book_jaap_count;

            int intapp_jaap_key;
            int intapp_jaap_id;
            int intapp_jaap_lang_id;
            int intapp_jaap_column;
            int intapp_jaap_one_page_count;
            int intapp_jaap_total_pages;
            String strapp_jaap_text;
            String strapp_jaap_alphabate;
            String strapp_jaap_buttons;


            try {
                // Any getInt, getString, getBoolean, getJSONObject or getJSONArray throws
                // JSONException when its key is absent or has the wrong type, which sends control
                // to the catch. Rows inserted before that point stay in the database.
                jsonObjUser = new JSONObject(result);
                jsonObjectUser = jsonObjUser.getJSONObject("user_data");

                intSignUpId = jsonObjectUser.getInt("signup_id");
                strSignUpMail = jsonObjectUser.getString("signup_mail");
                intSignUpBrcode = jsonObjectUser.getInt("signup_brcode");
                intSignUpAcno = jsonObjectUser.getInt("signup_acno");
                strSignUpFname = jsonObjectUser.getString("signup_fname");
                strSignUpLname = jsonObjectUser.getString("signup_lname");
                strDob = jsonObjectUser.getString("signup_dob");
                strPhno = jsonObjectUser.getString("signup_phone");
                strGender = jsonObjectUser.getString("ac_gender");
                strphoto = jsonObjectUser.getString("photo");

                // The user row is written first. The arrays follow in order: book details,
                // purchases, jap progress, app jap layout, jap masters.
                ramDb.insert_mas_user(strSignUpMail, intSignUpId, intSignUpBrcode, intSignUpAcno, strSignUpFname, strSignUpLname, strDob, strPhno, strGender, strphoto);

                jsonObjbookdetail = jsonObjUser.getJSONArray("arrBooksDetail");
                for (int i1 = 0; i1 < jsonObjbookdetail.length(); i1++) {
                    JSONObject jbookdetail = jsonObjbookdetail.getJSONObject(i1);
                    intbook_primary_id = jbookdetail.getInt("book_id");
                    strbook_name = jbookdetail.getString("book_name");
                    strbook_price = jbookdetail.getString("book_price");
                    strbook_image_path = jbookdetail.getString("book_image_path");
                    ramDb.insert_mas_book(intbook_primary_id, strbook_name, strbook_price, strbook_image_path);
                }

                jsonObjbookpurchase = jsonObjUser.getJSONArray("arrBookPurchased");
                for (int i1 = 0; i1 < jsonObjbookpurchase.length(); i1++) {
                    JSONObject jbookpurchase = jsonObjbookpurchase.getJSONObject(i1);

                    intbook_primary_id = jbookpurchase.getInt("book_primary_id");
                    int intbook_id = jbookpurchase.getInt("book_id");
                    strbook_purchased_date = jbookpurchase.getString("book_purchased_date");
                    intbook_purchased_signup_id = jbookpurchase.getInt("book_purchased_signup_id");
                    dblbook_price = jbookpurchase.getDouble("book_price");
                    strbook_written_for = jbookpurchase.getString("book_written_for");
                    strbook_completed_date = jbookpurchase.getString("book_completed_date");
                    intis_book_completed = jbookpurchase.getInt("is_book_completed");
                    ramDb.insert_mas_book_purchase_data(intbook_primary_id, intbook_id, strbook_purchased_date, intbook_purchased_signup_id, dblbook_price, strbook_written_for, strbook_completed_date, intis_book_completed);

                }

                jsonObjJaapData = jsonObjUser.getJSONArray("arrTransJaapDetails");
                for (int i2 = 0; i2 < jsonObjJaapData.length(); i2++) {
                    JSONObject jsonObjJaapD = jsonObjJaapData.getJSONObject(i2);
                    inttrans_book_jaap_sync_id = jsonObjJaapD.getInt("trans_book_jaap_sync_id");
                    inttrans_book_primary_id = jsonObjJaapD.getInt("trans_book_primary_id");
                    inttrans_book_jaap_id = jsonObjJaapD.getInt("trans_book_jaap_id");
                    inttrans_book_jaap_completed_count = jsonObjJaapD.getInt("trans_book_jaap_completed_count");
                    booltrans_book_jaap_completed_flag = jsonObjJaapD.getBoolean("trans_book_jaap_completed_flag");
                    inttrans_book_syn_version = jsonObjJaapD.getInt("trans_book_syn_version");
                    // The name and count are read but not stored; they must still be present, or
                    // the whole fetch fails.
                    strtrans_book_last_sync_date = jsonObjJaapD.getString("trans_book_last_sync_date");
                    strtrans_book_jaap_name = jsonObjJaapD.getString("trans_book_jaap_name");
                    inttrans_book_jaap_count = jsonObjJaapD.getInt("trans_book_jaap_count");
                    // A progress row already held for the same book and jap pair is left as it is,
                    // so a repeat login does not replace local counts with the server's.
                    if (!ramDb.isJaapDataPresent(inttrans_book_primary_id, inttrans_book_jaap_id)) {
                        ramDb.insert_trans_book_jaap_sync_data(inttrans_book_jaap_sync_id, inttrans_book_primary_id, inttrans_book_jaap_id, inttrans_book_jaap_completed_count, booltrans_book_jaap_completed_flag, inttrans_book_syn_version, strtrans_book_last_sync_date);
                    }
                }


                jsonObjJapDet = jsonObjUser.getJSONArray("arrJaapDetailForApp");
                for (int i2 = 0; i2 < jsonObjJapDet.length(); i2++) {
                    JSONObject jObjJapDet = jsonObjJapDet.getJSONObject(i2);
                    intapp_jaap_key = jObjJapDet.getInt("app_jaap_key");
                    intapp_jaap_id = jObjJapDet.getInt("app_jaap_id");
                    intapp_jaap_lang_id = jObjJapDet.getInt("app_jaap_lang_id");
                    intapp_jaap_column = jObjJapDet.getInt("app_jaap_column");
                    intapp_jaap_one_page_count = jObjJapDet.getInt("app_jaap_one_page_count");
                    intapp_jaap_total_pages = jObjJapDet.getInt("app_jaap_total_pages");
                    strapp_jaap_text = jObjJapDet.getString("app_jaap_text");
                    strapp_jaap_alphabate = jObjJapDet.getString("app_jaap_alphabate");
                    strapp_jaap_buttons = jObjJapDet.getString("app_jaap_buttons");
                    ramDb.insert_mas_app_jaap_data(intapp_jaap_key, intapp_jaap_id, intapp_jaap_lang_id, intapp_jaap_column, intapp_jaap_one_page_count, intapp_jaap_total_pages, strapp_jaap_text, strapp_jaap_alphabate, strapp_jaap_buttons);
                }

                jsonObjJaap = jsonObjUser.getJSONArray("arrJaapMasDetails");
                for (int i2 = 0; i2 < jsonObjJaap.length(); i2++) {
                    JSONObject jsonObjJaa = jsonObjJaap.getJSONObject(i2);
                    intjap_id = jsonObjJaa.getInt("jap_id");
                    strjap_name = jsonObjJaa.getString("jap_name");
                    strjap_name_hindi = jsonObjJaa.getString("jap_name_hindi");
                    intjap_count = jsonObjJaa.getInt("jap_count");
                    intjap_book_id = jsonObjJaa.getInt("jap_book_id");

                    ramDb.insert_mas_jap_details(intjap_id, strjap_name, strjap_name_hindi, intjap_count, intjap_book_id);
                }
                progress.setVisibility(View.GONE);
                txtConneting.setVisibility(View.GONE);
                idpagging.setVisibility(View.GONE);
                // The dialog can't be cancelled, and Home opens only when Ok is pressed.
                new AlertDialog.Builder(context)
                        .setTitle("Status")
                        .setMessage("You have logged in  Successfully.")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                Intent intent = new Intent(context, Home.class);
                                context.startActivity(intent);
                            }
                        })
                        .show();
                // A "status" of "false" in the same response also shows its msg, on top of the
                // success dialog.
                if (jsonObjUser.has("status") && jsonObjUser.getString("status").equals("false")) {
                    new MessageBox(context).show("Status", jsonObjUser.getString("msg"), "Ok");
                }
            } catch (JSONException e) {

                // Deleting the three files means the next onCreate restores nothing and asks for a
                // login again. Only device_id is cleared in memory; token_id and signup_id keep
                // their values.
                deleteFile("accountno");
                deleteFile("accounttokn");
                deleteFile("accountsign");
                Intent intent = new Intent(context, MainActivity.class);
                device_id = "";
                new MessageBox(context).show("Status", "Unable to login ... Server may be down", "Ok");

                progress.setVisibility(View.GONE);
                txtConneting.setVisibility(View.GONE);
                idpagging.setVisibility(View.GONE);
            }
            // Runs on every path, so the progress views end hidden whether or not parsing
            // succeeded.
            progress.setVisibility(View.GONE);
            txtConneting.setVisibility(View.GONE);
            idpagging.setVisibility(View.GONE);
        }
    }
}
