/*
 * Builds the sign-up form, wires its button, the confirm field's editor action and the terms box
 * to handler objects, and sets up the captcha page. register validates the trimmed fields and,
 * only when all pass, sends one request. progressBar comes from the activity in onViewCreated, so
 * register must not run before that. captchaEnabled has to be set before onCreateView, which is
 * the only place it is read.
 */
package com.dalvevex.obrazkowo;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.api.data.RegistrationData;

import org.apache.commons.lang3.StringUtils;

/**
 * Sign-up form, the second tab of SigningActivity. With captcha on, the captcha page runs in
 * captchaWebView and hands its token over as inviteCode (ObrazkowoWebChromeClient mode 0); the
 * server checks it. The server's answer goes to RegistrationCallback.
 */
public class RegistrationFragment extends Fragment {

    public ViewPager2 viewPager;
    public boolean captchaEnabled;
    /**
     * Stays null until the captcha page hands a token over; it is then sent as is, so a sign-up
     * without captcha sends null.
     */
    public String inviteCode;
    public WebView captchaWebView;
    public EditText loginField;
    public EditText emailField;
    public EditText passwordField;
    public EditText passwordConfirmField;
    public CheckBox termsCheckBox;
    public View progressBar;
    public Button signUpButton;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_registration, container, false);

        loginField = view.findViewById(R.id.registrationLogin);
        emailField = view.findViewById(R.id.registrationEmail);
        passwordField = view.findViewById(R.id.registrationPassword);
        passwordConfirmField = view.findViewById(R.id.registrationPasswordConfirm);
        termsCheckBox = view.findViewById(R.id.registrationTerms);
        captchaWebView = view.findViewById(R.id.captchaWebView);
        signUpButton = view.findViewById(R.id.signUpButton);

        // Each listener gets this fragment, and the first two also get the root view.
        signUpButton.setOnClickListener(new ClickHandler(0, this, view));
        passwordConfirmField.setOnEditorActionListener(new EditorActionListener(this, view));
        termsCheckBox.setOnCheckedChangeListener(new CheckedChangeListener(this, 0));

        if (captchaEnabled) {
            // JavaScript is switched on and the chrome client attached before loadUrl, so the
            // first load of the captcha page already runs its scripts and reaches the client.
            captchaWebView.getSettings().setJavaScriptEnabled(true);
            captchaWebView.setWebChromeClient(new ObrazkowoWebChromeClient(this, 0));
            captchaWebView.loadUrl(getString(R.string.captcha_url));
        } else {
            // GONE, not INVISIBLE, so the hidden captcha takes up no space in the form.
            captchaWebView.setVisibility(View.GONE);
        }
        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        // The progress bar belongs to the activity layout, shared with the login tab.
        progressBar = requireActivity().findViewById(R.id.materialProgressBar);
    }

    /**
     * Checks the form as the login form does (login at least 4 characters, password at least 6)
     * plus e-mail, matching confirmation and the terms, then sends it. Focus goes to the first
     * field in error.
     */
    public void register(Context context) {
        // Errors from an earlier attempt are cleared first, so only the current problems show.
        loginField.setError(null);
        emailField.setError(null);
        passwordField.setError(null);
        passwordConfirmField.setError(null);
        termsCheckBox.setError(null);
        // Trimming comes before the length checks, so a password of "  abc  " counts as 3
        // characters and fails the minimum of 6.
        String username = loginField.getText().toString().trim();
        String email = emailField.getText().toString().trim();
        String password = passwordField.getText().toString().trim();
        String confirmPassword = passwordConfirmField.getText().toString().trim();
        // The message holds a format placeholder that takes the minimum length, 6 or 4 below.
        String minLengthMessage = context.getString(R.string.field_must_have_minimum_x_characters);
        View errorView = null;

        // Checks run from the last field up to the first, and each failure overwrites errorView.
        // With a short login and mismatched passwords, errorView ends at loginField, the topmost
        // of the two.
        if (!termsCheckBox.isChecked()) {
            termsCheckBox.setError(context.getString(R.string.registration_accept_terms));
            errorView = termsCheckBox;
        }
        if (!password.equals(confirmPassword)) {
            passwordConfirmField.setError(context.getString(R.string.password_and_confirm_password_must_be_same));
            errorView = passwordConfirmField;
        }
        if (StringUtils.length(password) < 6) {
            passwordField.setError(String.format(minLengthMessage, 6));
            errorView = passwordField;
        }
        if (email.isEmpty()) {
            emailField.setError(context.getString(R.string.field_is_required));
            errorView = emailField;
        }
        if (StringUtils.length(username) < 4) {
            loginField.setError(String.format(minLengthMessage, 4));
            errorView = loginField;
        }
        // Any failed check stops here, before the progress bar or the button is touched.
        if (errorView != null) {
            errorView.requestFocus();
            return;
        }

        // Showing the bar and disabling the button before the call blocks a second tap from
        // sending twice; nothing in this method turns them back.
        progressBar.setVisibility(View.VISIBLE);
        signUpButton.setEnabled(false);
        RegistrationData data = new RegistrationData();
        data.setUsername(username);
        data.setEmail(email);
        data.setPassword(password);
        data.setConfirmPassword(confirmPassword);
        data.setInviteCode(inviteCode);
        ObrazkowoApi.api.registerUser(data).enqueue(new RegistrationCallback(this, context));
    }
}
