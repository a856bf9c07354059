/*
 * Holds a token's active flag and client_id, with no accessors.
 */
package com.dalvevex.obrazkowo.api.data;

public class CheckTokenData {
    boolean active;
    String client_id;
}
