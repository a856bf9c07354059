package com.dalvevex.obrazkowo.api.data;

/**
 * New password, proven either by the reset code from the e-mail link or, without one, by the
 * current password.
 */
public class UserPasswordChangeRequest {
    private String code;
    private String currentPassword;
    private String newPassword;

    public void setCode(String code) {
        this.code = code;
    }

    public void setCurrentPassword(String currentPassword) {
        this.currentPassword = currentPassword;
    }

    public void setNewPassword(String newPassword) {
        this.newPassword = newPassword;
    }
}
