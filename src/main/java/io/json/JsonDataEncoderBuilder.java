/*
 * Collects what a JSON writer needs: per-class object encoders, per-class value encoders, a
 * fallback and a null flag. By default String, Boolean and Date get value encoders, and the
 * fallback throws for any unregistered type.
 */
package io.json;

import java.util.Date;
import java.util.HashMap;

import config.EncoderConfig;
import encoding.ObjectEncoder;

/**
 * Keeps the object and value encoders registered per type. Registering one kind of encoder
 * for a type removes the other kind for that type.
 */
public final class JsonDataEncoderBuilder implements EncoderConfig {

    /**
     * Type 0 throws EncodingException for any object, so unregistered classes fail and nothing is
     * written for them.
     */
    public static final MapEntryEncoder throwingEncoder = new MapEntryEncoder(0);

    public final HashMap objectEncoders;
    public final HashMap valueEncoders;
    public final MapEntryEncoder fallbackEncoder;
    public boolean ignoreNullValues;

    public static final SimpleValueEncoder stringEncoder = new SimpleValueEncoder(0);

    public static final SimpleValueEncoder booleanEncoder = new SimpleValueEncoder(1);

    public static final DateEncoder dateEncoder = new DateEncoder();
    public JsonDataEncoderBuilder() {
        this.ignoreNullValues = false;
        this.objectEncoders = new HashMap<>();
        this.valueEncoders = new HashMap<>();
        this.fallbackEncoder = throwingEncoder;

        // Each put is paired with a remove on the other map, which keeps a class in at most one of
        // them.
        valueEncoders.put(String.class, stringEncoder);
        objectEncoders.remove(String.class);
        valueEncoders.put(Boolean.class, booleanEncoder);
        objectEncoders.remove(Boolean.class);
        valueEncoders.put(Date.class, dateEncoder);
        objectEncoders.remove(Date.class);
    }

    /**
     * Returns this for chaining; registering String here drops its default value encoder.
     */
    public final EncoderConfig registerEncoder(Class cls, ObjectEncoder encoder) {
        objectEncoders.put(cls, encoder);
        valueEncoders.remove(cls);
        return this;
    }
}
