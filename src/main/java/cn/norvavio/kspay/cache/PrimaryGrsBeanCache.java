/*
 * Holds one lazily created, process-wide GrsBean cache whose map is separate from the secondary
 * cache's map; getInstance uses double-checked locking on a volatile field.
 */
package cn.norvavio.kspay.cache;

public final class PrimaryGrsBeanCache extends AbstractGrsBeanCache
{
    private static volatile PrimaryGrsBeanCache mInstance;

    private PrimaryGrsBeanCache()
    {
    }

    public static PrimaryGrsBeanCache getInstance()
    {
        if (mInstance != null) return mInstance;

        synchronized (PrimaryGrsBeanCache.class)
        {
            // Checked again under the lock because another thread may have created the instance
            // after the first check.
            if (mInstance == null)
            {
                mInstance = new PrimaryGrsBeanCache();
            }

            return mInstance;
        }
    }
}
