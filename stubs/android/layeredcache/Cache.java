/*
 * Replacement for the DualCache library (two-layer RAM + disk cache): the artifact served on Maven
 * Central needs its package-private constructor and evicts through a reflective call that a JVM
 * lacks, so the members the app calls are written here, doing the real caching.
 */
package layeredcache;

import com.dalvevex.obrazkowo.cache.impl.CacheSerializer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.util.AppUtils;
import logging.Logger;

/**
 * A two-layer cache of serialized values: a RAM layer, least recently used first out once the
 * stored strings pass maxRamSize characters, and a disk layer of one file per key in diskFolder,
 * oldest files first out past maxDiskSize bytes. A read that misses RAM but hits the disk puts
 * the value back into RAM.
 */
public final class Cache {
    public final Logger logger;
    public final RamCacheMode ramMode;
    public final CacheSerializer ramSerializer;
    public final int maxRamSize;
    public final DiskCacheMode diskMode;
    public final CacheSerializer diskSerializer;
    public final int maxDiskSize;
    public final File diskFolder;
    private final LinkedHashMap<String, String> ram = new LinkedHashMap<>(16, 0.75f, true);
    private int ramSize;

    public Cache(Logger logger, RamCacheMode ramMode, CacheSerializer ramSerializer, int maxRamSize,
                 DiskCacheMode diskMode, CacheSerializer diskSerializer, int maxDiskSize, File diskFolder) {
        this.logger = logger;
        this.ramMode = ramMode;
        this.ramSerializer = ramSerializer;
        this.maxRamSize = maxRamSize;
        this.diskMode = diskMode;
        this.diskSerializer = diskSerializer;
        this.maxDiskSize = maxDiskSize;
        this.diskFolder = diskFolder;
        if (diskFolder != null) {
            diskFolder.mkdirs();
        }
    }

    public synchronized void put(Object value, String key) {
        if (ramMode == RamCacheMode.ENABLE_WITH_SPECIFIC_SERIALIZER) {
            putInRam(key, ramSerializer.serialize(value));
        }
        if (diskMode == DiskCacheMode.ENABLE_WITH_SPECIFIC_SERIALIZER) {
            try {
                Files.write(diskFile(key).toPath(), diskSerializer.serialize(value).getBytes(StandardCharsets.UTF_8));
                trimDisk();
            } catch (IOException e) {
                logger.error(e, "disk put", key);
            }
        }
    }

    public synchronized Object get(String key) {
        if (ramMode == RamCacheMode.ENABLE_WITH_SPECIFIC_SERIALIZER) {
            String stored = ram.get(key);
            if (stored != null) {
                return ramSerializer.deserialize(stored);
            }
        }
        if (diskMode == DiskCacheMode.ENABLE_WITH_SPECIFIC_SERIALIZER) {
            File file = diskFile(key);
            if (file.exists()) {
                try {
                    Object value = diskSerializer.deserialize(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                    file.setLastModified(System.currentTimeMillis());
                    if (ramMode == RamCacheMode.ENABLE_WITH_SPECIFIC_SERIALIZER) {
                        putInRam(key, ramSerializer.serialize(value));
                    }
                    return value;
                } catch (IOException e) {
                    logger.error(e, "disk get", key);
                }
            }
        }
        return null;
    }

    public synchronized void remove(String key) {
        String removed = ram.remove(key);
        if (removed != null) {
            ramSize -= removed.length();
        }
        if (diskMode == DiskCacheMode.ENABLE_WITH_SPECIFIC_SERIALIZER) {
            diskFile(key).delete();
        }
    }

    private void putInRam(String key, String value) {
        String previous = ram.put(key, value);
        ramSize += value.length() - (previous == null ? 0 : previous.length());
        Iterator<Map.Entry<String, String>> eldest = ram.entrySet().iterator();
        while (ramSize > maxRamSize && eldest.hasNext()) {
            ramSize -= eldest.next().getValue().length();
            eldest.remove();
        }
    }

    private File diskFile(String key) {
        return new File(diskFolder, AppUtils.md5(key));
    }

    private void trimDisk() {
        File[] files = diskFolder.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        for (int i = 0; total > maxDiskSize && i < files.length; i++) {
            total -= files[i].length();
            files[i].delete();
        }
    }
}
