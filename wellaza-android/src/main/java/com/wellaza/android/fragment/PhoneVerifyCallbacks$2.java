/*
 * Starts a LoginFragment$LoginTask with the account and password held by the
 * RegisterPhoneValidateFragment, logging in once phone verification has succeeded.
 */
package com.wellaza.android.fragment;

final class PhoneVerifyCallbacks$2  implements Runnable {
	final PhoneVerifyCallbacks parent;
    PhoneVerifyCallbacks$2(PhoneVerifyCallbacks parent) {
    	this.parent=parent;
    	
    }

	@Override
	public void run() {
		new LoginFragment$LoginTask(parent.fragment.getActivity(),
				parent.fragment.getFragmentManager())
				.execute(parent.fragment.account, parent.fragment.password);

	}
}
