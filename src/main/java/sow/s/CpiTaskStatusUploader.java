package sow.s;

import androidx.fragment.app.Fragment;

import sow.h.Logger;
import sow.x.GameHttpApi;

/**
 * CPI task status upload (activity/v1/take-reward-by-task).
 */
public class CpiTaskStatusUploader {
    private static final String TAG = "CpiTaskStatus";
    public static final String STATUS_INSTALL = "install_cpi";

    /**
     * Result callback, delivered on the main thread while the host fragment is added.
     */
    public static abstract class TaskStatusCallback {
        public void onResult(sow.ai.GatewayResult result) {
            Logger.d(TAG, "task status result code=" + (result == null ? "null" : result.getResultCode()));
        }
    }

    /**
     * Claims the reward of the dialog's CPI task and calls back with the server result.
     */
    public static void claimReward(final Fragment host, final sow.ay.CpiTaskDialog.CpiTaskDialogData data,
                                  final TaskStatusCallback callback) {
        // Null data means no task, so nothing is sent and the callback is never called.
        if (data == null) {
            return;
        }
        final String taskId = data.taskId;
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask() {
            public sow.ai.GatewayResult result;

            @Override
            public void execute() throws Exception {
                result = GameHttpApi.uploadTaskStatus(taskId, STATUS_INSTALL);
            }

            @Override
            public void callBack(Exception error) {
                // Any error yields a null result, so callbacks must handle null.
                final sow.ai.GatewayResult r = error == null ? result : null;
                if (callback == null) {
                    return;
                }
                sow.e.TaskDispatcher.getInstance().mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Skipped if the host fragment was removed in the meantime, so no detached
                        // UI is touched. A null host always gets the result.
                        if (host == null || host.isAdded()) {
                            callback.onResult(r);
                        }
                    }
                });
            }
        });
    }

    /**
     * Reports a status of a task (fire and forget).
     */
    public static void uploadStatus(final String taskId, final String status) {
        // There is no callback. The result is only logged, and failures are left to the
        // dispatcher.
        sow.e.TaskDispatcher.getInstance().submit(new sow.e.BackgroundTask() {
            @Override
            public void execute() throws Exception {
                sow.ai.GatewayResult result = GameHttpApi.uploadTaskStatus(taskId, status);
                Logger.d(TAG, "upload " + status + " of task " + taskId + " code="
                        + (result == null ? "null" : result.getResultCode()));
            }
        });
    }
}
