/*
 * Follows one register request on the main form. onStart shows a progress dialog tagged
 * "ProgressDialog", and onFinish finds it by that tag and dismisses it. onSuccess copies the
 * returned username and password onto the fragment. After 100 ms it either logs in, for email
 * registration, or opens RegisterPhoneValidateFragment with the credentials and blog name as
 * arguments.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.wellaza.android.api.AbstractApiCallbacks;
import com.wellaza.android.model.RegisterResult;
import com.wellaza.android.util.FragmentUtils;

public class RegisterFragment$RegisterCallbacks extends AbstractApiCallbacks {
	final RegisterFragment outer;

	protected RegisterFragment$RegisterCallbacks(
			RegisterFragment fragment) {
		outer = fragment;
	}

	@Override
	public final void onStart() {
		// The tag must match the findFragmentByTag lookup in onFinish, or the dialog is never
		// dismissed.
		new RegisterFragment$RegisterDialogFragment().show(outer.getFragmentManager(), "ProgressDialog");
		super.onStart();
	}

	@Override
	protected final void onSuccess(Object result) {
		
		// 注册成功后，需要判断用户登陆。
		// 当用户通过手机注册时，需要提示用户验证手机号。验证后可以登陆。
		RegisterResult registerResult = (RegisterResult) result;
		// The server's values replace what was typed. They are what the delayed login or the phone
		// screen's arguments receive.
		outer.account = registerResult.getUsername();
		outer.password = registerResult.getPassword();
		outer.mHandler.postDelayed(new Runnable(){
			public final void run(){
				// emailRegistration is read when the runnable runs. The submit click set it from
				// the account's format before sending the request.
				if(outer.emailRegistration){
					new LoginFragment$LoginTask(outer.getActivity(), outer.getFragmentManager()).execute(new String[] { outer.account,outer.password });
				}else{
					Bundle bundle = new Bundle();
					// Key and value are the same string.
					bundle.putString("com.wellaza.android.fragment.ARGUMENTS_KEY_ACTION_DO_LOGIN", "com.wellaza.android.fragment.ARGUMENTS_KEY_ACTION_DO_LOGIN");
					bundle.putString(RegisterPhoneValidateFragment.ARGUMENTS_KEY_EXTRA_ACCOUNT, outer.account);
					bundle.putString(RegisterPhoneValidateFragment.ARGUMENTS_KEY_EXTRA_PASSWORD, outer.password);
					bundle.putBoolean(RegisterPhoneValidateFragment.ARGUMENTS_KEY_EXTRA_NEED_GUIDE, true);
					
					bundle.putString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_BLOG_NAME", outer.getBlogNameText());
					FragmentUtils.showFragment(outer.getFragmentManager(), new RegisterPhoneValidateFragment(), bundle);
				}
			}
		},100);
	}

	@Override
	public final void onFinish() {
		Runnable action;
		// If no dialog with the tag is found, a no-op runnable is posted instead. Dismissal always
		// goes through mHandler rather than running inline.
		final DialogFragment dialog = (DialogFragment) outer.getFragmentManager().findFragmentByTag("ProgressDialog");
		if(dialog!=null){
			action = new Runnable(){

				public final void run() {
					dialog.dismiss();
				}};
		}else{
		 action = new Runnable() {
			@Override
			public final void run() {
				
			}
		};
		}
		outer.mHandler.post(action);
		
		super.onFinish();
	}
}
