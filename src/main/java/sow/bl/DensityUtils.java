/*
 * Converts between dp and px using the system display density, rounding to nearest.
 */
package sow.bl;

import android.content.res.Resources;

public class DensityUtils {

    /**
     * dp转px
     */
    public static int dipToPx(float dipValue){
        float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds, e.g. 10dp at density 2.75 gives 27.5 + 0.5 = 28px.
        return (int)(dipValue * scale + 0.5f);
    }
    /**
     * px转dp
     */
    public static int pxToDip(float PxValue){
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (PxValue / scale + 0.5f);
    }
}
