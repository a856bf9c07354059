/*
 * Gives Gson the full generic type of a list of parsed items for cache mode 0.
 */
package com.dalvevex.obrazkowo.cache.impl;

import com.google.gson.reflect.TypeToken;

import parser.ParsedItem;

import java.util.List;

class ListMediaTypeToken extends TypeToken<List<ParsedItem>> {}
