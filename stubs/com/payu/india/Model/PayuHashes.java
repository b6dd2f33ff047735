/*
 * Stand-in for the PayU India SDK's PayuHashes: the hashes the app's server computed for a
 * payment, Parcelable so that they travel to the payment screen in an Intent.
 */
package com.payu.india.Model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PayuHashes implements Parcelable {
    private final Bundle hashes;

    public PayuHashes() {
        hashes = new Bundle();
    }

    protected PayuHashes(Parcel in) {
        hashes = in.readBundle(getClass().getClassLoader());
    }

    /**
     * This stub has only setters, so the hashes can be read back only by unparcelling the bundle;
     * PayU's class also offers getters such as getPaymentHash.
     */
    public void setPaymentHash(String hash) { hashes.putString("payment_hash", hash); }
    public void setVasForMobileSdkHash(String hash) { hashes.putString("vas_for_mobile_sdk_hash", hash); }
    public void setPaymentRelatedDetailsForMobileSdkHash(String hash) { hashes.putString("payment_related_details_for_mobile_sdk_hash", hash); }
    public void setDeleteCardHash(String hash) { hashes.putString("delete_user_card_hash", hash); }
    public void setStoredCardsHash(String hash) { hashes.putString("get_user_cards_hash", hash); }
    public void setEditCardHash(String hash) { hashes.putString("edit_user_card_hash", hash); }
    public void setSaveCardHash(String hash) { hashes.putString("save_user_card_hash", hash); }
    public void setCheckOfferStatusHash(String hash) { hashes.putString("check_offer_status_hash", hash); }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(hashes);
    }

    public static final Creator<PayuHashes> CREATOR = new Creator<PayuHashes>() {
        public PayuHashes createFromParcel(Parcel in) {
            return new PayuHashes(in);
        }

        public PayuHashes[] newArray(int size) {
            return new PayuHashes[size];
        }
    };
}
