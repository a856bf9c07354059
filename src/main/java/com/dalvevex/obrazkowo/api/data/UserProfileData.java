package com.dalvevex.obrazkowo.api.data;

import java.util.Date;

/**
 * Public profile of a user: the login and when the account was created.
 */
public class UserProfileData {
    private String login;
    private Date createDate;

    public String getLogin() {
        return this.login;
    }

    public Date getCreateDate() {
        return this.createDate;
    }
}
