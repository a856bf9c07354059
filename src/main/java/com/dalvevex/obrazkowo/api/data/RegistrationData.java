package com.dalvevex.obrazkowo.api.data;

/**
 * Sign-up form values. The field names are the ones the server names in its field errors;
 * inviteCode is null when the user has none.
 */
public class RegistrationData {
    private String username;
    private String email;
    private String password;
    private String confirmPassword;
    private String inviteCode;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }
}
