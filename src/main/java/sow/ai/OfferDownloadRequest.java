package sow.ai;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Offer download request: what OfferDownloader collects from an offer (AdConfig) before it starts the download.
 * Built with {@link RequestBuilder}.
 */
public class OfferDownloadRequest {
    /** offer id */
    public String offerId;
    /** app version name */
    public String versionName;
    /** app version code */
    public String versionCode;
    /** advertising id of the user */
    public String gaid;
    /** app name */
    public String appName;
    /** package name */
    public String packageName;
    /** download url (Google Play url of the offer) */
    public String downloadUrl;
    /** click tracking urls */
    public String[] clickTrackUrls;
    /** download mode (the offer's action type); 1 shows the download guide */
    public int downloadMode;
    /** app size in bytes */
    public long fileSize;
    /** app size in bytes (the size the progress is counted against) */
    public long totalSize;
    /** whether the download comes from the offerwall */
    public boolean fromOfferwall;
    /** key value of the product */
    public String keyValue;
    /** ad id of the caller */
    public String adId;
    /** effect tracking urls */
    public List<String> effectTrackUrls;
    /** the ad JSON of the offer */
    public String adJson;
    /** task type */
    public String taskType;
    /** app icon url */
    public String iconUrl;
    /** app size as text */
    public String sizeText;
    /** the view showing the download (TextProgress), may be null */
    public DownloadProgressView progressView;

    /**
     * @return the ad JSON handed to the download (DownloadInfo.newInstance): the offer's JSON with the request's
     * ids added ("ad_id", "gaid")
     */
    public static String buildAdJson(OfferDownloadRequest request) {
        // A null request gives an empty string, not "{}".
        if (request == null) {
            return "";
        }
        JSONObject json;
        try {
            json = TextUtils.isEmpty(request.adJson) ? new JSONObject() : new JSONObject(request.adJson);
            // Keys already in the offer JSON are kept; request values fill only the missing ones.
            if (!json.has("id") && !TextUtils.isEmpty(request.offerId)) {
                json.put("id", request.offerId);
            }
            if (!json.has("gp_url") && !TextUtils.isEmpty(request.downloadUrl)) {
                json.put("gp_url", request.downloadUrl);
            }
            if (!json.has("click_track_urls") && request.clickTrackUrls != null) {
                JSONArray urls = new JSONArray();
                for (String url : request.clickTrackUrls) {
                    urls.put(url);
                }
                json.put("click_track_urls", urls);
            }
            // ad_id and gaid always overwrite the offer's values, with "" for null. For example,
            // adJson {"id":7}, offerId "9", adId null and gaid "g", with no url or track urls,
            // give {"id":7,"ad_id":"","gaid":"g"}.
            json.put("ad_id", request.adId == null ? "" : request.adId);
            json.put("gaid", request.gaid == null ? "" : request.gaid);
            return json.toString();
        } catch (Exception e) {
            // Invalid JSON returns the raw adJson unchanged, without the ids.
            return request.adJson == null ? "" : request.adJson;
        }
    }

    /**
     * A view that shows the download of one offer (TextProgress): it is bound to the offer's package and url.
     */
    public interface DownloadProgressView {
        void createDownloadHelper(String packName, String url, int versionCode, long fileSize, String personalStr);

        void bindInfo(AdConfig infoBean);
    }

    /**
     * Builder of the request; {@link #build()} builds it.
     */
    public static class RequestBuilder {
        /**
         * build() returns this instance, so later setters still change it.
         */
        private final OfferDownloadRequest request = new OfferDownloadRequest();

        public RequestBuilder setIconUrl(String iconUrl) {
            request.iconUrl = iconUrl;
            return this;
        }

        public RequestBuilder setOfferId(String offerId) {
            request.offerId = offerId;
            return this;
        }

        public RequestBuilder setGaid(String gaid) {
            request.gaid = gaid;
            return this;
        }

        public RequestBuilder setAppName(String appName) {
            request.appName = appName;
            return this;
        }

        public RequestBuilder setDownloadUrl(String url) {
            request.downloadUrl = url;
            return this;
        }

        public RequestBuilder setClickTrackUrls(String[] trackUrls) {
            request.clickTrackUrls = trackUrls;
            return this;
        }

        public RequestBuilder setPackageName(String pkgName) {
            request.packageName = pkgName;
            return this;
        }

        public RequestBuilder setVersionName(String versionName) {
            request.versionName = versionName;
            return this;
        }

        public RequestBuilder setFileSize(long fileSize) {
            request.fileSize = fileSize;
            return this;
        }

        public RequestBuilder setFromOfferwall(boolean fromOfferwall) {
            request.fromOfferwall = fromOfferwall;
            return this;
        }

        public RequestBuilder setEffectTrackUrls(List<String> effectTrackUrls) {
            request.effectTrackUrls = effectTrackUrls;
            return this;
        }

        public RequestBuilder setVersionCode(String versionCode) {
            request.versionCode = versionCode;
            return this;
        }

        public RequestBuilder setDownloadMode(int downloadMode) {
            request.downloadMode = downloadMode;
            return this;
        }

        /**
         * totalSize and fileSize are kept apart; neither setter fills the other.
         */
        public RequestBuilder setTotalSize(long totalSize) {
            request.totalSize = totalSize;
            return this;
        }

        public RequestBuilder setAdId(String adId) {
            request.adId = adId;
            return this;
        }

        public RequestBuilder setKeyValue(String keyValue) {
            request.keyValue = keyValue;
            return this;
        }

        public RequestBuilder setAdJson(String adJson) {
            request.adJson = adJson;
            return this;
        }

        public RequestBuilder setTaskType(String taskType) {
            request.taskType = taskType;
            return this;
        }

        public RequestBuilder setSizeText(String sizeText) {
            request.sizeText = sizeText;
            return this;
        }

        public RequestBuilder setProgressView(DownloadProgressView progressView) {
            request.progressView = progressView;
            return this;
        }

        public OfferDownloadRequest build() {
            return request;
        }
    }
}
