package com.pelbenex.ramnaambook;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps one-time flags: a caller checks isFirstTimeLaunch(flag), does its work once, then calls
 * setFirstTimeLaunch(flag), after which isFirstTimeLaunch(flag) is true.
 */
public class PrefManager {
    private static final String PREF_NAME = "ramnaambook";
    private SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public boolean isFirstTimeLaunch(int flag) {
        return pref.getBoolean("flag_" + flag, false);
    }

    public void setFirstTimeLaunch(int flag) {
        pref.edit().putBoolean("flag_" + flag, true).apply();
    }
}
