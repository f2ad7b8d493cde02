package sow.bp;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad data of one offer, built from its ad JSON (DownloadHelper, TaskReporter, AdTracker); also the ad of a
 * stats session.
 */
public class OfferAdData {
    public final JSONObject json;

    /** ad data: keys as AdConfig reads them (id, imp_track_urls, click_track_urls, product_info, action_tracker) */
    public OfferAdData(JSONObject json) throws JSONException {
        // Rejecting null here lets every getter read json without its own check.
        if (json == null) {
            throw new JSONException("ad json is null");
        }
        this.json = json;
    }

    /** the action param: CPI action-tracker urls (action_tracker.adshonor_tracker + advertiser_tracker) */
    public sow.bk.CpiActionParam buildActionParam() {
        // adshonor_tracker urls come before advertiser_tracker urls. The list is empty when
        // action_tracker is absent.
        List<String> urls = new ArrayList<>();
        JSONObject tracker = json.optJSONObject("action_tracker");
        if (tracker != null) {
            urls.addAll(list(tracker, "adshonor_tracker"));
            urls.addAll(list(tracker, "advertiser_tracker"));
        }
        return new sow.bk.CpiActionParam(this, urls);
    }

    /** ad id */
    public String getAdId() {
        // Prefers "ad_id", then "id", and gives an empty string when both are missing.
        return json.optString("ad_id", json.optString("id"));
    }

    /** product: getPackageName() is the package name */
    public Product getProduct() {
        JSONObject product = json.optJSONObject("product_info");
        // Null when product_info is absent. A missing packagename gives an empty string.
        return product == null ? null : new Product(product.optString("packagename"));
    }

    /** show-track urls */
    public List<String> getShowTrackUrls() {
        return list(json, "imp_track_urls");
    }

    /** click-track urls */
    public List<String> getClickTrackUrls() {
        return list(json, "click_track_urls");
    }

    /** title for the log */
    public String getAppName() {
        JSONObject product = json.optJSONObject("product_info");
        return product == null ? "" : product.optString("appname");
    }

    /** click info sent with the click stats: the action type */
    public int getActionType() {
        // 0 when action_type is missing or not a number.
        return json.optInt("action_type");
    }

    /**
     * Always returns a new list, empty when the object or the array is missing.
     */
    private static List<String> list(JSONObject object, String key) {
        List<String> result = new ArrayList<>();
        JSONArray array = object == null ? null : object.optJSONArray(key);
        if (array != null) {
            for (int i = 0; i < array.length(); i++) {
                result.add(array.optString(i));
            }
        }
        return result;
    }

    public static class Product {
        public final String packageName;

        public Product(String packageName) {
            this.packageName = packageName;
        }

        public String getPackageName() {
            return packageName;
        }
    }
}
