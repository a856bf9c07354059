/*
 * Validates the fields of a password screen when the button is tapped, sends the matching request,
 * and handles the reply on the same object. The kind value chooses the screen: 6 casts target to
 * UserPasswordChangeActivity, and every other value casts it to UserPasswordRequestActivity. The
 * object is both the click listener and the callback passed to enqueue, so the controls that
 * onClick disables are enabled again in onFinished. Field errors from the server are routed back
 * to the matching EditText through onFieldError.
 */
package com.dalvevex.obrazkowo.preference.password;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.api.ObrazkowoApi;
import com.dalvevex.obrazkowo.api.data.UserPasswordChangeRequest;
import com.dalvevex.obrazkowo.api.data.UserPasswordRequest;

import org.apache.commons.lang3.StringUtils;

import app.network.ErrorHandlingCallback;
import es.dmoral.toasty.Toasty;

/**
 * The submit button of a password screen and the answer to its request: kind 6 changes the
 * password (UserPasswordChangeActivity), kind 7 asks for a reset e-mail
 * (UserPasswordRequestActivity). On success a toast is shown and the screen closes.
 */
public final class PasswordSubmitHandler extends ErrorHandlingCallback implements View.OnClickListener {
    public final int kind;
    /**
     * The screen is cast on each call according to kind, so it must have the type that kind
     * selects or the cast throws ClassCastException.
     */
    public final Object target;

    public PasswordSubmitHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        if (kind == 6) {
            UserPasswordChangeActivity activity = (UserPasswordChangeActivity) target;
            // Errors from an earlier attempt are cleared first, so only the problems of this
            // attempt are shown.
            activity.currentPasswordField.setError(null);
            activity.newPasswordField.setError(null);
            activity.confirmPasswordField.setError(null);
            String currentPassword = activity.currentPasswordField.getText().toString().trim();
            String newPassword = activity.newPasswordField.getText().toString().trim();
            // The checks run in the order confirm, new, current, and each failure overwrites
            // errorView. Focus therefore goes to the last failing check: a mismatch together with
            // a short current password focuses the current password field.
            View errorView = null;
            if (!newPassword.equals(activity.confirmPasswordField.getText().toString().trim())) {
                activity.confirmPasswordField.setError(activity.mismatchMessage);
                errorView = activity.confirmPasswordField;
            }
            // StringUtils.length returns 0 for null. The length is measured after trimming, so
            // five characters fail and six pass.
            if (StringUtils.length(newPassword) < 6) {
                activity.newPasswordField.setError(String.format(activity.minLengthMessage, 6));
                errorView = activity.newPasswordField;
            }
            // With a reset code from the link the current password is hidden and not needed.
            if (activity.resetCode.isEmpty() && StringUtils.length(currentPassword) < 6) {
                activity.currentPasswordField.setError(String.format(activity.minLengthMessage, 6));
                errorView = activity.currentPasswordField;
            }
            if (errorView != null) {
                errorView.requestFocus();
                return;
            }
            // The button stays disabled until onFinished, so a second tap cannot send a duplicate
            // request.
            activity.saveButton.setEnabled(false);
            UserPasswordChangeRequest request = new UserPasswordChangeRequest();
            // The reset code is sent even when it is empty, and the current password is sent even
            // when a code makes it unneeded.
            request.setCode(activity.resetCode);
            request.setCurrentPassword(currentPassword);
            request.setNewPassword(newPassword);
            ObrazkowoApi.api.changePassword(request).enqueue(this);
            return;
        }
        UserPasswordRequestActivity activity = (UserPasswordRequestActivity) target;
        activity.emailField.setError(null);
        String email = activity.emailField.getText().toString().trim();
        // Only emptiness after trimming is checked here.
        if (email.isEmpty()) {
            activity.emailField.setError(activity.requiredMessage);
            activity.emailField.requestFocus();
            return;
        }
        // The progress bar and the disabled button are reversed in onFinished.
        activity.progressBar.setVisibility(View.VISIBLE);
        activity.requestButton.setEnabled(false);
        UserPasswordRequest request = new UserPasswordRequest();
        request.setEmail(email);
        ObrazkowoApi.api.requestPasswordReset(request).enqueue(this);
    }

    @Override
    public final void handleSuccess(retrofit2.Response response) {
        // Both screen types are handled as a plain Activity here, so one path shows the toast and
        // closes either screen.
        Activity activity = (Activity) target;
        Toasty.normal(activity, kind == 6 ? R.string.password_changed : R.string.password_reset_requested).show();
        activity.finish();
    }

    @Override
    public final boolean onFieldError(String field, String message) {
        // Maps a server field name to its EditText. Returning true means the error was shown on a
        // field, and false leaves it unhandled. The change screen knows currentPassword and
        // newPassword, the request screen knows only email, and the confirm field has no server
        // name.
        EditText fieldView;
        if (kind == 6) {
            UserPasswordChangeActivity activity = (UserPasswordChangeActivity) target;
            fieldView = "currentPassword".equals(field) ? activity.currentPasswordField
                    : "newPassword".equals(field) ? activity.newPasswordField : null;
        } else {
            fieldView = "email".equals(field) ? ((UserPasswordRequestActivity) target).emailField : null;
        }
        if (fieldView == null) {
            return false;
        }
        fieldView.setError(message);
        fieldView.requestFocus();
        return true;
    }

    @Override
    public final void onFinished() {
        if (kind == 6) {
            ((UserPasswordChangeActivity) target).saveButton.setEnabled(true);
        } else {
            UserPasswordRequestActivity activity = (UserPasswordRequestActivity) target;
            activity.progressBar.setVisibility(View.INVISIBLE);
            activity.requestButton.setEnabled(true);
        }
    }
}
