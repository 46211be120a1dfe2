package com.android.internal.util;

/**
 * Stand-in for the hidden platform interface that Fresco 1.3 uses and that Robolectric's Android 15
 * jar no longer has.
 */
public interface Predicate<T> {
    boolean apply(T t);
}
