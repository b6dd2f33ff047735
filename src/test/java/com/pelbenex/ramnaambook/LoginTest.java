/*
 * Tests logging in through MainActivity and the test base's login helper. It covers what a
 * successful login stores, a login on a database taken back to version 1, the checks on the fields
 * and on the server's answer, and a later start that skips the login screen once the account file
 * exists.
 */
package com.pelbenex.ramnaambook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import java.io.File;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class LoginTest extends AppTestCase {

    @Test
    public void loginSavesTheAccountFillsTheDatabaseAndOpensHome() throws Exception {
        Home home = login(EMAIL, PASSWORD);

        RamNaamDataBase db = new RamNaamDataBase(home);
        // The user name is looked up by the signup id that the login saved in the tokens table.
        assertEquals("Shyam Kulkarni", db.getUserName(Integer.parseInt(db.getToken("signup_id"))));
        assertFalse(db.getToken("token_id").isEmpty());
        // The account file in the app's files directory is what a later start looks for.
        assertTrue(new File(home.getFilesDir(), "accounttokn").exists());
        // Jaap 1 has four jaaps a page, loaded from the server at login.
        assertEquals(4, db.get_jaap_onepagecount_byid(1));
    }

    @Test
    public void loginWorksOnADatabaseKeptFromTheFirstVersion() throws Exception {
        // Drops these tables and columns and sets the version to 1, so the next RamNaamDataBase
        // open finds an older version and has to bring the schema up.
        RamNaamDataBase current = new RamNaamDataBase(RuntimeEnvironment.getApplication());
        SQLiteDatabase db = current.getWritableDatabase();
        for (String table : new String[] {"trans_payu_table_trans_init", "font_and_buttonsize_language", "trans_notification", "tokens"}) {
            db.execSQL("DROP TABLE " + table);
        }
        for (String column : new String[] {"trans_amount", "trans_qnty", "trans_signup_id"}) {
            db.execSQL("ALTER TABLE trans_payu_table DROP COLUMN " + column);
        }
        db.setVersion(1);
        // Closed so the login below opens the database anew and sees version 1.
        current.close();

        Home home = login(EMAIL, PASSWORD);
        RamNaamDataBase upgraded = new RamNaamDataBase(home);
        // A saved token and a notification count of 0 show that the dropped tables are back and
        // usable.
        assertFalse(upgraded.getToken("token_id").isEmpty());
        assertEquals(0, upgraded.get_notificationscount());
    }

    @Test
    public void loginChecksItsFieldsAndTheServersAnswer() throws Exception {
        MainActivity main = start(MainActivity.class, null);
        // With both fields empty the password is checked first; the email is checked only after a
        // password is typed.
        main.Login(null);
        waitForDialog("Please fill Password.");
        type(main, R.id.edtTxtPassword, PASSWORD);
        main.Login(null);
        waitForDialog("Please fill Email id.");
        type(main, R.id.edtTxtUseremail, "not-an-email");
        main.Login(null);
        waitForDialog("Invalid Email..");
        type(main, R.id.edtTxtUseremail, "devotee@example.temple");
        main.Login(null);
        // Dismissed because the same message is expected again below, for a known email with a
        // wrong password.
        waitForDialog("Invalid email id or password.").dismiss();
        type(main, R.id.edtTxtUseremail, EMAIL);
        type(main, R.id.edtTxtPassword, "wrong");
        main.Login(null);
        waitForDialog("Invalid email id or password.");
        // After a refusal the progress view is hidden and no screen is started.
        assertEquals(View.GONE, main.findViewById(R.id.idpagging).getVisibility());
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void aLaterStartWithTheAccountFilesGoesStraightHome() throws Exception {
        Home home = login(EMAIL, PASSWORD);
        // Drains the record of screens the first login started, so the check below is met only by
        // MainActivity's own start.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // forget the starts of the first login
        }
        MainActivity main = start(MainActivity.class, null);
        started(main, Home.class);
    }
}
