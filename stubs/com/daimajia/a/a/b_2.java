package com.daimajia.a.a;

/**
 * Stand-in under a shrunk name, handing on to AndroidViewAnimations 1.1.3.
 * Animation techniques, named as in the library's Techniques.
 */
public enum b_2 {
    FadeIn
}
