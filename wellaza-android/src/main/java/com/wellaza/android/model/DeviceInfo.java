/*
 * Collects device identifiers, OS build values and installed version names from the system
 * services and the package manager into one shared object with public fields. getInstance builds
 * it on the first call with that call's Context. Every later call returns the same object, so
 * later contexts are ignored and the values are never refreshed.
 */
package com.wellaza.android.model;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceInfo {
    private static DeviceInfo instance = null;

    public String deviceId = "";
    public String macAddress = "";
    public String browserVersionName = "";
    public int browserVersionCode;
    public String androidId = "";
    public int sdkInt;
    public String release = "";
    public String device = "";
    public String model = "";
    public String manufacturer = "";
    /**
     * Has no initializer, so it stays null when the package lookup below fails, unlike the string
     * fields that start as "".
     */
    public String appVersionName;
    public int startupMode;

    private DeviceInfo(Context pContext) {
        final TelephonyManager tTelephonyManager = (TelephonyManager) pContext.getSystemService(Context.TELEPHONY_SERVICE);
        final String tmpDeviceId = tTelephonyManager.getDeviceId();
        // A null or empty device id is stored as "", so readers never see null in this field.
        if (TextUtils.isEmpty(tmpDeviceId)) {
            this.deviceId = "";
        } else {
            this.deviceId = tmpDeviceId;
        }
        final WifiManager tWifiManager = (WifiManager) pContext.getSystemService(Context.WIFI_SERVICE);
        final WifiInfo tWifiInfo = tWifiManager.getConnectionInfo();
        // Unlike the other identifiers, the MAC address is copied as returned, with no empty
        // check.
        this.macAddress = tWifiInfo.getMacAddress();
        // Read through Settings.System and normalized the same way as the device id.
        final String tmpAndroidId = Settings.System.getString(pContext.getContentResolver(), Settings.System.ANDROID_ID);
        if (TextUtils.isEmpty(tmpAndroidId)) {
            this.androidId = "";
        } else {
            this.androidId = tmpAndroidId;
        }
        this.model = Build.MODEL;
        this.sdkInt = Build.VERSION.SDK_INT;
        this.release = Build.VERSION.RELEASE;
        this.device = Build.DEVICE;
        this.manufacturer = Build.MANUFACTURER;
        // If the browser package is not installed, the exception is printed and both browser
        // fields keep their defaults, "" and 0.
        try {
            PackageInfo tPackageInfo = pContext.getPackageManager().getPackageInfo("com.android.browser", 0);
            this.browserVersionCode = tPackageInfo.versionCode;
            this.browserVersionName = tPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException pE) {
            pE.printStackTrace();
        }

        // Looks up this app's own package; on failure appVersionName stays null.
        try {
            PackageInfo tPackageInfo = pContext.getPackageManager().getPackageInfo("com.wellaza.android", 0);
            this.appVersionName = tPackageInfo.versionName;
        } catch (PackageManager.NameNotFoundException pE) {
            pE.printStackTrace();
        }
    }

    public static DeviceInfo getInstance(Context pContext) {
        if (DeviceInfo.instance == null) {
            DeviceInfo.instance = new DeviceInfo(pContext);
        }
        return DeviceInfo.instance;
    }
}
