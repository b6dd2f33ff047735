/*
 * Stand-in for the PayU India SDK's PayuConfig: the environment the payment runs in, Parcelable
 * so that it travels to the payment screen in an Intent.
 */
package com.payu.india.Model;

import android.os.Parcel;
import android.os.Parcelable;

public class PayuConfig implements Parcelable {
    private int environment;

    public PayuConfig() {
    }

    protected PayuConfig(Parcel in) {
        environment = in.readInt();
    }

    public void setEnvironment(int environment) {
        this.environment = environment;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(environment);
    }

    public static final Creator<PayuConfig> CREATOR = new Creator<PayuConfig>() {
        public PayuConfig createFromParcel(Parcel in) {
            return new PayuConfig(in);
        }

        public PayuConfig[] newArray(int size) {
            return new PayuConfig[size];
        }
    };
}
