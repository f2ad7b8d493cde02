/*
 * Wraps one OfferwallTaskFragment, created when the proxy is constructed. It exposes the fragment
 * as a plain Fragment and forwards channel and visibility changes to it.
 */
package com.brivatix.offerwall.core;

import androidx.fragment.app.Fragment;

import sow.s1.OfferwallTaskFragment;

public class OfferwallFragmentProxy {
    public static OfferwallFragmentProxy createInstance() {
        return new OfferwallFragmentProxy();
    }
    public Fragment getFragmentUI() {
        return mOWBaseTaskFragment;
    }
    /**
     * Returns what selectTabByName reports, or false when no fragment exists.
     */
    public boolean onPageChannelChanged(String channel){
        if (mOWBaseTaskFragment == null) {
            return false;
        }
        return mOWBaseTaskFragment.selectTabByName(channel);
    }
    public void onPageVisibleChanged(boolean v){
        if (mOWBaseTaskFragment == null) {
            return;
        }
        mOWBaseTaskFragment.setVisible(v);
    }
    private final OfferwallTaskFragment mOWBaseTaskFragment = OfferwallTaskFragment.newInstance();
}
