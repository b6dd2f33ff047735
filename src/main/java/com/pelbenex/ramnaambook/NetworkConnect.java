package com.pelbenex.ramnaambook;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * Talks to the app's server and the currency service. Each call returns the reply body as text,
 * or "" on any failure; callers turn "" into their connection message.
 */
public class NetworkConnect {
    private static final int TIMEOUT = 30000;
    private static final int SMALL_TIMEOUT = 10000;

    public String postResp(String url, JSONObject jsonObject) {
        return request(url, jsonObject, null, TIMEOUT);
    }

    public String postRespSmallTimeout(String url, JSONObject jsonObject) {
        return request(url, jsonObject, null, SMALL_TIMEOUT);
    }

    public String postRespWithToken(String url, JSONObject jsonObject, String token) {
        return request(url, jsonObject, token, TIMEOUT);
    }

    public String getResponse(String url) {
        return request(url, null, null, TIMEOUT);
    }

    // A null body makes a GET; a token adds the "Authorization: Bearer" header.
    private String request(String url, JSONObject body, String token, int timeout) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            if (body != null) {
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            // An error status still carries the server's JSON message in its body.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in == null) {
                return "";
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
            StringBuilder response = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
            reader.close();
            return response.toString();
        } catch (IOException e) {
            return "";
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
