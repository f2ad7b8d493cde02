package sow.bn;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Battery state for the device params.
 */
public class BatteryInfoHelper {
    public static JSONObject getBatteryInfo(Context context) throws JSONException {
        JSONObject battery = new JSONObject();
        // A null receiver only reads the sticky battery broadcast, so nothing stays registered.
        // Without that broadcast the object is left empty.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent != null) {
            int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
            // Level as a percent of scale, e.g. 45 of 50 gives 90. A missing level or a
            // non-positive scale gives -1.
            battery.put("level", scale > 0 && level >= 0 ? level * 100 / scale : -1);
            battery.put("plugged", intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0));
        }
        return battery;
    }
}
