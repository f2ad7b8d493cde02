/*
 * Parses one ad entry from a JSON object into public fields: plain values, three tracking URL
 * lists, and nested app, product and action-tracker objects, keeping the source text in rawJson.
 * Each nested class parses its own sub-object, and the outer constructor calls them. Every class
 * implements Serializable so a parsed entry can be passed along whole. The getters read through
 * productInfo and fall back to empty strings when it is absent.
 */
package sow.ai;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfig implements Serializable {

    public int id;

    public String gpUrl;

    public String stats;

    /**
     * Text of product_info as read; it is kept even when it fails to parse into productInfo.
     */
    public String productInfoJson;

    public int actionType;

    public String specialEvent;

    public String randomEvent;

    public String highRandomEvent;

    public List<String> impTrackUrls;

    public List<String> clickTrackUrls;

    public List<String> effectTrackUrls;

    public String encodedKeyValue;

    /**
     * Full source object text; stays null when built with the no-argument constructor or with null
     * input.
     */
    public String rawJson;

    public ProductInfo productInfo;

    public ActionTracker actionTracker;

    public AppInfo appInfo;

    /**
     * Leaves every field at its default: lists and nested objects null, ints zero.
     */
    public AdConfig() {
    }

    /**
     * A null object yields the same empty state as the no-argument constructor. Missing scalar
     * keys become "" or 0 through the opt readers, while getJSONObject throws JSONException when
     * app_info or action_tracker is present but not an object.
     */
    public AdConfig(JSONObject jSONObject) throws JSONException {
        if (jSONObject != null) {
            JSONArray jSONArray;
            this.rawJson = jSONObject.toString();
            this.id = jSONObject.optInt("id");
            this.gpUrl = jSONObject.optString("gp_url");
            this.encodedKeyValue = jSONObject.optString("encode_value");
            // A list stays null both when the key is absent and when its value is not an array, so
            // callers must null-check. Non-string items are converted by optString, e.g. [1,"a"]
            // gives "1" and "a".
            if (jSONObject.has("imp_track_urls") && (jSONArray = jSONObject.optJSONArray("imp_track_urls")) != null) {
                this.impTrackUrls = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    this.impTrackUrls.add(jSONArray.optString(i));
                }
            }
            if (jSONObject.has("click_track_urls") && (jSONArray = jSONObject.optJSONArray("click_track_urls")) != null) {
                this.clickTrackUrls = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    this.clickTrackUrls.add(jSONArray.optString(i));
                }
            }
            if (jSONObject.has("effect_track_urls") && (jSONArray = jSONObject.optJSONArray("effect_track_urls")) != null) {
                this.effectTrackUrls = new ArrayList();
                for (int i = 0; i < jSONArray.length(); i++) {
                    this.effectTrackUrls.add(jSONArray.optString(i));
                }
            }
            jSONObject.optString("view_id");
            this.actionType = jSONObject.optInt("action_type");
            if (jSONObject.has("app_info")) {
                this.appInfo = new AppInfo(jSONObject.getJSONObject("app_info"));
            }
            // Reading product_info with optString accepts either a nested object (yielding its
            // text) or a string holding JSON, and both are reparsed below.
            if (jSONObject.has("product_info")) {
                this.productInfoJson = jSONObject.optString("product_info");
                if (!TextUtils.isEmpty(this.productInfoJson)) {
                    try {
                        // A malformed product string is dropped silently, leaving productInfo null
                        // so the getters below return empty strings.
                        this.productInfo = new ProductInfo(new JSONObject(this.productInfoJson));
                    } catch (JSONException e2) {
                    }
                }
            }
            if (jSONObject.has("action_tracker")) {
                this.actionTracker = new ActionTracker(jSONObject.getJSONObject("action_tracker"));
            }
        }
    }

    /**
     * Returns "" when productInfo is null; otherwise the field as parsed, which is itself "" when
     * the key was absent.
     */
    public String getKeyValue() {
        return this.productInfo == null ? "" : this.productInfo.keyValue;
    }

    public String getPackageName() {
        return this.productInfo == null ? "" : this.productInfo.packageName;
    }

    public String getAppLogo() {
        return this.productInfo == null ? "" : this.productInfo.appLogo;
    }

    /**
     * Product details. The version code is kept as a string, and the size is a long that is 0 when
     * missing.
     */
    public static class ProductInfo implements Serializable {
        public String packageName;

        public String appName;

        public String appLogo;

        public String versionName;

        public String versionCode;

        public long appSize;

        public String keyValue;

        public ProductInfo() {
        }

        public ProductInfo(JSONObject jSONObject) {
            this.packageName = jSONObject.optString("packagename");
            this.appName = jSONObject.optString("appname");
            jSONObject.optString("apk_url");
            this.appLogo = jSONObject.optString("applogo");
            this.versionName = jSONObject.optString("app_version_name");
            this.versionCode = jSONObject.optString("app_version_code");
            this.appSize = jSONObject.optLong("app_size");
            this.keyValue = jSONObject.optString("key_value");
        }
    }

    public static class AppInfo implements Serializable {

        public List<String> appTitles;

        /**
         * Unlike the outer lists, appTitles becomes an empty list rather than null when app_titles
         * is present but not an array. It stays null only when the key is absent.
         */
        public AppInfo(JSONObject jSONObject) {
            jSONObject.optString("app_package_name");
            jSONObject.optString("referrer");
            jSONObject.optInt("need_anti_hijack");
            jSONObject.optString("anti_hijack");
            if (jSONObject.has("app_titles")) {
                this.appTitles = new ArrayList();
                JSONArray optJSONArray = jSONObject.optJSONArray("app_titles");
                if (optJSONArray != null) {
                    for (int i = 0; i < optJSONArray.length(); i++) {
                        this.appTitles.add(optJSONArray.optString(i));
                    }
                }
            }
        }
    }

    public static class ActionTracker implements Serializable {
        public List<String> adshonorTracker;

        public List<String> advertiserTracker;

        /**
         * Accepts null, leaving both lists null. Each list is null when its key is absent and
         * empty when the key holds a non-array value.
         */
        public ActionTracker(JSONObject jSONObject) {
            if (jSONObject != null) {
                if (jSONObject.has("adshonor_tracker")) {
                    this.adshonorTracker = new ArrayList();
                    JSONArray optJSONArray = jSONObject.optJSONArray("adshonor_tracker");
                    if (optJSONArray != null) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            this.adshonorTracker.add(optJSONArray.optString(i));
                        }
                    }
                }
                if (jSONObject.has("advertiser_tracker")) {
                    this.advertiserTracker = new ArrayList();
                    JSONArray optJSONArray2 = jSONObject.optJSONArray("advertiser_tracker");
                    if (optJSONArray2 != null) {
                        for (int i2 = 0; i2 < optJSONArray2.length(); i2++) {
                            this.advertiserTracker.add(optJSONArray2.optString(i2));
                        }
                    }
                }
            }
        }
    }
}
