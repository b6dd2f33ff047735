package com.pelbenex.ramnaambook;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a new notification token to the server. Run as (newToken, token_id, device_id,
 * signup_id as int, idd).
 */
public class SyncdataNotificationToken extends AsyncTask<Object, String, String> {

    @Override
    protected String doInBackground(Object... params) {
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("notification_token", params[0]);
            jobj.put("token_id", params[1]);
            jobj.put("device_id", params[2]);
            jobj.put("signup_id", params[3]);
            jobj.put("idd", params[4]);
        } catch (JSONException e) {
        }
        return new NetworkConnect().postResp(RestAPILink.APP_REFRESH_NOTIFICATIONTOKEN, jobj);
    }
}
