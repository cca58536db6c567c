// Stand-in for android.support.v4.util.Pools (support-v4 >= 21; not served): the object pool Fresco 0.9.0 uses.
package android.support.v4.util;

public final class Pools {

    /**
     * Unlike the support library's, this SynchronizedPool neither extends SimplePool nor
     * implements Pools.Pool.
     */
    public static class SynchronizedPool<T> {
        private final Object[] mPool;
        private int mPoolSize;

        public SynchronizedPool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            mPool = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        public synchronized T acquire() {
            if (mPoolSize == 0) {
                return null;
            }
            T instance = (T) mPool[--mPoolSize];
            mPool[mPoolSize] = null;
            return instance;
        }

        public synchronized boolean release(T instance) {
            for (int i = 0; i < mPoolSize; i++) {
                if (mPool[i] == instance) {
                    throw new IllegalStateException("Already in the pool!");
                }
            }
            if (mPoolSize == mPool.length) {
                return false;
            }
            mPool[mPoolSize++] = instance;
            return true;
        }
    }
}
