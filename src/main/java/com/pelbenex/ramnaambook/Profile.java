/*
 * Shows and edits the signed-in user's profile. onCreate first fills the form from the local user
 * row found by the stored signup_id token, then runs getProfile, whose server reply overwrites
 * both the local row and the form. Save sends the form fields and the locally stored photo through
 * updateProfile, which writes the server's reply back into the local store. A new photo comes from
 * the gallery or the camera; onActivityResult scales it, encodes it and stores it locally, so it
 * reaches the server only on the next Save. ChangePassword sends MD5 hex strings of both entered
 * passwords.
 */
package com.pelbenex.ramnaambook;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class Profile extends AppCompatActivity {

    /**
     * Form views bound in onCreate; both profile tasks read or write them, so they must be bound
     * before either task starts.
     */
    EditText edtTxtFirstName;
    EditText edtTxtMiddleName;
    EditText edtTxtLastName;
    Spinner spnGender;
    EditText edtTxtEmail;
    EditText edtTxtPhone;
    EditText edtTxtAccount;

    /**
     * Shown together while a profile request runs and hidden together in each task's
     * onPostExecute; ChangePassword uses its own ProgressDialog instead.
     */
    ProgressBar progress;
    RelativeLayout idpagging;

    Context context;
    /**
     * Local store of the user row, the photo and the session tokens (signup_id, token_id,
     * device_id, idd) that each request here sends.
     */
    RamNaamDataBase ramDb;
    /**
     * Filled by get_mas_user in onCreate; the form is filled from it only when exactly one row
     * comes back.
     */
    private ArrayList<UserData> arruserData;

    private ActionBar actionBar;
    private FloatingActionButton fab_camera,fab_gallery;
    /**
     * Request code for the camera; the gallery uses the literal 9000, and onActivityResult tells
     * the two sources apart by these values.
     */
    private static final int CAMERA_REQUEST = 1888;
    /**
     * Absolute path of the file the camera writes into; set by createImageFile, saved in
     * onSaveInstanceState and read when CAMERA_REQUEST returns. Empty until a photo file has been
     * created.
     */
    private String mCurrentPhotoPath;
    /**
     * Gallery result held while READ_EXTERNAL_STORAGE is being requested;
     * onRequestPermissionsResult replays it and then clears it.
     */
    private Intent pickedImage;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        context = this;

        // The camera may outlive this screen, so the path of the photo it writes is kept.
        mCurrentPhotoPath = savedInstanceState == null ? "" : savedInstanceState.getString("photoPath", "");

        edtTxtFirstName = (EditText)findViewById(R.id.edtTxtFirstName);
        edtTxtMiddleName = (EditText)findViewById(R.id.edtTxtMiddleName);
        edtTxtLastName = (EditText)findViewById(R.id.edtTxtLastName);
        spnGender = (Spinner)findViewById(R.id.spinnerGender);
        edtTxtEmail = (EditText)findViewById(R.id.edtTxtEmail);
        edtTxtPhone = (EditText)findViewById(R.id.edtTxtPhone);
        edtTxtAccount = (EditText)findViewById(R.id.edtTxtAccount);

        fab_camera = (FloatingActionButton)findViewById(R.id.id_fab_camera);
        fab_gallery = (FloatingActionButton)findViewById(R.id.id_fab_gallery);

        progress = (ProgressBar)findViewById(R.id.myProgress);
        idpagging = (RelativeLayout)findViewById(R.id.idpagging);

        ramDb = new RamNaamDataBase(context);
        arruserData = new ArrayList<UserData>();
        // getToken returns a string, so signup_id is parsed here; a missing or non-numeric token
        // makes parseInt throw NumberFormatException.
        ramDb.get_mas_user(arruserData, Integer.parseInt(ramDb.getToken("signup_id")));

        // Any other row count leaves the form empty until getProfile answers.
        if(arruserData.size() == 1) {
            edtTxtFirstName.setText(arruserData.get(0).signup_fname);
            edtTxtMiddleName.setText(arruserData.get(0).signup_mname);
            edtTxtLastName.setText(arruserData.get(0).signup_lname);
            edtTxtEmail.setText(arruserData.get(0).signup_mail);
            edtTxtPhone.setText(arruserData.get(0).signup_phone);
            // equals is case-sensitive: "Male" selects position 0, and every other value,
            // including "male", selects position 1.
            spnGender.setSelection(arruserData.get(0).ac_gender.equals("Male") ? 0:1);
            // Branch code padded to four digits followed by account number padded to six: branch
            // 12 and account 345 give "0012" + "000345" = "0012000345".
            edtTxtAccount.setText(String.format("%04d",arruserData.get(0).signup_brcode) + String.format("%06d",arruserData.get(0).signup_acno));
        }

        actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        // The cached values show at once; the server copy replaces them when getProfile finishes.
        new getProfile().execute();

        // Hidden after the try block in getProfile.onPostExecute, so a reply that fails to parse
        // as JSON still clears it.
        progress.setVisibility(View.VISIBLE);
        idpagging.setVisibility(View.VISIBLE);
    }

    /**
     * Click handler that shows the busy overlay and starts updateProfile, which reads the form
     * fields in onPreExecute on the UI thread.
     */
    public void Save(View v)
    {
        progress.setVisibility(View.VISIBLE);
        idpagging.setVisibility(View.VISIBLE);

        new updateProfile().execute();
    }

    public void onBackPressed() {

        super.onBackPressed();
    }

    /**
     * The action-bar up arrow, enabled in onCreate, behaves like the system back key.
     */
    public boolean onOptionsItemSelected(MenuItem item) { switch (item.getItemId())
        {
            //When back image at top is pressed
            case android.R.id.home:

                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * The positive button rejects a blank entry in either field before any request starts; the two
     * entries are not compared locally, and both digests go to the server.
     */
    public void ChangePassword(View view)
    {
        AlertDialog.Builder dlgAlert  = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        final View dlgLog = inflater.inflate(R.layout.change_password, null);

        dlgAlert.setView(dlgLog)
                .setPositiveButton(R.string.action_change_password, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {

                        final String strPass    = ((EditText)dlgLog.findViewById(R.id.edtTxtPsw)).getText().toString();
                        final String strConPass = ((EditText)dlgLog.findViewById(R.id.edtTxtConPsw)).getText().toString();

                        //___ Check blank password.
                        if (strPass.equals("") || strConPass.equals("")) {
                            new MessageBox(context).show("Status","Username and Password can not be left blank.","ok");
                            return;
                        }

                        // Runs the request off the UI thread; strResult carries the server reply
                        // from doInBackground to onPostExecute.
                        new AsyncTask<Void, Integer, Void>() {
                            String strResult;
                            private ProgressDialog progressDialog;

                            @Override
                            protected void onPreExecute() {
                                progressDialog = new ProgressDialog(dlgAlert.getContext());
                                progressDialog.setTitle("Connecting ...");
                                progressDialog.show();
                            }

                            @Override
                            protected void onProgressUpdate(Integer... values) {
                                progressDialog.setMessage(strResult);
                            }

                            @Override
                            protected Void doInBackground(Void... voids) {
                                try {
                                    progressDialog.setProgress(100);
                                    publishProgress(100);

                                    Thread.sleep(500);

                                    //___ Post to server and get response.
                                    NetworkConnect nt = new NetworkConnect();
                                    JSONObject jsData = new JSONObject();
                                    // The typed passwords are sent only as the hex strings md5
                                    // produces, not as plain text.
                                    jsData.put("newPassword", md5(strPass));
                                    jsData.put("conPassword", md5(strConPass));
                                    jsData.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                                    jsData.put("token_id", ramDb.getToken("token_id"));
                                    jsData.put("device_id", ramDb.getToken("device_id"));
                                    jsData.put("idd", ramDb.getToken("idd"));

                                    // A JSONException while building the body, or an interrupted
                                    // sleep, skips the post and leaves strResult unset.
                                    strResult = nt.postResp(RestAPILink.APP_UPDATEPASSWORD, jsData);
                                } catch (InterruptedException | JSONException ignored) {
                                }

                                return null;
                            }

                            @Override
                            protected void onPostExecute(Void result) {
                                progressDialog.dismiss();
                                try {

                                    // A status of "true" or "false" shows the server's msg either
                                    // way; any other status shows the connection message, and a
                                    // reply that cannot be parsed raises JSONException and shows
                                    // nothing.
                                    JSONObject json_res = new JSONObject(strResult);
                                    if (json_res.getString("status").equals("true")) {
                                        new MessageBox(context).show("Status", json_res.getString("msg") ,"ok");
                                    } else if (json_res.getString("status").equals("false")) {
                                        new MessageBox(context).show("Status", json_res.getString("msg") ,"ok");
                                    } else {
                                        new MessageBox(context).show("Status", "Unable to connect to server or check internet connection.","ok");
                                    }

                                } catch (JSONException e) {   }
                            }

                        }.execute();

                    } });

        // Set up the buttons
        dlgAlert.create().show();
    }

    /**
     * Returns the 32-character lowercase hex MD5 of str's bytes in the platform default charset,
     * or an empty string if the MD5 algorithm is unavailable.
     */
    private String md5(String str)
    {
        try
        {
            MessageDigest digest = java.security.MessageDigest.getInstance("MD5");
            digest.update(str.getBytes());
            byte[] messageDigest = digest.digest();

            StringBuilder hexString = new StringBuilder();

            // Create Hex String
            for (byte aMessageDigest : messageDigest) {
                // Masking with 0xFF maps a negative byte into 0-255, so byte -1 gives "ff" instead
                // of a sign-extended "ffffffff".
                String h = Integer.toHexString(0xFF & aMessageDigest);
                // Byte 10 gives "a", padded to "0a", so every one of the 16 digest bytes adds
                // exactly two characters.
                while (h.length() < 2)
                    h = "0" + h;
                hexString.append(h);
            }
            return hexString.toString();
        }
        catch(NoSuchAlgorithmException e) {  }

        return "";
    }

    /**
     * Only reveals the two source buttons; OpenGallery and OpenCamera hide them again once a
     * source is picked.
     */
    public void UpdateProfilePic(View v)
    {

        fab_camera.setVisibility(View.VISIBLE);
        fab_gallery.setVisibility(View.VISIBLE);

    }

    public void OpenGallery(View v)
    {
        // Picks from external images; the chooser's result comes back to onActivityResult with
        // request code 9000.
        Intent getIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        Intent chooserIntent = Intent.createChooser(getIntent, "Select Picture");
        startActivityForResult(chooserIntent, 9000);

        fab_camera.setVisibility(View.GONE);
        fab_gallery.setVisibility(View.GONE);
    }

    public void OpenCamera(View v)
    {
        dispatchTakePictureIntent();

        fab_camera.setVisibility(View.GONE);
        fab_gallery.setVisibility(View.GONE);
    }
    /**
     * The camera starts only if some app handles ACTION_IMAGE_CAPTURE and the output file was
     * created; otherwise nothing happens.
     */
    private void dispatchTakePictureIntent() {

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Ensure that there's a camera activity to handle the intent
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException ex) {
                // Error occurred while creating the File

            }
            // Continue only if the File was successfully created
            if (photoFile != null) {
                Uri photoURI;
                // On M and later the camera app gets a FileProvider content URI with the package
                // name as authority; earlier versions get a plain file URI.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                {
                    photoURI = FileProvider.getUriForFile(this,
                            context.getApplicationContext().getPackageName() ,photoFile);
                }
                else
                {
                    photoURI = Uri.fromFile(photoFile);
                }

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        photoURI);
                String[] PERMISSIONS = {Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE };

                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                {
                    // Without the camera permission, the request is made and the method returns
                    // after the file has already been created; no capture follows from the grant,
                    // so the camera button has to be tapped again.
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.CAMERA},0);
                        return;
                    }
                }

                startActivityForResult(takePictureIntent, CAMERA_REQUEST);

            }
        }
    }

    /**
     * Creates an empty file named like JPEG_<yyyyMMdd_HHmmss>_<random>.jpg in the app's external
     * Pictures folder; createTempFile adds the random part, so two photos in the same second get
     * different names.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Keep the path so the photo can be decoded once the camera returns
        mCurrentPhotoPath = image.getAbsolutePath();
        return image;
    }


    /**
     * After a bitmap is obtained, both sources follow the same steps: scale to 200 pixels wide
     * keeping the aspect ratio, compress to JPEG at quality 100, encode as Base64 with DEFAULT
     * flags (0), and store with update_mas_user_photo under the current signup_id. Nothing is sent
     * to the server here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // The gallery's picked URI travels in data, so a null data is skipped.
        if(requestCode == 9000 && resultCode == RESULT_OK && null!=data )
        {
            Uri uri = data.getData();
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            {
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                    // The picked image is taken up again once the permission is granted.
                    pickedImage = data;
                    ActivityCompat.requestPermissions(this,new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},0);
                    return;
                }
            }
            // Resolves the content URI to a file path through the DATA column; if the cursor is
            // null or has no row, imagepath stays null.
            String[]filepath={MediaStore.Images.Media.DATA};

            Cursor cursor = context.getContentResolver().query(uri,filepath,null,null,null);
            String imagepath = null;
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    imagepath = cursor.getString(cursor.getColumnIndex(filepath[0]));
                }
                cursor.close();
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap MyBitmap = BitmapFactory.decodeFile(imagepath,options);
            // An image with no file of its own, such as one kept in the cloud, leaves the photo as it is.
            if (MyBitmap == null) {
                return;
            }

            // A 1200x1600 photo gives aspectRatio 1.3333 and height (int) 266.66 = 266, so the
            // stored image is 200x266.
            Integer photo_width = 200;
            float aspectRatio = MyBitmap.getHeight() /
                    (float) MyBitmap.getWidth();
            int photo_hieght = (int)(photo_width * aspectRatio);
            MyBitmap = Bitmap.createScaledBitmap(MyBitmap, photo_width,
                    photo_hieght, false);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            MyBitmap.compress(Bitmap.CompressFormat.JPEG,100,stream);
            byte[] byteArray = stream.toByteArray();

            // This Base64 string is what updateProfile later reads back with get_mas_user_photo
            // and sends as ac_photo.
            ramDb.update_mas_user_photo(Base64.encodeToString(byteArray,0),Integer.parseInt(ramDb.getToken("signup_id")));
        }

        // The camera writes to the EXTRA_OUTPUT file and returns no picture in data, so the photo
        // is decoded from mCurrentPhotoPath.
        if (requestCode == CAMERA_REQUEST && resultCode == Activity.RESULT_OK) {

            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Bitmap MyBitmap = BitmapFactory.decodeFile(mCurrentPhotoPath,options);

            // Scaled, encoded and stored exactly as in the gallery branch above.
            Integer photo_width = 200;
            float aspectRatio = MyBitmap.getHeight() /
                    (float) MyBitmap.getWidth();
            int photo_hieght = (int)(photo_width * aspectRatio);
            MyBitmap = Bitmap.createScaledBitmap(MyBitmap, photo_width,
                    photo_hieght, false);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            MyBitmap.compress(Bitmap.CompressFormat.JPEG,100,stream);
            byte[] byteArray = stream.toByteArray();

            ramDb.update_mas_user_photo(Base64.encodeToString(byteArray,0),Integer.parseInt(ramDb.getToken("signup_id")));

        }

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Read back under the same key at the top of onCreate.
        outState.putString("photoPath", mCurrentPhotoPath);
    }

    /**
     * Both permission requests use request code 0, so they are told apart only by pickedImage:
     * when it is set and the first result is a grant, the held gallery result is processed again
     * as if it had just arrived.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (pickedImage != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onActivityResult(9000, RESULT_OK, pickedImage);
        }
        // Cleared on every outcome, so a denied request drops the picked image.
        pickedImage = null;
    }

    //Execute asynchronously
    public class updateProfile extends AsyncTask<Object,String,String> {
        /**
         * Request body built in onPreExecute, which runs on the UI thread, so the form views are
         * read there and not in doInBackground.
         */
        JSONObject jsData = null;
        protected void onPreExecute()
        {
            jsData = new JSONObject();
            try {
                jsData.put("token_id", ramDb.getToken("token_id"));
                jsData.put("device_id", ramDb.getToken("device_id"));
                jsData.put("ac_fname", edtTxtFirstName.getText().toString());
                jsData.put("ac_mname", edtTxtMiddleName.getText().toString());
                jsData.put("ac_lname", edtTxtLastName.getText().toString());
                jsData.put("ac_gender", spnGender.getSelectedItem().toString());
                jsData.put("ac_email", edtTxtEmail.getText().toString());
                jsData.put("ac_phone_1", edtTxtPhone.getText().toString());
                // The photo comes from the local store, so a picture chosen on this screen is sent
                // with the next Save.
                jsData.put("ac_photo", ramDb.get_mas_user_photo(Integer.parseInt(ramDb.getToken("signup_id"))));
                jsData.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                jsData.put("idd", ramDb.getToken("idd"));
            }catch(JSONException e){

            }
        }
        /**
         * Returns the text for the status dialog. A reply with ac_fname is written to the local
         * user row and reported as success, and a reply with status returns its msg. Anything else
         * returns "connection error", including a reply that fails to parse or lacks a field read
         * here.
         */
        protected String doInBackground(Object... data)
        {
            NetworkConnect nt = new NetworkConnect();
            try {

                JSONObject json_res = new JSONObject(nt.postResp(RestAPILink.APP_UPDATEPROFILE, jsData));
                if (json_res.has("ac_fname")) {

                    // signup_id comes from the reply here, while getProfile passes the stored
                    // token for the same argument.
                    ramDb.update_mas_user_2(json_res.getString("ac_email"),
                                            json_res.getInt("signup_id"),
                                            json_res.getInt("ac_br_code"),
                                            json_res.getInt("ac_id"),
                                            json_res.getString("ac_fname"),
                                            json_res.getString("ac_mname"),
                                            json_res.getString("ac_lname"),
                                            json_res.getString("ac_phone_1"),
                                            json_res.getString("ac_gender"),
                                            json_res.getString("ac_photo") );

                    return "Updated Successfully";

                } else if (json_res.has("status")) {
                    return json_res.getString("msg");

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return "connection error";
        }
        /**
         * Shows the result text in a dialog that cannot be cancelled; its Ok button only closes
         * it.
         */
        protected void onPostExecute(String address)
        {
            progress.setVisibility(View.GONE);
            idpagging.setVisibility(View.GONE);
            new AlertDialog.Builder(context)
                    .setTitle("Status")
                    .setMessage(address)
                    .setCancelable(false)
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    })
                    .show();
        }
    }

    //Execute asynchronously
    public class getProfile extends AsyncTask<Object,String,String>{
        /**
         * Posts the session tokens to fetch the server's profile; the reply text goes to
         * onPostExecute on the UI thread.
         */
        protected String doInBackground(Object... data)
        {
            NetworkConnect nt = new NetworkConnect();
            JSONObject jsData = new JSONObject();
            try {
                jsData.put("token_id",ramDb.getToken("token_id"));
                jsData.put("device_id",ramDb.getToken("device_id"));
                jsData.put("signup_id",Integer.parseInt(ramDb.getToken("signup_id")));
                jsData.put("idd",ramDb.getToken("idd"));

            }catch(JSONException e){}

            return nt.postResp(RestAPILink.APP_GETPROFILE,jsData);

        }
        protected void onPostExecute(String address)
        {
            try {
                JSONObject json_res = new JSONObject(address);

                // A branch code of 0 or below leaves both store and form untouched; a reply with
                // ac_fname but no ac_br_code throws JSONException here and skips straight to
                // hiding the overlay.
                if (json_res.has("ac_fname") && json_res.getInt("ac_br_code") > 0) {

                    int ac_id = json_res.getInt("ac_id");
                    int ac_br_code = json_res.getInt("ac_br_code");
                    String ac_fname = json_res.getString("ac_fname");
                    String ac_mname = json_res.getString("ac_mname");
                    String ac_lname = json_res.getString("ac_lname");
                    String ac_phone_1 = json_res.getString("ac_phone_1");
                    String ac_gender = json_res.getString("ac_gender");
                    String ac_photo = json_res.getString("ac_photo");
                    String ac_email = json_res.getString("ac_email");

                    // Passes the local signup_id token rather than a value from the reply.
                    ramDb.update_mas_user_2(ac_email,
                            Integer.parseInt(ramDb.getToken("signup_id")),
                            ac_br_code,
                            ac_id,
                            ac_fname,
                            ac_mname,
                            ac_lname,
                            ac_phone_1,
                            ac_gender,
                            ac_photo);

                    edtTxtFirstName.setText(ac_fname);
                    edtTxtMiddleName.setText(ac_mname);
                    edtTxtLastName.setText(ac_lname);
                    edtTxtEmail.setText(ac_email);
                    edtTxtPhone.setText(ac_phone_1);
                    spnGender.setSelection(ac_gender.equals("Male") ? 0:1);
                    // Same ten-digit branch-and-account layout as in onCreate.
                    edtTxtAccount.setText(String.format("%04d",ac_br_code) + String.format("%06d",ac_id));
                }
            } catch (JSONException e) { }

            // Placed after the catch, so the overlay is hidden even when the reply cannot be
            // parsed.
            progress.setVisibility(View.GONE);
            idpagging.setVisibility(View.GONE);

        }
    }

}
