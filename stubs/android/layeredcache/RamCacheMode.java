/*
 * Replacement for the DualCache library's RAM mode enum (see Cache.java beside this file).
 */
package layeredcache;

/**
 * How the RAM layer of a {@link Cache} keeps values: not at all, or as strings made by the cache's
 * serializer (so each read gives a fresh copy).
 */
public enum RamCacheMode {
    ENABLE_WITH_SPECIFIC_SERIALIZER,
    DISABLE
}
