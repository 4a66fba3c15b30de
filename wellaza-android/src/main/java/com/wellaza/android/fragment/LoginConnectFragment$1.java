/*
 * Broadcast receiver owned by LoginConnectFragment. When a connect-to-register broadcast arrives,
 * it opens RegisterFragment and hands over the fragment's current connectorParams under the
 * "connector_params" key.
 */
package com.wellaza.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.wellaza.android.util.FragmentUtils;

final class LoginConnectFragment$1 extends BroadcastReceiver {
    final LoginConnectFragment fragment;

    LoginConnectFragment$1(LoginConnectFragment loginConnectFragment) {
        super();
        fragment = loginConnectFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Bundle bundle = new Bundle();
        // connectorParams starts as null, so the bundle carries whatever value the fragment holds
        // at the moment of the broadcast, null included.
        bundle.putString("connector_params", fragment.connectorParams);
        FragmentUtils.showFragment(fragment.getFragmentManager(), new RegisterFragment(), bundle);
    }
}
