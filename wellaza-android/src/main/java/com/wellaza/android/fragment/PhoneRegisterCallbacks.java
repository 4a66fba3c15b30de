/*
 * Reacts to a phone registration response by toasting on success; every other callback keeps the
 * behaviour inherited from AbstractApiCallbacks.
 */
package com.wellaza.android.fragment;

import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.util.Toaster;

/**
 * Phone registration callbacks; success only shows the default toast.
 */
final class PhoneRegisterCallbacks extends AbstractApiCallbacks {
	/**
	 * Supplies the activity used as the toast's context.
	 */
	final RegisterPhoneValidateFragment fragment;

    PhoneRegisterCallbacks(RegisterPhoneValidateFragment fragment){
    	this.fragment=fragment;
	}

	@Override
	protected final void onSuccess(Object object) {
		Toaster.showDefault(fragment.getActivity());
	}

};
