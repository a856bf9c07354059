package com.dalvevex.obrazkowo.api.data;

/**
 * Asks for a password reset link for the account with this e-mail.
 */
public class UserPasswordRequest {
    private String email;

    public void setEmail(String email) {
        this.email = email;
    }
}
