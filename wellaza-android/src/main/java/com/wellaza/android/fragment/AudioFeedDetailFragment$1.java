/*
 * Receiver that keeps AudioFeedDetailFragment's play button in step with player broadcasts,
 * reading the fragment's package-private view and icon fields.
 */
package com.wellaza.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

final class AudioFeedDetailFragment$1 extends BroadcastReceiver {
  final AudioFeedDetailFragment fragment;

  AudioFeedDetailFragment$1(AudioFeedDetailFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onReceive(Context context, Intent intent) {
    // START and STOP both hide the loading view, then show the pause or the play icon. PAUSE only
    // swaps to the play icon and leaves the loading view as it is. Other actions change nothing.
    if (intent.getAction().equals("com.wellaza.music.START")) {
      // INVISIBLE keeps the loading view's layout space.
      this.fragment.loadingView.setVisibility(View.INVISIBLE);
      this.fragment.playIcon.setImageResource(this.fragment.pauseIconRes);
    } else if (intent.getAction().equals("com.wellaza.music.STOP")) {
      this.fragment.loadingView.setVisibility(View.INVISIBLE);
      this.fragment.playIcon.setImageResource(this.fragment.playIconRes);
    } else if (intent.getAction().equals("com.wellaza.music.PAUSE")) {
      this.fragment.playIcon.setImageResource(this.fragment.playIconRes);
    }
  }
}
