/*
 * Holds the username and password that are set before this object is sent as the body of a token
 * request.
 */
package com.dalvevex.obrazkowo.api.data;

/**
 * Login form values sent to api_v2/token/create.
 */
public class TokenGenerateRequest {
    private String username;
    private String password;

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
