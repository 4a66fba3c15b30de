/*
 * Sorts the active connection into one of four int codes and maps a code to a short name.
 * getNetworkType and getNetworkName just call getType and getTypeName.
 */
package com.wellaza.android.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.text.TextUtils;

/**
 * Network types: 1 means a mobile network behind the carrier's proxy (DownloadImageTask then
 * connects through the proxy), 0 Wi-Fi, 2 a direct mobile network, -1 no network.
 */
public class NetworkUtil {
    public static final int TYPE_NONE = -1;
    public static final int TYPE_WIFI = 0;
    public static final int TYPE_WAP = 1;
    public static final int TYPE_NET = 2;

    public static int getType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm != null ? cm.getActiveNetworkInfo() : null;
        // A missing connectivity service, no active network, or a network that is not yet
        // connected all count as no network.
        if (info == null || !info.isConnected()) {
            return TYPE_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return TYPE_WIFI;
        }
        // Any connected non-Wi-Fi network is split only by whether a system default proxy host is
        // set, not by the network's own type.
        return TextUtils.isEmpty(Proxy.getDefaultHost()) ? TYPE_NET : TYPE_WAP;
    }

    public static int getNetworkType(Context context) {
        return getType(context);
    }

    public static String getTypeName(int type) {
        switch (type) {
            case TYPE_WIFI:
                return "wifi";
            case TYPE_WAP:
                return "wap";
            case TYPE_NET:
                return "net";
            default:
                return "none";
        }
    }

    public static String getNetworkName(int type) {
        return getTypeName(type);
    }
}
