package com.dalvevex.obrazkowo;

import android.content.Context;
import android.view.View;

import app.network.ErrorHandlingCallback;

/**
 * Handles the account activation response and shows a success message only when a.q is true.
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
    public final void handleSuccess(wk.s0_2 response) {
        if (response.a.q) {
            Context context = this.view.getContext();
            zh.a_2.e(context, 0, context.getString(R.string.r_success_activation)).show();
        }
    }

    @Override
    public final void onFinished() {
        // Hides the progress bar (4 is View.INVISIBLE) and re-enables the sign-in button.
        this.fragment.progressBar.setVisibility(4);
        this.fragment.signInButton.setEnabled(true);
    }
}
