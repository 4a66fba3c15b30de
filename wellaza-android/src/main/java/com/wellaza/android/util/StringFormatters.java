/*
 * Drains a stream in 4 KB reads into a byte buffer and decodes the result as UTF-8 only at the
 * end, so a multi-byte character split across two reads stays intact.
 */
package com.wellaza.android.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StringFormatters {

    /**
     * Reads the stream to its end as UTF-8 text and closes it.
     */
    public static String readStreamToString(InputStream inputStream) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString("UTF-8");
        } finally {
            // The stream is closed even when a read fails, so callers must not use it afterwards.
            inputStream.close();
        }
    }
}
