package com.dalvevex.obrazkowo;

import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import com.dalvevex.obrazkowo.api.ObrazkowoApi;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * A user's public profile: the name and how long ago the account was made. Opened with the
 * "username" extra; ProfileCallback fills it in.
 */
public class ProfileActivity extends BaseActivity {

    public static final PrettyTime dateFormatter = new PrettyTime();

    public View loadingView;
    /**
     * Holds the name and the date; shown once loading is over.
     */
    public View contentView;
    public TextView usernameView;
    public TextView createdAgoView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);

        loadingView = findViewById(R.id.profileLoading);
        contentView = findViewById(R.id.profileContent);
        usernameView = findViewById(R.id.profileUsername);
        createdAgoView = findViewById(R.id.profileCreatedAgo);

        String username = getIntent().getStringExtra("username");
        setTitle(username);
        ObrazkowoApi.api.getUserProfile(ObrazkowoApi.authHeader, username).enqueue(new ProfileCallback(this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return createOptionsMenu(menu);
    }
}
