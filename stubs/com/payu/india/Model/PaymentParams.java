/*
 * Stand-in for the PayU India SDK's PaymentParams: the payment's fields, Parcelable so that they
 * travel to the payment screen in an Intent.
 */
package com.payu.india.Model;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class PaymentParams implements Parcelable {
    private final Bundle values;

    public PaymentParams() {
        values = new Bundle();
    }

    protected PaymentParams(Parcel in) {
        values = in.readBundle(getClass().getClassLoader());
    }

    public String getKey() { return values.getString("key"); }
    public void setKey(String key) { values.putString("key", key); }
    public String getAmount() { return values.getString("amount"); }
    public void setAmount(String amount) { values.putString("amount", amount); }
    public String getProductInfo() { return values.getString("productinfo"); }
    public void setProductInfo(String productInfo) { values.putString("productinfo", productInfo); }
    public String getFirstName() { return values.getString("firstname"); }
    public void setFirstName(String firstName) { values.putString("firstname", firstName); }
    public String getEmail() { return values.getString("email"); }
    public void setEmail(String email) { values.putString("email", email); }
    public void setPhone(String phone) { values.putString("phone", phone); }
    public String getTxnId() { return values.getString("txnid"); }
    public void setTxnId(String txnId) { values.putString("txnid", txnId); }
    public String getSurl() { return values.getString("surl"); }
    public void setSurl(String surl) { values.putString("surl", surl); }
    public void setFurl(String furl) { values.putString("furl", furl); }
    public void setNotifyURL(String notifyURL) { values.putString("notifyurl", notifyURL); }
    public String getUdf1() { return values.getString("udf1"); }
    public void setUdf1(String udf1) { values.putString("udf1", udf1); }
    public String getUdf2() { return values.getString("udf2"); }
    public void setUdf2(String udf2) { values.putString("udf2", udf2); }
    public String getUdf3() { return values.getString("udf3"); }
    public void setUdf3(String udf3) { values.putString("udf3", udf3); }
    public String getUdf4() { return values.getString("udf4"); }
    public void setUdf4(String udf4) { values.putString("udf4", udf4); }
    public String getUdf5() { return values.getString("udf5"); }
    public void setUdf5(String udf5) { values.putString("udf5", udf5); }
    public String getUserCredentials() { return values.getString("user_credentials"); }
    public void setUserCredentials(String userCredentials) { values.putString("user_credentials", userCredentials); }
    /**
     * This getter always returns null in this stub, because no setter here stores offer_key;
     * PayU's class also has setOfferKey.
     */
    public String getOfferKey() { return values.getString("offer_key"); }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeBundle(values);
    }

    public static final Creator<PaymentParams> CREATOR = new Creator<PaymentParams>() {
        public PaymentParams createFromParcel(Parcel in) {
            return new PaymentParams(in);
        }

        public PaymentParams[] newArray(int size) {
            return new PaymentParams[size];
        }
    };
}
