/*
 * Carries one record of six int and three String values, and can be passed between Android
 * components as a Parcelable. writeToParcel flattens the fields, and the Parcel constructor,
 * reached through CREATOR, reads them back in the same order.
 */
package com.pelbenex.ramnaambook;

import android.os.Parcel;
import android.os.Parcelable;

public class App_Jaap_Data implements Parcelable {
    public int app_jaap_key, app_jaap_id, app_jaap_lang_id, app_jaap_column, app_jaap_one_page_count, app_jaap_total_pages;
    public String app_jaap_buttons, app_jaap_text, app_jaap_alphabate;

    /**
     * The three String parameters arrive as text, alphabate, buttons. That order differs from the
     * field declaration but matches the parcel order.
     */
    App_Jaap_Data(int app_jaap_key, int app_jaap_id, int app_jaap_lang_id, int app_jaap_column,
                  int app_jaap_one_page_count, int app_jaap_total_pages,
                  String app_jaap_text, String app_jaap_alphabate, String app_jaap_buttons) {
        this.app_jaap_key = app_jaap_key;
        this.app_jaap_id = app_jaap_id;
        this.app_jaap_lang_id = app_jaap_lang_id;
        this.app_jaap_column = app_jaap_column;
        this.app_jaap_one_page_count = app_jaap_one_page_count;
        this.app_jaap_total_pages = app_jaap_total_pages;
        this.app_jaap_text = app_jaap_text;
        this.app_jaap_alphabate = app_jaap_alphabate;
        this.app_jaap_buttons = app_jaap_buttons;
    }

    /**
     * Android calls CREATOR to rebuild objects from a parcel and to allocate typed arrays of them.
     */
    public static final Parcelable.Creator<App_Jaap_Data> CREATOR
            = new Parcelable.Creator<App_Jaap_Data>() {
        public App_Jaap_Data createFromParcel(Parcel in) {
            return new App_Jaap_Data(in);
        }

        public App_Jaap_Data[] newArray(int size) {
            return new App_Jaap_Data[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written as six ints and then three strings. The Parcel constructor must read
        // them in exactly this order, or every later field gets the wrong value.
        dest.writeInt(app_jaap_key);
        dest.writeInt(app_jaap_id);
        dest.writeInt(app_jaap_lang_id);
        dest.writeInt(app_jaap_column);
        dest.writeInt(app_jaap_one_page_count);
        dest.writeInt(app_jaap_total_pages);
        dest.writeString(app_jaap_text);
        dest.writeString(app_jaap_alphabate);
        dest.writeString(app_jaap_buttons);
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    protected App_Jaap_Data(Parcel in) {
        app_jaap_key = in.readInt();
        app_jaap_id = in.readInt();
        app_jaap_lang_id = in.readInt();
        app_jaap_column = in.readInt();
        app_jaap_one_page_count = in.readInt();
        app_jaap_total_pages = in.readInt();
        app_jaap_text = in.readString();
        app_jaap_alphabate = in.readString();
        app_jaap_buttons = in.readString();
    }
}
