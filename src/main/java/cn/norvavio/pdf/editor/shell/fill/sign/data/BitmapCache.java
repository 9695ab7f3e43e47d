/*
 * Keeps rendered signature bitmaps in a memory-bounded LRU cache, keyed by strings of the form
 * postScript,width,height, where width and height are rounded up into size buckets. Callers ask
 * getCacheKey for a key, try get, and on a miss render the bitmap and hand it to put. The keys
 * list remembers every key that was put, so later lookups can reuse a nearby size for the same
 * postScript. clear empties both the cache and that list.
 */
package cn.norvavio.pdf.editor.shell.fill.sign.data;

import android.graphics.Bitmap;
import android.util.LruCache;

import java.util.ArrayList;
import java.util.List;

public class BitmapCache {

    private List<String> keys;
    private LruCache<String, Bitmap> mCache;

    public BitmapCache() {
        keys = new ArrayList<>();
        // The budget is an eighth of the heap limit in bytes, which matches sizeOf charging each
        // bitmap its row bytes times its height.
        int maxSize = (int) (Runtime.getRuntime().maxMemory() / 8);
        mCache = new LruCache<String, Bitmap>(maxSize) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getRowBytes() * value.getHeight();
            }

            @Override
            protected void entryRemoved(boolean evicted, String key, Bitmap oldValue,
                                        Bitmap newValue) {
                // Only entries that are replaced or explicitly removed are recycled here; LRU
                // evictions, including those from evictAll, pass evicted as true and are left
                // alone.
                if (!evicted && oldValue != null && !oldValue.isRecycled()) {
                    oldValue.recycle();
                }
            }
        };
    }

    /**
     * Rounds a size up to the next multiple of its bucket step: 5 below 60, 10 below 120, 25 below
     * 360, and 50 from 360 on. For example, 73 becomes 80 and 361 becomes 400, while exact
     * multiples such as 75 are returned unchanged.
     */
    private int roundToBucket(int size) {
        int bucketSize;
        if (size >= 0 && size < 60) {
            bucketSize = 5;
        } else if (60 <= size && size < 120) {
            bucketSize = 10;
        } else if (size >= 360) {
            bucketSize = 50;
        } else {
            bucketSize = 25;
        }
        if (size % bucketSize == 0) {
            return size;
        } else {
            return size / bucketSize * bucketSize + bucketSize;
        }
    }

    public Bitmap get(String key) {
        return mCache.get(key);
    }

    public String getCacheKey(String postScript, int width, int height) {
        int newW = roundToBucket(width);
        int newH = roundToBucket(height);

        // Returns the first remembered key that starts with postScript and whose width or height
        // bucket matches, so a key is reused even when only one dimension agrees; otherwise a
        // fresh key is built.
        for (String key : keys) {
            if (key.startsWith(postScript)) {
                String[] atoms = key.split(",");
                if (newW == Integer.valueOf(atoms[1])
                        || newH == Integer.valueOf(atoms[2])) {
                    return key;
                }
            }
        }

        return postScript + "," + newW + "," + newH;
    }

    public void put(String key, Bitmap bitmap) {
        // A key that already holds a bitmap is not overwritten and null bitmaps are ignored; the
        // contains check keeps keys free of duplicates when a key comes back after eviction.
        if (get(key) == null && bitmap != null) {
            if (!keys.contains(key)) {
                keys.add(key);
            }
            mCache.put(key, bitmap);
        }
    }

    public void clear() {
        mCache.evictAll();
        keys.clear();
    }

}
