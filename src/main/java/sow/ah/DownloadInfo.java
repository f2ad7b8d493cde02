package sow.ah;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Parameters of one offer download, handed to the IDownloadListener (DownloadHelper.unifiedDownload).
 * The host's listener can read the app fields to download an APK itself. Built directly or with {@link DownloadInfoBuilder}.
 */
public class DownloadInfo {
    /** the ad JSON of the offer (parsed into sow.bp.OfferAdData) */
    public String newInstance;
    /** download url: a Google Play url, or another url of the offer */
    public String getBeylaId;
    /** tracking urls fired on the click (attribution); empty for none */
    public String[] setConfig;
    /** portal of the download; DownloadHelper.unifiedDownload sets "offerWall" */
    public String ICloudConfigListener;

    public String pkgName;
    public String offerId;
    public String appName;
    public String versionName;
    public String versionCode;
    public String iconUrl;
    public long fileSize;
    public String gaid;
    public String adId;
    public String keyValue;
    public String referrer;
    public String taskType;
    public int downloadMode;
    public boolean showGuide;
    public boolean fromOfferwall;
    public List<String> effectTrackUrls;
    /**
     * Never null; addExtras merges into it.
     */
    public final Map<String, String> extras = new HashMap<>();

    /**
     * Builder; {@link #build()} builds the DownloadInfo.
     */
    public static class DownloadInfoBuilder {
        /**
         * The setters change this one instance and build() returns it. Reusing the builder
         * therefore changes a DownloadInfo already built.
         */
        private final DownloadInfo info = new DownloadInfo();

        public DownloadInfoBuilder setOfferInfo(String offerId, String versionName, String versionCode, String gaid, String appName) {
            info.offerId = offerId;
            info.versionName = versionName;
            info.versionCode = versionCode;
            info.gaid = gaid;
            info.appName = appName;
            return this;
        }

        public DownloadInfoBuilder setPackageAndUrls(String pkgName, String url, String[] trackUrls) {
            info.pkgName = pkgName;
            info.getBeylaId = url;
            info.setConfig = trackUrls;
            return this;
        }

        public DownloadInfoBuilder setPortalAndAdJson(String portal, String adJson) {
            info.ICloudConfigListener = portal;
            info.newInstance = adJson;
            return this;
        }

        public DownloadInfoBuilder setDownloadMode(int downloadMode) {
            info.downloadMode = downloadMode;
            return this;
        }

        public DownloadInfoBuilder setFileSize(long fileSize) {
            info.fileSize = fileSize;
            return this;
        }

        /**
         * Only a positive total overrides fileSize; a setFileSize call afterwards still replaces
         * it.
         */
        public DownloadInfoBuilder setTotalSize(long totalSize) {
            if (totalSize > 0) {
                info.fileSize = totalSize;
            }
            return this;
        }

        public DownloadInfoBuilder setAdInfo(String fromOfferwall, String keyValue, String adId) {
            // parseBoolean gives true only for "true" in any letter case; null gives false.
            info.fromOfferwall = Boolean.parseBoolean(fromOfferwall);
            info.keyValue = keyValue;
            info.adId = adId;
            return this;
        }

        public DownloadInfoBuilder setShowGuide(boolean showGuide) {
            info.showGuide = showGuide;
            return this;
        }

        public DownloadInfoBuilder setEffectTrackUrls(List<String> effectTrackUrls) {
            info.effectTrackUrls = effectTrackUrls;
            return this;
        }

        public DownloadInfoBuilder setReferrer(String referrer, String adJson) {
            info.referrer = referrer;
            // The ad JSON from setPortalAndAdJson wins, whichever of the two is called first.
            if (info.newInstance == null || info.newInstance.isEmpty()) {
                info.newInstance = adJson;
            }
            return this;
        }

        public DownloadInfoBuilder setTaskType(String taskType) {
            info.taskType = taskType;
            return this;
        }

        public DownloadInfoBuilder setIconUrl(String iconUrl) {
            info.iconUrl = iconUrl;
            return this;
        }

        public DownloadInfoBuilder addExtras(Map<String, String> extras) {
            if (extras != null) {
                // Keys that are already present are overwritten; null adds nothing.
                info.extras.putAll(extras);
            }
            return this;
        }

        public DownloadInfo build() {
            return info;
        }
    }
}
