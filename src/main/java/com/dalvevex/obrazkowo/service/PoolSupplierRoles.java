/*
 * Supplies a new object on each get() call, and kind selects which one: byte and char buffers, a
 * soft-referenced deque, a StringBuilder, node lists, an identity map, a node iterator or a String
 * array. Nothing is cached here, so repeated calls with the same kind return distinct instances.
 */
package com.dalvevex.obrazkowo.service;

import java.lang.ref.SoftReference;
import java.util.ArrayDeque;
import java.util.IdentityHashMap;
import java.util.function.Supplier;

import org.jsoup.internal.SoftPool;
import org.jsoup.internal.StringUtil;
import org.jsoup.nodes.Entities;
import org.jsoup.nodes.Node;
import org.jsoup.nodes.NodeIterator;
import org.jsoup.nodes.TextNode;
import org.jsoup.parser.CharacterReader;
import org.jsoup.select.Elements;
import org.jsoup.select.Nodes;

// jsoup's internal pool suppliers (buffers, builders, node lists) that were merged into
// PoolSupplier; only jsoup uses them. Kept out of the build.
final class PoolSupplierRoles implements Supplier {
    /**
     * The values 1 to 9 select their own cases, and any other value falls to the default, which
     * returns a 2048-char buffer.
     */
    public final int kind;

    PoolSupplierRoles(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object get() {
        switch (this.kind) {
            case 1:
                return new byte[8192];
            case 2:
                // The deque is wrapped in a SoftReference, so the garbage collector may clear it
                // under memory pressure.
                return new SoftReference(new ArrayDeque());
            case 3: {
                final String[] table = StringUtil.a;
                return new StringBuilder(1024);
            }
            case 4: {
                final char[] chars = Entities.a;
                return new char[2];
            }
            case 5:
                return new Nodes();
            case 6:
                return new Elements();
            case 7:
                return new IdentityHashMap();
            case 8:
                // The iterator starts at an empty text node and accepts any Node type.
                return new NodeIterator(new TextNode(""), Node.class);
            case 9: {
                final SoftPool pool = CharacterReader.n;
                return new String[512];
            }
            default: {
                final SoftPool pool = CharacterReader.n;
                return new char[2048];
            }
        }
    }
}
