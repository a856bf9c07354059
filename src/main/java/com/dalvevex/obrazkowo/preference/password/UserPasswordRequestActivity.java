/*
 * Screen that asks for an e-mail address to request a password: it binds the e-mail field, request
 * button and progress bar, loads the required-field message, and leaves the click to a
 * PasswordSubmitHandler built with this activity and selector 7.
 */
package com.dalvevex.obrazkowo.preference.password;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.dalvevex.obrazkowo.R;
import com.dalvevex.obrazkowo.BaseActivity;

public class UserPasswordRequestActivity extends BaseActivity {
    public EditText emailField;
    public Button requestButton;
    public View progressBar;
    public String requiredMessage;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.user_password_request_activity_layout);

        this.emailField = findViewById(R.id.email);
        this.requestButton = findViewById(R.id.userPasswordRequest);
        this.progressBar = findViewById(R.id.materialProgressBar);

        this.requiredMessage = getResources().getString(R.string.field_is_required);

        requestButton.setOnClickListener(new PasswordSubmitHandler(this, 7));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Delegates to BaseActivity's shared menu setup, the same way the password change screen
        // does.
        return super.createOptionsMenu(menu);
    }
}
