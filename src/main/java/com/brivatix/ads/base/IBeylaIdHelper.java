package com.brivatix.ads.base;

/**
 * Provider of the device's beyla id.
 */
public interface IBeylaIdHelper {
    void forceInitBeylaId();

    String getBeylaId();
}
