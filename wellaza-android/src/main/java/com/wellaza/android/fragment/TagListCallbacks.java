/*
 * Follows the tag subscribe request. onStart turns on the action bar loading state and onError
 * turns it off. On success, subscribed is flipped, then both the action bar's right button and
 * subscribeButton show getSubscribeText.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.service.ActionBarService;

final class TagListCallbacks extends AbstractApiCallbacks {
    final TagListFragment fragment;

    TagListCallbacks(TagListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        ActionBarService.from(fragment.getActivity()).setIsLoading(true);
    }

    @Override
    protected final void onError(ApiResponse response) {
        ActionBarService.from(fragment.getActivity()).setIsLoading(false);
    }

    @Override
    protected final void onSuccess(Object apiObject) {
        // The flip comes first so both labels read the new state.
        fragment.subscribed = !fragment.subscribed;

        ActionBarService.from(fragment.getActivity()).setRightButtonName(
                fragment.getSubscribeText());
        fragment.subscribeButton.setText(fragment.getSubscribeText());
    }
}
