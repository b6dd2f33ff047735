/*
 * Stand-in for Paytm's merchant checksum helper: an HMAC-SHA256, keyed with the merchant key,
 * over the parameters in sorted order ("name=value" joined by "|"), as Base64.
 */
package com.paytm.pg.merchant;

import java.util.Base64;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class CheckSumServiceHelper {

    public static CheckSumServiceHelper getCheckSumServiceHelper() {
        return new CheckSumServiceHelper();
    }

    /**
     * This stub gives the same checksum every time for the same key and parameters, unlike Paytm's
     * helper, which adds a random salt and AES-encrypts the result.
     */
    public String genrateCheckSum(String key, TreeMap<String, String> params) throws Exception {
        StringBuilder data = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (data.length() > 0) {
                data.append('|');
            }
            data.append(param.getKey()).append('=').append(param.getValue() == null ? "" : param.getValue());
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(key.getBytes("UTF-8"), "HmacSHA256"));
        return Base64.getEncoder().encodeToString(mac.doFinal(data.toString().getBytes("UTF-8")));
    }

    public boolean verifycheckSum(String key, TreeMap<String, String> params, String checksum) throws Exception {
        return checksum != null && genrateCheckSum(key, params).equals(checksum);
    }
}
