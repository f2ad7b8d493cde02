/*
 * Defines a source of device black-box tokens: setup, lookup and on-demand collection.
 */
package sow.l;

import android.content.Context;

public interface BlackBoxProvider {
    void init(Context context);
    String getBlackBox(Context context);
    void collectAndReport(Context context);
}
