package sow.ay;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import sow.h.Logger;

/**
 * Base of the CPI task dialogs: layout + bind + refresh from {@link forceInitBeylaId_2}.
 */
public abstract class forceInitBeylaId extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "CpiTaskDialog";

    public static final String EVENT_REWARD = "LKEY_REWARD_DIALOG";

    /**
     * Data of a CPI task dialog.
     */
    public static class forceInitBeylaId_2 {
        /** dialog type */
        public int type;
        /** task state: -2 open and add, -1 abort, 0 retry, 100 open failed */
        public int forceInitBeylaId;
        /** coin text */
        public String getBooleanConfig;
        /** task id */
        public String getBeylaId;
        /** page (stats) */
        public String getIntConfig;
        /** package name */
        public String getLongConfig;
        /** handles the confirm button instead of the dialog's default action */
        public OnActionListener PuppyReceiver;
        /** the task (non-null when the offer can be downloaded) */
        public Object ICloudConfigListener;
        /** the offer */
        public sow.ai.AdConfig GlobalReceiver;

        public forceInitBeylaId_2 getBeylaId(int type) {
            this.type = type;
            return this;
        }

        public forceInitBeylaId_2 IBeylaIdHelper(int state) {
            this.forceInitBeylaId = state;
            return this;
        }
    }

    public interface OnActionListener {
        void forceInitBeylaId(TextView button, int state);
    }

    public forceInitBeylaId_2 getBooleanConfig_3;
    public Context hasConfig_3;

    /** layout of the dialog */
    public abstract int forceInitBeylaId();

    /** binds the views of the inflated layout */
    public abstract void forceInitBeylaId(View root);

    /** refreshes the views from the data */
    public abstract void ICloudConfigListener();

    /** init hook, called while binding */
    public abstract void getStringConfig();

    /** the user confirmed (true) or cancelled (false) */
    public abstract void setConfig(boolean confirmed);

    public forceInitBeylaId ICloudConfigListener(forceInitBeylaId_2 data) {
        getBooleanConfig_3 = data;
        return this;
    }

    public void ICloudConfigListener(Context context) {
        setConfig(context, getClass().getSimpleName());
    }

    public void setConfig(Context context, String tag) {
        hasConfig_3 = context;
        if (!(context instanceof FragmentActivity)) {
            Logger.w(TAG, "cannot show " + tag + ": context is not a FragmentActivity");
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        if (isAdded()) {
            if (getView() != null) {
                ICloudConfigListener();
            }
            return;
        }
        show(activity.getSupportFragmentManager(), tag);
    }

    /** cancel */
    public void hasConfig() {
        getLongConfig();
    }

    /** dismiss */
    public void getLongConfig() {
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Result of the dialog: type 1 = the user went on with the task, 0 = the task ended;
     * code 5 = reward granted, -1 = download started, -3 = closed.
     */
    public void IBeylaIdHelper(int type, int code) {
        Logger.d(TAG, "result type=" + type + " code=" + code);
        forceInitBeylaId_2 data = getBooleanConfig_3;
        HashMap<String, String> extras = new HashMap<>();
        extras.put("id", data == null ? "" : data.getBeylaId);
        extras.put("package_name", data == null ? "" : data.getLongConfig);
        extras.put("type", String.valueOf(type));
        extras.put("param1", String.valueOf(code));
        sow.l.EventReporter.sendGameCommonEvent("cpi_detail", "result", "event_result", "cpi_task", extras);
        if (code == 5) {
            sow.bt.SdkEventBus.getInstance().post(EVENT_REWARD, data == null ? null : data.getBeylaId);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(forceInitBeylaId(), container, false);
        forceInitBeylaId(root);
        ICloudConfigListener();
        return root;
    }
}
