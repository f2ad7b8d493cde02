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
 * Base of the CPI task dialogs: layout + bind + refresh from {@link CpiTaskDialogData}.
 */
public abstract class CpiTaskDialog extends DialogFragment implements View.OnClickListener {
    private static final String TAG = "CpiTaskDialog";

    /**
     * Bus key posted with the task id whenever a result with code 5 is reported.
     */
    public static final String EVENT_REWARD = "LKEY_REWARD_DIALOG";

    /**
     * Data of a CPI task dialog.
     */
    public static class CpiTaskDialogData {
        /** dialog type */
        public int type;
        /** task state: -2 open and add, -1 abort, 0 retry, 100 open failed */
        public int state;
        /** coin text */
        public String coinText;
        /** task id */
        public String taskId;
        /** page (stats) */
        public String page;
        /** package name */
        public String packageName;
        /** handles the confirm button instead of the dialog's default action */
        public OnActionListener actionListener;
        /** the task (non-null when the offer can be downloaded) */
        public Object task;
        /** the offer */
        public sow.ai.AdConfig offer;

        public CpiTaskDialogData setType(int type) {
            this.type = type;
            return this;
        }

        public CpiTaskDialogData setState(int state) {
            this.state = state;
            return this;
        }
    }

    public interface OnActionListener {
        void onAction(TextView button, int state);
    }

    public CpiTaskDialogData taskData;
    public Context hostContext;

    /** layout of the dialog */
    public abstract int getLayoutId();

    /** binds the views of the inflated layout */
    public abstract void bindViews(View root);

    /** refreshes the views from the data */
    public abstract void refreshViews();

    /** init hook, called while binding */
    public abstract void initDialog();

    /** the user confirmed (true) or cancelled (false) */
    public abstract void onChoice(boolean confirmed);

    public CpiTaskDialog setData(CpiTaskDialogData data) {
        taskData = data;
        return this;
    }

    public void showIn(Context context) {
        showIn(context, getClass().getSimpleName());
    }

    public void showIn(Context context, String tag) {
        // hostContext is stored even when the show is refused, because sub-dialogs opened later
        // are shown in it.
        hostContext = context;
        // Only a FragmentActivity has the fragment manager needed to show the dialog.
        if (!(context instanceof FragmentActivity)) {
            Logger.w(TAG, "cannot show " + tag + ": context is not a FragmentActivity");
            return;
        }
        FragmentActivity activity = (FragmentActivity) context;
        // A fragment transaction after the state is saved would throw, so the show is dropped
        // instead.
        if (activity.isFinishing() || activity.getSupportFragmentManager().isStateSaved()) {
            return;
        }
        // If this instance is already added, it only refreshes from the current data and is not
        // shown a second time.
        if (isAdded()) {
            if (getView() != null) {
                refreshViews();
            }
            return;
        }
        show(activity.getSupportFragmentManager(), tag);
    }

    /** cancel */
    public void onCloseClick() {
        dismissSafely();
    }

    /** dismiss */
    public void dismissSafely() {
        // Allowing state loss avoids the exception after onSaveInstanceState. A dialog that was
        // never added is ignored.
        if (isAdded()) {
            dismissAllowingStateLoss();
        }
    }

    /**
     * Result of the dialog: type 1 = the user went on with the task, 0 = the task ended;
     * code 5 = reward granted, -1 = download started, -3 = closed.
     */
    public void reportResult(int type, int code) {
        Logger.d(TAG, "result type=" + type + " code=" + code);
        CpiTaskDialogData data = taskData;
        HashMap<String, String> extras = new HashMap<>();
        // Missing data sends an empty id and package instead of failing.
        extras.put("id", data == null ? "" : data.taskId);
        extras.put("package_name", data == null ? "" : data.packageName);
        extras.put("type", String.valueOf(type));
        extras.put("param1", String.valueOf(code));
        sow.l.EventReporter.sendGameCommonEvent("cpi_detail", "result", "event_result", "cpi_task", extras);
        // Only code 5 (reward granted) is posted on the bus. The payload is null when there is no
        // data.
        if (code == 5) {
            sow.bt.SdkEventBus.getInstance().post(EVENT_REWARD, data == null ? null : data.taskId);
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // The title feature must be removed before the dialog content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // A transparent window lets the layout's own background shape show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // bindViews runs before refreshViews, so subclass view fields exist when they are
        // refreshed.
        View root = inflater.inflate(getLayoutId(), container, false);
        bindViews(root);
        refreshViews();
        return root;
    }
}
