package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * Names cached files by the hash code of their URI.
 */
public class b extends HashCodeFileNameGenerator {
}
