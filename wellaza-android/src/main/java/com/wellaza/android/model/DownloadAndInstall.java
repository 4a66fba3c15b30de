/*
 * Downloads an installer package from a URL into the app folder on a background thread, shows the
 * bytes received in a progress dialog, then hands the file to the system installer. onPreExecute
 * builds the dialog, and doInBackground streams the response to apkPath and publishes running
 * totals. onProgressUpdate moves the bar, and onPostExecute either launches installation, with an
 * optional logout broadcast, or deletes the partial file. The downloading flag is the only link
 * between a dialog cancel and the copy loop.
 */
package com.wellaza.android.model;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import ch.boye.httpclientandroidlib.HttpEntity;
import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.ClientProtocolException;

import com.wellaza.android.R;
import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponseHelper;
import com.wellaza.android.util.FileUtils;
import com.wellaza.android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class DownloadAndInstall extends AsyncTask {
    private final String apkName = "wellaza.apk";
    private final String apkPath;
    /**
     * Cleared by the dialog's cancel listener; the copy loop tests it after every read.
     */
    boolean downloading = true;
    /**
     * The byte length from the response, kept as a field so that onProgressUpdate can use it as
     * the bar maximum.
     */
    private int contentLength = 0;
    private boolean cancelable;
    private boolean logoutAfterInstall;
    private Context context;

    private ProgressDialog progressDialog;

    public DownloadAndInstall(Context context, boolean cancelable, boolean logout) {
        this.context = context;
        this.cancelable = cancelable;
        this.logoutAfterInstall = logout;
        this.apkPath = FileUtils.getAppFolderPath() + this.apkName;
    }

    @Override
    protected Object doInBackground(Object... params) {
        InputStream content = null;
        FileOutputStream fos = null;

        boolean downloadResult = false;
        Log.logDebug(DownloadAndInstall.class.getSimpleName(), "doInBackground(), mApkPath=" + this.apkPath);
        try {
            HttpResponse response = ApiHttpClient.getInstance(context).execute((String) params[0]);
            if (!ApiResponseHelper.isSuccessful(response)) {
                return false;
            }

            HttpEntity entity = response.getEntity();
            // An unknown length (negative) or a zero length turns off the progress updates below,
            // so the bar stays empty.
            this.contentLength = (int) entity.getContentLength();
            content = entity.getContent();
            if (null == content) {
                return false;
            }

            File file = new File(apkPath);

            fos = new FileOutputStream(file);

            int bytesRead = 0;
            byte[] buffer = new byte[8 * 1024];
            int totalRead = 0;

            // The read runs before the flag test, so after a cancel one more chunk is read and
            // dropped. With the 8192-byte buffer, three full chunks make totalRead 24,576.
            while ((bytesRead = content.read(buffer)) != -1 && downloading) {
                fos.write(buffer, 0, bytesRead);

                totalRead += bytesRead;
                if (contentLength > 0) {
                    // The Integer[] is passed straight through as the varargs array, which is why
                    // onProgressUpdate can cast values to Integer[].
                    publishProgress(new Integer[]{totalRead});
                }
            }
            // a cancelled download stops before the end of the stream and counts as failed
            downloadResult = bytesRead == -1;

        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != content) {
                try {
                    content.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != fos) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return downloadResult;
    }

    @Override
    protected void onPostExecute(Object result) {
        Boolean downloadResult = (Boolean) result;
        progressDialog.dismiss();
        if (downloadResult) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // Points the installer at the downloaded file through a file URI with the
            // package-archive MIME type.
            intent.setDataAndType(Uri.parse("file://" + this.apkPath), "application/vnd.android.package-archive");
            context.startActivity(intent);

            // 强制注销用户
            if (logoutAfterInstall) {
                Intent logoutIntent = new Intent("com.wellaza.intent.action.LOGGED_OUT");
                LocalBroadcastManager.getInstance(context).sendBroadcast(logoutIntent);
            }
        } else {
            // After a failure or a cancel, the partial file is removed so that no truncated
            // package is left behind.
            FileUtils.deleteFile(this.apkPath);
        }
        super.onPostExecute(result);
    }

    @Override
    protected void onPreExecute() {
        progressDialog = new ProgressDialog(context);
        // A non-cancelable dialog also gets no cancel listener, so the download can only run to
        // its end.
        progressDialog.setCancelable(cancelable);
        if (cancelable) {
            progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    downloading = false;
                }
            });
        }
        progressDialog.setTitle(R.string.download_title);
        progressDialog.setIcon(R.drawable.toast_info);

        progressDialog.setMessage(context.getString(R.string.downloading));

        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);

        progressDialog.show();

        super.onPreExecute();
    }

    @Override
    protected void onProgressUpdate(Object... values) {
        Integer progress = ((Integer[]) values)[0];
        // Progress and maximum are both in bytes; for example, 24,576 of 2,000,000 fills about 1
        // percent of the bar.
        progressDialog.setProgress(progress);
        progressDialog.setMax(this.contentLength);
        super.onProgressUpdate(values);
    }
}
