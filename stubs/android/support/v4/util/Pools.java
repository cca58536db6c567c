// Stand-in for android.support.v4.util.Pools (support-v4 >= 21; not served): the object pools Fresco 0.9.0 uses.
package android.support.v4.util;

public final class Pools {

    public interface Pool<T> {
        T acquire();

        boolean release(T instance);
    }

    public static class SimplePool<T> implements Pool<T> {
        private final Object[] mPool;
        private int mPoolSize;

        public SimplePool(int maxPoolSize) {
            if (maxPoolSize <= 0) {
                throw new IllegalArgumentException("The max pool size must be > 0");
            }
            mPool = new Object[maxPoolSize];
        }

        @SuppressWarnings("unchecked")
        public T acquire() {
            if (mPoolSize == 0) {
                return null;
            }
            T instance = (T) mPool[--mPoolSize];
            mPool[mPoolSize] = null;
            return instance;
        }

        public boolean release(T instance) {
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

    public static class SynchronizedPool<T> extends SimplePool<T> {

        public SynchronizedPool(int maxPoolSize) {
            super(maxPoolSize);
        }

        public synchronized T acquire() {
            return super.acquire();
        }

        public synchronized boolean release(T instance) {
            return super.release(instance);
        }
    }
}
