/*
 * Handles the result of an activation request made from the login screen and, once the request
 * finishes, returns the login form to its idle state.
 */
package com.dalvevex.obrazkowo;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import app.network.ErrorHandlingCallback;
import es.dmoral.toasty.Toasty;

/**
 * Handles the account activation response and shows a success message only when the response is successful.
 */
public final class LoginActivationCallback
extends ErrorHandlingCallback {
    public final LoginFragment fragment;
    public final View view;

    public LoginActivationCallback(LoginFragment loginFragment, View view) {
        this.fragment = loginFragment;
        this.view = view;
    }

    @Override
    public final void handleSuccess(retrofit2.Response response) {
        if (response.raw().isSuccessful()) {
            // The toast uses the context of the view given at construction, not the fragment's.
            Context context = this.view.getContext();
            Toasty.normal(context, context.getString(R.string.r_success_activation), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onFinished() {
        // Hiding the spinner and re-enabling sign-in lets the user try again.
        this.fragment.progressBar.setVisibility(View.INVISIBLE);
        this.fragment.signInButton.setEnabled(true);
    }
}
