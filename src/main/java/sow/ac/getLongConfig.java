package sow.ac;

import org.json.JSONObject;

/**
 * A recorded CPI download (one entry of sow.ah.setConfig's store), as the CPI click task reads and updates it.
 */
public class getLongConfig {
    public final String pkg;
    public final JSONObject json;
    /** url of the download */
    public String PuppyReceiver;

    public getLongConfig(String pkg, JSONObject json) {
        this.pkg = pkg;
        this.json = json;
        this.PuppyReceiver = json.optString("url");
    }

    public long ICloudConfigListener(String key, long defaultValue) {
        return json.optLong(key, defaultValue);
    }

    public void forceInitBeylaId(String key, String value) {
        try {
            json.put(key, value);
        } catch (Exception ignored) {
        }
    }
}
