// Stand-in for the app's native library libjni.so (JNI class com.wellaza.android.util.NativeBridge), which can't be
// had. The library handed out the app's keys by name; here every name is returned as it is, and the local server
// checks no client key.
package com.wellaza.android.util;

public class NativeBridge {

    public static String getWellazaString(String name) {
        return name;
    }
}
