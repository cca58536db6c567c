// Stand-in for the hidden platform interface com.android.internal.util.Predicate (absent from android-all 35; Fresco 0.9.0 links it).
package com.android.internal.util;

public interface Predicate<T> {
    boolean apply(T t);
}
