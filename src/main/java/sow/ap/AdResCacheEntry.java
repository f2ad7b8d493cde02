package sow.ap;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.widget.ExpandableListView;

import org.json.JSONException;
import org.json.JSONObject;

import sow.c.IStats;

/**
 * Cache entry with a value, an absolute expire time, priority, file type and extra. It travels in
 * parcels and as JSON.
 */
public class AdResCacheEntry implements Parcelable {
    public static final Parcelable.Creator<AdResCacheEntry> CREATOR;
    public static final long DEFAULT_EXPIRE;
    public static final long DEFAULT_EXPIRE_OFFSET;
    public String extra;
    public String fileType;
    public long expire;
    public int priority;
    public String value;
    private static long decryptKey;
    private static int keyInt;
    private static char keyChar;

    static {
        // decryptInit runs first, because decryptString XORs with the static values it sets.
        decryptInit();
        DEFAULT_EXPIRE_OFFSET = sow.aj.ICloudConfigListener.onSpecialEvent();
        // Computed once at class load as load time plus the offset. Every entry built later
        // without an expire gets this same fixed instant, not a time relative to its own creation.
        DEFAULT_EXPIRE = System.currentTimeMillis() + DEFAULT_EXPIRE_OFFSET;
        CREATOR = new Parcelable.Creator<AdResCacheEntry>() {

            @Override
            public AdResCacheEntry createFromParcel(Parcel parcel) {
                return new AdResCacheEntry(parcel);
            }

            @Override
            public AdResCacheEntry[] newArray(int size) {
                return new AdResCacheEntry[size];
            }
        };
    }

    public AdResCacheEntry() {
    }

    public AdResCacheEntry(String value, long expire, int priority, String fileType, String extra) {
        this.value = value;
        // An expire of 0 or less falls back to DEFAULT_EXPIRE.
        this.expire = expire > 0 ? expire : DEFAULT_EXPIRE;
        this.priority = priority;
        this.fileType = fileType;
        this.extra = extra;
    }

    /**
     * Reads the fields in the order writeToParcel writes them: value, expire, priority, fileType,
     * extra.
     */
    public AdResCacheEntry(Parcel parcel) {
        this.value = parcel.readString();
        this.expire = parcel.readLong();
        this.priority = parcel.readInt();
        this.fileType = parcel.readString();
        this.extra = parcel.readString();
    }

    /**
     * Stops silently at the first parse failure or missing key. Fields read before it keep their
     * new values, and the rest keep their old ones.
     */
    public void readJson(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.value = object.getString(decryptString(1076021578 - KeyEvent.getDeadChar(0, 0), "", (char) ExpandableListView.getPackedPositionGroup(0), "", "").intern());
            this.expire = object.getLong("expire");
            this.priority = object.getInt("priority");
            this.fileType = object.getString("fileType");
            this.extra = object.getString("extra");
        } catch (Exception e) {
        }
    }

    /**
     * Returns "" if building the JSON throws.
     */
    public String toJson() {
        String json;
        try {
            JSONObject object = new JSONObject();
            object.put(decryptString(1076021577 - ExpandableListView.getPackedPositionChild(0), "", (char) (-1 - ExpandableListView.getPackedPositionChild(0)), "", "").intern(), this.value);
            object.put("expire", this.expire);
            object.put("priority", this.priority);
            object.put("fileType", this.fileType);
            object.put("extra", this.extra);
            json = object.toString();
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String getValue() {
        return this.value;
    }

    public long getExpire() {
        return this.expire;
    }

    public String getFileType() {
        return this.fileType;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.value);
        parcel.writeLong(this.expire);
        parcel.writeInt(this.priority);
        parcel.writeString(this.fileType);
        parcel.writeString(this.extra);
    }

    /**
     * Decodes an obfuscated string from its key parts and data.
     */
    private static String decryptString(int shift, String seedKey, char mask, String data, String stateKey) {
        char[] stateChars = stateKey != null ? stateKey.toCharArray() : null;
        char[] dataChars = data != null ? data.toCharArray() : null;
        char[] seedChars = seedKey != null ? seedKey.toCharArray() : null;
        synchronized (IStats.setConfig) {
            char[] workKey = (char[]) seedChars.clone();
            char[] workData = (char[]) stateChars.clone();
            workKey[0] = (char) (workKey[0] ^ mask);
            workData[2] = (char) (workData[2] + shift);
            char[] result = new char[dataChars.length];
            for (int i = 0; i < result.length; i++) {
                char next = (char) (((workKey[i % 4] * 32718) + workData[(i + 2) % 4]) % 65535);
                workData[(i + 3) % 4] = (char) (((workKey[(i + 3) % 4] * 32718) + workData[(i + 2) % 4]) / 65535);
                workKey[(i + 3) % 4] = next;
                result[i] = (char) (dataChars[i] ^ workKey[(i + 3) % 4] ^ decryptKey ^ keyInt ^ keyChar);
            }
            return new String(result);
        }
    }

    /**
     * Sets the values that decryptString mixes into every char. It runs from the static block
     * before any field that needs them.
     */
    static void decryptInit() {
        decryptKey = 1948769787438041721L;
        keyChar = 0;
        keyInt = 0;
    }
}
