/*
 * Stores, reads and clears a boolean "data costs" flag kept in a file cache whose title and entry
 * key come from the ResourceManager config. Each method opens a new FileCache and works on it
 * while holding one shared static lock, so clearing, writing and reading through this class never
 * overlap. The flag is saved as the text of the boolean, and a missing entry reads as true.
 */
package uk.co.valsaro.tmm.menu;

import app.cache.CacheEntry;
import app.cache.FileCache;
import app.log.Log;
import app.resource.ResourceManager;

/**
 * Utilities for the application cache and the stored data costs flag.
 * 
 */
public final class CacheUtils {

    private static Object lock = new Object();
 
    /**
     * Removes all entries from the cache.
     */
    public static void removeAllEntries() {
        Log.print("CacheUtils.removeAllEntries()");
        synchronized (lock) {
            FileCache cache = new FileCache(ResourceManager.getInstance()
                    .getConfig("cacheTitle"), true);
            cache.clear();
        }
    }

    public static final void setDataCostsFlag(final boolean flag) {
        synchronized (lock) {
            FileCache cache = new FileCache(ResourceManager.getInstance()
                    .getConfig("cacheTitle"), true);
            CacheEntry entry = cache.getEntry(ResourceManager.getInstance()
                    .getConfig("dataCostsEntry"));
            // getEntry gives null when nothing has been stored yet; getOrCreateEntry then makes
            // the entry so the store below always has a target.
            if (entry == null) {
                entry = cache.getOrCreateEntry(ResourceManager.getInstance()
                        .getConfig("dataCostsEntry"));
            }
            entry.store((flag + "").getBytes(), null, null);
        }
    }

    public static final boolean isDataCostsFlag() {
        // Stays true when no entry exists, so the flag counts as set until something stores false.
        boolean flag = true;
        synchronized (lock) {
            FileCache cache = new FileCache(ResourceManager.getInstance()
                    .getConfig("cacheTitle"), true);
            CacheEntry entry = cache.getEntry(ResourceManager.getInstance()
                    .getConfig("dataCostsEntry"));
            if (entry != null) {
                String str = new String(entry.getContent());
                // Only the exact text "true" reads as true; any other stored content, including an
                // empty one, reads as false.
                flag = str.equals("true");
            }
        }
        return flag;
    }
}
