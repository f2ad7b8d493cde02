/*
 * Holds one process-wide Android Context in a volatile static field, so classes without their own
 * Context, such as the reporters, can read it after setContext.
 */
package sow.l;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public final class AppContextHolder {
    
    private static final Map<String, Object> PROPERTIES_MAP = new HashMap<>();
    
    public static volatile Context context = null;
    
    public static Context getContext() {
        return context;
    }

    public static void setContext(Context context) {
        AppContextHolder.context = context;
    }
}
