/*
 * Registration form with account, password and blog name fields. FormValidator watches all three,
 * so submit is enabled only when each is non-empty. Views are looked up in bindViews after
 * onActivityCreated, and onCreate reads optional connector params from the arguments. Submit
 * checks the account and a password of at least six characters. It then picks the email or mobile
 * API path by the account's format and sends a RegisterRequest whose RegisterCallbacks carries on
 * to login or to phone validation.
 */
package com.wellaza.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellaza.android.R;
import com.wellaza.android.api.request.RegisterRequest;
import com.wellaza.android.util.Toaster;
import com.wellaza.android.util.Utils;

/**
 * 
 * 注册 fragment 注册成功后自动登陆.
 * 
 */
public class RegisterFragment extends BaseWellazaFragment {

	/** 当账号栏获得焦点时显示的清空按钮 */
	ImageView clearButton;

	/** 输入账号板框 */
	AutoCompleteTextView accountField;

	/** 输入密码板框 */
	EditText passwordField;

	/** 输入博客名称板框 */
	private EditText blogNameField;

	/** 提交数据按钮 */
	private Button submitButton;

	/**
	 * 提交注册结果类
	 */
	protected RegisterRequest request;

	/** 注册账号，当注册成功自动登陆时使用到 */
	protected String account;

	/** 注册密码，当注册成功自动登陆时使用到 */
	protected String password;

	/** 当为电子邮箱注册时，注册成功后的流程与手机注册不同 */
	protected boolean emailRegistration;

	/**
	 * Stays true until a submit recomputes it from the account text.
	 */
	public RegisterFragment() {
		emailRegistration = true;
	}

	/**
	 * Read from the "connector_params" argument in onCreate. It stays null without arguments and
	 * is forwarded unchanged to registerWithConnector.
	 */
	String connectorParams = null;

	private String getAccountText() {
		return accountField.getText().toString();
	}

	private String getPasswordText() {
		return passwordField.getText().toString();
	}

	/**
	 * TextUtils.isEmpty only rejects null or "", so an account of spaces counts as filled.
	 */
	final boolean isAccountFilled() {
		return !TextUtils.isEmpty(getAccountText());
	}

	final boolean isPasswordFilled() {
		return !TextUtils.isEmpty(getPasswordText());
	}

	/**
	 * Views are found through getActivity(), so this must run after the activity exists.
	 * RegisterPhoneValidateFragment overrides it completely, leaving these fields unset there.
	 */
	protected void bindViews() {
		accountField = (AutoCompleteTextView) getActivity().findViewById(R.id.account);
		passwordField = (EditText) getActivity().findViewById(R.id.password);
		blogNameField = (EditText) getActivity().findViewById(R.id.confirm);

		RegisterFragment$FormValidator formValidator = new RegisterFragment$FormValidator(this);

		accountField.addTextChangedListener(formValidator);
		// 账号输入框添加获取焦点的监听事件
		accountField.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (accountField.isFocused()) { // 账号输入框获取焦点
					clearButton.setVisibility(View.VISIBLE);// 使清空按钮可见
				} else {
					clearButton.setVisibility(View.INVISIBLE);
				}
			}
		});
		// clearButton is assigned after the focus listener is registered. The listener reads the
		// field only when a focus event fires.
		clearButton = (ImageView) getActivity().findViewById(R.id.clear_button);
		clearButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clearing the text fires FormValidator, so updateSubmitState disables the submit
				// button.
				accountField.setText("");
			}
		});

		passwordField.addTextChangedListener(formValidator);
		blogNameField.addTextChangedListener(formValidator);
		submitButton = (Button) getActivity().findViewById(R.id.submit_button);
		submitButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				if (isAccountFilled()) { // 判断账号是否输入
					if (isPasswordFilled()) {
						// A five-character password shows error_password_length, while six passes.
						// The blog name is not checked here; only the button's enabled state
						// depends on it.
						if (passwordField.getText().length() >= 6) {// 提交密码要求大于等于6位,此处限制长度
							// This flag decides which branch RegisterCallbacks takes after
							// success.
							if (Utils.isEmail(getAccountText())) {// 验证电子邮箱格式
								emailRegistration = true;
							} else {
								emailRegistration = false;
							}

							request = new RegisterRequest(getActivity(), getLoaderManager(), new RegisterFragment$RegisterCallbacks(RegisterFragment.this)) {
								@Override
								protected String getApiPath() {
									String path = null;
									if (Utils.isEmail(getAccountText())) {// 验证账号是否为电子邮箱

										path = "register/email";
									} else {
										path = "register/mobile";
									}
									return path;
								}
							};
							// 向服务器提交账号、密码、博客名称和连接参数
							request.registerWithConnector(getAccountText(), getPasswordText(), getBlogNameText(), connectorParams);
						} else {
							Toaster.showShort(getActivity(), R.string.error_password_length);
						}
					} else {
						Toaster.showShort(getActivity(), R.string.error_empty_password);
					}
				} else {
					Toaster.showShort(getActivity(), R.string.error_empty_account);
				}

			}
		});
	}

	/**
	 * 返回输入的博客名称
	 * 
	 * @return
	 */
	protected final String getBlogNameText() {
		return blogNameField.getText().toString();
	}

	/**
	 * Called by FormValidator on every edit and by onResume. RegisterPhoneValidateFragment
	 * overrides it to gate only its verify button.
	 */
	protected void updateSubmitState() {
		boolean accountFilled = isAccountFilled(); // true,判断账号是否有输入
		boolean passwordFilled = isPasswordFilled(); // true,判断密码是否设置
		boolean blogNameFilled = !TextUtils.isEmpty(getBlogNameText());
		if (accountFilled && passwordFilled && blogNameFilled) {
			submitButton.setEnabled(true);
		} else {
			submitButton.setEnabled(false);
		}
	}

	@Override
	public ActionBarConfigurer getActionBarConfigurer() {
		// A title string is supplied, but isTitleVisible returns false, so it is not displayed.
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

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		bindViews();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			// Only this key is read here. The phone screen's arguments do not set it, so
			// connectorParams is null there.
			connectorParams = getArguments().getString("connector_params");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_register, container, false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Brings the button in line with restored field text, since no text change may have fired
		// yet.
		updateSubmitState();
	}

	@Override
	public void onStop() {
		hideKeyboard();
		super.onStop();
	}
}
