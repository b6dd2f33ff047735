/*
 * Shows a fixed help page inside a WebView, under an action bar whose up arrow closes the screen.
 * onCreate stores the action bar and WebView in fields, sets zoom and script options, and loads an
 * inline HTML string holding English and Hindi instructions and a manual download link. showPage
 * later reuses both fields to swap in a different titled page. onPause passes the pause on to the
 * WebView by reflection, so the loaded page is paused along with the activity.
 */
package com.pelbenex.ramnaambook;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;

public class Help extends AppCompatActivity {
    /**
     * Null when the activity's theme provides no action bar, so every use checks for that first.
     */
    private ActionBar actionBar;
    /**
     * Assigned only in onCreate, so showPage needs onCreate to have run or this is still null.
     */
    private WebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, so the up arrow and
        // title are set only when one exists.
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Help");
        }
        webView = (WebView)findViewById(R.id.webviewHelp);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        // Built-in controls turn on pinch zoom, and the next line hides the on-screen zoom buttons
        // while pinch zoom stays available.
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // The inline style stretches every image to the page width with proportional height, and
        // both instruction blocks use justified paragraphs.
        String summary = "<html lang=\"en\">\n" +
                "                    <head>\n" +
                "                    <title></title>\n" +
                "                    <meta charset=\"utf-8\">\n" +
                "                    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                "                    <style>img {width: 100% !important;height: auto !important;}</style>\n" +
                "                    <script> $(function() { $(window).ready(function(){ var imgg = $('img'); for(i=0;i<$('img').length;i++) { if($('img')[i].width>$(window).innerWidth()) { imgg[i].width = $(window).innerWidth()-10; } } $('img').css('height' , 'auto'); }); }); </script>\n" +
                "                    </head>\n" +
                "                    <body><div style=\"margin:10px\">\n" +
                "\t\t\t\t\t\n" +
                "\n" +
                "<p style=\"text-align:justify\">\n" +
                "\t<u>General Instructions:</u>\n" +
                "\t<br/>\n" +
                "\t<br/>\n" +
                "<a href=\"https://manual.example/help/user-manual.pdf\">Click here to download user manual</a>\n" +
                "\t<br/>\n" +
                "\t<br/>\n" +
                "1) The notebook may please be filled in by the person,\n" +
                "in whose name it has been allotted. Every bhakta may,\n" +
                "however, on special occasions (eg. Birthdays,\n" +
                "Weddings, Posthumous rites) resolve to fill in a\n" +
                "notebook for the benefit of a dear one, in which case\n" +
                "the notebook may be used accordingly.<br/>\n" +
                "2) Age may be considered no bar as regards filling in\n" +
                "the notebook.<br/>\n" +
                "3) The time period and the place impose no restrictions\n" +
                "on the completion of the notebook.<br/>\n" +
                "4) All transactions of the bank will comply with its\n" +
                "(official) mode of operation.<br/>\n" +
                "5) The banking year for the Ramnaam Bank will be\n" +
                "Aniruddha Pournima to Aniruddha Pournima.\n" +
                "</p>\n" +
                "<p style=\"text-align:justify\">\n" +
                "<u>सूचना:</u>\n" +
                "<br/>\n" +
                "१) हर भक्त अपनी बही स्वयं लिखकर ही पूर्ण करे। किसी विशेष\n" +
                "प्रयोजन से अपने आप्तों के लिए बही लिखने का संकल्प कर सकते\n" +
                "है (उदा. जन्मदिन, विवाह आदि मंगलकार्य, श्राद्धकार्य) और उसे\n" +
                "बैंक में जमा कर सकते है।\n" +
                "<br/>\n" +
                "२) किसी भी उम्र की व्यक्ति बही लिख सकती है।<br/>\n" +
                "३) बही पूरी करने के लिए समय या स्थान का किसीभी तरह का\n" +
                "बंधन नही है।\n" +
                "<br/>\n" +
                "४) बैंक के सभी व्यवहार नियोजित कार्यपद्धति के अनुसार ही\n" +
                "होंगे।<br/>\n" +
                "५) रामनाम बैंक का कामकाज का वर्ष अनिरुद्ध पौर्णिमा से\n" +
                "अनिरुद्ध पौर्णिमा ऐसा रहेगा।\n" +
                "</p>\n" +
                "<br/>\n" +
                "<br/>\n" +
                "</p>\n" +
                "\t\t\t\t\t</div></body></html>";
        // The asset base URL makes any relative link resolve inside the app's assets folder. The
        // utf-8 encoding keeps the Devanagari text intact, and the null last argument leaves no
        // history URL.
        webView.loadDataWithBaseURL("file:///android_asset/", summary, "text/html", "utf-8", null);
    }
    /**
     * Shows another short fixed page, with its title, in place of the help text; the screens that
     * follow Help call it after onCreate.
     */
    protected void showPage(String title, String body) {
        if (actionBar != null) {
            actionBar.setTitle(title);
        }
        // The title shows twice, once in the action bar and once as an h2 heading above body, and
        // both strings are placed into the markup as given.
        webView.loadDataWithBaseURL("file:///android_asset/", "<html><head><meta charset=\"utf-8\"></head><body>"
                + "<div style=\"margin:10px\"><h2>" + title + "</h2>" + body + "</div></body></html>", "text/html", "utf-8", null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()){
            // The up arrow enabled in onCreate reports this id, and treating it as back closes the
            // screen the same way the back key does. Returning true marks the tap as handled.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause is looked up by name and invoked on webView, pausing the page's work
        // while the activity is paused. Each of the four lookup or call failures is caught and
        // ignored, so the activity still pauses normally.
        try {
            Class
                    .forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);

        } catch (ClassNotFoundException cnfe) {

        } catch (NoSuchMethodException nsme) {

        } catch (InvocationTargetException ite) {

        } catch (IllegalAccessException iae) {

        }
    }
}
