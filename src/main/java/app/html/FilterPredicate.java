/*
 * One Predicate with two modes chosen by variant. Mode 0 checks whether a node is an instance of
 * the Class held in filter. Any other value keeps a HashSet and passes each Element only the first
 * time it is seen. The and, negate and or methods fall back to the Predicate defaults in both
 * modes.
 */
package app.html;

import java.io.Serializable;
import java.util.HashSet;
import java.util.function.Predicate;

import org.jsoup.nodes.Element;
import org.jsoup.nodes.Node;

public final class FilterPredicate implements Predicate {

    public final int variant;

    public final Serializable filter;

    public FilterPredicate(int variant, Serializable serializable) {
        this.variant = variant;
        this.filter = serializable;
    }

    public Predicate and(Predicate predicate) {
        return switch (this.variant) {
            case 0 -> Predicate.super.and(predicate);
            default -> Predicate.super.and(predicate);
        };
    }

    public Predicate negate() {
        return switch (this.variant) {
            case 0 -> Predicate.super.negate();
            default -> Predicate.super.negate();
        };
    }

    public Predicate or(Predicate predicate) {
        return switch (this.variant) {
            case 0 -> Predicate.super.or(predicate);
            default -> Predicate.super.or(predicate);
        };
    }

    @Override
    public final boolean test(Object obj) {
        return switch (this.variant) {
            // obj must be a Node here, and an Element below, or the cast throws
            // ClassCastException.
            case 0 -> ((Class) this.filter).isInstance((Node) obj);
            // Stateful: HashSet.add returns false for a repeat, so elements a, b, a test true,
            // true, false, and the set keeps growing across calls.
            default -> ((HashSet) this.filter).add((Element) obj);
        };
    }
}
