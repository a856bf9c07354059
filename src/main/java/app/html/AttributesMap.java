/*
 * Presents jsoup Attributes as a Map, with entrySet delegating to d1 and put writing straight into
 * the wrapped Attributes.
 */
package app.html;

import androidx.datastore.preferences.protobuf.d1;

import com.google.android.gms.internal.ads.pt;

import java.util.AbstractMap;
import java.util.Set;

import org.jsoup.nodes.Attributes;

public final class AttributesMap extends AbstractMap {

    public final Attributes attributes;

    public AttributesMap(Attributes attributes) {
        this.attributes = attributes;
    }

    @Override
    public final Set entrySet() {
        return new d1(5, this);
    }

    @Override
    public final Object put(Object keyObject, Object valueObject) {
        String name = (String) keyObject;
        String value = (String) valueObject;
        // The key is formed by pt.h from "data-" and the given name. put returns the value
        // previously stored under that key, or null when the key was absent.
        String key = pt.h("data-", name);
        Attributes attributes = this.attributes;
        String previous = attributes.hasKey(key) ? attributes.get(key) : null;
        attributes.put(key, value);
        return previous;
    }
}
