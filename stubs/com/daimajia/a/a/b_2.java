package com.daimajia.a.a;

/**
 * Stand-in under the shrunk name that the app calls; hands the work on to AndroidViewAnimations 1.1.3.
 * Animation techniques, named as in the library's Techniques.
 */
public enum b_2 {
    FadeIn
}
