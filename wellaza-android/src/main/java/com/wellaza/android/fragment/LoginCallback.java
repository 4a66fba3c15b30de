/*
 * Drives the login API call for LoginFragment. Start shows a "ProgressDialog", and any error shows
 * a wrong-password dialog. Success stores the OAuth token, starts MainFragmentActivity and
 * finishes the current activity, and finish posts the progress dialog's dismissal.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.R;
import com.wellaza.android.activity.MainFragmentActivity;
import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.api.ApiResponse;
import com.wellaza.android.model.OAuthToken;
import com.wellaza.android.widget.DianDialogBuilder;

final class LoginCallback extends AbstractApiCallbacks{
	final LoginFragment fragment;

    LoginCallback(LoginFragment fragment){
    	this.fragment=fragment;
	}

	@Override
	public final void onStart() {
		// This tag must match the one LoginCallback$1 looks up after onFinish, or the progress
		// dialog stays open.
		new LoginFragment$LoggingInDialogFragment().show(fragment.getFragmentManager(),
				"ProgressDialog");
		super.onStart();
	}

	@Override
	protected final void onError(ApiResponse errorResponse) {
		// Every error response gets the same wrong-password message; errorResponse itself is only
		// passed on to nothing here.
		new DianDialogBuilder(fragment.getActivity())
				.setDefaultTitle()
				.setMessage(fragment
						.getString(R.string.service_error_password_wrong))
				.setNegativeButton(R.string.details,
						new LoginCallback$2(this)).getDialog().show();
	}

	@Override
	protected final void onSuccess(Object object) {
		final OAuthToken oAuthToken = (OAuthToken) object;
		LoginFragment.saveOAuthToken(fragment.getActivity(), oAuthToken);
		MainFragmentActivity.start(fragment.getActivity());
		fragment.getActivity().finish();
	}

	@Override
	public final void onFinish() {
		fragment.mHandler.post(new LoginCallback$1(this));
		super.onFinish();
	}
};
