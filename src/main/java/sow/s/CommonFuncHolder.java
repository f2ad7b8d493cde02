package sow.s;

import com.brivatix.offerwall.base.ICommonFunc;

/**
 * Holder of the host's ICommonFunc injection (OfferWallSettings), used by the bridge's execCommonFunc.
 */
public class CommonFuncHolder {
    /**
     * Volatile so that a function set on one thread is seen by readers on others. It is null until
     * the host sets it.
     */
    public static volatile ICommonFunc commonFunc;

    public static void setCommonFunc(ICommonFunc func) {
        commonFunc = func;
    }

    public static ICommonFunc getCommonFunc() {
        return commonFunc;
    }
}
