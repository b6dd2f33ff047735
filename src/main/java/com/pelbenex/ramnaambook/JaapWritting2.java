/*
 * Lets the user write a repeated text one character at a time by tapping buttons, counts finished
 * repetitions per page and per book in a local database, and syncs that progress to a server.
 * onCreate loads each language's text, button labels and character sequence from RamNaamDataBase
 * and restores the saved total to find the current page and position. It then calls initJaapLang,
 * which rebuilds the cell grid through initJaapsVariable and the button grid through initButtons.
 * Every button click advances the shared counters iCharcount, iJaapcount and iJaapPageCount and
 * redraws the current cell, and a filled page or book starts the AsyncTask syncs. Size and
 * language changes are saved to the database and rebuild the grids they affect.
 */
package com.pelbenex.ramnaambook;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All screen state lives in fields shared by onCreate, the menu handlers, the size dialog
 * listeners and the button click handler, so the order in which they update the counters and the
 * per-language selections matters.
 */
public class JaapWritting2 extends AppCompatActivity {

    private Context context;
    private ActionBar actionBar;
    private TableLayout mTableLayoutButton, mTableLayoutJaaps;
    /**
     * One TextView per cell on the current page, in page order; the entry at iJaapcount is the
     * cell being written, so this list is rebuilt whenever the grid is rebuilt.
     */
    private ArrayList<TextView> arrTextViewJaaps;
    /**
     * Buttons of the current button grid; after each click only those whose label matches the next
     * expected character are enabled.
     */
    private ArrayList<Button> arrButtonsJaaps;
    private String strJaapText;
    private RamNaamDataBase ramDb;
    /**
     * Characters of one repetition in the order they must be tapped; iCharcount indexes into this
     * list.
     */
    ArrayList<String> arrJaapCharachter;
    int iReCycleRowCount = 0;
    int iArrButtonCount = 0;
    int iArrButtonNextCount = 0;
    ArrayList<String> arrJaapButtons;
    /**
     * Rows of button labels for the selected language; initButtons turns only the first row into
     * buttons.
     */
    ArrayList<ArrayList<String>> arrofArrJaapButtons;
    private int iJaapColumn;
    private int iButtonColumn;
    ScrollView home_jaap_layout;
    double ht, wt;
    /**
     * The per-language lists below are filled in the order the database returns rows, so index 0
     * serves language 1 and index 1 serves language 2.
     */
    ArrayList<String> arrJaapText;
    /**
     * HTML text of every cell on the current page; the first iJaapcount entries carry the
     * highlight font markup.
     */
    ArrayList<String> arrJaapText_Page;
    private int iJaapOnePageCount;
    ArrayList<Integer> arrJaapOnePageCount;
    ArrayList<Integer> arrJaapColumnCount;
    ArrayList<Integer> arrJaapTotalPages;
    ArrayList<ArrayList<String>> arrJaapCharacterList;
    ArrayList<ArrayList<ArrayList<String>>> arrofArrJaapButtonList;
    private int itotalPageCount;
    /**
     * Pages already completed, derived in onCreate as saved total divided by page size and
     * incremented when a page fills.
     */
    int iJaapPageCount = 0;
    Drawable jaapborder, buttonborder, buttonborder_disabled;
    /**
     * Index of the next character to tap; it is reset to 0 when a repetition completes, so it
     * stays below the size of arrJaapCharachter.
     */
    int iCharcount = 0;
    private PrefManager prefManager;
    /**
     * Key handed to PrefManager to record whether the size help has been shown.
     */
    private static int FONT_SIZE_HELP_SHOWN = 2;
    private int iJaapSynId = 0;
    /**
     * Repetitions finished on the current page, which is also the index of the cell currently
     * being written.
     */
    int iJaapcount = 0;
    int jaap_font_size, button_font_size, button_size_width;
    double dp;
    SeekBar seek_button_size, seek_button_font_size, seek_font_size;
    /**
     * 1 selects index 0 of the per-language lists and 2 selects index 1; onCreate restores it from
     * the database.
     */
    int language_id = 1;
    private int BookPrimaryId, BookJaapId;
    private ArrayList<App_Jaap_Data> arrRamNaamData;
    ScrollView scrollerButton, scrollerJaap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jaap_writting2);
        context = this;
        actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // Screen width in pixels drives the default text size, cell width and buttons per row, and
        // density chooses between the two font divisors.
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        ht = dm.heightPixels;
        wt = dm.widthPixels;
        dp = dm.density;
        home_jaap_layout = findViewById(R.id.scrollerJaap);

        mTableLayoutButton = findViewById(R.id.TableLayout_Buttons);
        mTableLayoutJaaps = findViewById(R.id.TableLayout_Jaap);
        jaapborder = getResources().getDrawable(R.drawable.jaapborder);
        buttonborder = getResources().getDrawable(R.drawable.button_border);
        buttonborder_disabled = getResources().getDrawable(R.drawable.button_border_disabled);
        scrollerButton = (ScrollView) findViewById(R.id.scrollerButton);
        scrollerJaap = (ScrollView) findViewById(R.id.scrollerJaap);
        // An alpha of 80 out of 255 makes the scroller's background mostly transparent.
        home_jaap_layout.getBackground().setAlpha(80);
        arrofArrJaapButtons = new ArrayList<>();
        arrJaapButtons = new ArrayList<>();
        arrJaapCharachter = new ArrayList<>();
        arrJaapText = new ArrayList<>();
        arrJaapText_Page = new ArrayList<>();
        arrJaapOnePageCount = new ArrayList<>();
        arrJaapColumnCount = new ArrayList<>();
        arrJaapTotalPages = new ArrayList<>();

        arrofArrJaapButtonList = new ArrayList<>();
        arrJaapCharacterList = new ArrayList<>();
        ramDb = new RamNaamDataBase(context);
        Intent intent = getIntent();
        BookPrimaryId = intent.getIntExtra("BookPrimaryId", 0);
        BookJaapId = intent.getIntExtra("BookJaapId", 0);
        iJaapSynId = intent.getIntExtra("JaapSynID", 0);
        arrRamNaamData = new ArrayList<App_Jaap_Data>();
        // Fills arrRamNaamData with the rows for this jaap id; everything below reads from it.
        ramDb.getRamNaamJaapByJaapId(arrRamNaamData, BookJaapId);

        home_jaap_layout.getHeight();


        // Splits each row into parallel lists, so one index gives one language's text, page size,
        // column count, total pages, buttons and characters.
        for (int i = 0; i < arrRamNaamData.size(); i++) {
            arrJaapText.add(arrRamNaamData.get(i).app_jaap_text);
            arrJaapOnePageCount.add(arrRamNaamData.get(i).app_jaap_one_page_count);
            arrJaapColumnCount.add(arrRamNaamData.get(i).app_jaap_column);
            arrJaapTotalPages.add(arrRamNaamData.get(i).app_jaap_total_pages);
            try {
                // The buttons JSON is an array of rows, each an array of label strings; for
                // example [["A","B"],["C"]] gives two rows.
                JSONArray myareabutton_array = new JSONArray(arrRamNaamData.get(i).app_jaap_buttons);
                ArrayList<ArrayList<String>> oneArea = new ArrayList<>();
                for (int l = 0; l < myareabutton_array.length(); l++) {
                    JSONArray mybutton_row_array = myareabutton_array.getJSONArray(l);
                    ArrayList<String> oneRow = new ArrayList<>();
                    for (int m = 0; m < mybutton_row_array.length(); m++) {
                        oneRow.add(mybutton_row_array.getString(m));
                    }
                    oneArea.add(oneRow);
                }
                // The alphabet JSON is a flat array of the characters to tap, in order.
                JSONArray myareabutton_jaap_char_array = new JSONArray(arrRamNaamData.get(i).app_jaap_alphabate);
                ArrayList<String> oneCharRow = new ArrayList<>();
                for (int l = 0; l < myareabutton_jaap_char_array.length(); l++) {

                    oneCharRow.add(myareabutton_jaap_char_array.getString(l));
                }
                arrofArrJaapButtonList.add(oneArea);
                arrJaapCharacterList.add(oneCharRow);
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
        // Starts with the first language so the page list below can be sized; initJaapLang later
        // switches to the saved language.
        if (arrJaapText.size() >= 1) {
            arrJaapCharachter = arrJaapCharacterList.get(0);
            arrofArrJaapButtons = arrofArrJaapButtonList.get(0);
            iJaapColumn = arrJaapColumnCount.get(0);
            iJaapOnePageCount = arrJaapOnePageCount.get(0);
            strJaapText = arrJaapText.get(0);
            itotalPageCount = arrJaapTotalPages.get(0);

        }
        actionBar.setTitle(Html.fromHtml("Page : " + iJaapOnePageCount + " Jaap :"));
        // One plain copy of the text per cell; the length of this list fixes the number of cells
        // on a page.
        for (int k = 0; k < iJaapOnePageCount; k++) {
            String ss = strJaapText;
            arrJaapText_Page.add(ss);
        }
        // The saved total splits into completed pages and position on the current page; for
        // example, a total of 23 with 10 per page gives page 2 with 3 done.
        int itotalcount = ramDb.getJapTotalCountFor(iJaapSynId);
        iJaapPageCount = itotalcount / iJaapOnePageCount;
        iJaapcount = itotalcount % iJaapOnePageCount;
        actionBar.setTitle(Html.fromHtml(iJaapcount + "/" + iJaapOnePageCount + " Jaap  " + iJaapPageCount + "/" + itotalPageCount + " Page"));
        // Wraps the cells already finished in the highlight markup so they render in the written
        // colour.
        for (int i = 0; i < iJaapcount; i++) {
            String ss = strJaapText;
            String sss = "<font color='#01579b'>" + ss + "</font>";
            arrJaapText_Page.set(i, sss);
        }


        // The default text size is a fraction of screen width: 1080 px at density 3 gives 1080 /
        // 50 = 21, while at density 2 or less the width is divided by 45.
        if (dp > 2.0) {
            jaap_font_size = (int) (wt / 50);
        } else {
            jaap_font_size = (int) (wt / 45);
        }

        button_font_size = jaap_font_size;
        // The width works out to dp_button * 110, since wt / (wt / 120.0) is 120; density 3 gives
        // 2 * 110 = 220, and density 2 or less gives 110.
        double dp_button = dp;
        if (dp > 2.0) {
            dp_button = dp - 1;
        } else {
            dp_button = 1;
        }

        button_size_width = (int) (dp_button * ((wt / (wt / 120.0)) - 10.0));

        // The sizes used from here on are the ones read back from the database after this call,
        // not the computed values directly.
        ramDb.insert_font_and_buttonsize_language(jaap_font_size, button_font_size, button_size_width);

        jaap_font_size = ramDb.get_jaap_font_size();
        button_font_size = ramDb.get_button_font_size();
        button_size_width = ramDb.get_button_size();
        language_id = ramDb.get_langungae_id();
        // Builds both grids for the saved language; it must run after the sizes are loaded because
        // both grids use them.
        initJaapLang(language_id);

        // Show the size dialog with its help once, on first launch
        prefManager = new PrefManager(this);
        // changeFontSize runs before setFirstTimeLaunch, so its own identical check still sees the
        // first-launch state and opens the help dialog as well.
        if (!prefManager.isFirstTimeLaunch(FONT_SIZE_HELP_SHOWN)) {
            changeFontSize();
            prefManager.setFirstTimeLaunch(FONT_SIZE_HELP_SHOWN);
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_jaap_language, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        int id = item.getItemId();
        // Up navigation goes through onBackPressed so that the sync task starts before the screen
        // closes.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        // Switches to the first language's lists; resetting iCharcount discards the repetition in
        // progress, while iJaapcount is kept so finished cells stay highlighted.
        if (id == R.id.action_marathi) {
            if (arrJaapText.size() >= 1) {
                language_id = 1;
                arrJaapCharachter = arrJaapCharacterList.get(0);
                arrofArrJaapButtons = arrofArrJaapButtonList.get(0);
                iJaapColumn = arrJaapColumnCount.get(0);
                iJaapOnePageCount = arrJaapOnePageCount.get(0);
                strJaapText = arrJaapText.get(0);
                itotalPageCount = arrJaapTotalPages.get(0);
                // strDbText feeds only the highlighted cells here, and initJaapsVariable below
                // rewrites every cell from strJaapText again.
                String strDbText = ramDb.get_jaap_text_byid(BookJaapId, language_id);


                iArrButtonCount = 0;
                iCharcount = 0;

                for (int i = 0; i < arrJaapText_Page.size(); i++) {
                    String ss = strJaapText;
                    arrJaapText_Page.set(i, ss);
                }

                for (int i = 0; i < iJaapcount; i++) {
                    String ss = strDbText;
                    String sss = "<font color='#01579b'>" + ss + "</font>";
                    arrJaapText_Page.set(i, sss);
                }

                // Saves the choice so that onCreate restores it on the next launch.
                ramDb.updatet_langungae_id(1);
                // Rebuilds both grids against the lists just selected.
                initJaapsVariable();

                initButtons();
            }
        }

        // The same switch for the second language, reading index 1 of each per-language list.
        if (id == R.id.action_english) {
            if (arrJaapText.size() >= 1) {
                language_id = 2;
                arrJaapCharachter = arrJaapCharacterList.get(1);
                arrofArrJaapButtons = arrofArrJaapButtonList.get(1);
                iJaapColumn = arrJaapColumnCount.get(1);
                iJaapOnePageCount = arrJaapOnePageCount.get(1);
                strJaapText = arrJaapText.get(1);
                itotalPageCount = arrJaapTotalPages.get(1);
                iArrButtonCount = 0;
                iCharcount = 0;
                ramDb.get_jaap_text_byid(BookJaapId, language_id);

                for (int i = 0; i < arrJaapText_Page.size(); i++) {
                    String ss = strJaapText;
                    arrJaapText_Page.set(i, ss);
                }

                for (int i = 0; i < iJaapcount; i++) {
                    String ss = strJaapText;
                    String sss = "<font color='#01579b'>" + ss + "</font>";
                    arrJaapText_Page.set(i, sss);
                }

                ramDb.updatet_langungae_id(2);
                initJaapsVariable();

                initButtons();
            }
        }

        if (id == R.id.action_size) {
            changeFontSize();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a dialog of three seek bars that resize button width, button text and cell text live;
     * each move saves the new value and rebuilds the affected grid.
     */
    private void changeFontSize() {
        final AlertDialog.Builder alertbuilder_btn = new AlertDialog.Builder(context);
        LayoutInflater inflater = getLayoutInflater();
        final View inflatedLayout = inflater.inflate(R.layout.dlg_font_button_size, null);

        alertbuilder_btn.setView(inflatedLayout);
        SeekBar seek_button_size, seek_button_font_size, seek_jaap_font_size;
        seek_button_size = inflatedLayout.findViewById(R.id.seek_SizeBar_Button);
        seek_button_font_size = inflatedLayout.findViewById(R.id.seek_SizeBar_ButtonFont);
        seek_jaap_font_size = inflatedLayout.findViewById(R.id.seek_SizeBar_Font);
        // These maxima bound the sizes: widths of 120 to 420 and text sizes of 12 to 82, after the
        // offsets added in the listeners.
        seek_button_size.setMax(300);
        seek_button_font_size.setMax(70);
        seek_jaap_font_size.setMax(70);

        final AlertDialog.Builder alertbuilderhelp = new AlertDialog.Builder(context);
        LayoutInflater inflaterhelp = getLayoutInflater();
        final View inflatedLayouthelp = inflaterhelp.inflate(R.layout.dlg_font_help, null);

        alertbuilderhelp.setView(inflatedLayouthelp);
        Button ok = (Button) inflatedLayouthelp.findViewById(R.id.id_btn_ok);


        // The button-size seek bar stores width = progress + 120, so its 0..300 range maps to
        // widths of 120..420. A width of 220 starts the bar at 100. A width of 120 or less starts
        // it at 0.
        int iButton = button_size_width;
        if (iButton > 120) {
            iButton = button_size_width - 120;
        } else {
            iButton = 0;
        }
        // Progress is set before the listener is attached, so opening the dialog neither writes to
        // the database nor rebuilds anything.
        seek_button_size.setProgress(iButton);
        seek_button_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int iOld_button_size_width = button_size_width;
                int iNew_button_size_width = button_size_width;

                int iOld_button_font_size = button_font_size;

                iOld_button_size_width = ramDb.get_button_size();
                button_size_width = progress + 120;
                iNew_button_size_width = button_size_width;
                // Saves the width and rebuilds the buttons at once, so the new width and buttons
                // per row show while dragging.
                ramDb.updatet_button_size(iNew_button_size_width);
                initButtons();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Text sizes use an offset of 12, so a size of 20 starts the bar at 8; a size of 12 or
        // below is passed as progress unchanged.
        int iButtonFont = button_font_size;
        if (iButtonFont > 12) {
            iButtonFont = button_font_size - 12;
        }
        seek_button_font_size.setProgress(iButtonFont);
        seek_button_font_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int iNew_button_font_size = button_font_size;

                // Progress from 0 to 70 gives button text sizes from 12 to 82.
                button_font_size = progress + 12;
                iNew_button_font_size = button_font_size;
                ramDb.updatet_button_font_size(iNew_button_font_size);

                initButtons();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        int iJaapFont = jaap_font_size;
        if (iJaapFont > 12) {
            iJaapFont = jaap_font_size - 12;
        }
        seek_jaap_font_size.setProgress(iJaapFont);
        seek_jaap_font_size.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int iNew_jaap_font_size = jaap_font_size;

                // Cell text uses the same offset of 12; only the cell grid is rebuilt, which also
                // reapplies the highlight from iJaapcount.
                jaap_font_size = progress + 12;
                iNew_jaap_font_size = jaap_font_size;
                ramDb.updatet_jaap_font_size(iNew_jaap_font_size);
                initJaapsVariable();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // The size dialog is shown first so that the help dialog opens on top of it.
        alertbuilder_btn.show();
        // Help appears only while PrefManager still reports the first launch, which onCreate
        // arranges by calling this method before recording that launch.
        if (!prefManager.isFirstTimeLaunch(FONT_SIZE_HELP_SHOWN)) {
            final AlertDialog currentDialoghelp = alertbuilderhelp.show();
            // A transparent window background lets the help layout's own shape show without the
            // default dialog frame.
            currentDialoghelp.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            // OK closes only the help dialog and leaves the size dialog open.
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    currentDialoghelp.dismiss();
                }
            });

        }


    }

    /**
     * Selects the per-language lists for id 1 or 2 and rebuilds both grids; any other id builds
     * nothing. Only id 1 also writes the language back to the database.
     */
    private void initJaapLang(int id) {
        if (id == 1) {
            if (arrJaapText.size() >= 1) {
                arrJaapCharachter = arrJaapCharacterList.get(0);
                arrofArrJaapButtons = arrofArrJaapButtonList.get(0);
                iJaapColumn = arrJaapColumnCount.get(0);
                iJaapOnePageCount = arrJaapOnePageCount.get(0);
                strJaapText = arrJaapText.get(0);
                itotalPageCount = arrJaapTotalPages.get(0);

                // Discards the repetition in progress but keeps iJaapcount, so the page position
                // survives the switch.
                iArrButtonCount = 0;
                iCharcount = 0;
                for (int i = 0; i < arrJaapText_Page.size(); i++) {
                    String ss = strJaapText;
                    arrJaapText_Page.set(i, ss);
                }

                for (int i = 0; i < iJaapcount; i++) {
                    String ss = strJaapText;
                    String sss = "<font color='#01579b'>" + ss + "</font>";
                    arrJaapText_Page.set(i, sss);
                }

                ramDb.updatet_langungae_id(1);
                initJaapsVariable();

                initButtons();
            }
        }
        if (id == 2) {
            if (arrJaapText.size() >= 1) {
                arrJaapCharachter = arrJaapCharacterList.get(1);
                arrofArrJaapButtons = arrofArrJaapButtonList.get(1);
                iJaapColumn = arrJaapColumnCount.get(1);
                iJaapOnePageCount = arrJaapOnePageCount.get(1);
                strJaapText = arrJaapText.get(1);
                itotalPageCount = arrJaapTotalPages.get(1);
                iArrButtonCount = 0;
                iCharcount = 0;

                for (int i = 0; i < arrJaapText_Page.size(); i++) {
                    String ss = strJaapText;
                    arrJaapText_Page.set(i, ss);
                }

                for (int i = 0; i < iJaapcount; i++) {
                    String ss = strJaapText;
                    String sss = "<font color='#01579b'>" + ss + "</font>";
                    arrJaapText_Page.set(i, sss);
                }
                initJaapsVariable();
                initButtons();
            }
        }

    }

    /**
     * Rebuilds the cell grid like initJaapsVariable, but sizes text from screen width instead of
     * the stored jaap_font_size and leaves arrJaapText_Page as it is.
     */
    private void initJaaps() {

        mTableLayoutJaaps.removeAllViews();
        if (arrTextViewJaaps != null) {
            arrTextViewJaaps.clear();
            arrTextViewJaaps = null;
        }
        arrTextViewJaaps = new ArrayList<>();

        TableRow mTableRow = new TableRow(context);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT);
        mTableRow.setLayoutParams(lp);
        mTableRow.setGravity(Gravity.CENTER_HORIZONTAL);


        for (int row = 0; row < arrJaapText_Page.size();
        ) {
            TextView mTextViewJaap = new TextView(context);
            mTextViewJaap.setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);
            // Cell width is an equal share of the screen less 20 px; for example, 1080 px over 3
            // columns gives 340.
            mTextViewJaap.setWidth((int) (wt / iJaapColumn - 20));
            mTextViewJaap.setId(row);
            mTextViewJaap.setTextColor(Color.rgb(166, 180, 186));
            if (dp > 2.0) {
                mTextViewJaap.setTextSize((int) (wt) / 50);
            } else {
                mTextViewJaap.setTextSize((int) (wt) / 45);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                mTextViewJaap.setText(Html.fromHtml(arrJaapText_Page.get(row), Html.FROM_HTML_MODE_LEGACY));
            } else {
                mTextViewJaap.setText(Html.fromHtml(arrJaapText_Page.get(row)));
            }
            mTextViewJaap.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            mTextViewJaap.setSingleLine(false);
            mTextViewJaap.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            mTextViewJaap.setBackground(jaapborder);
            arrTextViewJaaps.add(mTextViewJaap);
            // row is incremented before the test, so a row closes after every iJaapColumn cells;
            // with 3 columns that is after cells 3, 6 and 9.
            row++;
            if (row % iJaapColumn == 0) {
                mTableRow.addView(mTextViewJaap);
                mTableLayoutJaaps.addView(mTableRow);

                mTableRow = new TableRow(context);
                mTableRow.setLayoutParams(lp);
                mTableRow.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                mTableRow.addView(mTextViewJaap);
            }
        }
        // Scrolls to the cell being written once layout has run, because screen positions are only
        // settled after a layout pass.
        arrTextViewJaaps.get(iJaapcount).getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        int[] location = {0, 0};

                        arrTextViewJaaps.get(iJaapcount).getLocationOnScreen(location);

                        // If the cell's screen Y lies past the scroller height, scrolls by one
                        // viewport less 200 px so part of the earlier content stays visible.
                        if (location[1] > scrollerJaap.getHeight()) {
                            scrollerJaap.smoothScrollBy(0, scrollerJaap.getHeight() - 200);
                        }

                        // Remove after the first run so it doesn't fire forever
                        arrTextViewJaaps.get(iJaapcount).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });


    }

    /**
     * Rewrites the page texts from strJaapText, re-highlights the first iJaapcount cells and
     * rebuilds the cell grid at jaap_font_size; callers use it after any change to language, text
     * size or page.
     */
    private void initJaapsVariable() {

        mTableLayoutJaaps.removeAllViews();
        if (arrTextViewJaaps != null) {
            arrTextViewJaaps.clear();
            arrTextViewJaaps = null;
        }
        // Resetting every cell first clears the partial highlight left in the current cell by a
        // repetition in progress.
        for (int i = 0; i < arrJaapText_Page.size(); i++) {
            String ss = strJaapText;
            arrJaapText_Page.set(i, ss);
        }

        for (int i = 0; i < iJaapcount; i++) {
            String ss = strJaapText;
            String sss = "<font color='#01579b'>" + ss + "</font>";
            arrJaapText_Page.set(i, sss);
        }


        arrTextViewJaaps = new ArrayList<>();

        TableRow mTableRow = new TableRow(context);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT);
        mTableRow.setLayoutParams(lp);
        mTableRow.setGravity(Gravity.CENTER_HORIZONTAL);


        for (int row = 0; row < arrJaapText_Page.size();
        ) {
            TextView mTextViewJaap = new TextView(context);
            mTextViewJaap.setHeight(RadioGroup.LayoutParams.WRAP_CONTENT);
            mTextViewJaap.setWidth((int) (wt / iJaapColumn - 20));
            mTextViewJaap.setId(row);
            mTextViewJaap.setTextColor(Color.rgb(166, 180, 186));
            mTextViewJaap.setTextSize(jaap_font_size);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String ss = arrJaapText_Page.get(row);
                // On this path a space is inserted after every occurrence of the pattern character
                // before HTML parsing; the older path renders the text unchanged.
                ss= ss.replaceAll("ू","ू ");
                mTextViewJaap.setText(Html.fromHtml(ss, Html.FROM_HTML_MODE_LEGACY));
            } else {
                mTextViewJaap.setText(Html.fromHtml(arrJaapText_Page.get(row)));
            }
            mTextViewJaap.setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
            mTextViewJaap.setSingleLine(false);
            mTextViewJaap.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            mTextViewJaap.setBackground(jaapborder);
            arrTextViewJaaps.add(mTextViewJaap);
            row++;
            if (row % iJaapColumn == 0) {
                mTableRow.addView(mTextViewJaap);
                mTableLayoutJaaps.addView(mTableRow);

                mTableRow = new TableRow(context);
                mTableRow.setLayoutParams(lp);
                mTableRow.setGravity(Gravity.CENTER_HORIZONTAL);
            } else {
                mTableRow.addView(mTextViewJaap);
            }
        }
        // The same one-shot scroll as in initJaaps, tied to the cell at iJaapcount.
        arrTextViewJaaps.get(iJaapcount).getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {


                        int[] location = {0, 0};

                        arrTextViewJaaps.get(iJaapcount).getLocationOnScreen(location);

                        if (location[1] > scrollerJaap.getHeight()) {
                            scrollerJaap.smoothScrollBy(0, scrollerJaap.getHeight() - 200);
                        }

                        // Remove after the first run so it doesn't fire forever
                        arrTextViewJaaps.get(iJaapcount).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });

    }

    /**
     * Builds one button per label in the first row of arrofArrJaapButtons, lays them out in rows
     * that fit the screen width, and enables only the button for the next expected character.
     */
    private void initButtons() {
        mTableLayoutButton.removeAllViews();
        if (arrButtonsJaaps != null) {
            arrButtonsJaaps.clear();
            arrButtonsJaaps = null;
        }
        arrButtonsJaaps = new ArrayList<>();
        boolean bDataAdded = false;
        TableRow mTableRow = new TableRow(context);
        TableRow.LayoutParams lp = new TableRow.LayoutParams(TableRow.LayoutParams.MATCH_PARENT);
        mTableRow.setClickable(true);
        mTableRow.setLayoutParams(lp);
        for (int row = 0; row < arrofArrJaapButtons.get(0).size();
        ) {
            Button mButton = new Button(context);
            mButton.setId(row);
            mButton.setTextColor(Color.rgb(255, 251, 217));
            mButton.setTextSize(button_font_size);
            mButton.setText(arrofArrJaapButtons.get(0).get(row));
            // The matching loop at the end of this method overrides this initial enabled state.
            if (row == 0) {
                mButton.setEnabled(true);
                mButton.setBackground(buttonborder);
            } else {
                mButton.setEnabled(false);
                mButton.setBackground(buttonborder_disabled);
            }


            mButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // The target cell is looked up at click time from iJaapcount, so it follows
                    // page changes and grid rebuilds.
                    TextView mTextViewJaap = arrTextViewJaaps.get(iJaapcount);


                    String sOldString = "", sLastString = "";

                    iArrButtonCount++;
                    // Splits the characters at iCharcount: indices 0 to iCharcount form the
                    // highlighted part and the rest stay plain. With characters A, B, C and
                    // iCharcount 1, AB is highlighted and C is not.
                    for (int i = 0; i < arrJaapCharachter.size(); i++) {
                        if (iCharcount >= i) {
                            sOldString += arrJaapCharachter.get(i);
                        } else {
                            sLastString += arrJaapCharachter.get(i);
                        }
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        String ss = "<font color='#01579b'>" + sOldString + "</font>";
                        // The newer HTML path appends a trailing space after the text.
                        mTextViewJaap.setText(Html.fromHtml(ss + sLastString + " ", Html.FROM_HTML_MODE_LEGACY));
                    } else {
                        String ss = "<font color='#01579b'>" + sOldString + "</font>";
                        mTextViewJaap.setText(Html.fromHtml(ss + sLastString));
                    }
                    iCharcount++;
                    // Reaching the character count completes one repetition, so the position
                    // resets and the page counter iJaapcount advances.
                    if (iCharcount == arrJaapCharachter.size()) {
                        iCharcount = 0;
                        iJaapcount++;

                        iArrButtonCount = 0;
                        actionBar.setTitle(Html.fromHtml(iJaapcount + "/" + iJaapOnePageCount + " Jaap  " + iJaapPageCount + "/" + itotalPageCount + " Page"));

                        // The book counts as complete once the stored total reaches page size
                        // times total pages; 108 per page over 10 pages needs 1080. That flag is
                        // written together with the total.
                        int itotalcount = ramDb.getJapTotalCount(iJaapSynId);
                        if (itotalcount >= (iJaapOnePageCount * itotalPageCount)) {
                            ramDb.update_trans_book_jaap_data(iJaapSynId, itotalcount, true);
                        } else {
                            ramDb.update_trans_book_jaap_data(iJaapSynId, itotalcount, false);
                        }
                        // The buttons scroll back to the top for the next repetition, and the cell
                        // view scrolls only if the next cell exists and lies below the visible
                        // area.
                        scrollerButton.smoothScrollTo(0, 0);
                        final int[] location = {0, 0};

                        if (iJaapcount < arrTextViewJaaps.size()) {
                            arrTextViewJaaps.get(iJaapcount).getLocationOnScreen(location);
                            if (location[1] > scrollerJaap.getHeight()) {
                                scrollerJaap.smoothScrollBy(0, scrollerJaap.getHeight() - 200);
                            }
                        }

                    }
                    // A full page advances the page counter; because iJaapcount equals the page
                    // size here, the test below holds exactly when iJaapPageCount reaches
                    // itotalPageCount.
                    if (iJaapcount == iJaapOnePageCount) {
                        iJaapPageCount++;

                        actionBar.setTitle(Html.fromHtml(iJaapcount + "/" + iJaapOnePageCount + " Jaap  " + iJaapPageCount + "/" + itotalPageCount + " Page"));
                        if (iJaapcount * iJaapPageCount == itotalPageCount * iJaapOnePageCount) {
                            // On the last page, a dialog that cannot be cancelled closes the
                            // activity on OK, and a sync starts before the dialog is shown.
                            iJaapcount = 0;
                            AlertDialog.Builder alertbuilderhelp = new AlertDialog.Builder(context);
                            alertbuilderhelp.setTitle("Congratulations...");
                            alertbuilderhelp.setMessage("You have completed your jaap.");
                            alertbuilderhelp.setCancelable(false);
                            alertbuilderhelp.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    ((Activity) context).finish();
                                }
                            });
                            new Syncdata().execute();
                            alertbuilderhelp.show();


                        } else {
                            // Otherwise a fresh page starts: cells reset to the database text,
                            // both grids are rebuilt, and the cell view scrolls to the top.
                            iJaapcount = 0;

                            String strDbText = ramDb.get_jaap_text_byid(BookJaapId, language_id);
                            for (int i = 0; i < arrJaapText_Page.size(); i++) {
                                String ss = strDbText;
                                arrJaapText_Page.set(i, ss);
                            }

                            initJaapsVariable();
                            initButtons();
                            scrollerJaap.smoothScrollTo(0, 0);

                        }

                        // This sync runs after every full page, in addition to the one started on
                        // the last page.
                        new SyncdataForPageCopmlete().execute();

                    }

                    // Enables only buttons whose label, with spaces and non-breaking spaces
                    // removed, equals the next expected character; after a rebuild above, this
                    // loop covers the new buttons.
                    for (int i = 0; i < arrButtonsJaaps.size(); i++) {
                        Button mBtn = arrButtonsJaaps.get(i);
                        String str = arrButtonsJaaps.get(i).getText().toString().trim().replaceAll("\u00A0", "");

                        if (arrJaapCharachter.get(iCharcount).trim().equals(str)) {
                            mBtn.setEnabled(true);
                            mBtn.setBackground(buttonborder);
                        } else {
                            mBtn.setEnabled(false);
                            mBtn.setBackground(buttonborder_disabled);
                        }
                    }
                }
            });
            arrButtonsJaaps.add(mButton);
            // With wt 1080 and a width of 220, wt / button_size_width is 4, so a row joins the
            // table after buttons 4, 8 and so on.
            row++;
            // Start a new row once as many buttons as fit the screen width are placed
            if (row % ((int) (wt / button_size_width)) != 0) {
                mTableRow.addView(mButton);
                // Buttons are 0.8 times as tall as they are wide, so 220 px wide gives 176 px.
                mButton.setLayoutParams(new TableRow.LayoutParams(button_size_width, (int) (button_size_width * 0.8)));
                bDataAdded = true;
            } else {
                mTableRow.addView(mButton);
                mButton.setLayoutParams(new TableRow.LayoutParams(button_size_width, (int) (button_size_width * 0.8)));
                mTableLayoutButton.addView(mTableRow);
                mTableRow = new TableRow(context);
                mTableRow.setClickable(true);
                mTableRow.setLayoutParams(lp);
            }
        }
        // A trailing row is added only if at least one button was placed in a row that the loop
        // did not close.
        if (bDataAdded) {
            mTableLayoutButton.addView(mTableRow);
        }

        // Unlike the click handler, this comparison uses the raw label without stripping spaces.
        for (int i = 0; i < arrButtonsJaaps.size(); i++) {
            Button mBtn = arrButtonsJaaps.get(i);

            if (arrJaapCharachter.get(iCharcount).trim().equals(arrButtonsJaaps.get(i).getText())) {
                mBtn.setEnabled(true);
                mBtn.setBackground(buttonborder);
            } else {
                mBtn.setEnabled(false);
                mBtn.setBackground(buttonborder_disabled);
            }
        }
    }

    /**
     * Sleeps the calling thread for a random 10 to 100 ms: nextInt(91) yields 0 to 90, and 10 is
     * added; an interrupt is ignored.
     */
    private void delay() {
        Random rand = new Random();
        long sleepTimeInMillis = rand.nextInt((100 - 10) + 1) + 10;
        try {
            Thread.sleep(sleepTimeInMillis);
        } catch (InterruptedException e) {

        }

    }

    @Override
    public void onBackPressed() {
        // Starts the sync before super closes the activity.
        new Syncdata().execute();
        super.onBackPressed();
    }

    /**
     * Runs the request off the UI thread and handles the reply on it. It sends the local progress
     * row for iJaapSynId, or asks for the book's data when no local row can be read, then stores
     * the server's answer.
     */
    class Syncdata extends AsyncTask<Void, Void, String> {
        private ArrayList<JaapSyncData_Model> marrJaapSyncDatamodel;

        @Override
        protected String doInBackground(Void... voids) {
            marrJaapSyncDatamodel = new ArrayList<>();
            // A true result with rows posts progress; a true result with no rows falls through to
            // the empty return; a false result requests the book by BookPrimaryId.
            if (ramDb.get_trans_book_jaap_sync_data_byjaapId(iJaapSynId, marrJaapSyncDatamodel)) {
                if (marrJaapSyncDatamodel.size() >= 1) {
                    JSONObject jsonObj = null;
                    try {
                        jsonObj = createjsonObject(marrJaapSyncDatamodel);
                        // Credentials come from stored tokens, and signup_id is sent as a number.
                        jsonObj.put("token_id", ramDb.getToken("token_id"));
                        jsonObj.put("device_id", ramDb.getToken("device_id"));
                        jsonObj.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                        jsonObj.put("idd", ramDb.getToken("idd"));
                    } catch (JSONException e) {

                    }
                    return new NetworkConnect().postResp(RestAPILink.SYNC_BOOK_JAAPDATA, jsonObj);
                }
            } else {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("BookPrimaryId", BookPrimaryId);
                    jsonObj.put("token_id", ramDb.getToken("token_id"));
                    jsonObj.put("device_id", ramDb.getToken("device_id"));
                    jsonObj.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                    jsonObj.put("idd", ramDb.getToken("idd"));
                    return new NetworkConnect().postResp(RestAPILink.MY_SYNC_BOOK_BYID, jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // An empty string means nothing was posted; parsing it in onPostExecute throws and is
            // swallowed there.
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                // GetBookdata starts before parsing, so book completion is refreshed even when
                // this reply is empty or not JSON.
                new GetBookdata().execute();
                JSONObject obj2 = new JSONObject(s);
                // A status key marks a message reply, shown as a toast; any other reply is read as
                // a sync row.
                if (obj2.has("status")) {
                    Toast toast = Toast.makeText(context, obj2.getString("msg"), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 10);
                    toast.show();
                } else {
                    int trans_book_jaap_sync_id = obj2.getInt("trans_book_jaap_sync_id");
                    int trans_book_primary_id = obj2.getInt("trans_book_primary_id");
                    int trans_book_jaap_id = obj2.getInt("trans_book_jaap_id");
                    int trans_book_jaap_completed_count = obj2.getInt("trans_book_jaap_completed_count");
                    boolean trans_book_jaap_completed_flag = obj2.getBoolean("trans_book_jaap_completed_flag");
                    int trans_book_syn_version = obj2.getInt("trans_book_syn_version");
                    String trans_book_last_sync_date = obj2.getString("trans_book_last_sync_date");
                    // Updates the local row when one exists for these book and jaap ids, and
                    // otherwise inserts it.
                    if (ramDb.isJaapDataPresent(trans_book_primary_id, trans_book_jaap_id)) {
                        ramDb.update_trans_book_jaap_sync_data(trans_book_jaap_sync_id, trans_book_jaap_completed_count, trans_book_jaap_completed_flag, trans_book_syn_version, trans_book_last_sync_date);

                    } else {
                        ramDb.insert_trans_book_jaap_sync_data(trans_book_jaap_sync_id, trans_book_primary_id, trans_book_jaap_id, trans_book_jaap_completed_count, trans_book_jaap_completed_flag, trans_book_syn_version, trans_book_last_sync_date);

                    }
                }
            } catch (JSONException e) {

            }
        }

    }

    /**
     * Only a list of exactly one row is serialized; any other size returns an empty object, to
     * which callers still add credentials.
     */
    private JSONObject createjsonObject(ArrayList<JaapSyncData_Model> arrJaapSyncDatamodel) throws JSONException {
        JSONObject jsonObj = new JSONObject();
        if (arrJaapSyncDatamodel.size() == 1) {
            jsonObj.put("trans_book_jaap_sync_id", arrJaapSyncDatamodel.get(0).trans_book_jaap_sync_id);
            jsonObj.put("trans_book_primary_id", arrJaapSyncDatamodel.get(0).trans_book_primary_id);
            jsonObj.put("trans_book_jaap_id", arrJaapSyncDatamodel.get(0).trans_book_jaap_id);
            jsonObj.put("trans_book_jaap_completed_count", arrJaapSyncDatamodel.get(0).trans_book_jaap_completed_count);
            jsonObj.put("trans_book_jaap_completed_flag", arrJaapSyncDatamodel.get(0).trans_book_jaap_completed_flag);
            jsonObj.put("trans_book_syn_version", arrJaapSyncDatamodel.get(0).trans_book_syn_version);
            jsonObj.put("trans_book_last_sync_date", arrJaapSyncDatamodel.get(0).trans_book_last_sync_date);
        }

        return jsonObj;
    }

    /**
     * Sends the same request as Syncdata, but after each full page; its reply only inserts a
     * missing local row and never updates an existing one.
     */
    class SyncdataForPageCopmlete extends AsyncTask<Void, Void, String> {
        private ArrayList<JaapSyncData_Model> marrJaapSyncDatamodel;

        @Override
        protected String doInBackground(Void... voids) {
            marrJaapSyncDatamodel = new ArrayList<>();
            if (ramDb.get_trans_book_jaap_sync_data_byjaapId(iJaapSynId, marrJaapSyncDatamodel)) {
                if (marrJaapSyncDatamodel.size() >= 1) {
                    JSONObject jsonObj = null;
                    try {
                        jsonObj = createjsonObject(marrJaapSyncDatamodel);
                        jsonObj.put("token_id", ramDb.getToken("token_id"));
                        jsonObj.put("device_id", ramDb.getToken("device_id"));
                        jsonObj.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                        jsonObj.put("idd", ramDb.getToken("idd"));
                    } catch (JSONException e) {

                    }
                    return new NetworkConnect().postResp(RestAPILink.SYNC_BOOK_JAAPDATA, jsonObj);
                }
            } else {
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("BookPrimaryId", BookPrimaryId);
                    jsonObj.put("token_id", ramDb.getToken("token_id"));
                    jsonObj.put("device_id", ramDb.getToken("device_id"));
                    jsonObj.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                    jsonObj.put("idd", ramDb.getToken("idd"));
                    return new NetworkConnect().postResp(RestAPILink.MY_SYNC_BOOK_BYID, jsonObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return "";
        }

        @Override
        protected void onPostExecute(String s) {
            try {

                new GetBookdata().execute();
                JSONObject obj2 = new JSONObject(s);
                if (obj2.has("status")) {
                    Toast toast = Toast.makeText(context, obj2.getString("msg"), Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.BOTTOM, 0, 10);
                    toast.show();
                } else {
                    int trans_book_jaap_sync_id = obj2.getInt("trans_book_jaap_sync_id");
                    int trans_book_primary_id = obj2.getInt("trans_book_primary_id");
                    int trans_book_jaap_id = obj2.getInt("trans_book_jaap_id");
                    int trans_book_jaap_completed_count = obj2.getInt("trans_book_jaap_completed_count");
                    boolean trans_book_jaap_completed_flag = obj2.getBoolean("trans_book_jaap_completed_flag");
                    int trans_book_syn_version = obj2.getInt("trans_book_syn_version");
                    String trans_book_last_sync_date = obj2.getString("trans_book_last_sync_date");
                    // An existing row is left untouched here, whereas Syncdata would update it.
                    if (!ramDb.isJaapDataPresent(trans_book_primary_id, trans_book_jaap_id)) {
                        ramDb.insert_trans_book_jaap_sync_data(trans_book_jaap_sync_id, trans_book_primary_id, trans_book_jaap_id, trans_book_jaap_completed_count, trans_book_jaap_completed_flag, trans_book_syn_version, trans_book_last_sync_date);

                    }
                }
            } catch (JSONException e) {

            }
        }

    }

    /**
     * Posts the book id and credentials to APP_GETBOOK and stores the returned is_book_completed
     * value for BookPrimaryId.
     */
    class GetBookdata extends AsyncTask<Void, Void, String> {
        @Override
        protected String doInBackground(Void... voids) {
            JSONObject jsonObj = new JSONObject();
            try {
                // This request uses the key book_primary_id, unlike BookPrimaryId in the sync
                // tasks.
                jsonObj.put("book_primary_id", BookPrimaryId);

                jsonObj.put("token_id", ramDb.getToken("token_id"));
                jsonObj.put("device_id", ramDb.getToken("device_id"));
                jsonObj.put("signup_id", Integer.parseInt(ramDb.getToken("signup_id")));
                jsonObj.put("idd", ramDb.getToken("idd"));

            } catch (JSONException e) {
            }

            return new NetworkConnect().postResp(RestAPILink.APP_GETBOOK, jsonObj);

        }

        @Override
        protected void onPostExecute(String s) {

            try {
                JSONObject obj2 = new JSONObject(s);

                // A reply without this integer throws a JSONException, which is swallowed and
                // leaves the local record unchanged.
                int is_book_completed = obj2.getInt("is_book_completed");

                ramDb.update_mas_book_purchase_data(BookPrimaryId, is_book_completed);


            } catch (JSONException e) {

            }
        }

    }


}
