package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/**
 * Stand-in under the shrunk name that the app calls; hands the work on to Universal Image Loader 1.9.5.
 * Names cached files by the hash code of their URI.
 */
public class b extends HashCodeFileNameGenerator {
}
