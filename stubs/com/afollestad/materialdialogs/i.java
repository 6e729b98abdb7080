package com.afollestad.materialdialogs;

/**
 * Stand-in under a shrunk name, handing on to material-dialogs 0.9.6.0.
 * Dialog themes, as the position of the library's Theme.
 */
public class i {
    public static final int a = 0;
    public static final int b = 1;
}
