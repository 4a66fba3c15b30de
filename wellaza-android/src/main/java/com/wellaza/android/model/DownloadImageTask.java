/*
 * Downloads one file from a URL to a local path, either directly or through the system default
 * HTTP proxy, and reports start, progress and end through three listeners. runTask deletes any
 * existing file, then calls downloadFile up to three times until one attempt returns true.
 * downloadFile opens the connection, copies the body into the file and publishes a percentage.
 * onBeforeTask, onUpdateTask and onAfterTask forward to the listeners.
 */
package com.wellaza.android.model;

import android.content.Context;
import android.net.Proxy;

import com.wellaza.android.task.WellaZaAsyncTask;
import com.wellaza.android.util.FileUtils;
import com.wellaza.android.util.Log;
import com.wellaza.android.util.NetworkUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLConnection;

/**
 * 下载Image
 */
public class DownloadImageTask extends WellaZaAsyncTask {
    private final String tag = "DownloadImageTask";
    boolean fileExists = false;
    DownloadImageTask$OnDownloadStartListener mStartListener = null;
    DownloadImageTask$OnDownloadProgressListener mProgressListener = null;
    DownloadImageTask$OnDownloadEndListener mEndListener = null;

    /**
     * The streams are kept in fields so that the finally block in downloadFile can close whichever
     * were opened; each retry reassigns them.
     */
    File file = null;
    InputStream inputStream = null;
    BufferedInputStream bufferedInputStream = null;
    FileOutputStream fileOutputStream = null;
    BufferedOutputStream bufferedOutputStream = null;

    Context context;
    String url;
    String path;
    int cacheMode;
    int proxyMode;
    int contentLength = 0;
    int downloadLength = 0;

    /**
     * In seconds; multiplied by 1000 for both the connect and the read timeout, which gives 40,000
     * ms each.
     */
    private final int timeout = 40;

    /**
     * 下载图片任务
     * 
     * @param pProxyMode
     *            0直连,1代理
     */
    public DownloadImageTask(Context pContext, String pUrl, String pPath, int pProxyMode) {
        this.context = pContext;
        this.url = pUrl;
        this.path = pPath;
        this.cacheMode = 0; // 从网络下载
        this.proxyMode = pProxyMode; // 0直连 1代理
        if (FileUtils.isFileExist(pPath)) {
            this.fileExists = true;
        }
    }

    /**
     * 下载文件
     */
    private boolean downloadFile() {
        // Returns true after a full copy and also after a cancel, so a cancel stops the retry loop
        // in runTask. Returns false on a zero declared length or on any exception, including one
        // thrown while closing.
        boolean result = true;
        try {
            URL myURL = new URL(this.url);
            URLConnection conn = null;
            if (this.proxyMode == NetworkUtil.TYPE_WAP) {
                // 代理模式
                java.net.Proxy proxy = null;
                InetSocketAddress inetSocketAddress = new InetSocketAddress(Proxy.getDefaultHost(),
                        Proxy.getDefaultPort());
                proxy = new java.net.Proxy(java.net.Proxy.Type.HTTP, inetSocketAddress);
                conn = myURL.openConnection(proxy);
            } else {
                // 不使用代理模式
                conn = myURL.openConnection();
            }
            // 检查是否cancel
            if (isTaskCancelled()) {
                return true;
            }
            conn.setConnectTimeout(this.timeout * 1000);
            conn.setReadTimeout(this.timeout * 1000);
            conn.connect();
            // The length is fetched only when a progress listener is set; otherwise it stays 0 and
            // no progress is published.
            if (mProgressListener != null) {
                this.contentLength = conn.getContentLength();
            }

            this.inputStream = conn.getInputStream();
            this.bufferedInputStream = new BufferedInputStream(this.inputStream);
            this.fileOutputStream = new FileOutputStream(this.file);
            this.bufferedOutputStream = new BufferedOutputStream(this.fileOutputStream);

            if (conn.getContentLength() == 0) {
                return false;
            }
            byte[] buffer = new byte[1024];
            int readCount = 0;
            while ((readCount = this.inputStream.read(buffer)) != -1) {
                // 检查是否cancel
                if (isTaskCancelled()) {
                    break;
                }
                this.bufferedOutputStream.write(buffer, 0, readCount);
                if (mProgressListener != null && this.contentLength != 0) {
                    this.downloadLength += readCount;
                    // An integer percentage: 51,200 of 204,800 bytes gives 5,120,000 / 204,800 =
                    // 25.
                    publishTaskProgress(new Integer[]{this.downloadLength * 100 / this.contentLength});
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
            result = false;
        } finally {
            try {
                if (this.bufferedOutputStream != null) {
                    this.bufferedOutputStream.flush();
                    this.bufferedOutputStream.close();
                }
                if (this.fileOutputStream != null) {
                    this.fileOutputStream.flush();
                    this.fileOutputStream.close();
                }
                if (this.bufferedInputStream != null) {
                    this.bufferedInputStream.close();
                }
                if (this.inputStream != null) {
                    this.inputStream.close();
                }
            } catch (IOException e) {
                result = false;
            }
        }
        return result;
    }

    @Override
    protected final void onBeforeTask() {
        // There is no null check, so the start listener must be set before the task starts.
        this.mStartListener.onDownloadStart();
        super.onBeforeTask();
    }

    @Override
    protected final void onAfterTask(Object pResult) {
        Boolean downloadResult = (Boolean) pResult;
        // 检查是否cancel
        if (!isTaskCancelled()) {
            Log.logDebug(tag, "文件[" + this.path + "]下载是否成功：" + downloadResult);
            this.mEndListener.onDownloadEnd(downloadResult);
        }
        super.onAfterTask(pResult);
    }

    @Override
    protected final void onUpdateTask(Object... pValues) {
        Integer[] values = (Integer[]) pValues;
        // The percentage in the values is not passed on; the listener only learns that progress
        // happened.
        this.mProgressListener.onDownloadProgress();
        super.onUpdateTask(values);
    }

    /**
     * 调用子类的任务方法
     */
    @Override
    protected final Object runTask() {
        this.file = new File(this.path);
        // The constructor always sets cacheMode to 0, so this shortcut is never taken and any old
        // file is deleted before downloading.
        if (this.cacheMode == 1 && this.file.exists() && this.file.length() > 0) {
            Log.logInfo(tag, "This file exist...");
            return true;
        } else {
            this.file.delete();
        }
        boolean downloadResult = false;
        Log.logInfo(tag, "Start to download:" + this.url);
        // If two attempts fail and the third succeeds, loopCount ends at 3 and true is returned;
        // three failures return false.
        int maxTry = 3;
        int loopCount = 0;
        do {
            downloadResult = downloadFile();
            Log.logDebug(tag, "文件[" + this.url + "]第" + (loopCount + 1) + "次下载：" + downloadResult);
            loopCount++;
        } while (!downloadResult && loopCount < maxTry);
        return downloadResult;
    }

    public void setOnDownloadEndListener(DownloadImageTask$OnDownloadEndListener pListener) {
        this.mEndListener = pListener;
    }

    public void setOnDownloadProgressListener(DownloadImageTask$OnDownloadProgressListener pListener) {
        this.mProgressListener = pListener;
    }

    public void setOnDownloadStartListener(DownloadImageTask$OnDownloadStartListener pListener) {
        this.mStartListener = pListener;
    }
}
