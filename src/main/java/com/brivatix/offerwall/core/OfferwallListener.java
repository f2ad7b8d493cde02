/*
 * Host callbacks for offer wall availability, opening, show failure, credited rewards with
 * balance, and closing.
 */
package com.brivatix.offerwall.core;

public interface OfferwallListener {
    void onOfferwallAvailable(boolean hasAvailable);

    void onOfferwallOpen();

    void onOfferwallShowFailed(String msg);

    void onOfferwallAdCredited(int creditsAmount, int balance);

    void onOfferwallClose();
}
