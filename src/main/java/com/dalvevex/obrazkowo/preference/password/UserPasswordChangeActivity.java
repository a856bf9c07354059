/*
 * Screen for setting a new password: it binds the current, new and confirm fields and the save
 * button, loads the two validation messages, and hands saving to a PasswordSubmitHandler. When the
 * screen is opened with intent extras it takes resetCode from the "code" extra and hides the
 * current-password field.
 */
package com.dalvevex.obrazkowo.preference.password;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvevex.obrazkowo.BaseActivity;

public class UserPasswordChangeActivity extends BaseActivity {
    public EditText currentPasswordField;
    public EditText newPasswordField;
    public EditText confirmPasswordField;
    public String minLengthMessage;
    public String mismatchMessage;
    public Button saveButton;
    /**
     * Empty string rather than null when no code was given, whether or not extras were present.
     */
    public String resetCode;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(com.dalvevex.obrazkowo.R.layout.user_password_change_activity_layout);

        currentPasswordField = findViewById(com.dalvevex.obrazkowo.R.id.userPasswordCurrent);
        newPasswordField = findViewById(com.dalvevex.obrazkowo.R.id.userNewPassword);
        confirmPasswordField = findViewById(com.dalvevex.obrazkowo.R.id.userNewPassword2);
        saveButton = findViewById(com.dalvevex.obrazkowo.R.id.userPasswordSave);

        minLengthMessage = getResources().getString(com.dalvevex.obrazkowo.R.string.field_must_have_minimum_x_characters);
        mismatchMessage = getResources().getString(com.dalvevex.obrazkowo.R.string.password_and_confirm_password_must_be_same);

        // The handler is created after the fields and messages are assigned, and resetCode is set
        // before onCreate returns, so it is in place before any click can arrive.
        saveButton.setOnClickListener(new PasswordSubmitHandler(this, 6));

        Bundle extras = getIntent().getExtras();

        // Any extras bundle takes this branch, even one without "code", so resetCode can be empty
        // while the current-password field is still hidden.
        if (extras != null) {
            resetCode = extras.getString("code", "");
            currentPasswordField.setVisibility(View.GONE);
        } else {
            resetCode = "";
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return createOptionsMenu(menu);
    }
}
