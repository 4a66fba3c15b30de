/*
 * Runs once per music refresh broadcast and streams a jar into the private app file "dd.jar",
 * reading 2048 bytes at a time. The bytes come from the raw resource R.raw.reflect when the
 * intent's from_local extra is true, or otherwise from the body of an HTTP GET through
 * ApiHttpClient. The music source flag is set to 5 only when the stream reaches its end. On a
 * failed request or an I/O error, the flag keeps its earlier value, so the next application start
 * sends another refresh.
 */
package com.wellaza.android;

import android.content.Context;
import android.content.Intent;

import ch.boye.httpclientandroidlib.HttpResponse;
import ch.boye.httpclientandroidlib.client.ClientProtocolException;

import com.wellaza.android.api.ApiHttpClient;
import com.wellaza.android.api.ApiResponseHelper;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

// Copies the music parser jar from the bundled resource or the server into app storage
final class WellaZaApplication$1$1 extends Thread {
    final WellaZaApplication$1 receiver;
    private final Intent intent;
    private final Context context;

    WellaZaApplication$1$1(WellaZaApplication$1 receiver, Intent intent, Context context) {
        super();
        this.receiver = receiver;
        this.intent = intent;
        this.context = context;
    }

    @Override
    public final void run() {
        FileOutputStream fileOutputStream = null;
        InputStream inputStream = null;
        try {
            // A missing extra reads as false, so plain refresh intents take the network path.
            if (this.intent.getBooleanExtra("from_local", false)) {
                inputStream = this.context.getResources().openRawResource(R.raw.reflect);
            } else {
                // The blocking request runs on this worker thread, because Android forbids network
                // access on the main thread.
                HttpResponse httpResponse = ApiHttpClient.getInstance(AppContext.getContext()).get("https://music.example/android/v_1/MusicParse.jar");
                // On a non-success response the stream stays null, so no file is opened and
                // nothing is overwritten.
                if (ApiResponseHelper.isSuccessful(httpResponse)) {
                    inputStream = httpResponse.getEntity().getContent();
                } else {
                    inputStream = null;
                }
            }
            if (inputStream != null) {
                // MODE_PRIVATE truncates any existing dd.jar, so a partial copy replaces the
                // previous file.
                fileOutputStream = this.receiver.application.getApplicationContext().openFileOutput("dd.jar", Context.MODE_PRIVATE);
                byte[] buffer = new byte[2048];
                while (true) {
                    int read = inputStream.read(buffer);
                    if (read == -1) {
                        // The flag is written when the stream ends, before the finally block
                        // flushes and closes the output file.
                        UserPreferences.fromContext(AppContext.getContext()).setMusicSourceFlag(5);
                        break;
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e2) {
            e2.printStackTrace();
        } catch (IOException e3) {
            e3.printStackTrace();
        } finally {
            // Both streams are closed whether the copy succeeded or threw.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.flush();
                    fileOutputStream.close();
                }
            } catch (IOException e4) {
                e4.printStackTrace();
            }
        }
    }
}
