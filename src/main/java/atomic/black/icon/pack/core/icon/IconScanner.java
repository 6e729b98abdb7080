/*
 * Holds the most recently started icon loader in a static field, so its context stays reachable.
 */
package atomic.black.icon.pack.core.icon;

/**
 * Holds the icon scan that the app started last.
 */
public class IconScanner {
    public static IconLoaderTask task;
}
