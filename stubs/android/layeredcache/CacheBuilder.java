/*
 * Replacement for the DualCache library's builder (see Cache.java beside this file): builds the
 * app's caches with the members the app calls.
 */
package layeredcache;

import android.content.Context;

import com.dalvevex.obrazkowo.cache.impl.CacheSerializer;

import java.io.File;

import logging.Logger;

/**
 * Builds a {@link Cache} named by its id; its disk layer, when asked for, lives in the app's
 * cache directory under that id.
 */
public final class CacheBuilder {
    private static final int MAX_DISK_SIZE = 10 * 1024 * 1024;

    public final String id;
    public RamCacheMode ramMode;
    public int maxRamSize;
    public CacheSerializer ramSerializer;
    private DiskCacheMode diskMode = DiskCacheMode.DISABLE;
    private CacheSerializer diskSerializer;
    private File diskFolder;

    public CacheBuilder(String id) {
        this.id = id;
    }

    public void useDiskSerializer(CacheSerializer serializer, Context context) {
        diskMode = DiskCacheMode.ENABLE_WITH_SPECIFIC_SERIALIZER;
        diskSerializer = serializer;
        diskFolder = new File(context.getCacheDir(), id);
    }

    public Cache build() {
        if (ramMode == null) {
            throw new IllegalStateException("No ram mode set");
        }
        return new Cache(new Logger(Cache.class), ramMode, ramSerializer, maxRamSize, diskMode, diskSerializer,
                diskMode == DiskCacheMode.DISABLE ? 0 : MAX_DISK_SIZE, diskFolder);
    }
}
