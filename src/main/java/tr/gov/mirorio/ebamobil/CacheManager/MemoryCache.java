/*
 * Keeps bitmaps in memory under string keys within a byte budget of a quarter of the maximum heap.
 * put adds the new bitmap's estimated size from sizeOf to currentSize and then calls trim, which
 * drops the least recently used entries until the total fits. Because the map is access-ordered, a
 * get also marks its entry as recently used.
 */
package tr.gov.mirorio.ebamobil.CacheManager;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class MemoryCache {
    /**
     * The third constructor argument, true, orders iteration from least to most recently accessed,
     * and trim relies on that to evict the oldest entries first.
     */
    private Map<String, Bitmap> cache = Collections.synchronizedMap(
            new LinkedHashMap<String, Bitmap>(10, 1.5f, true));
    private long currentSize = 0, maxSize = 1000000;

    public MemoryCache() {
        // For example, a 256 MB maximum heap gives a 64 MB limit; this replaces the initializer's
        // 1000000.
        setLimit(Runtime.getRuntime().maxMemory() / 4);
    }

    public void setLimit(long new_limit) {
        maxSize = new_limit;
        Log.i("MemoryCache", "MemoryCache will use up to " + maxSize / 1024. / 1024. + "MB");
    }

    public Bitmap get(String key) {
        try {
            if (!cache.containsKey(key))
                return null;
            return cache.get(key);
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    public void put(String key, Bitmap bitmap) {
        try {
            // Subtracting the replaced bitmap's size keeps currentSize equal to the sum over the
            // entries still present.
            if (cache.containsKey(key))
                currentSize -= sizeOf(cache.get(key));
            cache.put(key, bitmap);
            currentSize += sizeOf(bitmap);
            trim();
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    private void trim() {
        Log.i("MemoryCache", "cache size=" + currentSize + " length=" + cache.size());
        if (currentSize > maxSize) {
            Iterator<Map.Entry<String, Bitmap>> iter = cache.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Bitmap> entry = iter.next();
                currentSize -= sizeOf(entry.getValue());
                iter.remove();
                // Eviction stops as soon as the total fits again, so only as many old entries go
                // as are needed.
                if (currentSize <= maxSize)
                    break;
            }
            Log.i("MemoryCache", "Clean cache. New size " + cache.size());
        }
    }

    public void clear() {
        try {
            cache.clear();
            currentSize = 0;
        } catch (NullPointerException ex) {
            ex.printStackTrace();
        }
    }

    long sizeOf(Bitmap bitmap) {
        if (bitmap == null) return 0;
        // Estimated bytes are bytes per row times rows; for example, 100 rows of 400 bytes give
        // 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
