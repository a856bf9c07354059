/*
 * ObjectEncoder whose behaviour is set by the int given at construction: it either rejects the
 * object or writes a Map.Entry as two fields.
 */
package io.json;

import com.google.firebase.encoders.EncodingException;

import java.io.IOException;
import java.util.Map;

import descriptors.EntryDescriptors;
import encoding.ObjectEncoder;
import encoding.ObjectEncoderContext;

public final class MapEntryEncoder implements ObjectEncoder {
    public final int type;

    public MapEntryEncoder(int i) {
        this.type = i;
    }

    // Type 0 rejects every object; type 1 writes a map entry's key and value.
    @Override
    public final void encode(Object obj, Object obj2) throws IOException {
        switch (this.type) {
            case 0:
                // getCanonicalName yields, for example, "java.util.UUID" for a UUID, and that name
                // ends the message.
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
            case 1:
                // The casts need a Map.Entry and an ObjectEncoderContext, and other arguments
                // throw ClassCastException; the key is written before the value.
                Map.Entry entry = (Map.Entry) obj;
                ObjectEncoderContext encoderContext = (ObjectEncoderContext) obj2;
                encoderContext.encodeField(EntryDescriptors.KEY, entry.getKey());
                encoderContext.encodeField(EntryDescriptors.VALUE, entry.getValue());
                return;
            default:
                // Any other type value acts like 0.
                throw new EncodingException("Couldn't find encoder for type " + obj.getClass().getCanonicalName());
        }
    }
}
