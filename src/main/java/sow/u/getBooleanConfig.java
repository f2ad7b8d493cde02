package sow.u;

/**
 * A CPI report: one click of an offer (its track url), the app it is for and when the download was first seen.
 * Built with {@link setConfig} by the CPI click task (sow.aa.getIntConfig$getBeylaId) and sent by
 * {@link onHighRandomEvent}.
 */
public class getBooleanConfig {
    public String trackUrl;
    public String packageName;
    public long timestamp;
    public String appId;
    /** user agent of the click */
    public String extra;
    public int mode;
    public int pkgType;
    /** sow.aa.getBooleanConfig action */
    public int action;
    public int source;
    /** click sequence number in this process */
    public int sequence;
    public int level;
    /** 0 installed, -1 not installed */
    public int installState;
    public String label;
    public int count;
    /** the package is in the download guide list */
    public boolean guidePkg;
    /** url of the recorded download */
    public String recordUrl;
    /** first time the recorded download was reported */
    public long firstTime;
    /** first install time of the installed app */
    public long installTime;

    public static class setConfig {
        private final getBooleanConfig request = new getBooleanConfig();

        public setConfig ICloudConfigListener(String trackUrl, String packageName, long timestamp) {
            request.trackUrl = trackUrl;
            request.packageName = packageName;
            request.timestamp = timestamp;
            return this;
        }

        public setConfig forceInitBeylaId(String appId, String extra, int mode) {
            request.appId = appId;
            request.extra = extra;
            request.mode = mode;
            return this;
        }

        public setConfig getBeylaId(int pkgType) {
            request.pkgType = pkgType;
            return this;
        }

        public setConfig IBeylaIdHelper(int action) {
            request.action = action;
            return this;
        }

        public setConfig setConfig(int source) {
            request.source = source;
            return this;
        }

        public setConfig ICloudConfigListener(int sequence) {
            request.sequence = sequence;
            return this;
        }

        public setConfig getStringConfig(int level) {
            request.level = level;
            return this;
        }

        public setConfig forceInitBeylaId(int installState) {
            request.installState = installState;
            return this;
        }

        public setConfig IBeylaIdHelper(String label) {
            request.label = label;
            return this;
        }

        public setConfig getBooleanConfig(int count) {
            request.count = count;
            return this;
        }

        public setConfig getBeylaId(boolean guidePkg) {
            request.guidePkg = guidePkg;
            return this;
        }

        public setConfig setConfig(String recordUrl) {
            request.recordUrl = recordUrl;
            return this;
        }

        public setConfig setConfig(long firstTime) {
            request.firstTime = firstTime;
            return this;
        }

        public setConfig ICloudConfigListener(long installTime) {
            request.installTime = installTime;
            return this;
        }

        public getBooleanConfig getBeylaId() {
            return request;
        }
    }
}
