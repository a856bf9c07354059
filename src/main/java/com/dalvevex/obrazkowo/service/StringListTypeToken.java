package com.dalvevex.obrazkowo.service;

import json.GsonTypeToken;

import java.util.List;

class StringListTypeToken extends GsonTypeToken<List<String>> {
    public StringListTypeToken() {
    }
}
