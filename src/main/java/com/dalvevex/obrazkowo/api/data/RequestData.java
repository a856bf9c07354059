/*
 * Pairs a client id with a request payload. The payload field is typed Object, but its setter
 * accepts only MediaData.
 */
package com.dalvevex.obrazkowo.api.data;

public class RequestData {

    private String clientId;

    private Object request;

    public String getClientId() {
        return clientId;
    }

    public Object getRequest() {
        return request;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setRequest(MediaData request) {
        this.request = request;
    }
}
