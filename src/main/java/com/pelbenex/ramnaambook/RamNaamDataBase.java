/*
 * Keeps the app's local data in one SQLite database: jaap text and page layout, books and
 * purchases, per-book jaap progress, the user profile, payment transactions, notifications,
 * display sizes and a small key–value table of tokens. The class extends SQLiteOpenHelper, so the
 * first getReadableDatabase or getWritableDatabase call inside any method runs onCreate for a new
 * file or onUpgrade for an older one before the query. Each public method opens the connection,
 * runs one query or write, and answers with a boolean, a scalar or rows appended to
 * caller-supplied lists. Some methods pair up as check-then-write, such as is_mas_user_present
 * before inserting a user.
 */
package com.pelbenex.ramnaambook;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

/**
 * The write methods share one pattern: fill ContentValues, call insertOrThrow, update or delete,
 * log, and return true unless an SQLException was caught. update and delete return a count of
 * rows, so for them true only means no exception was thrown, even when no row matched. None of the
 * methods closes the database; the read methods close their cursors before returning.
 */
public class RamNaamDataBase extends SQLiteOpenHelper {

    // If you change the database schema, you must increment the database version.
    public static final String DATABASE_NAME = "RamNaamDataBase.db";

    /**
     * Passing 5 makes the framework call onCreate when no file exists and onUpgrade(db, stored, 5)
     * when the file has a lower version. Both happen on the first open, not in this constructor.
     */
    public RamNaamDataBase(Context context) {
        super(context, DATABASE_NAME, null, 5);
    }

    /**
     * Runs once for a new file and must build the whole version 5 schema by itself, because
     * onUpgrade is not called for that file later. Any table added here also needs a matching
     * statement in onUpgrade's newest branch, or installs that already exist won't get it.
     */
    public void onCreate(SQLiteDatabase db) {
        // getRamNaamDBContent and getRamNaamJaapByJaapId read select * by position 0 to 8, so
        // these columns must stay in this order.
        db.execSQL("CREATE TABLE `mas_app_jaap_data` ( `app_jaap_key`INTEGER PRIMARY KEY , `app_jaap_id`INTEGER NOT NULL, `app_jaap_lang_id`INTEGER NOT NULL, `app_jaap_column`INTEGER NOT NULL, `app_jaap_one_page_count`INTEGER NOT NULL, `app_jaap_total_pages`INTEGER NOT NULL,`app_jaap_text` TEXT NOT NULL, `app_jaap_alphabate`TEXT NOT NULL, `app_jaap_buttons`TEXT ) ");
        // get_mas_user reads select * by position, so this order fixes date of birth at index 7
        // and photo at 10. signup_mail is UNIQUE, so a second user with the same mail makes the
        // insert or update throw and the method return false.
        db.execSQL("CREATE TABLE `mas_user` ( `signup_id` INTEGER PRIMARY KEY,`signup_mail` TEXT UNIQUE ,`signup_brcode`INTEGER ,`signup_acno`INTEGER,`signup_fname` TEXT,`signup_mname` TEXT DEFAULT '',`signup_lname` TEXT DEFAULT '',`signup_dob` TEXT DEFAULT '',`signup_phone` TEXT DEFAULT '',`ac_gender` TEXT DEFAULT '',`ac_photo` TEXT DEFAULT '' )");
        db.execSQL("CREATE TABLE `mas_language` ( `lang_id`INTEGER PRIMARY KEY , `lang_name_in_english`TEXT NOT NULL, `lang_name`TEXT NOT NULL ) ");
        // SQLite skips the commented-out column inside the SQL text. is_book_completed 0 marks a
        // purchase still in progress, and every purchase reader in this class filters on that.
        db.execSQL("CREATE TABLE `mas_book_purchase_data` ( `book_primary_id`INTEGER PRIMARY KEY , `book_id`INTEGER NOT NULL, `book_purchased_date`TEXT NOT NULL, `book_purchased_signup_id`INTEGER NOT NULL,/* `book_purchaser_acno`INTEGER NOT NULL,*/ `book_price`TEXT NOT NULL, `book_written_for`TEXT NOT NULL, `book_completed_date`TEXT NOT NULL, `is_book_completed`INTEGER NOT NULL ) ");
        // The unique (book, jaap) pair allows one progress row per jaap inside a purchased book.
        // isJaapDataPresent checks that pair so a second insert_trans_book_jaap_sync_data doesn't
        // hit the constraint.
        db.execSQL("CREATE TABLE `trans_book_jaap_sync_data` ( `trans_book_jaap_sync_id`INTEGER PRIMARY KEY , `trans_book_primary_id`INTEGER NOT NULL, `trans_book_jaap_id`INTEGER NOT NULL, `trans_book_jaap_completed_count`INTEGER NOT NULL, `trans_book_jaap_completed_flag`INTEGER NOT NULL, `trans_book_syn_version`INTEGER NOT NULL, `trans_book_last_sync_date`TEXT NOT NULL,unique (trans_book_primary_id,trans_book_jaap_id) ) ");
        // book_id joins to mas_book_purchase_data.book_id in get_mas_book_purchase_data, so a
        // purchase whose book is not in this table is left out of that list.
        db.execSQL("CREATE TABLE `mas_books` ( `book_id`INTEGER PRIMARY KEY , `book_name`TEXT NOT NULL, `book_price`INTEGER NOT NULL, `book_image_path`TEXT NOT NULL) ");
        // jap_id joins to trans_book_jaap_sync_data.trans_book_jaap_id in
        // get_trans_book_jaap_sync_data, which supplies the display name and target count.
        db.execSQL("CREATE TABLE `mas_jap_details` ( `jap_id`INTEGER PRIMARY KEY , `jap_name`TEXT NOT NULL, `jap_name_hindi`TEXT NOT NULL, `jap_count`INTEGER NOT NULL, `jap_book_id` INTEGER NOT NULL) ");
        // get_trans_payu_table reads select * by position 0 to 15. The upgrade appends the last
        // three columns in this same order (trans_amount, trans_qnty, trans_signup_id), so new and
        // upgraded files line up.
        db.execSQL("CREATE TABLE `trans_payu_table` ( `trans_payu_id`TEXT PRIMARY KEY , `trans_payu_txnid`TEXT NOT NULL, `trans_payu_mode` TEXT NOT NULL, `trans_payu_status` TEXT NOT NULL, `trans_payu_unmappedstatus` TEXT NOT NULL,`trans_payu_addedon` TEXT NOT NULL , `trans_payu_email` TEXT NOT NULL, `trans_payu_PG_TYPE` TEXT NOT NULL, `trans_payu_bank_ref_no` TEXT NOT NULL, `trans_payu_Error_Message` TEXT NOT NULL,`trans_payu_issuing_bank` TEXT NOT NULL,`is_sync` INTEGER DEFAULT 0,`book_id` INTEGER NOT NULL,trans_amount text DEFAULT '0',trans_qnty INTEGER DEFAULT 0,trans_signup_id INTEGER DEFAULT 0) ");
        // helpshown has no key. Each insertHelpShown adds a row, and getHelpShown only asks
        // whether some row holds a given number.
        db.execSQL("create table helpshown (helpid integer)");
        // trans_payu_txnid is UNIQUE. insert_trans_payu_table_trans_init checks
        // is_trans_id_present and updates instead of inserting a duplicate.
        // get_trans_payu_table_sync reads this column order by position.
        db.execSQL("CREATE TABLE `trans_payu_table_trans_init` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `trans_payu_txnid` TEXT UNIQUE NOT NULL, `trans_payu_name` TEXT DEFAULT '',trans_amount text DEFAULT '0',trans_qnty INTEGER DEFAULT 1,trans_signup_id INTEGER DEFAULT 0,`status` TEXT DEFAULT '',`is_sync` INTEGER DEFAULT 0) ");
        // Holds one settings row with id 1. Every reader and writer of font size, button size and
        // language id targets id=1.
        db.execSQL("CREATE TABLE `font_and_buttonsize_language` ( `id` INTEGER PRIMARY KEY,`jaap_font_size` INTEGER ,`button_font_size`INTEGER ,`button_size`INTEGER,`langungae_id` INTEGER)");
        // notification_shown 0 means unseen, and get_notificationscount counts these rows.
        db.execSQL("CREATE TABLE `trans_notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `notification_title` TEXT , `notification_text` TEXT DEFAULT '',`notification_htmltext` TEXT DEFAULT '',`notification_imagelink` TEXT DEFAULT '',`notification_shown` INTEGER DEFAULT 0) ");
        db.execSQL("CREATE TABLE IF NOT EXISTS `tokens` ( `id` TEXT PRIMARY KEY,`token` TEXT)");
        // The four ids are seeded with empty tokens because updatetToken only updates and never
        // inserts. Without a seeded row, updatetToken for that id changes nothing and getToken
        // keeps returning "".
        db.execSQL("INSERT INTO  `tokens` (`id`,`token` ) VALUES ('token_id','')");
        db.execSQL("INSERT INTO  `tokens` (`id`,`token` ) VALUES ('device_id','')");
        db.execSQL("INSERT INTO  `tokens` (`id`,`token` ) VALUES ('idd','')");
        db.execSQL("INSERT INTO  `tokens` (`id`,`token` ) VALUES ('signup_id','')");


    }

    /**
     * The framework runs this inside a transaction, so a throwing statement rolls the whole
     * upgrade back and the open fails. The first three blocks match only exact pairs ending at 2
     * or 3. The last block handles every upgrade to version 4 or higher.
     */
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Version 1 to 2 adds the three payment columns and the transaction-init table.
        if (oldVersion == 1 && newVersion == 2) {
            db.execSQL("ALTER TABLE trans_payu_table ADD COLUMN trans_amount text DEFAULT '0'");
            db.execSQL("ALTER TABLE trans_payu_table ADD COLUMN trans_qnty INTEGER DEFAULT 1");
            db.execSQL("ALTER TABLE trans_payu_table ADD COLUMN trans_signup_id INTEGER DEFAULT 0");
            db.execSQL("CREATE TABLE `trans_payu_table_trans_init` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `trans_payu_txnid` TEXT UNIQUE NOT NULL, `trans_payu_name` TEXT DEFAULT '',trans_amount text DEFAULT '0',trans_qnty INTEGER DEFAULT 1,trans_signup_id INTEGER DEFAULT 0,`status` TEXT DEFAULT '',`is_sync` INTEGER DEFAULT 0) ");
        }
        // Version 2 to 3 adds only the font and button size table.
        if(oldVersion == 2 && newVersion == 3)
        {
            db.execSQL("CREATE TABLE `font_and_buttonsize_language` ( `id` INTEGER PRIMARY KEY,`jaap_font_size` INTEGER ,`button_font_size`INTEGER ,`button_size`INTEGER,`langungae_id` INTEGER)");
        }
        // Version 1 to 3 runs both steps above in one pass.
        if(oldVersion == 1 && newVersion == 3)
        {
            db.execSQL("ALTER TABLE trans_payu_table ADD COLUMN trans_amount text DEFAULT '0'");
            db.execSQL("ALTER TABLE trans_payu_table ADD COLUMN trans_qnty INTEGER DEFAULT 1");
            db.execSQL("ALTER TABLE trans_payu_table ADD COLUMN trans_signup_id INTEGER DEFAULT 0");
            db.execSQL("CREATE TABLE `trans_payu_table_trans_init` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `trans_payu_txnid` TEXT UNIQUE NOT NULL, `trans_payu_name` TEXT DEFAULT '',trans_amount text DEFAULT '0',trans_qnty INTEGER DEFAULT 1,trans_signup_id INTEGER DEFAULT 0,`status` TEXT DEFAULT '',`is_sync` INTEGER DEFAULT 0) ");
            db.execSQL("CREATE TABLE `font_and_buttonsize_language` ( `id` INTEGER PRIMARY KEY,`jaap_font_size` INTEGER ,`button_font_size`INTEGER ,`button_size`INTEGER,`langungae_id` INTEGER)");

        }

        // With version 5, the exact-pair branches above never match. This branch alone brings
        // versions 1 to 4 up to date, so every statement in it must be able to run on a table that
        // may already exist or already have the column.
        if (oldVersion >=1 && newVersion > 3) {

            // IF NOT EXISTS lets a file that already reached version 2 or 3 keep its table, while
            // a version 1 file gets it created here.
            db.execSQL("CREATE TABLE IF NOT EXISTS `trans_payu_table_trans_init` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `trans_payu_txnid` TEXT UNIQUE NOT NULL, `trans_payu_name` TEXT DEFAULT '',trans_amount text DEFAULT '0',trans_qnty INTEGER DEFAULT 1,trans_signup_id INTEGER DEFAULT 0,`status` TEXT DEFAULT '',`is_sync` INTEGER DEFAULT 0) ");
            db.execSQL("CREATE TABLE IF NOT EXISTS `font_and_buttonsize_language` ( `id` INTEGER PRIMARY KEY,`jaap_font_size` INTEGER ,`button_font_size`INTEGER ,`button_size`INTEGER,`langungae_id` INTEGER)");
            // None of the earlier branches creates trans_notification, so every older file gets it
            // here.
            db.execSQL("CREATE TABLE IF NOT EXISTS `trans_notification` (`id` INTEGER PRIMARY KEY AUTOINCREMENT, `notification_title` TEXT , `notification_text` TEXT DEFAULT '',`notification_htmltext` TEXT DEFAULT '',`notification_imagelink` TEXT DEFAULT '',`notification_shown` INTEGER DEFAULT 0) ");

            // Add each payment column only if the old table lacks it
            String[] column_list = {"trans_amount","trans_qnty","trans_signup_id"};
            // The table is queried again on each pass, and the result's columns reflect the table
            // as it stands, so a column added in one pass is seen by the next. Example: a version
            // 1 file lacks all three, so the ALTERs run for trans_amount, trans_qnty and
            // trans_signup_id in turn. A version 2 or 3 file has all three, and none run.
            for (String columns: column_list
                 ) {
                Cursor cursor = db.rawQuery("SELECT * FROM trans_payu_table", null);
                // getColumnIndex gives -1 when the result set has no column of that name, and that
                // is the cue to add it.
                if (cursor.getColumnIndex(columns) < 0) {

                    if (columns.equals("trans_amount")) {
                        db.execSQL("ALTER TABLE trans_payu_table ADD COLUMN trans_amount text DEFAULT '0'");
                    }
                    else if (columns.equals("trans_qnty")) {
                        db.execSQL("ALTER TABLE trans_payu_table ADD COLUMN trans_qnty INTEGER DEFAULT 1");
                    }
                    else {
                        db.execSQL("ALTER TABLE trans_payu_table ADD COLUMN trans_signup_id INTEGER DEFAULT 0");
                    }
                }
                // Each pass opens its own cursor, so it is closed before the next query.
                cursor.close();
            }

            // The constructor fixes newVersion at 5, so this holds every time the outer block runs
            // for an upgrade to 5.
            if (oldVersion<5 && newVersion ==5) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `tokens` ( `id` TEXT PRIMARY KEY,`token` TEXT)");
                // Seeds the same four token ids as onCreate, so updatetToken has rows to change on
                // upgraded installs too.
                db.execSQL("INSERT INTO  `tokens` (`id`,`token` ) VALUES ('token_id','')");
                db.execSQL("INSERT INTO  `tokens` (`id`,`token` ) VALUES ('device_id','')");
                db.execSQL("INSERT INTO  `tokens` (`id`,`token` ) VALUES ('idd','')");
                db.execSQL("INSERT INTO  `tokens` (`id`,`token` ) VALUES ('signup_id','')");
            }


        }

    }

    //region TRANS_INIT PAYU TABLE DATA ENTRY

    public String getToken(String id)
    {
        // Returns the token stored under id, or "" when no row has that id. The id is bound as a
        // query argument.
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select token from tokens where id = ?", new String[]{String.valueOf(id)});
        // moveToFirst returns false on an empty result. The getCount test below is what guards the
        // read, so getString runs only when a row exists.
        cursor.moveToFirst();

        String token="";
        if (cursor.getCount() > 0) {

            token=cursor.getString(0);
        }
        cursor.close();
        return token;
    }

    /**
     * Overwrites the token of an id that already exists and never inserts, so only ids seeded by
     * onCreate or the version 5 upgrade can hold a value.
     */
    public boolean updatetToken(String id,String token)
    {
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("token", token);

            String query = "id=?";

            // update returns how many rows changed, so the -1 test below passes even when no row
            // has this id. false comes only from a caught SQLException.
            long return_value = sqdb.update("tokens", values, query, new String[]{String.valueOf(id)});

            if (return_value != -1) {
                Log.d("DataBase", "Updated Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }


    /**
     * True when any helpshown row equals r. The table starts empty, so every number reads false
     * until insertHelpShown stores it.
     */
    public boolean getHelpShown(int r) {

        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.rawQuery("select helpid from helpshown where helpid = " + r, null);
        cursor.moveToFirst();

        boolean available = false;
        if (cursor.getCount() > 0) {
            available = true;
        }
        cursor.close();

        return available;


    }

    /**
     * Rewrites every helpshown row whose value is old to r. Rows aren't unique, so all duplicates
     * of old change. If no row equals old, nothing is written and the method still returns true.
     */
    public boolean updatetHelpShown(int old , int r) {

        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("helpid", r);

            String query = "helpid=" + old;

            long return_value = sqdb.update("helpshown", values, query, null);

            if (return_value != -1) {
                Log.d("DataBase", "Updated Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }


        return return_flag;
    }

    /**
     * Creates the single settings row with fixed id 1 and language id 1. A second call collides on
     * the primary key, insertOrThrow throws and the method returns false, keeping the first
     * values. Later changes go through the updatet_ methods.
     */
    public boolean insert_font_and_buttonsize_language(int jaap_font_size,int button_font_size,int button_size)
    {
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("id", 1);
            values.put("jaap_font_size", jaap_font_size);
            values.put("button_font_size", button_font_size);
            values.put("button_size", button_size);
            values.put("langungae_id", 1);
            // insertOrThrow throws instead of returning -1, so this branch is reached only after a
            // successful insert. Failures land in the catch.
            long return_value = sqdb.insertOrThrow("font_and_buttonsize_language", null, values);

            if (return_value != -1) {
                Log.e("DataBase", "Post Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    /**
     * Adds a helpshown row. Storing the same r twice leaves two rows, which getHelpShown treats
     * like one.
     */
    public boolean insertHelpShown(int r) {
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("helpid", r);

            long return_value = sqdb.insertOrThrow("helpshown", null, values);

            if (return_value != -1) {
                Log.e("DataBase", "Post Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    /**
     * id is AUTOINCREMENT, so each call adds a new notification with a higher id. shown is stored
     * as given, and 0 makes the row count toward get_notificationscount.
     */
    public boolean insertNotificationShown(String title,String text,String htmltext,String imagelink,int shown) {
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("notification_title", title);
            values.put("notification_text", text);
            values.put("notification_htmltext", htmltext);
            values.put("notification_shown", shown);
            values.put("notification_imagelink", imagelink);

            long return_value = sqdb.insertOrThrow("trans_notification", null, values);

            if (return_value != -1) {
                Log.e("DataBase", "Post Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    /**
     * Appends every notification to notdata, newest first, because ids grow with each insert and
     * the query sorts by id descending. Returns true when at least one row was appended.
     */
    public boolean get_notifications(ArrayList<NotificationDataJSON> notdata) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        boolean flag = false;
        try {

            String query = "select notification_title,notification_text,notification_htmltext,notification_imagelink,id from trans_notification order by id desc";
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                flag = false;
                while (!cursor.isAfterLast()) {

                    // id is selected last (position 4) but is the model's first argument, followed
                    // by title, text, html text and image link.
                    notdata.add(new NotificationDataJSON(cursor.getInt(4), cursor.getString(0),cursor.getString(1),cursor.getString(2),cursor.getString(3)));
                    cursor.moveToNext();
                    flag = true;
                }
            }
        } catch (SQLException e) {
            // A failing query is swallowed here, and the method returns what it gathered so far
            // with the current flag.
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return flag;
    }

    /**
     * count(*) always yields one row, so the result is 0 when every notification is shown or the
     * table is empty.
     */
    public int get_notificationscount() {

        SQLiteDatabase db = this.getReadableDatabase();
        int count = 0;
        Cursor cursor = null;
        try {

            String query = "select count(*) from trans_notification where notification_shown=0";
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                count = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return count;

    }

    /**
     * Returns the stored notification_shown value, or 0 when no notification has this id, so a
     * missing id reads the same as an unseen one.
     */
    public int is_notification_shown(int notification_id) {

        SQLiteDatabase db = this.getReadableDatabase();
        int shown = 0;
        Cursor cursor = null;
        try {

            String query = "select notification_shown from trans_notification where id=" + notification_id;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                shown = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return shown;

    }

    /**
     * Marks one notification as shown, which takes it out of get_notificationscount. An unknown id
     * changes nothing and still returns true.
     */
    public boolean update_NotificationShown(int notification_id) {
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("notification_shown", 1);

            String query = "id=" + notification_id;

            long return_value = sqdb.update("trans_notification", values, query, null);

            if (return_value != -1) {
                Log.d("DataBase", "Updated Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    /**
     * Removes the notification with this id. delete returns the number of rows removed, so an
     * unknown id still yields true.
     */
    public boolean deleteNotification(int notification_id)
    {
        boolean return_flag = false;
        try
        {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put("notification_shown", 1);
            long return_value = sqdb.delete("trans_notification","id="+notification_id, null);

            if (return_value != -1) {
                Log.d("DataBase", "Updated Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    /**
     * Stores one payment result keyed by id. trans_payu_id is the TEXT primary key, so a repeated
     * id throws inside insertOrThrow and returns false, leaving the stored row as it was. is_sync
     * is kept as given, and rows with 0 are what get_trans_payu_table later returns.
     */
    public boolean insert_trans_payu_table(String id, String trans_id, String mode, String status, String unmap_status, String added_on, String email, String pgtype, String bankref_no, String error_message, String issuing_bank, int is_sync, int bookid,int qty, String amount , int signup_id) {
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("trans_payu_id", id);
            values.put("trans_payu_txnid", trans_id);
            values.put("trans_payu_mode", mode);
            values.put("trans_payu_status", status);
            values.put("trans_payu_unmappedstatus", unmap_status);
            values.put("trans_payu_addedon", added_on);
            values.put("trans_payu_email", email);
            values.put("trans_payu_PG_TYPE", pgtype);
            values.put("trans_payu_bank_ref_no", bankref_no);
            values.put("trans_payu_Error_Message", error_message);
            values.put("trans_payu_issuing_bank", issuing_bank);
            values.put("is_sync", is_sync);
            values.put("book_id", bookid);
            values.put("trans_qnty", qty);
            values.put("trans_amount", amount);
            values.put("trans_signup_id", signup_id);

            long return_value = sqdb.insertOrThrow("trans_payu_table", null, values);

            if (return_value != -1) {
                Log.d("DataBase", "Inserted Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;

    }

    /**
     * Sets is_sync for one payment row. Writing 1 removes it from get_trans_payu_table, which
     * returns only is_sync=0 rows.
     */
    public boolean updatet_trans_payu_table(long payuid, int issync) {
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("is_sync", issync);

            String query = "trans_payu_id=" + payuid;

            long return_value = sqdb.update("trans_payu_table", values, query, null);

            if (return_value != -1) {
                Log.d("DataBase", "Updated Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;

    }

    /**
     * Records a started transaction or refreshes its status. A new txnid inserts name, quantity,
     * amount, signup id and status with is_sync 0. A txnid already present only has its status
     * rewritten through updatet_trans_payu_table_trans_init, so name, quantity, amount and is_sync
     * keep their first values.
     */
    public boolean insert_trans_payu_table_trans_init(String id, String username,int qty,String total_amnt,int signup_id,String status)
    {
        boolean return_flag = false;
        // The lookup is a separate query before the write, so the insert-or-update choice reflects
        // the table at this moment.
        boolean already_exists = is_trans_id_present(id);
        if(!already_exists)
        {
            try {
                SQLiteDatabase sqdb = this.getWritableDatabase();
                ContentValues values = new ContentValues();

                values.put("trans_payu_txnid", id);
                values.put("trans_payu_name", username);
                values.put("trans_qnty", qty);
                values.put("trans_amount", total_amnt);
                values.put("trans_signup_id", signup_id);
                values.put("status", status);
                values.put("is_sync", 0);

                // If a row with this txnid exists by now, the UNIQUE constraint makes this throw,
                // and the method returns false.
                long return_value = sqdb.insertOrThrow("trans_payu_table_trans_init", null, values);

                if (return_value != -1) {
                    Log.d("DataBase", "Inserted Successfully");
                    return_flag = true;
                }
            } catch (SQLException ee) {
                Log.e("DataBase", ee.getMessage());
            }
        }else
        {
            return_flag = updatet_trans_payu_table_trans_init(id,status);
        }

        return return_flag;
    }

    /**
     * Reads jaap_font_size from settings row 1. Returns 0 until
     * insert_font_and_buttonsize_language has created that row.
     */
    public int get_jaap_font_size() {
        SQLiteDatabase db = this.getReadableDatabase();
        int font_size = 0;
        Cursor cursor = null;
        try {

            String query = "select jaap_font_size from font_and_buttonsize_language where id=1";
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                font_size = cursor.getInt(0);
            }
        } catch (SQLException e) {
            // A failed query is swallowed, and the caller gets the same 0 as for a missing row.
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return font_size;
    }

    /**
     * Reads the language id from settings row 1. It is 0 without the row, 1 right after
     * insert_font_and_buttonsize_language, and otherwise the value updatet_langungae_id last
     * wrote.
     */
    public int get_langungae_id() {
        SQLiteDatabase db = this.getReadableDatabase();
        int langungae_id = 0;
        Cursor cursor = null;
        try {

            String query = "select langungae_id from font_and_buttonsize_language where id=1";
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                langungae_id = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return langungae_id;
    }

    /**
     * Same lookup as get_jaap_font_size for button_font_size, 0 without the settings row.
     */
    public int get_button_font_size() {
        SQLiteDatabase db = this.getReadableDatabase();
        int font_size = 0;
        Cursor cursor = null;
        try {

            String query = "select button_font_size from font_and_buttonsize_language where id=1";
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                font_size = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return font_size;
    }

    /**
     * Reads button_size from row 1 in the same way, 0 without the row.
     */
    public int get_button_size() {
        SQLiteDatabase db = this.getReadableDatabase();
        int size = 0;
        Cursor cursor = null;
        try {

            String query = "select button_size from font_and_buttonsize_language where id=1";
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                size = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return size;
    }

    /**
     * Changes only jaap_font_size in row 1. Before that row exists it changes nothing but still
     * returns true, so callers must insert the row first.
     */
    public boolean updatet_jaap_font_size(int font_size) {
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("jaap_font_size", font_size);

            String query = "id=1";

            long return_value = sqdb.update("font_and_buttonsize_language", values, query, null);

            if (return_value != -1) {
                Log.d("DataBase", "Updated Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;

    }

    /**
     * Changes only button_font_size in row 1 and likewise needs the row to exist.
     */
    public boolean updatet_button_font_size(int font_size) {
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("button_font_size", font_size);

            String query =  "id=1";

            long return_value = sqdb.update("font_and_buttonsize_language", values, query, null);

            if (return_value != -1) {
                Log.d("DataBase", "Updated Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    /**
     * The argument goes into button_size.
     */
    public boolean updatet_button_size(int font_size) {
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("button_size", font_size);

            String query =  "id=1";

            long return_value = sqdb.update("font_and_buttonsize_language", values, query, null);

            if (return_value != -1) {
                Log.d("DataBase", "Updated Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    /**
     * Stores the chosen language id in row 1, where get_langungae_id reads it back.
     */
    public boolean updatet_langungae_id(int lag_id) {
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("langungae_id", lag_id);

            String query =  "id=1";

            long return_value = sqdb.update("font_and_buttonsize_language", values, query, null);

            if (return_value != -1) {
                Log.d("DataBase", "Updated Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    /**
     * True when a transaction-init row has this txnid. The column is UNIQUE, so at most one row
     * can match.
     */
    public boolean is_trans_id_present(String id)
    {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        boolean flag = false;
        try {

            String query = "select * from trans_payu_table_trans_init where trans_payu_txnid=?";
            cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                flag=true;
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * Replaces only status for the row with this txnid. is_sync and the amounts stay as they were.
     */
    public boolean updatet_trans_payu_table_trans_init(String id,String status) {
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("status", status);

            String query = "trans_payu_txnid=?";

            long return_value = sqdb.update("trans_payu_table_trans_init", values, query, new String[]{String.valueOf(id)});

            if (return_value != -1) {
                Log.d("DataBase", "Updated Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;

    }

    /**
     * Sets is_sync to 1 for one txnid, which takes it out of get_trans_payu_table_sync, since that
     * method returns only is_sync=0 rows.
     */
    public boolean updatet_sync_trans_payu_table_trans_init(String id) {
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("is_sync", 1);

            String query = "trans_payu_txnid=?";

            long return_value = sqdb.update("trans_payu_table_trans_init", values, query, new String[]{String.valueOf(id)});

            if (return_value != -1) {
                Log.d("DataBase", "Updated Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;

    }

    //endregion

    //region APP_JAAP DATA ENTRY

    public boolean insert_mas_book(int id, String name, String price, String image_path) {

        // Adds one catalogue book. book_id is the primary key, so an existing id throws and
        // returns false. price arrives as a String, but the column's INTEGER affinity stores a
        // numeric string such as "100" as the integer 100.
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("book_id", id);
            values.put("book_name", name);
            values.put("book_price", price);
            values.put("book_image_path", image_path);

            long return_value = sqdb.insertOrThrow("mas_books", null, values);

            if (return_value != -1) {
                Log.d("DataBase", "Inserted Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    /**
     * Insert-or-update for the user keyed by signup id. An existing user goes through
     * update_mas_user_2, which writes mail, codes, names, phone, gender and photo but passes "" as
     * middle name and never touches dob, so the stored date of birth keeps its first value. A new
     * user is inserted with every given field, and signup_mname takes its '' default.
     */
    public boolean insert_mas_user(String mail, int id, int br_code, int acc_no, String f_name, String l_name, String dob, String phone, String gender,String photo) {
        boolean return_flag = false;
        boolean is_present = is_mas_user_present(id);

        if (is_present) {
            return_flag = update_mas_user_2(mail, id, br_code, acc_no, f_name, "", l_name, phone, gender,photo);
        } else {
            try {
                SQLiteDatabase sqdb = this.getWritableDatabase();
                ContentValues values = new ContentValues();

                values.put("signup_mail", mail);
                values.put("signup_id", id);
                values.put("signup_brcode", br_code);
                values.put("signup_acno", acc_no);
                values.put("signup_fname", f_name);
                values.put("signup_lname", l_name);
                values.put("signup_dob", dob);
                values.put("signup_phone", phone);
                values.put("ac_gender", gender);
                values.put("ac_photo", photo);

                long return_value = sqdb.insertOrThrow("mas_user", null, values);

                if (return_value != -1) {
                    Log.d("DataBase", "Inserted Successfully");
                    return_flag = true;
                }
            } catch (SQLException ee) {
                Log.e("DataBase", ee.getMessage());
            }
        }
        return return_flag;
    }

    /**
     * Adds one jaap definition. jap_id is the primary key, so a repeat returns false. The name
     * pair and jap_count supply the joined columns in get_trans_book_jaap_sync_data.
     */
    public boolean insert_mas_jap_details(int id, String name, String hindi_name, int count, int book) {
        boolean return_flag = false;
        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("jap_id", id);
            values.put("jap_name", name);
            values.put("jap_name_hindi", hindi_name);
            values.put("jap_count", count);
            values.put("jap_book_id", book);

            long return_value = sqdb.insertOrThrow("mas_jap_details", null, values);

            if (return_value != -1) {
                Log.d("DataBase", "Inserted Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }



    /**
     * Appends the progress rows of one purchased book, joined with mas_jap_details to add a
     * display name and target count. The join is inner, so a progress row without a
     * mas_jap_details entry is skipped. Returns true when at least one row was appended.
     */
    public boolean get_trans_book_jaap_sync_data(int trans_book_primary_id, ArrayList<JaapSyncData_Model> singleton) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        boolean flag = false;
        try {

            // || joins the two names with " / " between them, so names "A" and "B" become "A / B"
            // in column 7.
            String query = "select trans_book_jaap_sync_id,trans_book_primary_id,trans_book_jaap_id,trans_book_jaap_completed_count,trans_book_jaap_completed_flag,trans_book_syn_version,trans_book_last_sync_date, mjd.jap_name || ' / ' || mjd.jap_name_hindi, mjd.jap_count from trans_book_jaap_sync_data tbj , mas_jap_details mjd where tbj.trans_book_jaap_id = mjd.jap_id and trans_book_primary_id = " + trans_book_primary_id;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                flag = false;
                while (!cursor.isAfterLast()) {

                    // Positions 0 to 6 are the progress columns in select order, 7 is the combined
                    // name and 8 is jap_count.
                    singleton.add(new JaapSyncData_Model(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getString(6), cursor.getString(7), cursor.getInt(8)));
                    cursor.moveToNext();
                    flag = true;
                }
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * Returns the same progress rows for one book without the join, so rows come back even without
     * a mas_jap_details entry. The model gets "" as name and 0 as target count.
     */
    public boolean get_trans_book_jaap_total_sync_data(int trans_book_primary_id, ArrayList<JaapSyncData_Model> singleton) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        boolean flag = false;
        try {

            String query = "select trans_book_jaap_sync_id,trans_book_primary_id,trans_book_jaap_id,trans_book_jaap_completed_count,trans_book_jaap_completed_flag,trans_book_syn_version,trans_book_last_sync_date from trans_book_jaap_sync_data where trans_book_primary_id = " + trans_book_primary_id;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                flag = false;
                while (!cursor.isAfterLast()) {

                    singleton.add(new JaapSyncData_Model(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getString(6),"",0));
                    cursor.moveToNext();
                    flag = true;
                }
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * The filter is on trans_book_jaap_sync_id, the primary key, so at most one row exists and
     * only the first cursor row is read. This uses the seven-argument model constructor, without
     * name and count.
     */
    public boolean get_trans_book_jaap_sync_data_byjaapId(int trans_book_jaap_id, ArrayList<JaapSyncData_Model> singleton) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        boolean flag = false;
        try {

            String query = "select trans_book_jaap_sync_id,trans_book_primary_id,trans_book_jaap_id,trans_book_jaap_completed_count,trans_book_jaap_completed_flag,trans_book_syn_version,trans_book_last_sync_date from trans_book_jaap_sync_data where trans_book_jaap_sync_id = " + trans_book_jaap_id;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                singleton.add(new JaapSyncData_Model(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getString(6)));
                cursor.moveToNext();
                flag = true;
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }
    //endregion

    //region BOOK PURCHASED DATA

    public String get_mas_book_purchase_data(int purchased_user_id, ArrayList<Integer> book_primary_id, ArrayList<String> book_name, ArrayList<Integer> book_id, ArrayList<String> book_image_path, ArrayList<String> book_written_for) {
        // This variable is never reassigned, so the method returns "". The data comes back through
        // the five lists.
        String count = "";
        SQLiteDatabase db = this.getReadableDatabase();
        // Lists only this user's purchases with is_book_completed = 0 that have a matching
        // mas_books row, which supplies name and image path.
        String query = "select mbd.book_primary_id,mbd.book_id,mb.book_name,mb.book_image_path,book_written_for from mas_book_purchase_data mbd,mas_books mb where is_book_completed = 0 and mbd.book_id = mb.book_id and book_purchased_signup_id =" + purchased_user_id;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {
                // All five lists get one entry per row, so index i in each refers to the same
                // purchase, provided the caller passes lists of equal length.
                book_primary_id.add(cursor.getInt(0));
                book_id.add(cursor.getInt(1));
                book_name.add(cursor.getString(2));
                book_image_path.add(cursor.getString(3));
                String writtenfor="";
                // A NULL book_written_for becomes "", so the list still gets its entry for this
                // row.
                if(cursor.isNull(4))
                {
                    writtenfor = "";
                }
                else
                {
                    writtenfor = cursor.getString(4);
                }

                book_written_for.add(writtenfor);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return count;
    }

    /**
     * Appends every payment row of this user still waiting to sync (is_sync=0). Columns are read
     * by position in the onCreate order. NULLs in trans_amount, trans_qnty and trans_signup_id
     * become "", 1 and 0.
     */
    public void get_trans_payu_table(ArrayList<PayUTransData> payUTransData,int signup_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from trans_payu_table where is_sync=0 and trans_signup_id=" + signup_id;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {

                PayUTransData payUTransDataobj=null;

                payUTransData.add(payUTransDataobj = new PayUTransData(cursor.getString(0), cursor.getString(1), cursor.getString(2), cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(7), cursor.getString(8), cursor.getString(9), cursor.getString(10), cursor.getInt(11),cursor.getInt(12),cursor.isNull(13)?"":cursor.getString(13),cursor.isNull(14)?1:cursor.getInt(14),cursor.isNull(15)?0:cursor.getInt(15)));
                cursor.moveToNext();
            }
        }
        cursor.close();
    }

    /**
     * Appends this user's unsynced transaction-init rows. In table order, position 1 is txnid, 2
     * name, 3 amount, 4 quantity, 5 signup id and 6 status. The id at 0 and is_sync at 7 are not
     * passed, and the model's second argument is always "".
     */
    public void get_trans_payu_table_sync(ArrayList<PayUTransDataSync> payUTransDataSyncs,int signup_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select * from trans_payu_table_trans_init where is_sync=0 and trans_signup_id=" + signup_id;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {

                    payUTransDataSyncs.add(new PayUTransDataSync(cursor.getString(1), "", cursor.getString(2), cursor.getString(3), cursor.getInt(4), cursor.getInt(5), cursor.getString(6)));
                cursor.moveToNext();
            }
        }
        cursor.close();
    }

    /**
     * Collects the primary ids of this user's unfinished purchases only.
     */
    public void get_mas_book_purchase_data_primary_id(ArrayList<Integer> book_primary_id,int signup_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select book_primary_id from mas_book_purchase_data where book_purchased_signup_id =" + signup_id + " and is_book_completed=0";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {

                book_primary_id.add(cursor.getInt(0));

                cursor.moveToNext();
            }
        }
        cursor.close();
    }

    /**
     * Uses the same filter as get_mas_book_purchase_data_primary_id, pairing each primary id with
     * its book_written_for text.
     */
    public void get_mas_book_purchase_data_primary_id_2(ArrayList<ModelBookWritten> book_primary_id,int signup_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select book_primary_id,book_written_for from mas_book_purchase_data where book_purchased_signup_id =" + signup_id + " and is_book_completed=0";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {
            while (!cursor.isAfterLast()) {

                book_primary_id.add(new ModelBookWritten(cursor.getInt(0),cursor.getString(1)));

                cursor.moveToNext();
            }
        }
        cursor.close();
    }

    /**
     * True only when a purchase with this primary id exists and is not completed. A completed or
     * deleted purchase gives false.
     */
    public boolean get_mas_book_by_primary_id(int book_primary_id) {
        boolean flag = false;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select book_primary_id from mas_book_purchase_data where book_primary_id =" + book_primary_id + " and is_book_completed=0";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        if (cursor.getCount() > 0) {

            flag = true;
        }
        cursor.close();
        return flag;
    }
    //endregion

    //region APP JAAP_DATA GETTING QUERY

    public String get_jaap_text_byid(int jaap_id,int lang_id) {
        // Reads the text for one jaap in one language, or "" when that pair has no row. Only the
        // first matching row is read.
        String string = "";
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select app_jaap_text from mas_app_jaap_data where app_jaap_id=" + jaap_id +" and app_jaap_lang_id = "+lang_id;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            string = cursor.getString(0);
            cursor.moveToNext();

        }
        cursor.close();
        return string;
    }

    /**
     * Filters by jaap id only, so when several languages are stored the value comes from whichever
     * matching row SQLite returns first. It is 0 for an unknown jaap id.
     */
    public int get_jaap_onepagecount_byid(int jaap_id) {
        int onepagecount = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select app_jaap_one_page_count from mas_app_jaap_data where app_jaap_id=" + jaap_id;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            onepagecount = cursor.getInt(0);
            cursor.moveToNext();

        }

        cursor.close();
        return onepagecount;
    }

    /**
     * Reads app_jaap_total_pages by jaap id alone, like get_jaap_onepagecount_byid, and returns 0
     * when nothing matches.
     */
    public int get_jaap_totalpages_byid(int jaap_id) {
        int totalpage = 0;
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "select app_jaap_total_pages from mas_app_jaap_data where app_jaap_id=" + jaap_id;
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();

        if (cursor.getCount() > 0) {
            totalpage = cursor.getInt(0);
            cursor.moveToNext();

        }

        cursor.close();
        return totalpage;
    }
    //endregion

    //region SYNC DATA POSTING
    public boolean insert_trans_book_jaap_sync_data(int jaap_sync_id, int book_primary_id, int book_jaap_id, int jaap_count, boolean complete_flag, int sync_version, String last_sync_date) {
        // Inserts one progress row with a sync id the caller chooses. It returns false if that
        // sync id exists or the (book, jaap) pair is already stored, which is why callers can
        // check isJaapDataPresent first.
        boolean return_flag = false;
        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("trans_book_jaap_sync_id", jaap_sync_id);
            values.put("trans_book_primary_id", book_primary_id);
            values.put("trans_book_jaap_id", book_jaap_id);
            values.put("trans_book_jaap_completed_count", jaap_count);
            // SQLite has no boolean type, so the flag is stored as 1 or 0 and read back with
            // getInt.
            values.put("trans_book_jaap_completed_flag", complete_flag ? 1 : 0);
            values.put("trans_book_syn_version", sync_version);
            values.put("trans_book_last_sync_date", last_sync_date);

            long return_value = sqdb.insertOrThrow("trans_book_jaap_sync_data", null, values);

            if (return_value != -1) {
                Log.d("DataBase", "Inserted Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    /**
     * True when a progress row exists for this purchased book and jaap. The unique pair means at
     * most one can match.
     */
    public boolean isJaapDataPresent(int trans_book_promary_id, int jaap_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        boolean flag = false;
        try {

            String query = "select trans_book_jaap_sync_id,trans_book_primary_id,trans_book_jaap_id,trans_book_jaap_completed_count,trans_book_jaap_completed_flag,trans_book_syn_version,trans_book_last_sync_date from trans_book_jaap_sync_data where trans_book_primary_id = " + trans_book_promary_id + " And trans_book_jaap_id=" + jaap_id;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                flag = true;
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * Overwrites count, completion flag, version and date for one sync id with caller values.
     * update_trans_book_jaap_data instead computes the version itself.
     */
    public boolean update_trans_book_jaap_sync_data(int jaap_sync_id, int jaap_count, boolean complete_flag, int sync_version, String last_sync_date) {

        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("trans_book_jaap_completed_count", jaap_count);
            values.put("trans_book_jaap_completed_flag", complete_flag ? 1 : 0);
            values.put("trans_book_syn_version", sync_version);
            values.put("trans_book_last_sync_date", last_sync_date);

            String query = "trans_book_jaap_sync_id=" + jaap_sync_id;

            long return_value = sqdb.update("trans_book_jaap_sync_data", values, query, null);

            if (return_value != -1) {
                Log.d("DataBase", "Inserted Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    //endregion

    //region MAS BOOK PURCHASED FUNCTIONLATY

    public boolean update_mas_book_purchase_data(long book_primary_id,int is_book_completed) {

        // Sets the completion value of one purchase. Any value other than 0 hides it from the
        // purchase readers that filter on is_book_completed=0.
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("is_book_completed", is_book_completed);

            String query = "book_primary_id=" + book_primary_id;

            long return_value = sqdb.update("mas_book_purchase_data", values, query, null);

            if (return_value != -1) {
                Log.d("DataBase", "Inserted Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    public boolean delete_mas_book_purchase_data(long book_primary_id)
    {
        // Deletes only the purchase row. Its rows in trans_book_jaap_sync_data are not touched by
        // this call.
        boolean return_flag = false;
        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();

            String query = "book_primary_id=" + book_primary_id;

            long return_value = sqdb.delete("mas_book_purchase_data",query, null);

            if (return_value != -1) {
                Log.d("DataBase", "Delete Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    /**
     * Replaces the text the book is written for. get_mas_book_purchase_writtenfor and
     * get_book_written_for read it back.
     */
    public boolean update_mas_book_purchase_writtenfor(long book_primary_id,String written_for) {

        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("book_written_for", written_for);

            String query = "book_primary_id=" + book_primary_id;

            long return_value = sqdb.update("mas_book_purchase_data", values, query, null);

            if (return_value != -1) {
                Log.d("DataBase", "Inserted Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    /**
     * True when book_written_for holds real text, meaning neither "" nor the four-letter text
     * "null", which counts as empty. A missing purchase also gives false.
     */
    public boolean get_mas_book_purchase_writtenfor(long book_primary_id)
    {
        SQLiteDatabase sqdb = this.getReadableDatabase();
        boolean flag = false;
        Cursor cursor = null;
        try
        {
            String query = "select book_written_for from mas_book_purchase_data where book_primary_id="+book_primary_id;
            cursor = sqdb.rawQuery(query,null);
            cursor.moveToFirst();
            if(cursor.getCount()>0)
            {
                if (!cursor.getString(0).equals("null") && !cursor.getString(0).equals("")) {
                    flag = true;
                }
            }

        }catch(SQLException ee)
        {
            // A query failure leaves flag false, the same as an empty value.
            ee.getMessage();
        }
        finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * Returns the stored written-for text. It gives "" for a missing row, an empty value or the
     * text "null", matching the test in get_mas_book_purchase_writtenfor.
     */
    public String get_book_written_for(long book_primary_id)
    {
        String written_for="";
        SQLiteDatabase sqdb = this.getReadableDatabase();
        Cursor cursor=null;
        try
        {
            String query = "select book_written_for from mas_book_purchase_data where book_primary_id="+book_primary_id;
            cursor = sqdb.rawQuery(query,null);
            cursor.moveToFirst();
            if(cursor.getCount()>0)
            {
                if (!cursor.getString(0).equals("null") && !cursor.getString(0).equals("")) {
                    written_for = cursor.getString(0);
                }
            }

        }catch(SQLException ee)
        {
            ee.getMessage();
        }
        finally {
            if(cursor!=null)
            {
                cursor.close();
            }
        }
        return written_for;
    }
    //endregion

    //region TRANS BOOK JAAP SYNC DATA

    public boolean update_trans_book_jaap_data(int jaap_sync_id, int trans_count, boolean complete_flag) {

        // Saves a new completed count and flag for one sync id and raises its sync version by one,
        // so later syncs can tell this row changed.
        boolean return_flag = false;
        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("trans_book_jaap_completed_count", trans_count);
            values.put("trans_book_jaap_completed_flag", complete_flag?1:0);
            // getJapSynVersion reads the stored version plus one before the update runs, so a
            // stored 4 is written back as 5. For an unknown sync id it gives 0, and the update
            // then matches no row.
            values.put("trans_book_syn_version", getJapSynVersion(jaap_sync_id));

            String query = "trans_book_jaap_sync_id=" + jaap_sync_id;

            long return_value = sqdb.update("trans_book_jaap_sync_data", values, query, null);

            if (return_value != -1) {
                Log.d("DataBase", "Inserted Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    //endregion

    //region MASTER USER DATA

    public boolean update_mas_user(String mail, int id, int br_code, int acc_no, String f_name, String m_name, String l_name, String phone, String gender)
    {
        // Updates the profile fields for one signup id, leaving photo and date of birth unchanged.
        // Unlike insert_mas_user, it does not insert a missing user.
        boolean return_flag = false;
        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();


            values.put("signup_mail", mail);
            values.put("signup_brcode", br_code);
            values.put("signup_acno", acc_no);
            values.put("signup_fname", f_name);
            values.put("signup_mname", m_name);
            values.put("signup_lname", l_name);
            values.put("signup_phone", phone);
            values.put("ac_gender", gender);

            // The row is found by signup id only. Mail is rewritten too, and since it is UNIQUE, a
            // mail already held by another user makes the update throw and the method return
            // false.
            String query = "signup_id=" + id;

            long return_value = sqdb.update("mas_user", values, query, null);

            if (return_value != -1) {
                Log.d("DataBase", "updated Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    public boolean update_mas_user_2(String mail, int id, int br_code, int acc_no, String f_name, String m_name, String l_name, String phone, String gender,String photo)
    {
        // Does what update_mas_user does and also writes ac_photo. insert_mas_user uses this path
        // for users that already exist.
        boolean return_flag = false;
        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();


            values.put("signup_mail", mail);
            values.put("signup_brcode", br_code);
            values.put("signup_acno", acc_no);
            values.put("signup_fname", f_name);
            values.put("signup_mname", m_name);
            values.put("signup_lname", l_name);
            values.put("signup_phone", phone);
            values.put("ac_gender", gender);
            values.put("ac_photo", photo);

            String query = "signup_id=" + id;

            long return_value = sqdb.update("mas_user", values, query, null);

            if (return_value != -1) {
                Log.d("DataBase", "updated Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    /**
     * Changes only ac_photo for the given signup id. Other profile fields stay as they were.
     */
    public boolean update_mas_user_photo(String photo ,int signup_id)
    {
        boolean return_flag = false;
        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("ac_photo", photo);

            long return_value = sqdb.update("mas_user", values, "signup_id="+signup_id, null);

            if (return_value != -1) {
                Log.d("DataBase", "updated Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    /**
     * Appends at most one UserData for the signup id and returns true if it did. select * is read
     * by position in onCreate order, and index 7 (date of birth) is skipped. The model therefore
     * gets id, mail, branch code, account number, first, middle and last name, phone, gender and
     * photo.
     */
    public boolean get_mas_user(ArrayList<UserData> userData,int signup_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean flag=false;
        Cursor cursor = null;
        try {

            String query = "select * from mas_user where signup_id =" + signup_id;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                if(!cursor.isNull(0)) {
                    userData.add(new UserData(cursor.getInt(0), cursor.getString(1), cursor.getInt(2), cursor.getInt(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getString(8), cursor.getString(9), cursor.getString(10)));

                    flag = true;
                }
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return flag;
    }

    /**
     * Builds the account string from branch code and account number. Returns "" when the user is
     * missing or has no branch code.
     */
    public String get_mas_user_account(int signup_id) {
        String count = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            String query = "select signup_brcode,signup_acno from mas_user where signup_id =" + signup_id;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                if(!cursor.isNull(0))
                {
                    // %04d and %06d pad with zeros to minimum widths, so branch 12 and account
                    // 3456 give "0012" + "003456" = "0012003456". Wider numbers are not cut, so
                    // branch 12345 gives a longer string.
                    count = String.format("%04d",cursor.getInt(0))+String.format("%06d",cursor.getInt(1));
                }
            }
        }catch(SQLException ee){
            ee.getMessage();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return count;
    }

    /**
     * Returns the stored photo value, or "" when the user or the photo is missing.
     */
    public String get_mas_user_photo(int signup_id) {
        String photo = "";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {
            String query = "select ac_photo from mas_user where signup_id =" + signup_id;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                if(!cursor.isNull(0))
                {
                    photo = cursor.getString(0);
                }
            }
        }catch(SQLException ee){
            ee.getMessage();
        }finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return photo;
    }

    /**
     * True when a mas_user row has this signup id. insert_mas_user uses it to choose between
     * insert and update.
     */
    public boolean is_mas_user_present(int signup_id) {
        SQLiteDatabase db = this.getReadableDatabase();
        boolean flag = false;
        Cursor cursor = null;
        try {

            String query = "select * from mas_user where signup_id =" + signup_id;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                flag = true;
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return flag;
    }
    //endregion

    //region TOTAL_COUNT CALCULATION

    public int getJapSynVersion(int book_jaap_sync_id) {

        // Returns the stored sync version plus one, ready to write as the next version, or 0 when
        // no row has this sync id. update_trans_book_jaap_data relies on it.
        SQLiteDatabase db = this.getReadableDatabase();
        int totalcount = 0;
        Cursor cursor = null;
        try {

            String query = "select trans_book_syn_version from trans_book_jaap_sync_data where trans_book_jaap_sync_id = " + book_jaap_sync_id;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                totalcount = cursor.getInt(0);

                // For example, a stored version of 2 returns 3.
                totalcount = totalcount + 1;
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalcount;
    }

    public int getJapTotalCount(int book_jaap_sync_id) {

        // Returns the completed count plus one, so a stored 107 gives 108. Returns 0 for an
        // unknown sync id. getJapTotalCountFor returns the count without adding one.
        SQLiteDatabase db = this.getReadableDatabase();
        int totalcount = 0;
        Cursor cursor = null;
        try {

            String query = "select trans_book_jaap_completed_count from trans_book_jaap_sync_data  where trans_book_jaap_sync_id = " + book_jaap_sync_id;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                totalcount = cursor.getInt(0);

                totalcount = totalcount + 1;
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalcount;
    }

    public String getUserName(int sign_up_id) {

        // Joins first and last name with one space, so "A" and "B" give "A B". Returns "" when no
        // user has this signup id.
        String user_name = "";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = null;
        try {

            String query = "select signup_fname,signup_lname from mas_user  where signup_id = " + sign_up_id;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();

            if (cursor.getCount() > 0) {

                user_name = (cursor.getString(0)) + " " + cursor.getString(1);

            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return user_name;
    }

    /**
     * Returns the stored mail for the signup id, or "" when no user matches.
     */
    public String getEmail(int sign_up_id) {

        String email = "";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor=null;
        try {

            String query = "select signup_mail from mas_user  where signup_id = " + sign_up_id;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                email = cursor.getString(0);

            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return email;

    }

    /**
     * Returns the stored phone, or "" when no user matches. signup_phone also defaults to '' in
     * the schema.
     */
    public String getPhone(int sign_up_id) {
        String phone = "";

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor=null;
        try {

            String query = "select signup_phone from mas_user  where signup_id = " + sign_up_id;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                phone = cursor.getString(0);

            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return phone;

    }

    /**
     * Returns the stored completed count unchanged, or 0 for an unknown sync id.
     */
    public int getJapTotalCountFor(int book_jaap_sync_id) {

        SQLiteDatabase db = this.getReadableDatabase();
        int totalcount = 0;
        Cursor cursor = null;
        try {

            String query = "select trans_book_jaap_completed_count from trans_book_jaap_sync_data  where trans_book_jaap_sync_id = " + book_jaap_sync_id;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                totalcount = cursor.getInt(0);
            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }

        return totalcount;
    }
    //endregion

    //region APP_JAAP DATA ENTRY

    public boolean insert_mas_app_jaap_data(int key, int jaap_id, int lang_id, int column, int one_page_count, int total_page_count, String jaap_name, String jaap_alphabate, String jaap_btn) {

        // Inserts one row of jaap text and layout. app_jaap_key is the primary key, so a repeated
        // key returns false. One jaap id can have several rows, one per language id, which
        // get_jaap_text_byid tells apart.
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("app_jaap_key", key);
            values.put("app_jaap_id", jaap_id);
            values.put("app_jaap_lang_id", lang_id);
            values.put("app_jaap_column", column);
            values.put("app_jaap_one_page_count", one_page_count);
            values.put("app_jaap_total_pages", total_page_count);
            values.put("app_jaap_text", jaap_name);
            values.put("app_jaap_alphabate", jaap_alphabate);
            values.put("app_jaap_buttons", jaap_btn);

            long return_value = sqdb.insertOrThrow("mas_app_jaap_data", null, values);

            if (return_value != -1) {
                Log.d("DataBase", "Inserted Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    public boolean insert_mas_book_purchase_data(int book_primary_id, int book_id, String book_purchased_date, int book_purchased_signup_id, double book_price, String book_written_for, String book_completed_date, int is_book_completed) {

        // Stores one purchase with the caller's primary id, so a repeated id returns false.
        // book_price is a double but the column is TEXT, so SQLite keeps it as text, for example
        // 151.0 becomes "151.0". is_book_completed 0 makes the purchase appear in the purchase
        // readers.
        boolean return_flag = false;

        try {
            SQLiteDatabase sqdb = this.getWritableDatabase();
            ContentValues values = new ContentValues();

            values.put("book_primary_id", book_primary_id);
            values.put("book_id", book_id);
            values.put("book_purchased_date", book_purchased_date);
            values.put("book_purchased_signup_id", book_purchased_signup_id);
            values.put("book_price", book_price);
            values.put("book_written_for", book_written_for);
            values.put("book_completed_date", book_completed_date);
            values.put("is_book_completed", is_book_completed);

            long return_value = sqdb.insertOrThrow("mas_book_purchase_data", null, values);

            if (return_value != -1) {
                Log.d("DataBase", "Inserted Successfully");
                return_flag = true;
            }
        } catch (SQLException ee) {
            Log.e("DataBase", ee.getMessage());
        }
        return return_flag;
    }

    /**
     * Appends every mas_app_jaap_data row with no ORDER BY and returns true when any row was
     * appended. Columns are read by position in onCreate order.
     */
    public boolean getRamNaamDBContent(ArrayList<App_Jaap_Data> singleton) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor=null;
        boolean flag = false;
        try {

            String query = "select * from mas_app_jaap_data";
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                while (!cursor.isAfterLast()) {
                    singleton.add(new App_Jaap_Data(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getString(6), cursor.getString(7), cursor.getString(8)));
                    cursor.moveToNext();
                    flag = true;
                }

            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }

    /**
     * Works like getRamNaamDBContent but limited to one jaap id, so it appends one row per stored
     * language of that jaap.
     */
    public boolean getRamNaamJaapByJaapId(ArrayList<App_Jaap_Data> singleton,int jaap_id) {

        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor=null;
        boolean flag = false;
        try {

            String query = "select * from mas_app_jaap_data where app_jaap_id=" + jaap_id;
            cursor = db.rawQuery(query, null);
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {

                while (!cursor.isAfterLast()) {
                    singleton.add(new App_Jaap_Data(cursor.getInt(0), cursor.getInt(1), cursor.getInt(2), cursor.getInt(3), cursor.getInt(4), cursor.getInt(5), cursor.getString(6), cursor.getString(7), cursor.getString(8)));
                    cursor.moveToNext();
                    flag = true;
                }

            }
        } catch (SQLException e) {
            e.getMessage();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return flag;
    }
    //endregion
}
