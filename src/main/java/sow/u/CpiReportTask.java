package sow.u;

import android.content.Context;
import android.os.AsyncTask;

import sow.h.Logger;

/**
 * Sends a CPI report: opens its click url with the user agent, following the redirects, and hands the result to
 * sow.aa.CpiClickReporter on the main thread.
 */
public class CpiReportTask extends AsyncTask<Void, Void, Boolean> {
    private final Context context;
    private final CpiReport request;
    private String finalUrl;

    public CpiReportTask(Context context, CpiReport request) {
        this.context = context;
        this.request = request;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        // An array, so the callback can write the result. It stays false if the callback is never
        // called.
        final boolean[] success = new boolean[1];
        // Starts from the track url, so a url is still reported if the callback never sets one.
        finalUrl = request.trackUrl;
        AdTracker.getInstance().resolveRedirect(request.trackUrl, new AdTracker.ResultCallback() {
            @Override
            public void onResultClick(boolean ok, String url) {
                success[0] = ok;
                finalUrl = url;
            }
        }, request.userAgent, 0);
        Logger.d("AD.CPI.Report", "action " + request.action + " " + request.trackUrl + " success = " + success[0]);
        return success[0];
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Boolean.TRUE.equals treats a null result as not sent.
        sow.aa.CpiClickReporter.getInstance().onReported(request, Boolean.TRUE.equals(success), finalUrl);
    }
}
