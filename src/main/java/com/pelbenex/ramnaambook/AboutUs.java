/*
 * Shows a fixed About Us page inside a WebView, with an up arrow in the action bar that acts like
 * the back button. onCreate builds the whole page as an inline HTML string and loads it into the
 * WebView. onPause asks that same WebView to pause through a reflective call. The webView field is
 * the only state the lifecycle methods share, so onCreate must have assigned it before onPause
 * runs.
 */
package com.pelbenex.ramnaambook;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.webkit.WebView;

import java.lang.reflect.InvocationTargetException;

public class AboutUs extends AppCompatActivity {
    private ActionBar actionBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        actionBar=getSupportActionBar();
        // getSupportActionBar returns null when the activity's theme has no action bar, so the
        // title and up arrow are set only when one exists.
        if(actionBar!=null){
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("About Us");
        }
        webView = (WebView) findViewById(R.id.webviewAboutUs);
        // JavaScript is switched on so the script block in the page can run. Pinch zoom is
        // allowed, while setDisplayZoomControls(false) hides the on-screen zoom buttons.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        // The page is self-contained. The viewport meta tag sizes it to the device width, and the
        // style rule stretches every img to full width with auto height, so pictures fit narrow
        // screens.
        String htmlString = "<html lang=\"en\">\n" +
                "                    <head>\n" +
                "                    <title></title>\n" +
                "                    <meta charset=\"utf-8\">\n" +
                "                    <meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">\n" +
                "                    <style>img {width: 100% !important;height: auto !important;}</style>\n" +
                "                    <script> $(function() { $(window).ready(function(){ var imgg = $('img'); for(i=0;i<$('img').length;i++) { if($('img')[i].width>$(window).innerWidth()) { imgg[i].width = $(window).innerWidth()-10; } } $('img').css('height' , 'auto'); }); }); </script>\n" +
                "                    </head>\n" +
                "                    <body><div style=\"margin:10px\">\n" +
                "\t\t\t\t\t<h2>\n" +
                "\t\t\t\t\tAniruddha’s Universal Bank of Ramnaam\n" +
                "</h2>\n" +
                "<p style=\"text-align:justify\">\n" +
                "\t<u>Vision and Establishment of Aniruddha’s Universal Bank of Ramnaam</u>\n" +
                "\t<br/>\n" +
                "On 18th of August, 2005 Sadguru Aniruddha Bapu announced the opening of the\n" +
                "‘Aniruddha’s Universal Bank of Ramnaam’ at Shree Harigurugram, Bandra.\n" +
                "The objective of Sadguru Bapu in establishing Aniruddha’s Universal Bank of\n" +
                "Ramnaam is to bring happiness and peace in the lives of people by helping them to\n" +
                "overcome the effects of Kali Yug and strengthen them to change their destiny.\n" +
                "</p>\n" +
                "<p style=\"text-align:justify\">\n" +
                "\t<u>How does Aniruddha’s Universal Bank of Ramnaam function?</u>\n" +
                "\t<br/>\n" +
                "The concept and methodology of Ramnaam Bank is like any other bank that people\n" +
                "would be familiar with. The only difference is that the currency here is of ‘Ramnaam’\n" +
                "i.e. the name of the God.\n" +
                "The Ramnaam and Anjanamata books are the two books which can be submitted to\n" +
                "this bank. The bank has its bank's Head Office at Example Apartments, Sample Nagar,\n" +
                "Example City.\n" +
                "</p>\n" +
                "<p style=\"text-align:justify\">\n" +
                "<u>Importance of writing the book in Sadguru Bapu’s words</u>\n" +
                "<br/>\n" +
                "The Aniruddha’s Universal Bank of Ramnaam is truly a great path of devotion which\n" +
                "can be embarked by any Shraddhavan to experience happiness and provides concrete\n" +
                "support. “Ramnaam” is such a bank which makes our lives truly concrete.\n" +
                "Ramnaam book is an assurance to achieve our life’s purpose while Anjanamata book\n" +
                "provides us with immense mental strength.\n" +
                "</p>\n" +
                "<br/>\n" +
                "Click here for detailed information.\n" +
                "<a href=\"https://foundation.example/compassion-universal-bank/\">https://foundation.example/compassion-universal-bank/</a>\n" +
                "<br/>\n" +
                "\n" +
                "<a href=\"http://www.devotee-blog.example/universal-bank-jap-\n" +
                "count/\">http://www.devotee-blog.example/universal-bank-jap-\n" +
                "count/</a>\n" +
                "\t\t\t\t\t\n" +
                "\t\t\t\t\t</div></body></html>";
        webView.loadDataWithBaseURL("file:///android_asset/", htmlString, "text/html", "utf-8", null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item is the up arrow enabled in onCreate. Routing it through onBackPressed
            // makes it leave the screen exactly like the hardware back key, and returning true
            // marks the tap as handled.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // WebView.onPause is looked up and invoked by reflection, and every failure to find or
        // call it is caught and ignored. In that case the WebView is simply not paused, while the
        // activity still pauses normally.
        try {
            Class.forName("android.webkit.WebView")
                    .getMethod("onPause", (Class[]) null)
                    .invoke(webView, (Object[]) null);
        } catch(ClassNotFoundException cnfe) {}
                catch(NoSuchMethodException nsme) {}
                catch(InvocationTargetException ite) {}
                catch(IllegalAccessException iae) {}
    }
}
