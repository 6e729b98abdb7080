package com.daimajia.a.a;

import android.view.View;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

/**
 * Stand-in under a shrunk name, handing on to AndroidViewAnimations 1.1.3.
 * Plays an animation on a view.
 */
public class c_2 {

    public static a a(b_2 technique) {
        return new a(technique);
    }

    public static class a {
        private final b_2 technique;
        /** Duration in milliseconds. */
        public long c = 1000L;

        a(b_2 technique) {
            this.technique = technique;
        }

        /** Plays on the view. */
        public void a(View view) {
            YoYo.with(Techniques.valueOf(technique.name())).duration(c).playOn(view);
        }
    }
}
