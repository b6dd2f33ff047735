/*
 * Holds a signed-up user's account and profile fields and lets them pass between Android
 * components by flattening them into a Parcel. writeToParcel writes the ten fields in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 * The two must stay in step, since Parcel values carry no names and a single mismatch shifts every
 * later field.
 */
package com.pelbenex.ramnaambook;

import android.os.Parcel;
import android.os.Parcelable;

public class UserData implements Parcelable {

    public int signup_id;
    public String signup_mail;
    public int signup_brcode;
    public int signup_acno;
    public String signup_fname;
    public String signup_mname;
    public String signup_lname;
    public String signup_phone;
    public String ac_gender;
    public String ac_photo;

    UserData(int signup_id, String signup_mail, int signup_brcode, int signup_acno, String signup_fname, String signup_mname,
             String signup_lname, String signup_phone, String ac_gender, String ac_photo)
    {
        this.signup_id = signup_id;
        this.signup_mail = signup_mail;
        this.signup_brcode = signup_brcode;
        this.signup_acno = signup_acno;
        this.signup_fname = signup_fname;
        this.signup_mname = signup_mname;
        this.signup_lname = signup_lname;
        this.signup_phone = signup_phone;
        this.ac_gender= ac_gender;
        this.ac_photo= ac_photo;
    }

    @Override
    public int describeContents() {
        // Returns 0 because none of the written fields is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(this.signup_id);
        parcel.writeString(this.signup_mail);
        parcel.writeInt(this.signup_brcode);
        parcel.writeInt(this.signup_acno);
        parcel.writeString(this.signup_fname);
        parcel.writeString(this.signup_mname);
        parcel.writeString(this.signup_lname);
        parcel.writeString(this.signup_phone);
        parcel.writeString(this.ac_gender);
        parcel.writeString(this.ac_photo);
    }

    /**
     * Android looks up this static field by name to rebuild UserData from a Parcel; newArray
     * supplies typed arrays when several instances are parcelled together.
     */
    public static final Parcelable.Creator<UserData> CREATOR
            = new Parcelable.Creator<UserData>() {
        public UserData createFromParcel(Parcel in) {
            return new UserData(in);
        }

        public UserData[] newArray(int size) {
            return new UserData[size];
        }
    };

    /**
     * Reads in exactly the order writeToParcel wrote: id, mail, brcode, acno, the three name
     * parts, phone, gender, photo.
     */
    protected UserData(Parcel parcel)
    {
        this.signup_id = parcel.readInt();
        this.signup_mail = parcel.readString();
        this.signup_brcode = parcel.readInt();
        this.signup_acno = parcel.readInt();
        this.signup_fname = parcel.readString();
        this.signup_mname = parcel.readString();
        this.signup_lname = parcel.readString();
        this.signup_phone = parcel.readString();
        this.ac_gender = parcel.readString();
        this.ac_photo = parcel.readString();
    }
}
