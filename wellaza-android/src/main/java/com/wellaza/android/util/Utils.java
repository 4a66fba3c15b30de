/*
 * Static helpers for device queries, time strings, MD5 hex hashing, image URL building, email
 * checks, location and app version. Device-size helpers branch on SDK_INT so older Android
 * releases use a fallback calculation. Hashing shares one MessageDigest that is created once at
 * class load and reset by every digest() call. The image URL builders share one width rule: a
 * positive width no larger than the height becomes width minus one, and otherwise the height is
 * used. Methods without a Context argument reach the app through AppContext.getContext().
 */
package com.wellaza.android.util;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Time;

import com.wellaza.android.AppContext;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressLint("DefaultLocale")
public class Utils {
    public static final Random random = new Random();
    /**
     * Stays null if MD5 is unavailable, in which case md5 returns null.
     */
    private static MessageDigest md5Digest = initMessageDigest();
    private final static DecimalFormat decimalFormat = new DecimalFormat(
            "0.000");

    public static int getMemoryClass(Context context) {
        return ((ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }

    /**
     * From API 12 the platform byte count is used; otherwise rowBytes times height, e.g. a 100×50
     * ARGB_8888 bitmap gives 400 × 50 = 20000.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1 ? bitmap
                .getByteCount() : bitmap.getRowBytes() * bitmap.getHeight();
    }

    /**
     * Before API 9, free bytes are block size times available blocks, e.g. 4096 × 1000 =
     * 4,096,000; the long cast comes first so large volumes cannot overflow int.
     */
    public static long getAvailableSize(File f) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return f.getUsableSpace();
        } else {
            StatFs stat = new StatFs(f.getPath());
            return ((long) stat.getBlockSize()) * stat.getAvailableBlocks();
        }
    }

    /**
     * Uses the default time zone and locale, giving a zero-padded 24-hour timestamp; a new
     * formatter is made on each call.
     */
    public static String formatTime(long time) {
        Date date = new Date(time);
        SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sf.format(date);
    }

    /**
     * Asks the content resolver for the media DATA column of the Uri; the result is null when the
     * query returns no cursor.
     */
    public static String getRealPathFromUri(Uri contentUri) {
        String res = null;
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = AppContext.getContext().getContentResolver()
                .query(contentUri, proj, null, null, null);
        if (cursor != null) {
            // Only the first row is read; with no rows the result stays null.
            if (cursor.moveToFirst()) {
                res = cursor.getString(0);
            }
            cursor.close();
        }
        return res;
    }

    /**
     * Returns null for null or empty text, or when no digest exists; text is encoded with the
     * platform default charset.
     */
    public static String md5(final String text) {
        if (TextUtils.isEmpty(text) || md5Digest == null) {
            return null;
        }

        md5Digest.update(text.getBytes());

        // digest() also resets the shared digest, so the next call starts from an empty state.
        final MessageDigest digest = md5Digest;
        if (digest != null) {
            final StringBuilder sb = new StringBuilder();
            final byte[] hash = digest.digest();
            if (hash != null) {
                // Each byte becomes two lowercase hex digits, high nibble first; byte -1 gives "f"
                // then "f", so a 16-byte MD5 gives 32 characters.
                for (final byte b : hash) {
                    sb.append(Integer.toHexString((b >> 4) & 0xF));
                    sb.append(Integer.toHexString(b & 0xF));
                }
                return sb.toString();
            }
        }
        return null;
    }

    public static String getImageUrl(String imageId, int targetW, int targetH) {
        if (TextUtils.isEmpty(imageId)) {
            return null;
        }

        // For (200, 300) the width becomes 199; for (300, 200) or (0, 150) the width takes the
        // height, giving 200 or 150.
        if (targetW > 0 && targetH >= targetW) {
            targetW = targetW - 1;
        } else {
            targetW = targetH;
        }

        char[] clist = imageId.toCharArray();

        // The host number is the last character's code mod 3 plus 1, always 1 to 3, e.g. '7' (55)
        // gives 2; the height segment is always "0".
        return "http://m{catchid}.img.photohost.example/dynamic/{imageid}/{width}/{height}/"
                .replace("{catchid}",
                        String.valueOf((clist[clist.length - 1] % 3) + 1))
                .replace("{imageid}", imageId)
                .replace("{width}", String.valueOf(targetW))
                .replace("{height}", "0");
    }

    /**
     * The square size fills both segments; domain is joined directly to imageId, e.g. "d/", "abc",
     * 120 gives "d/abc/120/120/".
     */
    public static String getImageUrl(final String domain,
                                     final String imageId, int size) {
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(imageId)) {
            return null;
        }
        return String.format("%s%s/%s/%s/", domain, imageId, size, size);
    }

    public static String getImageUrl(final String domain,
                                     final String imageId, int tWidth, int tHeight) {
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(imageId)) {
            return null;
        }

        // Default width when the width rule does not apply.
        int targetW = tHeight;

        // Same width rule as getImageUrl(imageId, targetW, targetH); the height segment is always 0.
        if (tWidth > 0 && tHeight >= tWidth) {
            targetW = tWidth - 1;
        }

        return String.format("%s%s/%s/%s/", domain, imageId, targetW, 0);
    }

    /**
     * Before API 9 external storage is assumed removable.
     */
    public static boolean isExternalStorageRemovable() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            return Environment.isExternalStorageRemovable();
        }
        return true;
    }

    /**
     * Any NameNotFoundException means not installed; its stack trace is printed and false is
     * returned.
     */
    public static boolean isPackageInstalled(Context c, String packageName) {
        boolean installed = false;
        try {
            PackageManager pm = c.getPackageManager();
            pm.getPackageInfo(packageName, 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return installed;
    }

    /**
     * From API 8 the platform external cache dir is returned directly; older builds build
     * "/Android/data/<package>/cache/" under the external storage root.
     */
    public static File getDiskCacheDir(Context context) {
        final boolean hasExternalCacheDir = Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
        final String cachePath;
        if (hasExternalCacheDir) {
            return context.getExternalCacheDir();
        } else {
            cachePath = "/Android/data/" + context.getPackageName() + "/cache/";
        }

        return new File(Environment.getExternalStorageDirectory().getPath()
                + cachePath);
    }

    /**
     * Applies getImageUrl's width rule but writes the result into the height segment with width
     * "0", e.g. (200, 300) gives width 0, height 199.
     */
    public static String getImageUrl2(String imageId, int targetW, int targetH) {
        if (TextUtils.isEmpty(imageId)) {
            return null;
        }

        if (targetW > 0 && targetH >= targetW) {
            targetW = targetW - 1;
        } else {
            targetW = targetH;
        }

        char[] clist = imageId.toCharArray();

        return "http://m{catchid}.img.photohost.example/dynamic/{imageid}/{width}/{height}/"
                .replace("{catchid}",
                        String.valueOf((clist[clist.length - 1] % 3) + 1))
                .replace("{imageid}", imageId).replace("{width}", "0")
                .replace("{height}", String.valueOf(targetW));
    }

    /**
     * Width and height are used exactly as passed, with no adjustment.
     */
    public static String getImageUrl2(final String domain,
                                      final String imageId, int tWidth, int tHeight) {
        if (TextUtils.isEmpty(domain) || TextUtils.isEmpty(imageId)) {
            return null;
        }

        return String.format("%s%s/%s/%s/", domain, imageId, tWidth,
                tHeight);
    }

    public static boolean isEmail(String email) {
        Pattern p = Pattern
                .compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$");
        Matcher matcher = p.matcher(email);
        return matcher.matches();
    }

    /**
     * Runs while the field is still null during class initialization, so the lookup happens then;
     * a missing algorithm leaves the result null.
     */
    private static MessageDigest initMessageDigest() {
        if (md5Digest == null) {
            try {
                md5Digest = MessageDigest.getInstance("MD5");
            } catch (final NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return md5Digest;
    }

    /**
     * Same URL template and host number as getImageUrl, but width and height are inserted
     * unchanged.
     */
    public static String getImageUrl3(final String imageId, int targetW,
                                      int targetH) {
        if (TextUtils.isEmpty(imageId)) {
            return null;
        }

        char[] clist = imageId.toCharArray();

        return "http://m{catchid}.img.photohost.example/dynamic/{imageid}/{width}/{height}/"
                .replace("{catchid}", String.valueOf((clist[clist.length - 1] % 3) + 1))
                .replace("{imageid}", imageId)
                .replace("{width}", String.valueOf(targetW))
                .replace("{height}", String.valueOf(targetH));
    }

    /**
     * Uses only the last known fix from the best enabled provider for fine accuracy, falling back
     * to GPS when none is found; returns {latitude, longitude} or null and never requests a fresh
     * update.
     */
    public static double[] getLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        Criteria criteria = new Criteria();

        criteria.setAccuracy(Criteria.ACCURACY_FINE);
        criteria.setAltitudeRequired(false);
        criteria.setBearingRequired(false);
        criteria.setCostAllowed(true);

        criteria.setPowerRequirement(Criteria.POWER_HIGH);
        String provider = locationManager.getBestProvider(criteria, true);
        if (TextUtils.isEmpty(provider)) {
            provider = LocationManager.GPS_PROVIDER;
        }
        Location location = locationManager.getLastKnownLocation(provider);

        if (location != null) {
            double[] result = new double[2];
            result[0] = location.getLatitude();
            result[1] = location.getLongitude();
            Log.logDebug("Utils", "latitude: " + result[0] + " longitude: " + result[1]);
            return result;
        }

        Log.logDebug("Utils", "can't find Location info");
        return null;
    }

    /**
     * Current time in epoch milliseconds.
     */
    public static long getNowTime() {
        Calendar c = Calendar.getInstance();
        return c.getTimeInMillis();
    }

    /**
     * Formats now in the compact RFC 2445 form: date, 'T', then time with no separators.
     */
    public static String getNowTimeString() {
        Time t = new Time();
        t.setToNow();
        return t.format2445();
    }

    /**
     * Looks up the hard-coded package name, so it must match the installed app; returns -1 if the
     * lookup fails.
     */
    public static int getVersionCode() {
        int versionCode = -1;
        try {
            versionCode = AppContext
                    .getContext()
                    .getPackageManager()
                    .getPackageInfo("com.wellaza.android", 0).versionCode;
        } catch (final PackageManager.NameNotFoundException e) {
            Log.logErrorWithThrowable("Utils", "Could not retrieve package info", e);
        }
        return versionCode;
    }

    /**
     * Any exception, not only a missing package, is logged and gives null.
     */
    public static String getVersionName() {
        String versionName = null;
        try {
            versionName = AppContext
                    .getContext()
                    .getPackageManager()
                    .getPackageInfo("com.wellaza.android", 0).versionName;
        } catch (final Exception e) {
            Log.logErrorWithThrowable("Utils", "Could not retrieve package info", e);
        }
        return versionName;
    }
}
