/*
 * Writes Java values as JSON through android.util.JsonWriter and serves as both the object and the
 * value context that encoders call back into. encodeValue picks a form in a fixed order: null,
 * Number, arrays, collections, maps, registered object encoder, registered value encoder, enum,
 * then the fallback. Object encoders write fields through the encode*Field methods, and these
 * reach encodeNamedValue and encodeValue for nested values. Lookups use the exact runtime class,
 * so a subclass does not get its parent's encoder.
 */
package io.json;

import android.util.Base64;
import android.util.JsonWriter;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import encoding.Encoder;
import encoding.FieldDescriptor;
import encoding.ObjectEncoder;
import encoding.ObjectEncoderContext;
import encoding.ValueEncoder;
import encoding.ValueEncoderContext;

public final class JsonValueWriter implements ObjectEncoderContext, ValueEncoderContext {
    public final JsonWriter writer;
    public final Map objectEncoders;
    public final Map valueEncoders;
    public final ObjectEncoder fallbackEncoder;
    /**
     * When true, a field with a null value is left out, name included; when false, it is written
     * as null.
     */
    public final boolean ignoreNulls;
    /**
     * checkOpen reads this before writes; it is set true here, and nothing in this class changes
     * it.
     */
    public final boolean open;

    /**
     * Creates a new {@link JsonValueWriter} configured with the object and value encoders, along with the fallback
     * encoder and the solution for null values.
     */
    public JsonValueWriter(Writer writer, HashMap objectEncoders, HashMap valueEncoders, MapEntryEncoder fallbackEncoder, boolean ignoreNulls) {
        this.open = true;
        // Wraps the caller's Writer, and nothing in this class flushes or closes it.
        this.writer = new JsonWriter(writer);
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
        this.ignoreNulls = ignoreNulls;
    }

    /**
     * Goes through encodeNamedValue, so ignoreNulls applies here; the primitive field methods
     * below can't be null and always write their name.
     */
    @Override
    public final ObjectEncoderContext encodeField(FieldDescriptor fieldDescriptor, Object value) throws IOException {
        return encodeNamedValue(value, fieldDescriptor.name);
    }

    @Override
    public final ObjectEncoderContext encodeBooleanField(FieldDescriptor fieldDescriptor, boolean value) throws IOException {
        String fieldName = fieldDescriptor.name;
        checkOpen();
        writer.name(fieldName);
        checkOpen();
        writer.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext encodeString(String value) throws IOException {
        checkOpen();
        writer.value(value);
        return this;
    }

    @Override
    public final ValueEncoderContext encodeBoolean(boolean value) throws IOException {
        checkOpen();
        writer.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext encodeLongField(FieldDescriptor fieldDescriptor, long value) throws IOException {
        String fieldName = fieldDescriptor.name;
        checkOpen();
        writer.name(fieldName);
        checkOpen();
        writer.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext encodeIntField(FieldDescriptor fieldDescriptor, int value) throws IOException {
        String fieldName = fieldDescriptor.name;
        checkOpen();
        writer.name(fieldName);
        checkOpen();
        writer.value(value);
        return this;
    }

    @Override
    public final ObjectEncoderContext encodeDoubleField(FieldDescriptor fieldDescriptor, double value) throws IOException {
        String fieldName = fieldDescriptor.name;
        checkOpen();
        writer.name(fieldName);
        checkOpen();
        writer.value(value);
        return this;
    }

    public final JsonValueWriter encodeValue(Object obj) throws IOException {
        if (obj == null) {
            writer.nullValue();
            return this;
        } else if (obj instanceof Number) {
            writer.value((Number) obj);
            return this;
        } else if (obj.getClass().isArray()) {
            // A byte array becomes one Base64 string; flag 2 is NO_WRAP, so there are no line
            // breaks, and {1, 2, 3} gives "AQID".
            if (obj instanceof byte[]) {
                byte[] bytes = (byte[]) obj;
                checkOpen();
                writer.value(Base64.encodeToString(bytes, 2));
            } else {
                writer.beginArray();
                // Primitive arrays are written element by element because they can't be cast to
                // Object[]; int[] {1, 2} gives [1,2].
                if (obj instanceof int[]) {
                    for (int i : (int[]) obj) {
                        writer.value(i);
                    }
                } else if (obj instanceof long[]) {
                    for (long j : (long[]) obj) {
                        checkOpen();
                        writer.value(j);
                    }
                } else if (obj instanceof double[]) {
                    for (double d : (double[]) obj) {
                        writer.value(d);
                    }
                } else if (obj instanceof boolean[]) {
                    for (boolean z : (boolean[]) obj) {
                        writer.value(z);
                    }
                } else if (obj instanceof Number[]) {
                    for (Number encodeValue : (Number[]) obj) {
                        encodeValue(encodeValue);
                    }
                } else {
                    for (Object encodeValue2 : (Object[]) obj) {
                        encodeValue(encodeValue2);
                    }
                }
                writer.endArray();
            }
            return this;
        } else if (obj instanceof Collection) {
            writer.beginArray();
            for (Object encodeValue3 : (Collection) obj) {
                encodeValue(encodeValue3);
            }
            writer.endArray();
            return this;
        } else if (obj instanceof Map) {
            writer.beginObject();
            // Entries go through encodeNamedValue, so with ignoreNulls a null-valued entry is
            // dropped: {"a": null} becomes {}, not {"a":null}.
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) obj).entrySet()) {
                Object key = entry.getKey();
                // The String cast runs before the call, so a key such as the Integer 1 turns into
                // an EncodingException that names the key and its class.
                try {
                    encodeNamedValue(entry.getValue(), (String) key);
                } catch (ClassCastException e) {
                    throw new EncodingException(String.format("Only String keys are currently supported in maps, got %s of type %s instead.", key, key.getClass()), e);
                }
            }
            writer.endObject();
            return this;
        } else {
            // An object encoder writes fields, so its output is wrapped in braces; it is tried
            // before value encoders, which the builder keeps apart per class.
            Encoder objectEncoder = (ObjectEncoder) objectEncoders.get(obj.getClass());
            if (objectEncoder != null) {
                writer.beginObject();
                objectEncoder.encode(obj, this);
                writer.endObject();
                return this;
            }
            // A value encoder's output is not wrapped and goes straight into the current position.
            Encoder valueEncoder = (ValueEncoder) valueEncoders.get(obj.getClass());
            if (valueEncoder != null) {
                valueEncoder.encode(obj, this);
                return this;
            } else if (obj instanceof Enum) {
                // An enum implementing NumberedEnum is written as its number; any other enum is
                // written as its constant name, so RED gives "RED".
                if (obj instanceof NumberedEnum) {
                    int number = ((NumberedEnum) obj).getNumber();
                    checkOpen();
                    writer.value(number);
                    return this;
                }
                String name = ((Enum) obj).name();
                checkOpen();
                writer.value(name);
                return this;
            } else {
                // With no match, the fallback runs inside braces; the builder's default fallback
                // throws an EncodingException naming the class.
                writer.beginObject();
                fallbackEncoder.encode(obj, this);
                writer.endObject();
                return this;
            }
        }
    }

    /**
     * Writes the field name, then the value; ignoreNulls decides whether a null gives "name":null
     * or nothing at all.
     */
    public final JsonValueWriter encodeNamedValue(Object value, String fieldName) throws IOException {
        if (ignoreNulls) {
            if (value == null) {
                return this;
            }
            checkOpen();
            writer.name(fieldName);
            encodeValue(value);
            return this;
        }
        checkOpen();
        writer.name(fieldName);
        if (value == null) {
            writer.nullValue();
            return this;
        }
        encodeValue(value);
        return this;
    }

    /**
     * Throws IllegalStateException when open is false, so a write is refused before it reaches the
     * JsonWriter.
     */
    public final void checkOpen() {
        if (!open) {
            throw new IllegalStateException("Parent context used since this context was created. Cannot use this context anymore.");
        }
    }
}
