package com.afollestad.materialdialogs;

import android.content.Context;
import android.view.View;

/**
 * Stand-in under a shrunk name, handing on to material-dialogs 0.9.6.0.
 * A material dialog.
 */
public class f extends MaterialDialog {

    protected f(a builder) {
        super(builder);
    }

    /** The custom view. */
    public View f() {
        return getCustomView();
    }

    /** Builds a dialog. */
    public static class a extends MaterialDialog.Builder {

        public a(Context context) {
            super(context);
        }

        /** Title. */
        public a a(CharSequence title) {
            title(title);
            return this;
        }

        /** Title. */
        public a a(int titleRes) {
            title(titleRes);
            return this;
        }

        /** Content. */
        public a b(CharSequence content) {
            content(content);
            return this;
        }

        /** Positive button text. */
        public a b(int positiveRes) {
            positiveText(positiveRes);
            return this;
        }

        /** Negative button text. */
        public a c(int negativeRes) {
            negativeText(negativeRes);
            return this;
        }

        /** Negative button text. */
        public a d(CharSequence negative) {
            negativeText(negative);
            return this;
        }

        /** Custom view from a layout. */
        public a d(int layoutRes) {
            customView(layoutRes, false);
            return this;
        }

        /** Not cancelable. */
        public a d() {
            cancelable(false);
            return this;
        }

        /** The button callback. */
        public a a(final b callback) {
            SingleButtonCallback forward = new SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    if (which == DialogAction.POSITIVE) {
                        callback.b((f) dialog);
                    } else {
                        callback.a((f) dialog);
                    }
                }
            };
            onPositive(forward);
            onNegative(forward);
            return this;
        }

        /** Theme, one of {@link i}. */
        public a e(int theme) {
            theme(Theme.values()[theme]);
            return this;
        }

        /** Builds the dialog. */
        public f e() {
            return new f(this);
        }
    }

    /** Told when a button is pressed. */
    public abstract static class b {
        /** Negative button. */
        public void a(f dialog) {
        }

        /** Positive button. */
        public void b(f dialog) {
        }
    }
}
