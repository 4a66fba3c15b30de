/*
 * Receives the music refresh broadcast and hands each intent to a new worker thread, keeping the
 * file copy off the main thread.
 */
package com.wellaza.android;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class WellaZaApplication$1 extends BroadcastReceiver {
    final WellaZaApplication application;

    WellaZaApplication$1(WellaZaApplication application) {
        super();
        this.application = application;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        new WellaZaApplication$1$1(this, intent, context).start();
    }
}
