/*
 * Screen for requesting a password reset by email, guarded by a text captcha. onCreate binds the
 * views, opens the local database and draws the first captcha, which must happen before
 * ForgottPassword runs, since that method reads textCaptcha. ForgottPassword checks the captcha
 * answer and then the email, and starts postResetPass with the email only when both pass. The task
 * posts the email and a stored idd token off the main thread. Its onPostExecute then shows the
 * server's message and hides the progress views that ForgottPassword made visible.
 */
package com.pelbenex.ramnaambook;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends AppCompatActivity {
    private Context context;
    private RamNaamDataBase ramDb;
    private ProgressBar progress;
    private TextView txtConneting;
    RelativeLayout idpagging; // hide this when complete

    private TextView txtEmail;

    // captcha
    private ImageView imgCaptcha;
    private EditText edtTxtCaptcha;
    private TextCaptcha textCaptcha;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        context = this;

        txtEmail = (TextView)findViewById(R.id.edtTxtUseremail);
        progress = (ProgressBar)findViewById(R.id.myProgress);
        txtConneting = (TextView)findViewById(R.id.myTextProgress);
        idpagging = (RelativeLayout)findViewById(R.id.idpagging);

        imgCaptcha = (ImageView)findViewById(R.id.id_img_captcha);
        edtTxtCaptcha = (EditText)findViewById(R.id.id_txt_captcha);
        ramDb = new RamNaamDataBase(context);

        recaptcha();

    }

    public void ForgottPassword(View view) {
        boolean error = false;

        // check Captcha
        if (!textCaptcha.checkAnswer(edtTxtCaptcha.getText().toString().trim())) {
            edtTxtCaptcha.setError("Captcha does not match");
            new MessageBox(context).show("", "Invalid Captcha..", "Ok");
            recaptcha();
            error = false;
            edtTxtCaptcha.setText("");
        } else
            error = true;
        // With an empty email and a correct captcha, only the invalid-email message shows. A
        // failed captcha has already shown its own message, so nothing more happens here.
        if(txtEmail.getText().toString().trim().equals("") || error==false)
        {
            if (error) {
                new MessageBox(context).show("", "Invalid Email ID", "Ok");
                recaptcha();
            }
        }
        else
        {
            // The progress views are shown right after the task starts, and a new captcha is drawn
            // so that a later attempt must answer it afresh.
            new postResetPass().execute(txtEmail.getText().toString());
            progress.setVisibility(View.VISIBLE);
            txtConneting.setVisibility(View.VISIBLE);
            idpagging.setVisibility(View.VISIBLE);
            recaptcha();
        }
    }

    private void recaptcha() {
        // Each call builds a new captcha and replaces textCaptcha, so answers to the previous
        // image no longer pass checkAnswer.
        textCaptcha = new TextCaptcha(100 , 50, 6, TextCaptcha.TextOptions.LETTERS_ONLY);
        imgCaptcha.setImageBitmap(textCaptcha.getImage());
    }


    public class postResetPass extends AsyncTask<Object, String, String>
    {
        @Override
        protected String doInBackground(Object... params) {


            String mainUrl =String.format(RestAPILink.APP_RESET_PASS);
            NetworkConnect objNetwork = new NetworkConnect();
            String Email = String.valueOf(params[0]);
            JSONObject paramEmail = new JSONObject();
            try {
                paramEmail.put("signup_email", Email);
                // The request body pairs the email with the idd token read from the local
                // database.
                paramEmail.put("idd",  ramDb.getToken("idd"));

            }catch (JSONException e) {

            } // post json format

            // The response string returned here is the result that onPostExecute receives on the
            // main thread.
            return objNetwork.postResp(mainUrl, paramEmail);
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject obj = new JSONObject(result);
                // Both "true" and "false" statuses show the server's msg text, and any other
                // status shows a generic invalid-request message.
                if (obj.getString("status").equals("true")) {
                    new MessageBox(context).show("Status", obj.getString("msg"), "Ok");

                }else if (obj.getString("status").equals("false")) {
                    new MessageBox(context).show("Status",obj.getString("msg"), "Ok");

                }else {
                    new MessageBox(context).show("Status","Invalid Request", "Ok");
                }
            }
            catch (JSONException ex){}
            // These run after the try block, so the progress views are hidden even when the
            // response cannot be parsed as JSON.
            progress.setVisibility(View.GONE);
            txtConneting.setVisibility(View.GONE);
            idpagging.setVisibility(View.GONE);
        }
    }
}
