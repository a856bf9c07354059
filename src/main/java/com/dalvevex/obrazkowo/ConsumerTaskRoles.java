package com.dalvevex.obrazkowo;

import j$.util.concurrent.ConcurrentHashMap;
import time.SharedHelper;
import time.UnitFormat;

import org.ocpsoft.prettytime.impl.ResourcesTimeUnit;

/**
 * The library role that was merged into ConsumerTask (PrettyTime's copy of a unit format into its
 * format map). No app code builds this kind; kept out of the build.
 */
final class ConsumerTaskRoles {
    public final Object payload;
    public final Object extra;

    ConsumerTaskRoles(Object payload, Object extra) {
        this.payload = payload;
        this.extra = extra;
    }

    public void accept(Object item) {
        Object extra = this.extra;
        Object payload = this.payload;
        SharedHelper helper = (SharedHelper) payload;
        ConcurrentHashMap map = (ConcurrentHashMap) extra;
        ResourcesTimeUnit unit = (ResourcesTimeUnit) item;
        // Keyed by the unit's toString, so a second unit with the same text overwrites the
        // first.
        map.put(unit.toString(), (UnitFormat) helper.formats.get(unit));
    }
}
