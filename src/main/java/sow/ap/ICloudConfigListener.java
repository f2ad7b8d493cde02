package sow.ap;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.KeyEvent;
import android.widget.ExpandableListView;

import org.json.JSONException;
import org.json.JSONObject;

import sow.c.IStats;

public class ICloudConfigListener implements Parcelable {
    public static final Parcelable.Creator<ICloudConfigListener> CREATOR;
    public static final long getBeylaId;
    public static final long setConfig;
    public String getLongConfig;
    public String getStringConfig;
    public long IBeylaIdHelper;
    public int forceInitBeylaId;
    public String ICloudConfigListener_3;
    private static long decryptKey;
    private static int keyInt;
    private static char keyChar;

    static {
        decryptInit();
        setConfig = sow.aj.ICloudConfigListener.onSpecialEvent();
        getBeylaId = System.currentTimeMillis() + setConfig;
        CREATOR = new Parcelable.Creator<ICloudConfigListener>() {

            @Override
            public ICloudConfigListener createFromParcel(Parcel parcel) {
                return new ICloudConfigListener(parcel);
            }

            @Override
            public ICloudConfigListener[] newArray(int size) {
                return new ICloudConfigListener[size];
            }
        };
    }

    public ICloudConfigListener() {
    }

    public ICloudConfigListener(String value, long expire, int priority, String fileType, String extra) {
        this.ICloudConfigListener_3 = value;
        this.IBeylaIdHelper = expire > 0 ? expire : getBeylaId;
        this.forceInitBeylaId = priority;
        this.getStringConfig = fileType;
        this.getLongConfig = extra;
    }

    public ICloudConfigListener(Parcel parcel) {
        this.ICloudConfigListener_3 = parcel.readString();
        this.IBeylaIdHelper = parcel.readLong();
        this.forceInitBeylaId = parcel.readInt();
        this.getStringConfig = parcel.readString();
        this.getLongConfig = parcel.readString();
    }

    public void getBeylaId(String json) {
        try {
            JSONObject object = new JSONObject(json);
            this.ICloudConfigListener_3 = object.getString(decryptString(1076021578 - KeyEvent.getDeadChar(0, 0), "", (char) ExpandableListView.getPackedPositionGroup(0), "", "").intern());
            this.IBeylaIdHelper = object.getLong("expire");
            this.forceInitBeylaId = object.getInt("priority");
            this.getStringConfig = object.getString("fileType");
            this.getLongConfig = object.getString("extra");
        } catch (Exception e) {
        }
    }

    public String getBeylaId() {
        String json;
        try {
            JSONObject object = new JSONObject();
            object.put(decryptString(1076021577 - ExpandableListView.getPackedPositionChild(0), "", (char) (-1 - ExpandableListView.getPackedPositionChild(0)), "", "").intern(), this.ICloudConfigListener_3);
            object.put("expire", this.IBeylaIdHelper);
            object.put("priority", this.forceInitBeylaId);
            object.put("fileType", this.getStringConfig);
            object.put("extra", this.getLongConfig);
            json = object.toString();
            return json;
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    public String setConfig() {
        return this.ICloudConfigListener_3;
    }

    public long IBeylaIdHelper() {
        return this.IBeylaIdHelper;
    }

    public String forceInitBeylaId() {
        return this.getStringConfig;
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(this.ICloudConfigListener_3);
        parcel.writeLong(this.IBeylaIdHelper);
        parcel.writeInt(this.forceInitBeylaId);
        parcel.writeString(this.getStringConfig);
        parcel.writeString(this.getLongConfig);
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

    static void decryptInit() {
        decryptKey = 1948769787438041721L;
        keyChar = 0;
        keyInt = 0;
    }
}
