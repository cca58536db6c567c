// Stand-in for android.support.annotation.Nullable (support-annotations; not served).
package android.support.annotation;

public @interface Nullable {
}
