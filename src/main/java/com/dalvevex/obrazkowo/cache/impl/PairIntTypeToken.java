package com.dalvevex.obrazkowo.cache.impl;

import android.util.Pair;

import com.google.gson.reflect.TypeToken;

/**
 * Fixes Pair<Integer, Integer> in the signature for CacheSerializer mode 1.
 */
class PairIntTypeToken extends TypeToken<Pair<Integer, Integer>> {}
