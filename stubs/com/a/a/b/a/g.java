package com.a.a.b.a;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * The order tasks are taken in, as the position of the loader's QueueProcessingType.
 */
public class g {
    /** First in, first out. */
    public static final int a = 0;
}
