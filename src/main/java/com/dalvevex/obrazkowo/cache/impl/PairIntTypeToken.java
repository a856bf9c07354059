package com.dalvevex.obrazkowo.cache.impl;

import android.util.Pair;

import json.GsonTypeToken;

/**
 * Fixes Pair<Integer, Integer> in the signature for CacheSerializer mode 1.
 */
class PairIntTypeToken extends GsonTypeToken<Pair<Integer, Integer>> {}
