/*
 * Callback that receives an action name and one untyped parameter.
 */
package sow.bv;

public interface SdkEventListener {
    void onEvent(String action, Object param);
}
