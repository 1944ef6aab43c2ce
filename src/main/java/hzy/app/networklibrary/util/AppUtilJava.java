package hzy.app.networklibrary.util;

/** Memory of this app's VM heap, in MB. */
public class AppUtilJava {

    private static final long MB = 1024 * 1024;

    /** What the heap has taken from the system so far. */
    public static long getTotalMemory() {
        return Runtime.getRuntime().totalMemory() / MB;
    }

    /** What is still free within that heap. */
    public static long getFreeMemory() {
        return Runtime.getRuntime().freeMemory() / MB;
    }
}
