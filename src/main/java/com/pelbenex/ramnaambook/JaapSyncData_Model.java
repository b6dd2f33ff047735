/*
 * Carries one jaap sync record as public fields: its ids, completed count and flag, sync version
 * and last sync date, plus an optional name and count. Android can pass the record between
 * components as a Parcel. writeToParcel writes the nine fields and the Parcel constructor reads
 * them back in the same order: six ints, two strings, then one int. Android calls CREATOR to
 * rebuild single instances and arrays from that stream.
 */
package com.pelbenex.ramnaambook;

import android.os.Parcel;
import android.os.Parcelable;

public class JaapSyncData_Model implements Parcelable {
    public int trans_book_jaap_sync_id;
    public int trans_book_primary_id;
    public int trans_book_jaap_id;
    public int trans_book_jaap_completed_count;
    public int trans_book_jaap_completed_flag;
    public int trans_book_syn_version;
    public String trans_book_last_sync_date;
    public String trans_book_jaap_name;
    public int trans_book_jaap_count;


    /**
     * Fills all nine fields, including the name and count that the shorter constructor leaves out.
     */
    JaapSyncData_Model(int trans_book_jaap_sync_id, int trans_book_primary_id, int trans_book_jaap_id,
                       int trans_book_jaap_completed_count, int trans_book_jaap_completed_flag,
                       int trans_book_syn_version, String trans_book_last_sync_date,String trans_book_jaap_name,
                       int trans_book_jaap_count) {
        this.trans_book_jaap_sync_id = trans_book_jaap_sync_id;
        this.trans_book_primary_id = trans_book_primary_id;
        this.trans_book_jaap_id = trans_book_jaap_id;
        this.trans_book_jaap_completed_count = trans_book_jaap_completed_count;
        this.trans_book_jaap_completed_flag = trans_book_jaap_completed_flag;
        this.trans_book_syn_version = trans_book_syn_version;
        this.trans_book_last_sync_date = trans_book_last_sync_date;
        this.trans_book_jaap_name = trans_book_jaap_name;
        this.trans_book_jaap_count = trans_book_jaap_count;
    }

    /**
     * Leaves trans_book_jaap_name null and trans_book_jaap_count 0, which are Java's defaults.
     * writeToParcel still writes both, so a parcelled copy comes back with the same null and 0.
     */
    JaapSyncData_Model(int trans_book_jaap_sync_id, int trans_book_primary_id, int trans_book_jaap_id,
                       int trans_book_jaap_completed_count, int trans_book_jaap_completed_flag,
                       int trans_book_syn_version, String trans_book_last_sync_date) {
        this.trans_book_jaap_sync_id = trans_book_jaap_sync_id;
        this.trans_book_primary_id = trans_book_primary_id;
        this.trans_book_jaap_id = trans_book_jaap_id;
        this.trans_book_jaap_completed_count = trans_book_jaap_completed_count;
        this.trans_book_jaap_completed_flag = trans_book_jaap_completed_flag;
        this.trans_book_syn_version = trans_book_syn_version;
        this.trans_book_last_sync_date = trans_book_last_sync_date;
    }

    /**
     * A Parcel stores values without names, so each read must match writeToParcel position for
     * position. Swapping two reads would mix up those fields' values.
     */
    protected JaapSyncData_Model(Parcel in) {
        trans_book_jaap_sync_id = in.readInt();
        trans_book_primary_id = in.readInt();
        trans_book_jaap_id = in.readInt();
        trans_book_jaap_completed_count = in.readInt();
        trans_book_jaap_completed_flag = in.readInt();
        trans_book_syn_version = in.readInt();
        trans_book_last_sync_date = in.readString();
        trans_book_jaap_name = in.readString();
        trans_book_jaap_count = in.readInt();
    }

    /**
     * newArray allocates a typed array of size slots, all null, for Android to fill when it
     * unparcels arrays.
     */
    public static final Creator<JaapSyncData_Model> CREATOR = new Creator<JaapSyncData_Model>() {
        @Override
        public JaapSyncData_Model createFromParcel(Parcel in) {
            return new JaapSyncData_Model(in);
        }

        @Override
        public JaapSyncData_Model[] newArray(int size) {
            return new JaapSyncData_Model[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 says the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order is the contract with the Parcel constructor, so a new field must be added at
        // the same position in both.
        dest.writeInt(trans_book_jaap_sync_id);
        dest.writeInt(trans_book_primary_id);
        dest.writeInt(trans_book_jaap_id);
        dest.writeInt(trans_book_jaap_completed_count);
        dest.writeInt(trans_book_jaap_completed_flag);
        dest.writeInt(trans_book_syn_version);
        dest.writeString(trans_book_last_sync_date);
        dest.writeString(trans_book_jaap_name);
        dest.writeInt(trans_book_jaap_count);
    }
}
