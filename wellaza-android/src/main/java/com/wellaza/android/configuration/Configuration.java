/*
 * Holds the market channel. It is read once, when the class loads, from the market.channel key of
 * the /assets/common.properties resource on the classpath. If the resource is missing, fails to
 * load, or lacks the key, the built-in default stays, and getMarketChannel returns that value.
 */
package com.wellaza.android.configuration;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 一些定制的配置（如市场渠道）
 * 
 */
public class Configuration {

    private static String marketChannel = "wellaza";

    static {
        InputStream is = null;
        try {
            is = Configuration.class.getResourceAsStream("/assets/common.properties");

            if (is != null) {
                final Properties properties = new Properties();
                // loadProperties reports failure instead of throwing, so a partly read file is
                // never consulted and the default stays.
                if (loadProperties(properties, is)) {
                    marketChannel = properties.getProperty("market.channel", marketChannel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed whether or not loading succeeded.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private static boolean loadProperties(final Properties properties, final InputStream is) {
        try {
            properties.load(is);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    public static String getMarketChannel() {
        return marketChannel;
    }
}
