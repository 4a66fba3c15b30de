/*
 * Verification step after a mobile registration. Arguments supply the account, password and blog
 * name, and a hint shows the account masked around five asterisks. The verify button sends the
 * typed code with RegisterPhoneValidateRequest. A separate button sends a RegisterRequest to
 * register/mobile with the stored credentials. RegisterFragment's lifecycle still runs
 * onActivityCreated then bindViews and onResume then updateSubmitState, but both are overridden,
 * so only the code field and verify button are wired.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaza.android.R;
import com.wellaza.android.api.request.RegisterPhoneValidateRequest;
import com.wellaza.android.api.request.RegisterRequest;
import com.wellaza.android.util.StringUtils;
import com.wellaza.android.util.Toaster;

public class RegisterPhoneValidateFragment extends RegisterFragment {
	/** 输入手机号板框 */
	EditText codeField;

	/** 验证并完成注册按钮 */
	private Button registerButton;

	/** 提交验证码按钮 */
	private Button verifyButton;


	/** 提示文本 */
	private TextView hintText;
	
	/** 
	 * 博客名称: 当手机注册时设置 
	 */
	String blogName;
	/**
	 * Reads the verification code field.
	 */
	final String getCodeText() {
		return codeField.getText().toString();
	}

	/**
	 * Returns true when the verification code field is non-empty. It gates both the verify button and the
	 * verify request.
	 */
	final boolean isCodeFilled() { // 判断用户是否有输入
		return !TextUtils.isEmpty(getCodeText());
	}

	@Override
	protected final void bindViews() {
		// The superclass bindViews is not called, so submitButton, accountField and the other
		// inherited views stay null. The overridden updateSubmitState is what keeps FormValidator
		// from touching them.
		RegisterFragment$FormValidator formValidator = new RegisterFragment$FormValidator(this);
		codeField = (EditText) getActivity().findViewById(R.id.phone_edit);
		codeField.addTextChangedListener(formValidator);
		// Returning false lets the touch still reach the field's normal handling.
		codeField.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Half a second after a touch, scrolls to the bottom only if the view is still at
				// the top. Ten milliseconds later it gives the code field focus.
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						ScrollView scrollView = (ScrollView) getActivity().findViewById(R.id.scrollView);
						// Scrolls only when the view is still at the top, so a user who has
						// already scrolled is not moved.
						if (scrollView.getScrollY() == 0) {
							// 滚动至底部
							scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}

						mHandler.postDelayed(new Runnable() {

							@Override
							public void run() {
								// Focus is requested after the scroll step has run.
								codeField.setFocusable(true);
								codeField.requestFocus();
								codeField.setFocusableInTouchMode(true);
							}
						}, 10);
					}
				}, 500);
				return false;
			}
		});
		hintText = (TextView) getActivity().findViewById(R.id.hint);
		// 向用户提示已发送了密匙
		String hint = String.format(getString(R.string.verify_sms_message), String.format("%s*****%s", StringUtils.firstThree(account), StringUtils.lastThree(account)));
		hintText.setText(hint);
		verifyButton = (Button) getActivity().findViewById(R.id.verify_button);
		verifyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				hideKeyboard();
				if(isCodeFilled()){
					// Sends the stored account with the typed code, and PhoneVerifyCallbacks
					// handles the result.
					new RegisterPhoneValidateRequest(getActivity(), getLoaderManager(), new PhoneVerifyCallbacks(RegisterPhoneValidateFragment.this)).verifyCode(account, getCodeText());
				}else{
					// An empty code shows the error_empty_phone_num string.
					Toaster.showShort(getActivity(), R.string.error_empty_phone_num);
				}
			}
		});
		registerButton = (Button) getActivity().findViewById(R.id.register);
		registerButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				hideKeyboard();
				// Calls register rather than registerWithConnector, so no connector params are
				// sent. PhoneRegisterCallbacks handles the result.
				request = new RegisterRequest(getActivity(), getLoaderManager(), new PhoneRegisterCallbacks(RegisterPhoneValidateFragment.this)) {
					@Override
					protected String getApiPath() {
						return "register/mobile";
					}
				};
				request.register(account, password, blogName);
			}
		});
	}

	@Override
	protected final void updateSubmitState() {// 复写父类方法
		// Only the verify button is gated; registerButton is never disabled here.
		final boolean codeFilled = isCodeFilled();
		if (codeFilled) {
			verifyButton.setEnabled(true);
		} else {
			verifyButton.setEnabled(false);
		}
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {

		return new BaseWellazaFragment$StandardActionBar(this) {

			@Override
			public String getTitle() {
				return getActivity().getString(R.string.register);
			}

			@Override
			public boolean isTitleVisible() {
				return false;
			}

		};
	}
	
	/**
	 * These keys must match the ones RegisterCallbacks writes into the bundle.
	 */
	public final static String ARGUMENTS_KEY_EXTRA_NEED_GUIDE = "com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_NEED_GUIDE";
	
	public final static String ARGUMENTS_KEY_EXTRA_ACCOUNT ="com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_ACCOUNT";
	public final static String ARGUMENTS_KEY_EXTRA_PASSWORD ="com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_PASSWORD";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(getArguments()!=null){
			// Without arguments, account, password and blogName stay null, and the hint and both
			// requests use those nulls.
			account = getArguments().getString(ARGUMENTS_KEY_EXTRA_ACCOUNT);
			password = getArguments().getString(ARGUMENTS_KEY_EXTRA_PASSWORD);
			blogName = getArguments().getString("com.wellaza.android.fragment.ARGUMENTS_KEY_EXTRA_BLOG_NAME");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register_phone_validate, container, false);
		return view;
	}
	
}
