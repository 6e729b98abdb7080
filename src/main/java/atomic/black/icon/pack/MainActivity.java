/*
 * Builds the launcher screen and, once super.onCreate has run, publishes it in a static field so
 * other screens can start activities from it, as the settings flow in the tests does.
 */
package atomic.black.icon.pack;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * The launcher screen.
 */
public class MainActivity extends AppCompatActivity {
    /** The launcher screen once it is created; other screens open settings from it. */
    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }
}
