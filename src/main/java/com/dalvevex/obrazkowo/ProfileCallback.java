/*
 * Network callback for the profile request. On success it fills ProfileActivity's username view
 * and creation date view from the UserProfileData body. When the request finishes, it swaps the
 * loading view for the content view.
 */
package com.dalvevex.obrazkowo;

import android.view.View;

import com.dalvevex.obrazkowo.api.data.UserProfileData;

import app.network.ErrorHandlingCallback;

public final class ProfileCallback extends ErrorHandlingCallback {

    public final ProfileActivity profileActivity;

    public ProfileCallback(ProfileActivity profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final void onFinished() {
        // Hides the loading indicator and shows contentView.
        final ProfileActivity activity = profileActivity;
        activity.loadingView.setVisibility(View.GONE);
        activity.contentView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void handleSuccess(retrofit2.Response response) {
        UserProfileData profileData = (UserProfileData)response.body();
        // A null body leaves the username and date views unchanged.
        if(profileData != null) {
            final ProfileActivity activity = profileActivity;

            activity.usernameView.setText(profileData.getLogin());
            // The creation date is formatted by the activity's shared static dateFormatter.
            activity.createdAgoView.setText(ProfileActivity.dateFormatter.format(profileData.getCreateDate()));
        }
    }
}
