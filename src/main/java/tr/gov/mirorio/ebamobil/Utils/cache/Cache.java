/*
 * Wraps an Android LruCache keyed by link strings. No size override is given, so each entry counts
 * as one: maxSize caps the number of entries, and the least recently used entry is dropped first.
 */
package tr.gov.mirorio.ebamobil.Utils.cache;

import android.util.LruCache;

public class Cache<T> {
    final LruCache<String,T> lruCache;

    protected Cache(int maxSize){
        lruCache = new LruCache<>(maxSize);
    }

    public void put(String link,T item){
        lruCache.put(link,item);
    }
    public T get(String link){
        return lruCache.get(link);
    }
    public void remove(String link){
        lruCache.remove(link);
    }
    public void clear(){
        lruCache.evictAll();
    }
    public int size(){
        return lruCache.size();
    }
}
