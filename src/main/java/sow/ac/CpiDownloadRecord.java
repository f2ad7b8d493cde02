package sow.ac;

import org.json.JSONObject;

/**
 * A recorded CPI download (one entry of sow.ah.CpiDownloadRecorder's store), as the CPI click task reads and updates it.
 */
public class CpiDownloadRecord {
    public final String pkg;
    public final JSONObject json;
    /** url of the download */
    public String url;

    public CpiDownloadRecord(String pkg, JSONObject json) {
        this.pkg = pkg;
        this.json = json;
        // A missing "url" gives an empty string, never null.
        this.url = json.optString("url");
    }

    public long optLong(String key, long defaultValue) {
        return json.optLong(key, defaultValue);
    }

    public void put(String key, String value) {
        try {
            // Changes only the in-memory JSON; CpiDownloadRecordStore.saveRecord persists it. A
            // JSON error drops the value silently.
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }
}
