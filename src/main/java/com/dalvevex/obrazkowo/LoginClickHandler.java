/*
 * Handles two login-screen buttons by mode. Mode 0 checks the typed username and password and, if
 * both pass, sends a token request whose response goes to LoginCallback. Any other mode opens the
 * password request screen.
 */
package com.dalvevex.obrazkowo;

import android.content.Intent;
import android.view.View;

import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.api.data.TokenGenerateRequest;
import com.dalvevex.obrazkowo.preference.password.UserPasswordRequestActivity;

import org.apache.commons.lang3.StringUtils;

public final class LoginClickHandler
implements View.OnClickListener {
    public final int mode;
    public final LoginFragment fragment;

    public LoginClickHandler(LoginFragment loginFragment, int mode) {
        this.mode = mode;
        this.fragment = loginFragment;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            default: {
                LoginFragment loginFragment = this.fragment;
                loginFragment.startActivity(new Intent(loginFragment.getActivity(), UserPasswordRequestActivity.class));
                return;
            }
            case 0: 
        }
        // Only mode 0 reaches here, because the default branch returns.
        LoginFragment loginFragment = this.fragment;
        boolean hasError = false;
        // Old errors are cleared so that only the current attempt's problems are shown.
        loginFragment.loginField.setError(null);
        loginFragment.passwordField.setError(null);
        String username = loginFragment.loginField.getText().toString().trim();
        String password = loginFragment.passwordField.getText().toString().trim();
        // Lengths are counted after trimming. The password is checked before the username, so when
        // both fail the username check overwrites view and the login field gets focus. For
        // example, "abc" and "12345" produce both errors and focus the login field.
        if (StringUtils.length(password) < 6) {
            loginFragment.passwordField.setError(String.format(loginFragment.minLengthMessage, new Object[]{6}));
            // The view parameter is reused to hold the field that should receive focus.
            view = loginFragment.passwordField;
            hasError = true;
        } else {
            view = null;
        }
        if (StringUtils.length(username) < 4) {
            loginFragment.loginField.setError(String.format(loginFragment.minLengthMessage, new Object[]{4}));
            view = loginFragment.loginField;
            hasError = true;
        }
        if (hasError) {
            view.requestFocus();
            return;
        }
        // Both buttons stay disabled while the request runs, so it cannot be sent twice from this
        // screen.
        loginFragment.progressBar.setVisibility(View.VISIBLE);
        loginFragment.signInButton.setEnabled(false);
        loginFragment.forgotPasswordButton.setEnabled(false);
        TokenGenerateRequest request = new TokenGenerateRequest();
        request.setUsername(username);
        request.setPassword(password);
        // enqueue sends the request asynchronously, so onClick returns at once and LoginCallback
        // receives the response on the main thread.
        ObrazkowoApi.api.createToken(request).enqueue(new LoginCallback(loginFragment));
    }
}
