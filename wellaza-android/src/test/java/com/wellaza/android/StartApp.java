/*
 * Launches the app under Robolectric against the local stub server, then prints the server's base
 * URL and a description of the screen it lands on. A property holding an account and password
 * split by a colon stores that log-in before the launch.
 */
package com.wellaza.android;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start: runs the app on the local server from stubs/ and prints the screen it lands on.
 * {@code mvn -q test -Dtest=StartApp}; with {@code -Dwellaza.login=ACCOUNT:PASSWORD} a stored log-in of that user
 * is kept before the launch, so the app opens on the main screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppDriver.server();
        String login = System.getProperty("wellaza.login");
        // A value with no colon, or one that starts with a colon, is ignored. The split is at the
        // first colon, so the password may itself contain colons.
        if (login != null && login.indexOf(':') > 0) {
            AppDriver.storeLogin(login.substring(0, login.indexOf(':')), login.substring(login.indexOf(':') + 1));
        }
        Activity landed = AppDriver.start();
        System.out.println("WellaZa started on " + AppDriver.server().getBaseUrl());
        System.out.println(AppDriver.describe(landed));
    }
}
