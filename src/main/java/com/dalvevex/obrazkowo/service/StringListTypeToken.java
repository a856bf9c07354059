/*
 * Captures List<String> as a runtime type so Gson can parse the stored favourites.
 */
package com.dalvevex.obrazkowo.service;

import com.google.gson.reflect.TypeToken;

import java.util.List;

class StringListTypeToken extends TypeToken<List<String>> {
    public StringListTypeToken() {
    }
}
