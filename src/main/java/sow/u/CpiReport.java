package sow.u;

/**
 * A CPI report: one click of an offer (its track url), the app it is for and when the download was first seen.
 * Built with {@link CpiReportBuilder} by the CPI click task (sow.aa.CpiClickTask) and sent by
 * {@link CpiReportTask}.
 */
public class CpiReport {
    public String trackUrl;
    public String packageName;
    /**
     * Time of the click, as given to setClickInfo.
     */
    public long timestamp;
    public String appId;
    /** user agent of the click */
    public String userAgent;
    public int mode;
    public int pkgType;
    /** sow.aa.CpiReportAction action */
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

    /**
     * Fills a single CpiReport in place, and build returns that same object. Use one builder per
     * report.
     */
    public static class CpiReportBuilder {
        private final CpiReport request = new CpiReport();

        /**
         * The track url is the one CpiReportTask opens.
         */
        public CpiReportBuilder setClickInfo(String trackUrl, String packageName, long timestamp) {
            request.trackUrl = trackUrl;
            request.packageName = packageName;
            request.timestamp = timestamp;
            return this;
        }

        /**
         * userAgent is passed on to the redirect resolution in CpiReportTask.
         */
        public CpiReportBuilder setAppInfo(String appId, String userAgent, int mode) {
            request.appId = appId;
            request.userAgent = userAgent;
            request.mode = mode;
            return this;
        }

        public CpiReportBuilder setPkgType(int pkgType) {
            request.pkgType = pkgType;
            return this;
        }

        public CpiReportBuilder setAction(int action) {
            request.action = action;
            return this;
        }

        public CpiReportBuilder setSource(int source) {
            request.source = source;
            return this;
        }

        public CpiReportBuilder setSequence(int sequence) {
            request.sequence = sequence;
            return this;
        }

        public CpiReportBuilder setLevel(int level) {
            request.level = level;
            return this;
        }

        /**
         * 0 for installed and -1 for not installed, as on the field.
         */
        public CpiReportBuilder setInstallState(int installState) {
            request.installState = installState;
            return this;
        }

        public CpiReportBuilder setLabel(String label) {
            request.label = label;
            return this;
        }

        public CpiReportBuilder setCount(int count) {
            request.count = count;
            return this;
        }

        public CpiReportBuilder setGuidePkg(boolean guidePkg) {
            request.guidePkg = guidePkg;
            return this;
        }

        public CpiReportBuilder setRecordUrl(String recordUrl) {
            request.recordUrl = recordUrl;
            return this;
        }

        public CpiReportBuilder setFirstTime(long firstTime) {
            request.firstTime = firstTime;
            return this;
        }

        public CpiReportBuilder setInstallTime(long installTime) {
            request.installTime = installTime;
            return this;
        }

        /**
         * Nothing is checked here. Fields never set keep the Java defaults of null, 0 and false.
         */
        public CpiReport build() {
            return request;
        }
    }
}
