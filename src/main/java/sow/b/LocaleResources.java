package sow.b;

import android.content.res.Resources;

/**
 * Resources of the notification bridge activities. The SDK has no locale or font-scale override of its own,
 * so the activity's resources are used as they are.
 */
public class LocaleResources {

    public static Resources wrap(Resources resources) {
        return resources;
    }
}
