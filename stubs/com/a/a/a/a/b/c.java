package com.a.a.a.a.b;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

/**
 * Stand-in under a shrunk name, handing on to Universal Image Loader 1.9.5.
 * Names cached files by the MD5 of their URI.
 */
public class c extends Md5FileNameGenerator {
}
