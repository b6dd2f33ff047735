/*
 * Robolectric tests drive the account screens as a user would, against the local AppServer from
 * AppTestCase. They cover registration with its captcha, a refused known email, forgotten
 * password, logout, the update prompt, profile editing, password change, and photo picks from
 * gallery and camera. Screens are started, typed into and clicked through AppTestCase helpers, and
 * each check waits for a dialog's text or reads the local database. Captchas are passed by reading
 * the screen's answer through reflection.
 */
package com.pelbenex.ramnaambook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.NavigationView;
import android.view.View;
import android.widget.EditText;

import appserver.AppServer;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowBitmapFactory;

public class AccountTest extends AppTestCase {

    /** Reads the captcha's letters the way only a test can: from the screen's private fields. */
    static String captchaOf(Activity screen) throws Exception {
        // Both Register and ForgotPassword are read through a private field named textCaptcha, so
        // renaming it in either screen fails these tests at run time, not at compile time.
        Field captchaField = screen.getClass().getDeclaredField("textCaptcha");
        captchaField.setAccessible(true);
        Field answer = TextCaptcha.class.getDeclaredField("answer");
        answer.setAccessible(true);
        return (String) answer.get(captchaField.get(screen));
    }

    /**
     * Fills every field but the captcha, so each test supplies a right or wrong one; the register
     * button is not pressed here.
     */
    static Register fillRegister(String email, String password) {
        Register register = start(Register.class, null);
        type(register, R.id.edtTxtUseremail, email);
        type(register, R.id.edtTxtFirstName, "Meera");
        type(register, R.id.edtTxtLastName, "Joshi");
        type(register, R.id.edtTxtMobNumber, "9800000002");
        type(register, R.id.edtTxtDOB, "1992-03-04");
        type(register, R.id.edtTxtPassword, password);
        type(register, R.id.edtTxtConfPassword, password);
        return register;
    }

    @Test
    public void registerChecksTheCaptchaAndTheNewAccountCanLogIn() throws Exception {
        Register register = fillRegister("new.devotee@example.com", "meera1");
        // A wrong captcha is refused with its own dialog before the real letters are tried.
        type(register, R.id.id_txt_captcha, "WRONG");
        register.RegisterUser(null);
        waitForDialog("Invalid Captcha..");

        // The answer is read again after the failed try, so the test holds whether or not the
        // screen made a new captcha.
        type(register, R.id.id_txt_captcha, captchaOf(register));
        register.RegisterUser(null);
        clickPositive(waitForDialog("registered successfully"));
        started(register, MainActivity.class);

        // The new account logs in through the login screen, and the local database then holds the
        // typed first and last names, joined by a space, under the stored signup id.
        Home home = login("new.devotee@example.com", "meera1");
        RamNaamDataBase db = new RamNaamDataBase(home);
        assertEquals("Meera Joshi", db.getUserName(Integer.parseInt(db.getToken("signup_id"))));
    }

    @Test
    public void registerRefusesAKnownEmail() throws Exception {
        // EMAIL already logs in elsewhere in these tests and the captcha is right, so the expected
        // refusal concerns the email.
        Register register = fillRegister(EMAIL, "x");
        type(register, R.id.id_txt_captcha, captchaOf(register));
        register.RegisterUser(null);
        waitForDialog("already registered");
    }

    @Test
    public void forgotPasswordAnswersForKnownAndUnknownEmails() throws Exception {
        ForgotPassword forgot = start(ForgotPassword.class, null);
        type(forgot, R.id.edtTxtUseremail, EMAIL);
        type(forgot, R.id.id_txt_captcha, "ZZZZZZ");
        forgot.ForgottPassword(null);
        waitForDialog("Invalid Captcha..");

        type(forgot, R.id.id_txt_captcha, captchaOf(forgot));
        forgot.ForgottPassword(null);
        waitForDialog("sent to your email id");

        type(forgot, R.id.edtTxtUseremail, "nobody@example.com");
        type(forgot, R.id.id_txt_captcha, captchaOf(forgot));
        forgot.ForgottPassword(null);
        waitForDialog("not registered");
    }

    @Test
    public void logoutEndsTheSessionAndReturnsToLogin() throws Exception {
        Home home = login(EMAIL, PASSWORD);
        NavigationView navigation = (NavigationView) home.findViewById(R.id.nav_view);
        // Logout is chosen through the drawer's menu item and must be confirmed in a dialog before
        // its own success dialog appears.
        home.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_signout));
        clickPositive(waitForDialog("Are you sure you want to logout"));
        waitForDialog("logged out successfully");

        // Logout must remove the accountno file and reset the stored signup_id, which then reads
        // "0" rather than empty.
        assertFalse(new File(home.getFilesDir(), "accountno").exists());
        assertEquals("0", new RamNaamDataBase(home).getToken("signup_id"));
        started(home, MainActivity.class);
    }

    @Test
    public void homeAsksForAnUpdateWhenTheServerHasANewerVersion() throws Exception {
        // The server is restarted on the same port with an edited seed, since the tests take that
        // port from RestAPILink.MAIN_DOMAIN; only android_app_version changes, to 2.
        server.stop();
        JSONObject seed = new JSONObject(new String(Files.readAllBytes(new File("stubs/appserver/seed.json").toPath()), "UTF-8"));
        seed.getJSONObject("app_version").put("android_app_version", 2);
        // The edited seed goes to a temp file, leaving seed.json as it was for the other tests.
        File newerSeed = File.createTempFile("seed", ".json");
        Files.write(newerSeed.toPath(), seed.toString().getBytes("UTF-8"));
        server = new AppServer(server.port(), newerSeed);
        server.start();

        login(EMAIL, PASSWORD);
        waitForDialog("Please update your app version to 2");
    }

    @Test
    public void profileLoadsSavesChangesThePasswordAndTakesAGalleryPhoto() throws Exception {
        login(EMAIL, PASSWORD);
        final Profile profile = start(Profile.class, null);
        // Profile loads in the background, and the test treats idpagging turning GONE as the end
        // of loading before it reads any fields.
        waitUntil(new Callable<Boolean>() {
            public Boolean call() {
                return profile.findViewById(R.id.idpagging).getVisibility() == View.GONE;
            }
        });
        // Compared as text, so the account number's leading zeros must survive.
        assertEquals("0012003456", ((EditText) profile.findViewById(R.id.edtTxtAccount)).getText().toString());

        type(profile, R.id.edtTxtFirstName, "Ram");
        profile.Save(null);
        waitForDialog("Updated Successfully");
        RamNaamDataBase db = new RamNaamDataBase(profile);
        int signupId = Integer.parseInt(db.getToken("signup_id"));
        assertEquals("Ram Kulkarni", db.getUserName(signupId));

        profile.ChangePassword(null);
        // Waits for any shown dialog holding the password field, with no text check.
        Dialog dialog = waitForDialog(R.id.edtTxtPsw, null);
        ((EditText) dialog.findViewById(R.id.edtTxtPsw)).setText("one");
        ((EditText) dialog.findViewById(R.id.edtTxtConPsw)).setText("two");
        clickPositive(dialog);
        waitForDialog("do not match");
        profile.ChangePassword(null);
        dialog = waitForDialog(R.id.edtTxtPsw, null);
        ((EditText) dialog.findViewById(R.id.edtTxtPsw)).setText("ram456");
        ((EditText) dialog.findViewById(R.id.edtTxtConPsw)).setText("ram456");
        clickPositive(dialog);
        waitForDialog("password has been changed");

        // The host's part: the gallery returns a picture that the media store knows by its path.
        final File picture = new File(profile.getCacheDir(), "picture.png");
        // A real PNG is written so that the path the fake cursor returns decodes to an image.
        FileOutputStream out = new FileOutputStream(picture);
        Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        Uri uri = Uri.parse("content://gallery.test/images/7");
        // Any query on this uri gets one row whose every column, found at index 0, holds the
        // picture's path, so looking up the file path by column succeeds.
        shadowOf(profile.getContentResolver()).setCursor(uri, new BaseCursor() {
            public boolean moveToFirst() { return true; }
            public int getColumnIndex(String column) { return 0; }
            public String getString(int column) { return picture.getPath(); }
            public void close() { }
        });
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        profile.UpdateProfilePic(null);
        profile.OpenGallery(null);
        // The gallery opens through a chooser, and its result is returned against that same
        // intent, so it arrives under the request the screen made.
        Intent chooser = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        shadowOf(profile).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(uri));
        assertTrue(db.get_mas_user_photo(signupId).length() > 0);
    }

    @Test
    public void profilePassesOverAnUnreadablePickAndSavesAPhotoTakenWhileItWasRecreated() throws Exception {
        login(EMAIL, PASSWORD);
        ActivityController<Profile> controller = Robolectric.buildActivity(Profile.class).setup();
        Profile profile = controller.get();
        RamNaamDataBase db = new RamNaamDataBase(profile);
        int signupId = Integer.parseInt(db.getToken("signup_id"));
        // The photo from login is kept to show that the unreadable pick leaves it unchanged and
        // the camera photo replaces it.
        String photo = db.get_mas_user_photo(signupId);
        shadowOf(profile.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // As on a device, a file that is missing or no image decodes to no bitmap.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        // A picked image that the media store has no row for, as one kept in the cloud.
        profile.onActivityResult(9000, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://cloud.test/images/8")));
        // The unreadable pick must leave the stored photo as it was.
        assertEquals(photo, db.get_mas_user_photo(signupId));

        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.test";
        camera.activityInfo.name = "camera.test.Camera";
        // A fake camera activity is registered so that the capture intent resolves in the package
        // manager.
        shadowOf(profile.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        profile.OpenCamera(null);
        // The host's part: the camera writes its photo while the system recreates the profile.
        File[] taken = profile.getExternalFilesDir(Environment.DIRECTORY_PICTURES).listFiles();
        // The test writes into the first file found there, expecting OpenCamera to have made one
        // to receive the photo.
        FileOutputStream out = new FileOutputStream(taken[0]);
        Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        // recreate destroys and rebuilds the screen, so the result reaches a new instance that did
        // not launch the camera itself.
        controller.recreate();
        // The camera result comes with null data, so nothing about the photo travels in the result
        // itself.
        controller.get().onActivityResult(1888, Activity.RESULT_OK, null);
        assertFalse(photo.equals(db.get_mas_user_photo(signupId)));
    }
}
