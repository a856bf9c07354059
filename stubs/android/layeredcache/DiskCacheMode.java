/*
 * Replacement for the DualCache library's disk mode enum (see Cache.java beside this file).
 */
package layeredcache;

/**
 * How the disk layer of a {@link Cache} keeps values: not at all, or as files holding the strings
 * made by its serializer.
 */
public enum DiskCacheMode {
    ENABLE_WITH_SPECIFIC_SERIALIZER,
    DISABLE
}
