package com.quarolio.golfer.okhttp.utils;

/**
 * Utility class for throwing exceptions
 *
 */
public class Exceptions
{
    /**
     * Never returns normally; IllegalArgumentException is unchecked, so callers declare nothing.
     */
    public static void illegalArgument(String msg)
    {
        throw new IllegalArgumentException(msg);
    }
}
