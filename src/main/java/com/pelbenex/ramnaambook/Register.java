/*
 * Collects sign-up details from a form, checks them on the device, and posts them as JSON to the
 * registration endpoint on a background task. RegisterUser runs the field checks in a fixed order.
 * Only when every check passes and the typed captcha matches does it start postRegister, show the
 * progress overlay and swap in a new captcha. postRegister reads the form on the UI thread, sends
 * it off the UI thread, then hides the overlay and reports the server's status and message. The
 * date listener writes the picked date both to the date field and to the shared calendar.
 */
package com.pelbenex.ramnaambook;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends AppCompatActivity {

    private RamNaamDataBase ramDb;
    private Context context;
    private EditText edtTxtUseremail, edtTxtFirstName, edtTxtLastName, edtTxtMobNumber, edtTxtDOB, edtTxtPassword, edtTxtConfPassword, edtTxtCaptcha;
    private Calendar calender;
    private ProgressBar progress;
    RelativeLayout idpagging;
    private ImageView imgCaptcha;
    private TextCaptcha textCaptcha;

    /**
     * Stores the picked date in calender so setDate reopens the picker on it, and shows it as
     * year-month-day with zero padding. The picker's month is zero-based, so a pick of (2001, 2,
     * 5) is shown as 2001-03-05.
     */
    private DatePickerDialog.OnDateSetListener date = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int monthOfYear,
                              int dayOfMonth) {
            calender.set(Calendar.YEAR, year);
            calender.set(Calendar.MONTH, monthOfYear);
            calender.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            edtTxtDOB.setText(year + "-" + String.format("%02d", monthOfYear + 1) + "-" + String.format("%02d", dayOfMonth));
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        this.context = Register.this;
        edtTxtUseremail = (EditText)findViewById(R.id.edtTxtUseremail);
        edtTxtFirstName = (EditText)findViewById(R.id.edtTxtFirstName);
        edtTxtLastName = (EditText)findViewById(R.id.edtTxtLastName);
        edtTxtMobNumber = (EditText)findViewById(R.id.edtTxtMobNumber);
        edtTxtDOB = (EditText)findViewById(R.id.edtTxtDOB);
        edtTxtPassword = (EditText)findViewById(R.id.edtTxtPassword);
        edtTxtConfPassword = (EditText)findViewById(R.id.edtTxtConfPassword);
        progress = (ProgressBar) findViewById(R.id.progress_bar);
        idpagging = (RelativeLayout)findViewById(R.id.idpagging);
        imgCaptcha = ((ImageView) findViewById(R.id.id_img_captcha));
        edtTxtCaptcha = ((EditText) findViewById(R.id.id_txt_captcha));
        ramDb = new RamNaamDataBase(this.context);
        // recaptcha draws into imgCaptcha, so it has to run after the findViewById calls. calender
        // must be set before setDate can be tapped.
        recaptcha();
        calender = Calendar.getInstance();
    }

    /**
     * Called from the layout with the tapped view. The checks stop at the first failure and show a
     * single message. The captcha is checked only once every field passes.
     */
    public void RegisterUser(View view) {
        boolean blnisCaptcha = false;
        if(edtTxtUseremail.getText().toString().trim().equals("")){
            new MessageBox(context).show("", "Please fill email.", "Ok");
        } else if(edtTxtFirstName.getText().toString().trim().equals("")){
            new MessageBox(context).show("", "Please fill First Name.", "Ok");
        } else if(edtTxtLastName.getText().toString().trim().equals("")){
            new MessageBox(context).show("", "Please fill Last Name.", "Ok");
        } else if(edtTxtMobNumber.getText().toString().trim().equals("")){
            new MessageBox(context).show("", "Please fill Mobile Number.", "Ok");
        } else if(edtTxtDOB.getText().toString().trim().equals("")){
            new MessageBox(context).show("", "Please fill Date of Birth.", "Ok");
        } else if(edtTxtPassword.getText().toString().trim().equals("")){
            new MessageBox(context).show("", "Please fill Password.", "Ok");
        } else if(edtTxtConfPassword.getText().toString().trim().equals("")){
            new MessageBox(context).show("", "Please fill Confirm Password.", "Ok");
        } else if(!isEmailValid(edtTxtUseremail.getText().toString())){
            new MessageBox(context).show("", "Invalid Email..", "Ok");
        } else {
            // The answer is trimmed before checkAnswer sees it. A wrong answer clears the entry
            // and shows a new image, so a failed code can't be tried again.
            if (textCaptcha.checkAnswer(edtTxtCaptcha.getText().toString().trim())) {
                blnisCaptcha = true;
            } else {
                edtTxtCaptcha.setError("Captcha does not match");
                new MessageBox(this.context).show("", "Invalid Captcha..", "Ok");
                recaptcha();
                edtTxtCaptcha.setText("");
                blnisCaptcha = false;
            }
        }
        // blnisCaptcha stays false on every failure path above, so the request is sent only after
        // all checks and the captcha pass.
        if (blnisCaptcha) {
            postRegister postUserReg = new postRegister();
            // execute calls onPreExecute on this thread before it returns, so the payload holds
            // the form as it is now. The captcha reset below happens whatever the server later
            // answers.
            postUserReg.execute();
            progress.setVisibility(View.VISIBLE);
            idpagging.setVisibility(View.VISIBLE);
            edtTxtCaptcha.setText("");
            recaptcha();
        }
    }

    private boolean isEmailValid(String email){
        boolean isValid;
        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;
        Pattern pattern = Pattern.compile(expression,Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if(matcher.matches()) {
            isValid = true;
        }else {
            isValid = false;
        }
        return isValid;
    }

    private void recaptcha() {
        // The captcha object and its image are replaced together, so checkAnswer tests against the
        // image shown on screen.
        this.textCaptcha = new TextCaptcha(100, 50, 4, TextCaptcha.TextOptions.LETTERS_ONLY);
        this.imgCaptcha.setImageBitmap(this.textCaptcha.getImage());
    }
    public class postRegister extends AsyncTask<Object, String, String> {
        /**
         * Built in onPreExecute on the UI thread and read in doInBackground, so the background
         * step never touches the views.
         */
        JSONObject jsData = null;
        @Override
        protected void onPreExecute() {
            jsData = new JSONObject();
            try {
                jsData.put("signup_mail", edtTxtUseremail.getText().toString());
                jsData.put("signup_fname", edtTxtFirstName.getText().toString());
                jsData.put("signup_lname", edtTxtLastName.getText().toString());
                jsData.put("signup_dob", edtTxtDOB.getText().toString());
                jsData.put("signup_phone", edtTxtMobNumber.getText().toString());
                // Both password fields are sent as MD5 hex digests, never as plain text.
                jsData.put("signup_passwords", md5(edtTxtPassword.getText().toString()));
                jsData.put("conpassword", md5(edtTxtConfPassword.getText().toString()));
                // The stored token under the key "idd" goes along with the sign-up.
                jsData.put("idd", ramDb.getToken("idd"));
            }
            catch (JSONException e) {
            }
        }
        @Override
        protected String doInBackground(Object... params) {
            NetworkConnect networkPost = new NetworkConnect();
            // postResp's returned string is handed to onPostExecute as result.
            String jsonResp = networkPost.postResp(String.format(RestAPILink.POST_REGISTER), jsData);
            return jsonResp;
        }

        @Override
        protected void onPostExecute(final String result) {
            try {
                // A body that isn't a JSON object, or that lacks status or msg, throws
                // JSONException. That lands in the catch, which shows the connection message.
                JSONObject obj = new JSONObject(result);
                // status is compared as text. "true" gives the success dialog, "false" shows the
                // server's msg, and any other value shows Invalid Request. Each branch hides the
                // overlay first.
                if (obj.getString("status").equals("true")) {
                    progress.setVisibility(View.GONE);
                    idpagging.setVisibility(View.GONE);
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setTitle("Congratulations...");
                    builder.setMessage(obj.getString("msg"));
                    // The dialog can't be cancelled, so the OK button is the only way out of it.
                    builder.setCancelable(false);
                    builder.setPositiveButton(
                            "OK",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    // Starts MainActivity; this activity isn't finished here.
                                    Intent intent = new Intent(context, MainActivity.class);
                                    context.startActivity(intent);
                                }
                            });

                    AlertDialog alert = builder.create();
                    alert.show();
                } else if (obj.getString("status").equals("false")) {
                    progress.setVisibility(View.GONE);
                    idpagging.setVisibility(View.GONE);

                    new MessageBox(context).show("Status", obj.getString("msg"), "Ok");
                } else {
                    progress.setVisibility(View.GONE);
                    idpagging.setVisibility(View.GONE);

                    new MessageBox(context).show("Status", "Invalid Request", "Ok");
                }

            } catch (JSONException e) {
                progress.setVisibility(View.GONE);
                idpagging.setVisibility(View.GONE);
                new MessageBox(context).show("Status", "Please check internet connection or try after some time.", "Ok");
            }

        }
    }




    public void Contact_Us(View view) {
        Intent intent = new Intent(context, ContactUs.class);
        context.startActivity(intent);
    }

    /**
     * On API 21 and above the dialog uses the custom theme. Both branches open on the date
     * currently held in calender.
     */
    public void setDate(View view) {
        if (Build.VERSION.SDK_INT >= 21) {
            new DatePickerDialog(this, R.style.CustomDatePickerDialogTheme, date, calender.get(Calendar.YEAR),
                    calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            new DatePickerDialog(this, date, calender.get(Calendar.YEAR),
                    calender.get(Calendar.MONTH), calender.get(Calendar.DAY_OF_MONTH)).show();
        }
    }
    /**
     * Hashes the string's bytes in the platform default charset and returns lowercase hex, two
     * characters per byte, 32 in all. If MD5 is unavailable it returns "".
     */
    private String md5(final String s) {
        final String MD5 = "MD5";

        try {
            MessageDigest digest = MessageDigest
                    .getInstance(MD5);
            digest.update(s.getBytes());

            byte messageDigest[] = digest.digest();

            StringBuilder hexString = new StringBuilder();
            for (byte aMessageDigest : messageDigest) {
                // The mask turns the signed byte into 0–255. So -1 gives 255, which is "ff", and
                // 10 gives "a", which the loop pads to "0a".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }

            return hexString.toString();
        } catch (NoSuchAlgorithmException e) {

        }

        return "";
    }
}
