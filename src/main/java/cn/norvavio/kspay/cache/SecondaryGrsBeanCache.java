/*
 * Holds one lazily created, process-wide GrsBean cache whose map is separate from the primary
 * cache's map; getInstance uses double-checked locking on a volatile field.
 */
package cn.norvavio.kspay.cache;

public final class SecondaryGrsBeanCache extends AbstractGrsBeanCache
{
    private static volatile SecondaryGrsBeanCache mInstance;

    private SecondaryGrsBeanCache()
    {
    }

    public static SecondaryGrsBeanCache getInstance()
    {
        if (mInstance != null) return mInstance;

        synchronized (SecondaryGrsBeanCache.class)
        {
            // Checked again under the lock because another thread may have created the instance
            // after the first check.
            if (mInstance == null)
            {
                mInstance = new SecondaryGrsBeanCache();
            }

            return mInstance;
        }
    }
}
