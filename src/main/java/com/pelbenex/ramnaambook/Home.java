/*
 * Runs the app's main screen: a navigation drawer, a notification badge in the toolbar, and
 * shortcut handlers that open other screens. On first creation it shows a timed splash dialog and
 * starts three background jobs: a full sync of the user's book, jaap and transaction records; an
 * upload of the device's Firebase instance token; and an app-version check. Each job builds a JSON
 * request from the token_id, device_id, signup_id and idd values kept in ramDb. Each posts the
 * request through NetworkConnect.postResp on a worker thread, then applies or shows the reply on
 * the UI thread. The shared progress bar and its label are shown when a sync starts and hidden
 * when its onPostExecute ends. The badge TextView exists only after onCreateOptionsMenu, and
 * updateHotCount is safe to call before then.
 */
package com.pelbenex.ramnaambook;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements the drawer's item listener, so every tap in the navigation view reaches
 * onNavigationItemSelected below.
 */
public class Home extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static int NOTIFICATION_OFF = 7;
    private static int NOTIFICATION_ON = 6;

    /**
     * Holds this activity, so the inner AsyncTasks, dialogs and listeners can build intents,
     * dialogs and toasts without qualifying Home.this.
     */
    private Context context;

    private ProgressBar progress;
    /**
     * Text shown beside the progress bar while a sync runs; it is shown and hidden together with
     * progress.
     */
    private TextView txtConneting;
    // SQLite database Access from here.
    private RamNaamDataBase ramDb;
    /**
     * Set only by showHelp. It stays null if the splash was never shown, and onDestroy relies on
     * splashTimer being null in that case.
     */
    private Dialog splashDialog;
    /**
     * Non-null exactly when showHelp has run in this instance; onDestroy uses that to decide
     * whether there is a splash to cancel.
     */
    private CountDownTimer splashTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The window feature request below has to come before setContentView, because window
        // features cannot be requested once content has been added.
        super.onCreate(savedInstanceState);

        //We need the action bar feature turned on.
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);

        //Inflate the view
        setContentView(R.layout.activity_home);

        // Stored before any task or listener is created, since they all read this field.
        context = this;

        // Created before the sync task, the token listener and the splash timer, because each of
        // them reads stored tokens from it.
        ramDb = new RamNaamDataBase(context);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Makes the toolbar the action bar, so the menu inflated in onCreateOptionsMenu, including
        // the notification badge, appears in it.
        setSupportActionBar(toolbar);

        //getTheProgressBarHandle
        progress = (ProgressBar) findViewById(R.id.progress_bar);
        // Both views are only looked up here; the sync tasks toggle their visibility later from
        // onPostExecute on the UI thread.
        txtConneting = (TextView) findViewById(R.id.myTextProgress);

        // DrawerLayout for Navigation
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // Links the drawer to the toolbar's navigation button, so tapping it opens and closes the
        // drawer and the icon animates with the drawer slide.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Aligns the toggle icon with the drawer's current open or closed state after the drawer
        // listener is attached.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        // Routes drawer menu taps to onNavigationItemSelected on this activity.
        navigationView.setNavigationItemSelectedListener(this);

        // A null bundle means a fresh launch, so the splash, the start-up sync and the token
        // upload run only then; on recreation only the splash check runs.
        if (savedInstanceState == null) {
            //This is the first creation of this activity.

            //Show the splash screen...
            showHelp();

            // Sync Function Call
            new SyncdataTotalDataAppStart().execute();
            //set progress bar Visible
            progress.setVisibility(View.VISIBLE);
            // SyncdataTotalDataAppStart.onPostExecute hides both views again, whatever the outcome
            // of the sync.
            txtConneting.setVisibility(View.VISIBLE);

            // get brand new token id every time when program runs
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {

                // Called on the main thread once the instance-ID request finishes, whether it
                // succeeded or failed.
                @Override
                public void onComplete(@NonNull Task<InstanceIdResult> task) {
                    // A failed token request is dropped silently; nothing is sent and nothing is
                    // retried until the next fresh launch.
                    if (!task.isSuccessful()) {
                        return;
                    }

                    // Get new Instance ID token
                    String deviceTokenID = task.getResult().getToken();
                    // Passes the new token first, followed by the four stored credentials in the
                    // same order the other requests use. signup_id must parse as an int:
                    // Integer.parseInt throws NumberFormatException otherwise, and that exception
                    // escapes this listener.
                    new SyncdataNotificationToken().execute(deviceTokenID,
                            ramDb.getToken("token_id"),
                            ramDb.getToken("device_id"),
                            Integer.parseInt(ramDb.getToken("signup_id")),
                            ramDb.getToken("idd"));
                }
            });
        } else {
            //This activity has been recreated.  (Ex.: orientation for tablet)
            if (!savedInstanceState.getBoolean("splashShown", false)) {
                // onSaveInstanceState always stores true, so a bundle saved by this activity skips
                // this branch. The put on the next line changes only the incoming bundle and is
                // not saved anywhere.
                showHelp();
                savedInstanceState.putBoolean("splashShown", true);
            }
        }

        // Checking app version from SERVER
        new getAppVersion().execute();
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Marks the splash as shown, so a recreated Home, for example after a rotation, does not
        // show it a second time.
        savedInstanceState.putBoolean("splashShown", true);
    }

    /**
     * Shows a full-screen splash dialog for three seconds. When the timer ends, it dismisses the
     * dialog and greets the signed-in user by name with a centred toast, and only when the
     * looked-up name is not empty.
     */
    private void showHelp() {

        final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        // Kept in a field so onDestroy can dismiss the dialog if the activity goes away before the
        // timer fires.
        splashDialog = dialog;

        // Set Content View (framelayout)...
        dialog.setContentView(R.layout.splash);

        // The logo image is looked up inside the overlay layout of the splash content, not in the
        // activity's own views.
        LinearLayout overlayLayout = (LinearLayout)dialog.findViewById(R.id.overlayLayout);

        //set logo alpha
        ImageView iv = (ImageView)overlayLayout.findViewById(R.id.ivInstruction);
        // Leaves the logo at 90% opacity.
        iv.setAlpha((float) 0.9);

        // Create Timer
        splashTimer = new CountDownTimer(3000, 1000) { // 3000 = 3 Sec

            // The one-second tick interval has no effect; only onFinish does work, after 3000 ms.
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                // Closing splash dialog box
                dialog.dismiss();
                // The name is looked up by the stored signup_id, so that token must parse as an
                // int here too, or parseInt throws inside the timer callback.
                String strUserName = ramDb.getUserName(Integer.parseInt(ramDb.getToken("signup_id")));
                if(!strUserName.equals("")){
                    Toast toast= Toast.makeText(context, "Welcome "+ strUserName + ".", Toast.LENGTH_LONG);
                    // Centres the toast, moved 10 pixels down from the middle.
                    toast.setGravity(Gravity.CENTER|Gravity.CENTER_HORIZONTAL, 0, 10);
                    toast.show();
                }
            }

        }.start();

        // The dialog is shown right after the timer starts, so the three seconds count from
        // roughly when it appears.
        dialog.show();
    }
    /**
     * Re-reads the unread count every time Home comes back to the foreground, for example after
     * NotificationList closes, so the badge matches the database.
     */
    @Override
    public void onResume(){
        super.onResume();

        // Before onCreateOptionsMenu has run, updateHotCount only stores this value and returns.
        txt_number =  ramDb.get_notificationscount();
        updateHotCount(txt_number);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        // Home.this is always a Home, so every back key press asks for confirmation, even when the
        // drawer is open.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            Activity activity = Home.this;
            if (activity instanceof Home) {
                //only when current activity is Home execute code below.
                new AlertDialog.Builder(this)
                        .setIconAttribute(android.R.attr.alertDialogIcon)
                        .setTitle("Exit App")
                        .setMessage("Are you sure you want to exit?")
                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Finishes this activity and every activity below it in the task
                                // that shares its affinity, which closes the app's screens in one
                                // step.
                                finishAffinity();
                            }
                        })
                        .setNegativeButton("No", null)
                        .show();
                // The dialog answers the key, unless the drawer is open: then the default back
                // handling runs as well, and onBackPressed closes the drawer.
                DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
                if (!drawer.isDrawerOpen(GravityCompat.START)) {
                    // Returning true consumes the key, so onBackPressed is not reached through
                    // this key while the drawer is closed.
                    return true;
                }
            }
        }
        // Keys other than back, and back while the drawer is open, continue to the default
        // handling.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy(){
        // A splash still up when Home goes (a rotation in its first seconds) goes with it.
        if (splashTimer != null) {
            // Cancelling keeps onFinish from running after destruction, where it would dismiss the
            // dialog and toast on a dead context. The dismiss stops the dialog window from
            // outliving its activity.
            splashTimer.cancel();
            splashDialog.dismiss();
        }
        super.onDestroy();
    }


    /**
     * Closes an open drawer first; only when the drawer is already closed does back fall through
     * to the default handling, which finishes the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Badge text inside the notification menu item's action view. It stays null until
     * onCreateOptionsMenu runs, and updateHotCount checks for that.
     */
    private TextView txt_notification_count = null;
    /**
     * Last unread count that was read, kept even while the badge view does not exist yet.
     */
    private int txt_number = 0;
    /**
     * Inflates the toolbar menu, fills the badge from the database, and wires tap and long-press
     * on the notification action view.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        //Add this line to show the menu.
        getMenuInflater().inflate(R.menu.home, menu);


        MenuItem item = menu.findItem(R.id.menu_notification);
        View actionView = item.getActionView();
        // The menu_notification item must declare an action layout containing id_txt_notify_count;
        // without one, getActionView returns null and this line throws.
        txt_notification_count = (TextView) actionView.findViewById(R.id.id_txt_notify_count);

        //Read No of notification  From DB
        txt_number =  ramDb.get_notificationscount();
        // This call is the first point where txt_notification_count is set, so the badge actually
        // updates here.
        updateHotCount(txt_number);

        // The anonymous listener registers itself in its constructor, so it needs no variable; tap
        // opens NotificationList and long-press shows the "Notification" hint.
        new MyMenuItemStuffListener(actionView, "Notification") {
            @Override
            public void onClick(View v) {
                Intent I = new Intent(context, NotificationList.class);
                context.startActivity(I);
            }
        };

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Gives a custom menu action view the tap and long-press behaviour of a normal action item:
     * the constructor attaches the instance to the view as both listeners, subclasses supply
     * onClick, and long-press shows the hint text as a toast beside the view.
     */
    abstract static class MyMenuItemStuffListener implements View.OnClickListener, View.OnLongClickListener {
        private String hint;
        private View view;

        MyMenuItemStuffListener(View view, String hint) {
            this.view = view;
            this.hint = hint;
            view.setOnClickListener(this);
            view.setOnLongClickListener(this);
        }

        @Override abstract public void onClick(View v);

        @Override public boolean onLongClick(View v) {
            // The on-screen coordinates and the visible window frame together decide where the
            // hint toast appears.
            final int[] screenPos = new int[2];
            final Rect displayFrame = new Rect();
            view.getLocationOnScreen(screenPos);
            view.getWindowVisibleDisplayFrame(displayFrame);
            final Context context = view.getContext();
            final int width = view.getWidth();
            final int height = view.getHeight();
            // Vertical centre of the view in screen pixels: for example, a view at y=50 that is
            // 100 pixels tall gives midy = 100.
            final int midy = screenPos[1] + height / 2;
            final int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            Toast cheatSheet = Toast.makeText(context, hint, Toast.LENGTH_SHORT);
            // A view whose centre lies above the bottom of the visible frame gets its hint along
            // the top. For example, with screenWidth 1080 and a 120-pixel view at x=900, the right
            // offset is 1080-900-60 = 120, which puts the toast's right edge under the view's
            // centre, one view-height below the top.
            if (midy < displayFrame.height()) {
                // Show along the top; follow action buttons
                cheatSheet.setGravity(Gravity.TOP|Gravity.RIGHT,
                        screenWidth - screenPos[0] - width / 2, height);
            } else {
                // Show along the bottom center
                cheatSheet.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0, height);
            }
            cheatSheet.show();
            // Returning true consumes the long-press, so no click follows it.
            return true;
        }

    }
    /**
     * No toolbar item is handled here; every selection, including the notification item, goes to
     * the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        item.getItemId();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Each drawer id except sign-out opens its own screen. Sign-out first asks for confirmation.
     * The drawer closes for every id, and returning true marks the tapped item as selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_store) {
            Intent I = new Intent(context, BuyBook.class);
            context.startActivity(I);
        } else if (id == R.id.nav_history) {
            Intent I = new Intent(context, BookHistory.class);
            context.startActivity(I);
        } else if (id == R.id.nav_benefits) {
            Intent I = new Intent(context, Benefites.class);
            context.startActivity(I);
        } else if (id == R.id.nav_profile) {
            Intent I = new Intent(context, Profile.class);
            context.startActivity(I);
        } else if (id == R.id.nav_signout) {

            // The logout request starts only after the user chooses Yes.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setTitle("Logout...");
            alertDialogBuilder.setMessage("Are you sure you want to logout from app. All your unsynced jaap will be lost.");
            alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Logout User
                    progress.setVisibility(View.VISIBLE);
                    // The progress bar shown here is hidden again in logOutUser.onPostExecute. The
                    // text label stays hidden, because only progress is made visible.
                    new logOutUser().execute();
                }
            });

            // Choosing No only dismisses the dialog; the user stays signed in.
            alertDialogBuilder.setNegativeButton("No",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                }
            });
            alertDialogBuilder.show();


        } else if (id == R.id.nav_aboutbank) {
            Intent I = new Intent(context, AboutUs.class);
            context.startActivity(I);
        } else if (id == R.id.nav_help) {
            Intent I = new Intent(context, Help.class);
            context.startActivity(I);
        } else if (id == R.id.nav_contactus) {
            Intent I = new Intent(context, ContactUs.class);
            context.startActivity(I);
        }
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Posts the stored credentials to the logout endpoint. Any reply that parses as a JSON object
     * signs the user out locally. Only a reply that does not parse leaves the user signed in and
     * shows a connection error.
     */
    public class logOutUser extends AsyncTask<Object, String, String> {

        @Override
        protected String doInBackground(Object... params) {

            // With no format arguments, String.format returns the URL unchanged, as long as it
            // contains no format specifiers.
            String web_service_url = String.format(RestAPILink.APP_LOGOUT);

            JSONObject jobj = new JSONObject();
            try {

                // A JSONException here is swallowed, so the request still goes out with whichever
                // fields were already added.
                jobj.put("token_id", ramDb.getToken("token_id"));
                jobj.put("device_id", ramDb.getToken("device_id"));
                jobj.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                jobj.put("idd", ramDb.getToken("idd"));

            } catch (JSONException ex) {
            }

            // The blocking network call runs on the AsyncTask worker thread; its string reply is
            // handed to onPostExecute.
            return (new NetworkConnect().postResp(web_service_url, jobj));

        }

        @Override
        protected void onPostExecute(String result) {
            try {
                JSONObject jObject = new JSONObject(result);

                // All three branches clear the same local state. Only a reply with status "true"
                // also shows the server's message first.
                if (jObject.has("status")) {

                    if(jObject.getString("status").equals("true")){
                        MessageBox mb = new MessageBox(context);
                        mb.show("Status", jObject.getString("msg"), "Ok");

                        // Removes the app-private account files; deleteFile returns false for a
                        // missing file rather than throwing.
                        deleteFile("accountno");
                        deleteFile("accounttokn");
                        deleteFile("accountsign");

                        //Log out App
                        Intent I = new Intent(context, MainActivity.class);
                        //Reset the signed-in user
                        ramDb.updatetToken("signup_id", "0");
                        // NEW_TASK together with CLEAR_TASK empties the current task before
                        // MainActivity starts, so back cannot return to Home or any screen under
                        // it after logout.
                        I.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        I.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(I);
                    }else{
                        deleteFile("accountno");
                        deleteFile("accounttokn");
                        deleteFile("accountsign");

                        //Log out App
                        Intent I = new Intent(context, MainActivity.class);
                        //Reset the signed-in user
                        ramDb.updatetToken("signup_id", "0");
                        I.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        I.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        context.startActivity(I);
                    }

                } else {

                    deleteFile("accountno");
                    deleteFile("accounttokn");
                    deleteFile("accountsign");

                    //Log out App
                    Intent I = new Intent(context, MainActivity.class);
                    // signup_id is reset to "0" before MainActivity starts, so the next screen
                    // sees no signed-in user.
                    ramDb.updatetToken("signup_id", "0");
                    I.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    I.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    context.startActivity(I);
                }

            } catch (JSONException e) {
                MessageBox mb = new MessageBox(context);
                mb.show("Status", "Connection Error..", "Ok");
                // The progress bar is hidden on every path, including a reply that cannot be
                // parsed.
                progress.setVisibility(View.GONE);
            }
            progress.setVisibility(View.GONE);
        }
    }

    /**
     * Not called in this class; the unused View parameter matches the signature an android:onClick
     * handler needs.
     */
    public void MyBooks(View view) {
        Intent I = new Intent(context, MyBooks.class);
        context.startActivity(I);
    }

    public void BuyBook(View view) {
        Intent I = new Intent(context, BuyBook.class);
        context.startActivity(I);
    }

    /**
     * Checks connectivity before starting the manual sync; when offline it shows a message and
     * starts nothing.
     */
    public void SyncBooks(View view) {

        if(Utility.isInternetAvailable(context)){
            new SyncdataTotalData().execute();
            //set progress bar Visible
            progress.setVisibility(View.VISIBLE);
            // SyncdataTotalData.onPostExecute hides both views again on every outcome.
            txtConneting.setVisibility(View.VISIBLE);
        }else{
            MessageBox mb = new MessageBox(context);
            mb.show("Status", "Unable to sync, please check internet connection.", "Ok");
        }

    }

    public void BookHistory(View view) {
        Intent I = new Intent(context, BookHistory.class);
        context.startActivity(I);
    }

    public void ContactUs(View view) {
        Intent I = new Intent(context, ContactUs.class);
        context.startActivity(I);
    }

    public void Help(View view) {
        Intent I = new Intent(context, Help.class);
        context.startActivity(I);
    }

    /**
     * Converts each jaap sync record into a JSON object with seven keys. An empty list gives an
     * empty array. The key names match the ones the sync tasks read back from each server entry.
     */
    private JSONArray createjsonArr(ArrayList<JaapSyncData_Model> arr)
            throws JSONException {
        JSONArray jarr = new JSONArray();
        for (int i = 0; i < arr.size(); i++) {
            JSONObject jobj = new JSONObject();
            jobj.put("trans_book_jaap_sync_id", arr.get(i).trans_book_jaap_sync_id);
            jobj.put("trans_book_primary_id", arr.get(i).trans_book_primary_id);
            jobj.put("trans_book_jaap_id", arr.get(i).trans_book_jaap_id);
            jobj.put("trans_book_jaap_completed_count", arr.get(i).trans_book_jaap_completed_count);
            jobj.put("trans_book_jaap_completed_flag", arr.get(i).trans_book_jaap_completed_flag);
            jobj.put("trans_book_syn_version", arr.get(i).trans_book_syn_version);
            jobj.put("trans_book_last_sync_date", arr.get(i).trans_book_last_sync_date);

            jarr.put(jobj);
        }
        return jarr;
    }

    /**
     * Converts each transaction row into a JSON object with sixteen keys, keeping list order; an
     * empty list gives an empty array.
     */
    private JSONArray createjsonArrPayu(ArrayList<PayUTransData> arr1)
            throws JSONException {
        JSONArray jarr = new JSONArray();
        for (int i = 0; i < arr1.size(); i++) {
            JSONObject jobj = new JSONObject();
            jobj.put("trans_payu_id", arr1.get(i).trans_payu_id);
            jobj.put("trans_payu_txnid", arr1.get(i).trans_payu_txnid);
            jobj.put("trans_payu_mode", arr1.get(i).trans_payu_mode);
            jobj.put("trans_payu_status", arr1.get(i).trans_payu_status);
            jobj.put("trans_payu_unmappedstatus", arr1.get(i).trans_payu_unmappedstatus);
            jobj.put("trans_payu_addedon", arr1.get(i).trans_payu_addedon);
            jobj.put("trans_payu_email", arr1.get(i).trans_payu_email);
            jobj.put("trans_payu_PG_TYPE", arr1.get(i).trans_payu_PG_TYPE);
            jobj.put("trans_payu_bank_ref_no", arr1.get(i).trans_payu_bank_ref_no);
            jobj.put("trans_payu_Error_Message", arr1.get(i).trans_payu_Error_Message);
            jobj.put("trans_payu_issuing_bank", arr1.get(i).trans_payu_issuing_bank);
            jobj.put("book_id", arr1.get(i).book_id);
            jobj.put("is_sync", arr1.get(i).is_sync);
            jobj.put("trans_amount", arr1.get(i).trans_amount);
            jobj.put("trans_qnty", arr1.get(i).trans_qnty);
            jobj.put("trans_signup_id", arr1.get(i).trans_signup_id);
            jarr.put(jobj);
        }
        return jarr;
    }

    /**
     * Builds the shorter six-key form of each transaction. Its trans_payu_txnid is the key that
     * SyncdataTotalData later reads back to mark the local row as synced.
     */
    private JSONArray createjsonArrPayuSync(ArrayList<PayUTransDataSync> arr1)
            throws JSONException {
        JSONArray jarr = new JSONArray();
        for (int i = 0; i < arr1.size(); i++) {
            JSONObject jobj = new JSONObject();
            jobj.put("trans_payu_txnid", arr1.get(i).trans_payu_txnid);
            jobj.put("trans_payu_name", arr1.get(i).trans_payu_name);
            jobj.put("trans_pay_amount", arr1.get(i).trans_pay_amount);
            jobj.put("trans_qnty", arr1.get(i).trans_qnty);
            jobj.put("trans_signup_id", arr1.get(i).trans_signup_id);
            jobj.put("trans_pay_status", arr1.get(i).trans_pay_status);
            jarr.put(jobj);
        }
        return jarr;
    }

    /**
     * Stores the count even before the badge exists, and returns early until onCreateOptionsMenu
     * has set the view. runOnUiThread lets any thread call it. A count of 0 makes the badge
     * INVISIBLE, which keeps its layout space; a count of 3 shows "3".
     */
    public void updateHotCount(final int new_hot_number) {
        txt_number = new_hot_number;
        if (txt_notification_count == null) return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (new_hot_number == 0)
                    txt_notification_count.setVisibility(View.INVISIBLE);
                else {
                    txt_notification_count.setVisibility(View.VISIBLE);
                    txt_notification_count.setText(Integer.toString(new_hot_number));
                }
            }
        });
    }

    /**
     * Start-up sync. It sends the user's books, each with its jaap records, plus both transaction
     * lists, to the total-sync endpoint. It then writes the returned book states and jaap rows
     * into ramDb and reports the result with toasts. Unlike SyncdataTotalData, it deletes no local
     * books and marks no transactions as synced.
     */
    class SyncdataTotalDataAppStart extends AsyncTask<Void, Void, String> {

        @Override
        protected String doInBackground(Void... params) {

            JSONObject jobj = new JSONObject();
            try {
                jobj.put("token_id", ramDb.getToken("token_id"));
                jobj.put("device_id", ramDb.getToken("device_id"));
                jobj.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                jobj.put("idd", ramDb.getToken("idd"));

                ArrayList<ModelBookWritten> arrMbkwtn = new ArrayList<ModelBookWritten>();

                // Fills arrMbkwtn with the signed-in user's purchased books; the later loop reads
                // each book's primary id and written-for value.
                ramDb.get_mas_book_purchase_data_primary_id_2(arrMbkwtn, Integer.parseInt(ramDb.getToken("signup_id")) );
                // get all data of mas_book_purchase_data table and insert to server and update this record
                JSONArray jarr = new JSONArray();
                for (int i = 0; i < arrMbkwtn.size(); i++) {
                    ArrayList<JaapSyncData_Model> arrjaapSyncData = new ArrayList<JaapSyncData_Model>();
                    boolean status = false;
                    ModelBookWritten bookWritten = arrMbkwtn.get(i);
                    status = ramDb.get_trans_book_jaap_total_sync_data(bookWritten.getBookPrimaryId(), arrjaapSyncData);
                    // A book is sent only when the lookup returns true and also adds at least one
                    // record; books with no jaap records are left out of the request.
                    if (status) { // if any records are published then take it.
                        if (arrjaapSyncData.size() >= 1) {
                            JSONObject jsonObjJaapdata = new JSONObject();
                            try {
                                jsonObjJaapdata.put("arrJaapSyncData", createjsonArr(arrjaapSyncData));
                                jsonObjJaapdata.put("BookPrimaryId", arrMbkwtn.get(i).getBookPrimaryId());
                                jsonObjJaapdata.put("book_written_for", bookWritten.getBookWrittenFor());
                            } catch (JSONException ex) {
                            }
                            jarr.put(jsonObjJaapdata);
                        }
                    }
                }
                ArrayList<PayUTransData> arrpayu = new ArrayList<PayUTransData>();
                ramDb.get_trans_payu_table(arrpayu, Integer.parseInt(ramDb.getToken("signup_id")));

                ArrayList<PayUTransDataSync> arrpayu_trans_data_sync = new ArrayList<PayUTransDataSync>();
                ramDb.get_trans_payu_table_sync(arrpayu_trans_data_sync, Integer.parseInt(ramDb.getToken("signup_id")));
                // If createjsonArrPayu throws, both arrays stay null; if only the second builder
                // throws, just jarr_payu_sync stays null. Putting a null value removes the key, so
                // the request then lacks that array.
                JSONArray jarr_payu = null;
                JSONArray jarr_payu_sync = null;
                try {
                    jarr_payu = createjsonArrPayu(arrpayu);
                    jarr_payu_sync = createjsonArrPayuSync(arrpayu_trans_data_sync);
                } catch (JSONException ex) {
                }

                jobj.put("arrAllBookSyncDataDetails", jarr);
                jobj.put("arrPayuBookSync", jarr_payu);
                jobj.put("arrPayuBookTransSync", jarr_payu_sync);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The request is posted even when building it failed part way, carrying whatever keys
            // were added before the exception.
            return (new NetworkConnect().postResp(RestAPILink.APP_TOTALSYNC, jobj));
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                //Toast to show user
                Toast toast;
                JSONObject mJsonObj = new JSONObject(result);

                // has() accepts a key whose value is JSON null; getJSONArray then throws and
                // control goes to the generic error toast.
                if (mJsonObj.has("arrAllBookSyncDataDetails")) {

                    // take latest records from server....
                    JSONArray arrAllBookSyncDataDetails = mJsonObj.getJSONArray("arrAllBookSyncDataDetails");
                    for (int j = 0; j < arrAllBookSyncDataDetails.length(); j++) {
                        // book details
                        JSONObject JsonObjArrJaapSyncData = arrAllBookSyncDataDetails.getJSONObject(j);
                        JSONArray arrJaapSyncData = JsonObjArrJaapSyncData.getJSONArray("arrJaapSyncData");
                        // Every returned book must carry int is_book_completed and BookPrimaryId.
                        // The book's completion state is written before its jaap rows.
                        int is_book_completed = JsonObjArrJaapSyncData.getInt("is_book_completed");
                        int bookPrimaryId = JsonObjArrJaapSyncData.getInt("BookPrimaryId");
                        // first update the book's completed state
                        ramDb.update_mas_book_purchase_data(bookPrimaryId, is_book_completed);
                        // now sync all jaap
                        for (int i = 0; i < arrJaapSyncData.length(); i++) {
                            JSONObject actor = arrJaapSyncData.getJSONObject(i);
                            int trans_book_jaap_sync_id = actor.getInt("trans_book_jaap_sync_id");
                            int trans_book_primary_id = actor.getInt("trans_book_primary_id");
                            int trans_book_jaap_id = actor.getInt("trans_book_jaap_id");
                            int trans_book_jaap_completed_count = actor.getInt("trans_book_jaap_completed_count");
                            boolean trans_book_jaap_completed_flag = actor.getBoolean("trans_book_jaap_completed_flag");
                            int trans_book_syn_version = actor.getInt("trans_book_syn_version");
                            String trans_book_last_sync_date = actor.getString("trans_book_last_sync_date");
                            String trans_book_jaap_name = actor.getString("trans_book_jaap_name");
                            // Each jaap entry must carry all nine keys read above. A missing key
                            // throws, which abandons the remaining entries but keeps the rows
                            // already written.
                            int trans_book_jaap_count = actor.getInt("trans_book_jaap_count");

                            // Upsert keyed on the pair of book primary id and jaap id: an existing
                            // row is updated through its sync id, otherwise a new row is inserted
                            // with every field.
                            if (ramDb.isJaapDataPresent(trans_book_primary_id, trans_book_jaap_id)) {
                                ramDb.update_trans_book_jaap_sync_data(trans_book_jaap_sync_id, trans_book_jaap_completed_count, trans_book_jaap_completed_flag, trans_book_syn_version, trans_book_last_sync_date);

                            } else {
                                ramDb.insert_trans_book_jaap_sync_data(trans_book_jaap_sync_id, trans_book_primary_id, trans_book_jaap_id, trans_book_jaap_completed_count, trans_book_jaap_completed_flag, trans_book_syn_version, trans_book_last_sync_date);
                            }
                        }

                    }

                    // This success toast appears only when the reply carried book data; a
                    // status-only reply shows the server's msg instead.
                    toast = Toast.makeText(context, "Data Synced Successfully", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 10);
                    toast.show();
                } else if (mJsonObj.has("status")) {
                    // Both branches show the server's msg the same way, so it makes no difference
                    // whether the status is the string "true" or something else.
                    if (mJsonObj.get("status").equals("true")) {
                        toast = Toast.makeText(context, mJsonObj.getString("msg"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 10);
                        toast.show();
                    }else{
                        toast = Toast.makeText(context, mJsonObj.getString("msg"), Toast.LENGTH_LONG);
                        toast.setGravity(Gravity.BOTTOM, 0, 10);
                        toast.show();
                    }
                } else {
                    // A reply that parses but holds neither book data nor a status gets this
                    // generic toast.
                    toast = Toast.makeText(context, "Unable to Sync Data", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 10);
                    toast.show();

                }
            } catch (JSONException e) {
                //Toast to show user
                Toast toast = Toast.makeText(context, "Some error occurred , Please try after some time", Toast.LENGTH_LONG);
                toast.setGravity(Gravity.BOTTOM, 0, 10);
                toast.show();
            }
            //set progress bar Gone
            progress.setVisibility(View.GONE);
            txtConneting.setVisibility(View.GONE);
        }
    }

    /**
     * Manual sync started from SyncBooks. It sends the same request as the start-up sync, then
     * applies returned book states and jaap rows, deletes local books the server no longer
     * returns, marks returned transactions as synced, and reports each step with message boxes.
     */
    class SyncdataTotalData extends AsyncTask<Void, Void, String> {

        /**
         * Kept as a field so onPostExecute can compare the books that were sent with the books the
         * server returns.
         */
        ArrayList<ModelBookWritten> arrBookPrimaryId;

        @Override
        protected String doInBackground(Void... params) {

            JSONObject jobj = new JSONObject();
            try {
                jobj.put("token_id", ramDb.getToken("token_id"));
                jobj.put("device_id", ramDb.getToken("device_id"));
                jobj.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                jobj.put("idd", ramDb.getToken("idd"));

                arrBookPrimaryId = new ArrayList<ModelBookWritten>();
                ramDb.get_mas_book_purchase_data_primary_id_2(arrBookPrimaryId, Integer.parseInt(ramDb.getToken("signup_id")));
                // get all data of mas_book_purchase_data table and insert to server and update this record
                JSONArray jarr = new JSONArray();
                // One flag is reused across books; each iteration overwrites it with that book's
                // lookup result before testing it.
                boolean status = false;
                for (int i = 0; i < arrBookPrimaryId.size(); i++) {
                    ArrayList<JaapSyncData_Model> arrjaapSyncData = new ArrayList<JaapSyncData_Model>();
                    status = ramDb.get_trans_book_jaap_total_sync_data(arrBookPrimaryId.get(i).getBookPrimaryId(), arrjaapSyncData);
                    if (status) { // if any records are published then take it.

                        if (arrjaapSyncData.size() >= 1) {
                            JSONObject jsonObjJaapdata = new JSONObject();
                            try {
                                jsonObjJaapdata.put("arrJaapSyncData", createjsonArr(arrjaapSyncData));
                                jsonObjJaapdata.put("BookPrimaryId", arrBookPrimaryId.get(i).getBookPrimaryId());
                                jsonObjJaapdata.put("book_written_for", arrBookPrimaryId.get(i).getBookWrittenFor());

                            } catch (JSONException ex) {
                            }
                            jarr.put(jsonObjJaapdata);
                        }
                    }
                }
                ArrayList<PayUTransData> arrpayu = new ArrayList<PayUTransData>();
                ramDb.get_trans_payu_table(arrpayu, Integer.parseInt(ramDb.getToken("signup_id")));

                ArrayList<PayUTransDataSync> arrpayu_trans_data_sync = new ArrayList<PayUTransDataSync>();
                ramDb.get_trans_payu_table_sync(arrpayu_trans_data_sync, Integer.parseInt(ramDb.getToken("signup_id")));
                JSONArray jarr_payu = null;
                JSONArray jarr_payu_sync = null;
                try {
                    jarr_payu = createjsonArrPayu(arrpayu);
                    jarr_payu_sync = createjsonArrPayuSync(arrpayu_trans_data_sync);
                } catch (JSONException ex) {
                }
                jobj.put("arrAllBookSyncDataDetails", jarr);
                jobj.put("arrPayuBookSync", jarr_payu);
                jobj.put("arrPayuBookTransSync", jarr_payu_sync);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return (new NetworkConnect().postResp(RestAPILink.APP_TOTALSYNC, jobj));
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                JSONObject mJsonObj = new JSONObject(result);

                // isNull is true for both a missing key and a JSON null, so either case skips the
                // book update and deletion.
                if (!mJsonObj.isNull("arrAllBookSyncDataDetails")) {
                    // take latest records from server....
                    JSONArray arrAllBookSyncDataDetails = mJsonObj.getJSONArray("arrAllBookSyncDataDetails");
                    for (int j = 0; j < arrAllBookSyncDataDetails.length(); j++) {
                        // book details
                        JSONObject JsonObjArrJaapSyncData = arrAllBookSyncDataDetails.getJSONObject(j);
                        JSONArray arrJaapSyncData = JsonObjArrJaapSyncData.getJSONArray("arrJaapSyncData");
                        int is_book_completed = JsonObjArrJaapSyncData.getInt("is_book_completed");
                        int bookPrimaryId = JsonObjArrJaapSyncData.getInt("BookPrimaryId");
                        // first update the book's completed state
                        ramDb.update_mas_book_purchase_data(bookPrimaryId, is_book_completed);
                        // now sync all jaap
                        for (int i = 0; i < arrJaapSyncData.length(); i++) {
                            JSONObject actor = arrJaapSyncData.getJSONObject(i);
                            int trans_book_jaap_sync_id = actor.getInt("trans_book_jaap_sync_id");
                            int trans_book_primary_id = actor.getInt("trans_book_primary_id");
                            int trans_book_jaap_id = actor.getInt("trans_book_jaap_id");
                            int trans_book_jaap_completed_count = actor.getInt("trans_book_jaap_completed_count");
                            boolean trans_book_jaap_completed_flag = actor.getBoolean("trans_book_jaap_completed_flag");
                            int trans_book_syn_version = actor.getInt("trans_book_syn_version");
                            String trans_book_last_sync_date = actor.getString("trans_book_last_sync_date");
                            String trans_book_jaap_name = actor.getString("trans_book_jaap_name");
                            int trans_book_jaap_count = actor.getInt("trans_book_jaap_count");

                            if (ramDb.isJaapDataPresent(trans_book_primary_id, trans_book_jaap_id)) {
                                ramDb.update_trans_book_jaap_sync_data(trans_book_jaap_sync_id, trans_book_jaap_completed_count, trans_book_jaap_completed_flag, trans_book_syn_version, trans_book_last_sync_date);
                            } else {
                                ramDb.insert_trans_book_jaap_sync_data(trans_book_jaap_sync_id, trans_book_primary_id, trans_book_jaap_id, trans_book_jaap_completed_count, trans_book_jaap_completed_flag, trans_book_syn_version, trans_book_last_sync_date);
                            }
                        }

                    }
                    // now delete old books which are not required.
                    if (arrAllBookSyncDataDetails.length() > 0) {
                        for (int i = 0; i < arrBookPrimaryId.size(); i++) {
                            int flag_string_delete = 0;
                            for (int j = 0; j < arrAllBookSyncDataDetails.length(); j++) {
                                JSONObject JsonObjArrJaapSyncData = arrAllBookSyncDataDetails.getJSONObject(j);
                                JSONArray arrJaapSyncData = JsonObjArrJaapSyncData.getJSONArray("arrJaapSyncData");

                                int bookPrimaryId = JsonObjArrJaapSyncData.getInt("BookPrimaryId");
                                // A local book survives only if the server returns the same
                                // positive id with a non-empty jaap list.
                                if (arrBookPrimaryId.get(i).getBookPrimaryId() == bookPrimaryId && bookPrimaryId >0 && arrJaapSyncData.length() > 0) {
                                    flag_string_delete = 1;
                                    // now find next loops
                                    break;
                                }

                            }
                            if (flag_string_delete == 0) {
                                // now delete string from db
                                ramDb.delete_mas_book_purchase_data(arrBookPrimaryId.get(i).getBookPrimaryId());
                            }
                        }
                    }

                    // Shown only after book data was applied. A reply that also carries a status
                    // shows a second box below.
                    MessageBox mb = new MessageBox(context);
                    mb.show("Status", "Data Synced Successfully", "Ok");
                }
                // now update payu table
                if (!mJsonObj.isNull("arrPayuBookTransSync")) {
                    JSONArray arrPayuBookTransSync = mJsonObj.getJSONArray("arrPayuBookTransSync");
                    for (int j = 0; j < arrPayuBookTransSync.length(); j++) {
                        JSONObject JsonObjPayuTransSync = arrPayuBookTransSync.getJSONObject(j);
                        // mark the transaction as synced
                        ramDb.updatet_sync_trans_payu_table_trans_init(JsonObjPayuTransSync.getString("trans_payu_txnid"));
                    }
                }
                // Both branches show the server's msg in the same box.
                if (!mJsonObj.isNull("status")) {
                    if (mJsonObj.get("status").equals("true")) {
                        MessageBox mb = new MessageBox(context);
                        mb.show("Status", mJsonObj.getString("msg"), "Ok");
                    } else {
                        MessageBox mb = new MessageBox(context);
                        mb.show("Status", mJsonObj.getString("msg"), "Ok");
                    }
                }
            } catch (JSONException e) {
                // Any JSON error, including a reply that does not parse, ends here; rows written
                // before the error stay written.
                MessageBox mb = new MessageBox(context);
                mb.show("Status", "Unable to sync, please try again. You need an Internet connection for syncing your books." , "Ok");
            }
            //set progress bar Gone
            progress.setVisibility(View.GONE);
            txtConneting.setVisibility(View.GONE);
        }
    }
    /**
     * Posts the stored credentials to the app-version endpoint. A reply with a status shows its
     * msg. A reply with android_app_version is compared with the installed versionCode, and when
     * the server's number is higher the user is asked to update, with a forced update closing the
     * app after either answer.
     */
    public class getAppVersion extends AsyncTask<Object, String, String> {



        @Override
        protected String doInBackground(Object... params) {

            // Runs on the worker thread, like the other network calls.
            NetworkConnect nc1 = new NetworkConnect();
            String web_service_url = RestAPILink.APP_APPVERSION;
            JSONObject jobj = new JSONObject();

            try {

                jobj.put("token_id", ramDb.getToken("token_id"));
                jobj.put("device_id", ramDb.getToken("device_id"));
                jobj.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                jobj.put("idd", ramDb.getToken("idd"));

            } catch (JSONException ex) {
            }
            return (nc1.postResp(web_service_url, jobj));

        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // Peeks at the first JSON value without building the object. A reply whose top
                // level is an array or a plain value is ignored silently, while text that is not
                // JSON throws and shows the connection message.
                boolean isJsonObject = new JSONTokener(result).nextValue() instanceof JSONObject;
                if (isJsonObject) {

                    JSONObject jobj = new JSONObject(result);

                    if (jobj.has("status")) {
                        MessageBox mb = new MessageBox(context);
                        mb.show("", jobj.getString("msg"), "Ok");
                    }else{

                        if (jobj.has("android_app_version")) {

                            // Both keys are required once android_app_version is present; a
                            // missing android_force_update throws and shows the connection
                            // message.
                            final int isForce = jobj.getInt("android_force_update");
                            final int isAppVersion = jobj.getInt("android_app_version");
                            int code = 0;
                            try {
                                PackageInfo pInfo = context.getPackageManager().getPackageInfo(getPackageName(), 0);
                                // If the package lookup fails, code stays 0, so any positive
                                // server version triggers the prompt. For example, server 12
                                // against installed 10 asks the user to update to 12.
                                code = pInfo.versionCode;
                            } catch (PackageManager.NameNotFoundException e) {
                                e.printStackTrace();
                            }
                            if (isAppVersion > code) {

                                // The dialog cannot be cancelled, so back or an outside tap cannot
                                // dismiss it; the user has to pick Yes or No.
                                new AlertDialog.Builder(context)
                                        .setIconAttribute(android.R.attr.alertDialogIcon)
                                        .setCancelable(false)
                                        .setTitle("App Version")
                                        .setMessage("Please update your app version to " + isAppVersion)
                                        .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                final String appPackageName = getPackageName(); // getPackageName() from Context or Activity object
                                                try {
                                                    // Tries the store app's own URI scheme first;
                                                    // without an app to handle it, startActivity throws
                                                    // ActivityNotFoundException and the store's web page
                                                    // opens instead.
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                                } catch (ActivityNotFoundException anfe) {
                                                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                                }
                                                // A force flag of 1 closes the app after the store
                                                // opens, so an outdated version cannot keep running;
                                                // any other value leaves it open.
                                                if (isForce == 1) {
                                                    finishAffinity();
                                                }

                                            }
                                        })
                                        .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                // With a force flag of 1, declining the update also
                                                // closes the app.
                                                if (isForce == 1) {
                                                    finishAffinity();
                                                }
                                            }
                                        })
                                        .show();

                            }
                        }
                    }
                }

            } catch (JSONException e) {

                e.printStackTrace();
                //Toast to show user
                MessageBox mb = new MessageBox(context);
                // The progress bar is hidden after this block, on every outcome.
                mb.show("", "Please check internet connection or try after some time.", "Ok");

            }
            //set progress bar Gone
            progress.setVisibility(View.GONE);
        }
    }

}
