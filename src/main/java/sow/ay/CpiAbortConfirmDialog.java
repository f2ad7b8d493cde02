package sow.ay;

import android.view.View;
import android.widget.TextView;

import com.brivatix.R;

/**
 * "Give up the task?" confirmation, shown after the user chose to abort a CPI task.
 */
public class CpiAbortConfirmDialog extends CpiTaskDialog {

    public TextView title;
    public TextView cancel;
    public TextView confirm;

    public static CpiAbortConfirmDialog newInstance() {
        return new CpiAbortConfirmDialog();
    }

    @Override
    public int getLayoutId() {
        return R.layout.offerwall_cpi_abort_confirm_dialog;
    }

    @Override
    public void bindViews(View root) {
        title = root.findViewById(R.id.tv_abort_title);
        cancel = root.findViewById(R.id.tv_abort_cancel);
        confirm = root.findViewById(R.id.tv_abort_confirm);
        cancel.setOnClickListener(this);
        confirm.setOnClickListener(this);
        initDialog();
    }

    @Override
    public void initDialog() {
        setCancelable(true);
    }

    @Override
    public void refreshViews() {
        if (taskData == null) {
            // With no task data there is nothing to confirm, so the dialog closes itself.
            dismissSafely();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_abort_confirm) {
            onChoice(true);
        } else if (v.getId() == R.id.tv_abort_cancel) {
            onChoice(false);
        }
    }

    @Override
    public void onChoice(boolean confirmed) {
        // On confirm, the package is flagged as "<package>_remove" in the state store, e.g.
        // "com.example.game_remove". A null or empty package skips the flag, but the click is
        // still reported.
        if (confirmed && taskData != null) {
            String pkg = taskData.packageName;
            if (pkg != null && pkg.length() > 0) {
                sow.bw.CpiTaskStateStore.setFlag(pkg + "_remove", true);
            }
            sow.l.EventReporter.reportCpiDetail("event_click", "abort", taskData.taskId,
                    taskData.page, "abort", taskData.coinText, "true", pkg);
        }
        // Both choices close the dialog.
        dismissSafely();
    }
}
