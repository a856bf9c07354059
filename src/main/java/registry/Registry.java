package registry;

import java.util.ArrayList;

/**
 * Process-wide registry that classes touch in their static initialisers so that it is loaded
 * before their loggers are created.
 */
public final class Registry {
    public static final ArrayList entries = new ArrayList();
}
