/*
 * Login form with account and password fields. onCreateView wires the widgets to the numbered
 * listener classes: deferred scroll and focus on touch, the clear button, submit, and the register
 * and connect links. It then fills the account field from UserPreferences. onActivityCreated
 * builds the LoginRequest that submitLogin later relies on. The static helpers take the fragment
 * as a parameter so those listener classes can reach its fields and logic.
 */
package com.wellaza.android.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaza.android.Preferences;
import com.wellaza.android.R;
import com.wellaza.android.UserPreferences;
import com.wellaza.android.api.request.LoginRequest;
import com.wellaza.android.model.OAuthToken;
import com.wellaza.android.service.AuthHelper;
import com.wellaza.android.util.Utils;

public class LoginFragment extends BaseWellazaFragment {

    final String getPassword() {
        return passwordInput.getText().toString();
    }

    final String getAccount() {
        return accountInput.getText().toString();
    }

    /** Initiated by xml file */
    private Button loginButton;
    private TextView registerLink;
    ImageView clearAccountButton;
    AutoCompleteTextView accountInput;
    EditText passwordInput;

    LoginRequest loginRequest;

    /**
     * Set by validateAccount: 1 for an all-digit account (phone number), 0 otherwise (e-mail); the
     * submit handler uses it to choose the error toast.
     */
    int loginType = 0;

    /**
     * Serializes the token into Preferences and clears AuthHelper's authorization cache, so a
     * cached authorization does not outlive the new token; a null token changes nothing.
     */
    static void saveOAuthToken(Context context, OAuthToken token) {
        if (token != null) {
            String json = token.getOAuthTokenSerialized();
            Preferences.fromContext(context).setOAuthToken(json);
            AuthHelper.getInstance().clearAuthorizationCache();
        }
    }

    static boolean validateAccount(LoginFragment fragment, String account) {
        boolean validated;
        // login type 1: phone number, 0: e-mail address
        if (TextUtils.isDigitsOnly(account)) {
            fragment.loginType = 1;
            validated = TextUtils.isDigitsOnly(account);
        } else {
            fragment.loginType = 0;
            validated = Utils.isEmail(account);
        }
        return validated;
    }

    /**
     * Enables the button only when both fields hold text; an account with an empty password leaves
     * it disabled.
     */
    final void updateLoginButton() {
        if (!TextUtils.isEmpty(getAccount()) && !TextUtils.isEmpty(getPassword()))
            loginButton.setEnabled(true);
        else
            loginButton.setEnabled(false);
    }

    /** Scrolls the form so that the input fields stay visible above the keyboard. */
    static void scrollToInputs(LoginFragment fragment) {
        // The ScrollView is looked up through the activity, so the fragment must be attached and
        // the layout inflated. The scroll moves to the fixed vertical offset 133 and keeps the
        // current horizontal position.
        ScrollView sv = (ScrollView) fragment.getActivity().findViewById(R.id.login_scrollview);
        sv.smoothScrollTo(sv.getScrollX(), 133);
    }

    static boolean hasAccount(LoginFragment fragment) {
        return !TextUtils.isEmpty(fragment.accountInput.getText());
    }

    static boolean hasPassword(LoginFragment fragment) {
        return !TextUtils.isEmpty(fragment.passwordInput.getText());
    }

    static void submitLogin(LoginFragment fragment) {
        // loginRequest is created in onActivityCreated, so this must not run before that callback.
        fragment.loginRequest.login(fragment.getAccount(), fragment.getPassword());
    }

    @Override
    public ActionBarConfigurer getActionBarConfigurer() {
        return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // LoginCallback receives the outcome of every login started through submitLogin.
        loginRequest = new LoginRequest(getActivity(), getLoaderManager(), new LoginCallback(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        // One watcher instance is shared by both inputs, so an edit in either field reaches the
        // same LoginAutoCompleteWatcher.
        LoginAutoCompleteWatcher autoCompleteWatcher = new LoginAutoCompleteWatcher(this);

        accountInput = (AutoCompleteTextView) v.findViewById(R.id.login_account);
        accountInput.setOnTouchListener(new LoginFragment$1(this));

        accountInput.addTextChangedListener(autoCompleteWatcher);

        accountInput.setOnFocusChangeListener(new LoginFragment$2(this));

        clearAccountButton = (ImageView) v.findViewById(R.id.clear_account);
        clearAccountButton.setOnClickListener(new LoginFragment$3(this));

        passwordInput = (EditText) v.findViewById(R.id.login_password);
        passwordInput.addTextChangedListener(autoCompleteWatcher);
        passwordInput.setOnTouchListener(new LoginFragment$4(this));

        loginButton = (Button) v.findViewById(R.id.submit_login);
        loginButton.setOnClickListener(new LoginFragment$5(this));

        registerLink = (TextView) v.findViewById(R.id.link_line4);
        registerLink.setOnClickListener(new LoginFragment$6(this));

        v.findViewById(R.id.link_line3).setOnClickListener(new LoginFragment$7(this));

        String account = UserPreferences.fromContext(getActivity()).getAccount();
        // The saved account is set after the watcher is attached, so the watcher also sees this
        // initial text.
        accountInput.setText(account);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Recomputes the button state each time the screen returns, for example with the saved
        // account already filled in.
        updateLoginButton();
    }

    @Override
    public void onStop() {
        // Hides the keyboard so it does not stay open once the login screen is stopped.
        hideKeyboard();
        super.onStop();
    }
}
