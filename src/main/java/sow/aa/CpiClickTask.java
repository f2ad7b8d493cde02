/*
 * Builds and sends a CPI start-download report for one clicked app. execute checks whether appId
 * is installed and whether packageName is on the download-guide list, then fills a
 * CpiReportBuilder with the click, app and state fields. For an app that is not installed it adds
 * a first time from the stored download record, and for an installed app it adds the install time.
 * The report then goes to a CpiReportTask on the CpiManager executor. decodeString works apart
 * from this, under the lock in FeistelDecoderState.
 */
package sow.aa;

import sow.h.Logger;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewConfiguration;

import sow.ac.CpiDownloadRecord;
import sow.b.FeistelDecoderState;
import sow.l.AppContextHolder;
import sow.by.PackageUtils;
import sow.u.CpiReportTask;

public class CpiClickTask extends sow.e.BackgroundTask {
    public CpiClickTask(CpiClickReporter outer, int pkgType, String appId, String packageName, String trackUrl, long timestamp, String userAgent, int mode, int level, String label, int count, Context context) {
        this.pkgType = pkgType;
        this.appId = appId;
        this.packageName = packageName;
        this.trackUrl = trackUrl;
        this.timestamp = timestamp;
        this.userAgent = userAgent;
        this.mode = mode;
        this.level = level;
        this.label = label;
        this.count = count;
        this.context = context;
    }

    @Override
    public void execute() {
        // Fetched once at the start, so the whole report carries the sequence number current when
        // the task began.
        int clickSequence = CpiClickReporter.getClickSequence();
        Logger.d("AD.CPI.Helper", "#reportAppPage pkgType = " + this.pkgType);
        // appId is passed as the package to look up; the result maps to installState 0 when
        // installed and -1 otherwise.
        boolean installed = PackageUtils.isInstalled(AppContextHolder.getContext(), this.appId);
        int installState = installed ? 0 : -1;
        boolean matched = false;
        // A null or empty packageName leaves matched false; otherwise the name is looked up in
        // lower case, so case in the input does not matter.
        if (!TextUtils.isEmpty(this.packageName)) {
            int next = stateA + 73;
            stateB = next % 128;
            // Never taken: stateA always stays even and stateB odd
            if (next % 2 == 0) {
                matched = sow.by.DownloadGuideList.contains(this.packageName.toLowerCase());
                int unused = ((Object[]) null).length;
            } else {
                matched = sow.by.DownloadGuideList.contains(this.packageName.toLowerCase());
            }
        }

        // Action is always START_XZ and source is always 2 for this task; only the click, app and
        // state values vary.
        sow.u.CpiReport.CpiReportBuilder builder = (new sow.u.CpiReport.CpiReportBuilder()).setClickInfo(this.trackUrl, this.packageName, this.timestamp).setAppInfo(this.appId, this.userAgent, this.mode).setPkgType(this.pkgType).setAction(CpiReportAction.START_XZ.getValue()).setSource(2).setSequence(clickSequence).setLevel(this.level).setInstallState(installState).setLabel(this.label).setCount(this.count).setGuidePkg(matched);
        if (!installed) {
            // The record is matched on both appId and packageName, so a record for the same app
            // under another package name is not used.
            CpiDownloadRecord record = sow.ac.CpiDownloadRecordStore.of(AppContextHolder.getContext()).findRecord(this.appId, this.packageName);
            long time;
            if (record != null) {
                builder.setRecordUrl(record.url);
                int[] encoded = {744307397, -653163459, 638144899, -230873037, -1774199744, -320806347, -1612825747, 1106009267};
                long globalActionKeyTimeout = ViewConfiguration.getGlobalActionKeyTimeout();
                // A missing download_time reads as 0, and 0 means not yet set. The first report
                // stamps the current time and saves it, so later reports reuse it: a first run at
                // time T stores T, and a later click also reports T.
                time = record.optLong("download_time", 0L);
                if (time == 0L) {
                    time = System.currentTimeMillis();
                    record.put("download_time", String.valueOf(time));
                    sow.ac.CpiDownloadRecordStore.of(AppContextHolder.getContext()).saveRecord(record);
                }
            } else {
                // With no record nothing is saved, so each such report carries its own current
                // time.
                time = System.currentTimeMillis();
            }

            builder.setFirstTime(time);
            int next = stateA + 67;
            stateB = next % 128;
        } else {
            // Uses the context given to the task, not AppContextHolder's, to read the first
            // install time.
            builder.setInstallTime(PackageUtils.getFirstInstallTime(this.context, this.appId));
        }

        sow.u.CpiReport request = builder.build();
        // Sent asynchronously on the shared executor, so execute returns before the report
        // completes.
        new CpiReportTask(this.context, request).executeOnExecutor(sow.u.CpiManager.getInstance().getExecutor(), new Void[0]);
        int next = stateB + 95;
        stateA = next % 128;
        // Never taken: stateB is always odd here
        if (next % 2 != 0) {
            ((CpiClickTask) null).superHashCode();
        }
    }

    // Decodes a string packed two chars per int with a 16-round Feistel cipher, keeping the first length chars
    private static String decodeString(int[] encoded, int length) {
        int[] data = encoded;
        int outLength = length;

        // index, left and right are static fields of FeistelDecoderState shared by all callers, so
        // every decode must hold this lock.
        synchronized (FeistelDecoderState.lock) {
            char[] block = new char[4];
            // Two chars per int. data.length must be even because pairs are read, and length must
            // not exceed 2 * data.length or the String constructor throws.
            char[] out = new char[data.length << 1];

            // A copy, so the key steps cannot change keyTable itself.
            int[] key = keyTable.clone();

            for (FeistelDecoderState.index = 0;
                 FeistelDecoderState.index < data.length;
                 FeistelDecoderState.index += 2) {

                int value = data[FeistelDecoderState.index];
                // Each int splits into its high and low 16 bits; 0x00410042 would give 'A' then
                // 'B'.
                block[0] = (char) (value >> 16);
                block[1] = (char) value;

                value = data[(FeistelDecoderState.index + 1)];
                block[2] = (char) (value >> 16);
                block[3] = (char) value;

                FeistelDecoderState.left = (block[0] << 16) + block[1];
                FeistelDecoderState.right = (block[2] << 16) + block[3];
                FeistelDecoderState.noOpKeyStep(key);

                int round = 0;
                for (;;) {
                    if (round >= 16) {
                        break;
                    }
                    // One round: left is mixed with key[round], right becomes roundFunction(left)
                    // XOR right, then the halves swap.
                    FeistelDecoderState.right = FeistelDecoderState.roundFunction(FeistelDecoderState.left ^= key[round])
                            ^ FeistelDecoderState.right;

                    int swap = FeistelDecoderState.left;
                    FeistelDecoderState.left = FeistelDecoderState.right;
                    FeistelDecoderState.right = swap;
                    round++;
                }

                // Undoes the final swap, then whitens the halves with key[16] and key[17].
                value = FeistelDecoderState.left;
                FeistelDecoderState.left = FeistelDecoderState.right;
                FeistelDecoderState.right = value;
                FeistelDecoderState.right = value ^ key[16];
                FeistelDecoderState.left ^= key[17];

                int[] halves = new int[2];
                halves[0] = FeistelDecoderState.left;
                halves[1] = FeistelDecoderState.right;

                block[0] = (char) (FeistelDecoderState.left >>> 16);
                block[1] = (char) (FeistelDecoderState.left >>> 0);
                block[2] = (char) (FeistelDecoderState.right >>> 16);
                block[3] = (char) (FeistelDecoderState.right >>> 0);

                FeistelDecoderState.noOpKeyStep(key);

                // index steps by 2 ints per block, so this block's four chars start at 2 * index.
                out[(FeistelDecoderState.index << 1)] = block[0];
                out[((FeistelDecoderState.index << 1) + 1)] = block[1];
                out[((FeistelDecoderState.index << 1) + 2)] = block[2];
                out[((FeistelDecoderState.index << 1) + 3)] = block[3];
            }

            return new String(out, 0, outLength);
        }
    }

    private int superHashCode() {
        return super.hashCode();
    }

    // Round keys used by decodeString
    private static int[] keyTable = new int[18];

    public final int pkgType;

    public final String appId;

    public final String packageName;

    public final String trackUrl;

    public final long timestamp;

    public final String userAgent;

    public final int mode;

    public final int level;

    public final String label;

    public final int count;

    public final Context context;
    /**
     * Static counters shared by every instance, kept in 0..127 by the updates in execute.
     */
    private static int stateA = 0;
    private static int stateB = 1;
}
