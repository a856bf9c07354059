package com.dalvevex.obrazkowo.api.data;

/**
 * The user name and the token the server issued for it.
 */
public class TokenGenerateResponse {
    private String username;
    private String token;

    public String getUsername() {
        return this.username;
    }

    public String getToken() {
        return this.token;
    }
}
