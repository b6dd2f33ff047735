/*
 * Reads the stored notifications into a list and turns each into a row with a bold title over its
 * text, rendered from HTML. Each one is marked shown while the rows are built. The rows feed a
 * plain ListView that fills the screen, and the up arrow acts as Back.
 */
package com.pelbenex.ramnaambook;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.view.MenuItem;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;

/**
 * Lists the stored notifications, newest first, and marks each one read.
 */
public class NotificationList extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RamNaamDataBase ramDb = new RamNaamDataBase(this);
        ArrayList<NotificationDataJSON> arrNotification = new ArrayList<NotificationDataJSON>();
        // Fills the passed list in place, and its order becomes the row order.
        ramDb.get_notifications(arrNotification);
        ArrayList<CharSequence> arrRows = new ArrayList<CharSequence>();
        for (int i = 0; i < arrNotification.size(); i++) {
            arrRows.add(Html.fromHtml("<b>" + arrNotification.get(i).title + "</b><br/>" + arrNotification.get(i).text));
            // Marked during onCreate, so every stored notification counts as shown even if its row
            // is never scrolled into view.
            ramDb.update_NotificationShown(arrNotification.get(i).id);
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<CharSequence>(this, android.R.layout.simple_list_item_1, arrRows));
        setContentView(listView);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle("Notifications");
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
