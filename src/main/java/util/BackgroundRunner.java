package util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on one background thread, in the order given, and posts work back to the main thread.
 */
public class BackgroundRunner {

    /**
     * One thread, never shut down: tasks run one at a time in submission order, so a slow task
     * delays every later one.
     */
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    /** Runs the task on the background thread. */
    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }

    /** Posts the task to the main thread, for work that touches views. */
    public static void runOnMainThread(Runnable task) {
        new Handler(Looper.getMainLooper()).post(task);
    }
}
