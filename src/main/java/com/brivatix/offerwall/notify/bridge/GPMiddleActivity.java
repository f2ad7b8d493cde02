/*
 * On creation, passes the ow_notify_type extra from its intent to NotifyRouter, then closes
 * immediately. Every resource lookup goes through LocaleResources.
 */
package com.brivatix.offerwall.notify.bridge;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;

import androidx.annotation.Nullable;

import sow.aj.NotifyRouter;
import sow.b.LocaleResources;

public class GPMiddleActivity extends Activity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NotifyRouter.route(this, getIntent().getStringExtra("ow_notify_type"));
        // Called in the same onCreate, so the activity closes as soon as routing returns.
        finish();
    }

    @Override
    public Resources getResources() {
        return LocaleResources.wrap(super.getResources());
    }
}
