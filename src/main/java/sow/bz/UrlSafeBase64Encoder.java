package sow.bz;

import android.util.Base64;

import java.nio.charset.Charset;

/**
 * Encoder of the release-mode config request: the request JSON as URL-safe Base64 text ("" for no input).
 */
public class UrlSafeBase64Encoder {
    public static String encode(String json) {
        if (json == null || json.isEmpty()) {
            return "";
        }
        // NO_WRAP keeps the output on one line; URL_SAFE uses '-' and '_' instead of '+' and '/'.
        return Base64.encodeToString(json.getBytes(Charset.forName("UTF-8")), Base64.NO_WRAP | Base64.URL_SAFE);
    }
}
