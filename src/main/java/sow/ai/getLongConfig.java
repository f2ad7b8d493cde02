package sow.ai;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

/**
 * Offer download request: what OfferDownloader collects from an offer (AdConfig) before it starts the download.
 * Built with {@link IBeylaIdHelper}.
 */
public class getLongConfig {
    /** offer id */
    public String IBeylaIdHelper_3;
    /** app version name */
    public String onSpecialEvent;
    /** app version code */
    public String IStats;
    /** advertising id of the user */
    public String forceInitBeylaId;
    /** app name */
    public String getIntConfig;
    /** package name */
    public String getLongConfig_2;
    /** download url (Google Play url of the offer) */
    public String hasConfig;
    /** click tracking urls */
    public String[] getStringConfig;
    /** download mode (the offer's action type); 1 shows the download guide */
    public int onRandomEvent;
    /** app size in bytes */
    public long ICloudConfigListener;
    /** app size in bytes (the size the progress is counted against) */
    public long getBooleanConfig;
    /** whether the download comes from the offerwall */
    public boolean getBeylaId;
    /** key value of the product */
    public String OfflineNetGuideActivity;
    /** ad id of the caller */
    public String PuppyReceiver;
    /** effect tracking urls */
    public List<String> GlobalReceiver;
    /** the ad JSON of the offer */
    public String onEvent;
    /** task type */
    public String onHighRandomEvent;
    /** app icon url */
    public String setConfig;
    /** app size as text */
    public String sizeText;
    /** the view showing the download (TextProgress), may be null */
    public forceInitBeylaId progressView;

    /**
     * @return the ad JSON handed to the download (DownloadInfo.newInstance): the offer's JSON with the request's
     * ids added ("ad_id", "gaid")
     */
    public static String setConfig(getLongConfig request) {
        if (request == null) {
            return "";
        }
        JSONObject json;
        try {
            json = TextUtils.isEmpty(request.onEvent) ? new JSONObject() : new JSONObject(request.onEvent);
            if (!json.has("id") && !TextUtils.isEmpty(request.IBeylaIdHelper_3)) {
                json.put("id", request.IBeylaIdHelper_3);
            }
            if (!json.has("gp_url") && !TextUtils.isEmpty(request.hasConfig)) {
                json.put("gp_url", request.hasConfig);
            }
            if (!json.has("click_track_urls") && request.getStringConfig != null) {
                JSONArray urls = new JSONArray();
                for (String url : request.getStringConfig) {
                    urls.put(url);
                }
                json.put("click_track_urls", urls);
            }
            json.put("ad_id", request.PuppyReceiver == null ? "" : request.PuppyReceiver);
            json.put("gaid", request.forceInitBeylaId == null ? "" : request.forceInitBeylaId);
            return json.toString();
        } catch (Exception e) {
            return request.onEvent == null ? "" : request.onEvent;
        }
    }

    /**
     * A view that shows the download of one offer (TextProgress): it is bound to the offer's package and url.
     */
    public interface forceInitBeylaId {
        void createDownloadHelper(String packName, String url, int versionCode, long fileSize, String personalStr);

        void bindInfo(AdConfig infoBean);
    }

    /**
     * Builder of the request; {@link #setConfig()} builds it.
     */
    public static class IBeylaIdHelper {
        private final getLongConfig request = new getLongConfig();

        public IBeylaIdHelper setConfig(String iconUrl) {
            request.setConfig = iconUrl;
            return this;
        }

        public IBeylaIdHelper IBeylaIdHelper(String offerId) {
            request.IBeylaIdHelper_3 = offerId;
            return this;
        }

        public IBeylaIdHelper forceInitBeylaId(String gaid) {
            request.forceInitBeylaId = gaid;
            return this;
        }

        public IBeylaIdHelper getIntConfig(String appName) {
            request.getIntConfig = appName;
            return this;
        }

        public IBeylaIdHelper getLongConfig(String url) {
            request.hasConfig = url;
            return this;
        }

        public IBeylaIdHelper forceInitBeylaId(String[] trackUrls) {
            request.getStringConfig = trackUrls;
            return this;
        }

        public IBeylaIdHelper ICloudConfigListener(String pkgName) {
            request.getLongConfig_2 = pkgName;
            return this;
        }

        public IBeylaIdHelper getBeylaId(String versionName) {
            request.onSpecialEvent = versionName;
            return this;
        }

        public IBeylaIdHelper forceInitBeylaId(long fileSize) {
            request.ICloudConfigListener = fileSize;
            return this;
        }

        public IBeylaIdHelper forceInitBeylaId(boolean fromOfferwall) {
            request.getBeylaId = fromOfferwall;
            return this;
        }

        public IBeylaIdHelper setConfig(List<String> effectTrackUrls) {
            request.GlobalReceiver = effectTrackUrls;
            return this;
        }

        public IBeylaIdHelper getStringConfig(String versionCode) {
            request.IStats = versionCode;
            return this;
        }

        public IBeylaIdHelper forceInitBeylaId(int downloadMode) {
            request.onRandomEvent = downloadMode;
            return this;
        }

        public IBeylaIdHelper ICloudConfigListener(long totalSize) {
            request.getBooleanConfig = totalSize;
            return this;
        }

        public IBeylaIdHelper hasConfig(String adId) {
            request.PuppyReceiver = adId;
            return this;
        }

        public IBeylaIdHelper onEvent(String keyValue) {
            request.OfflineNetGuideActivity = keyValue;
            return this;
        }

        public IBeylaIdHelper onSpecialEvent(String adJson) {
            request.onEvent = adJson;
            return this;
        }

        public IBeylaIdHelper onRandomEvent(String taskType) {
            request.onHighRandomEvent = taskType;
            return this;
        }

        public IBeylaIdHelper getBooleanConfig(String sizeText) {
            request.sizeText = sizeText;
            return this;
        }

        public IBeylaIdHelper ICloudConfigListener(forceInitBeylaId progressView) {
            request.progressView = progressView;
            return this;
        }

        public getLongConfig setConfig() {
            return request;
        }
    }
}
