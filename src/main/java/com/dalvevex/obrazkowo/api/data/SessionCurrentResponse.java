package com.dalvevex.obrazkowo.api.data;

/**
 * Body of api_v2/session/current. Nothing reads it, so it holds no fields.
 */
public class SessionCurrentResponse {
}
