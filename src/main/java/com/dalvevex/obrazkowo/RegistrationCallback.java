/*
 * Handles the server's answer to a sign-up request from the registration form. A successful
 * response confirms with a toast, moves the pager to its first page, logs a sign_up analytics
 * event and clears the invite code. onFieldError puts a named field error on the matching form
 * input and focuses it. onFinished hides the spinner and re-enables the sign-up button.
 */
package com.dalvevex.obrazkowo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import app.network.ErrorHandlingCallback;

import com.google.firebase.analytics.FirebaseAnalytics;

import es.dmoral.toasty.Toasty;

public final class RegistrationCallback
extends ErrorHandlingCallback {
    public final Context context;
    public final RegistrationFragment fragment;

    public RegistrationCallback(RegistrationFragment registrationFragment, Context context) {
        this.fragment = registrationFragment;
        this.context = context;
    }

    @Override
    public final void handleSuccess(retrofit2.Response response) {
        // Only a successful response counts as success. Any other response leaves the form
        // as it is.
        if (response.raw().isSuccessful()) {
            Context context = this.context;
            Toasty.normal(context, context.getString(R.string.r_success_registration), Toast.LENGTH_LONG).show();
            RegistrationFragment registrationFragment = this.fragment;
            // After sign-up, the pager shows page 0.
            registrationFragment.viewPager.setCurrentItem(0);
            FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(registrationFragment.getContext());
            Bundle bundle = new Bundle();
            // sign_up with a method parameter is the analytics library's standard event for a new
            // account.
            bundle.putString("method", "obrazkowo_app");
            analytics.logEvent("sign_up", bundle);
            // The invite code is cleared only after a successful sign-up.
            registrationFragment.inviteCode = null;
        }
    }

    @Override
    public final boolean onFieldError(String field, String message) {
        // Names are matched exactly, case included, and equals on the literal means a null name
        // matches none. At most one field is marked per call, and returning true signals that the
        // error was placed here.
        if ("username".equals(field)) {
            this.fragment.loginField.setError(message);
            this.fragment.loginField.requestFocus();
            return true;
        }
        if ("email".equals(field)) {
            this.fragment.emailField.setError(message);
            this.fragment.emailField.requestFocus();
            return true;
        }
        if ("password".equals(field)) {
            this.fragment.passwordField.setError(message);
            this.fragment.passwordField.requestFocus();
            return true;
        }
        if ("confirmPassword".equals(field)) {
            this.fragment.passwordConfirmField.setError(message);
            this.fragment.passwordConfirmField.requestFocus();
            return true;
        }
        // Any other name, including null, returns false and sets no error on the form.
        return false;
    }

    @Override
    public final void onFinished() {
        // Resets the form for a new attempt by hiding the spinner and re-enabling the sign-up
        // button.
        this.fragment.progressBar.setVisibility(View.INVISIBLE);
        this.fragment.signUpButton.setEnabled(true);
    }
}
