package com.google.android.gms.tasks;

/**
 * Stand-in for the Play services Task (not on Maven Central): an already finished task that calls
 * each listener at once.
 */
public class Task<T> {
    private final boolean successful;

    public Task(boolean successful) {
        this.successful = successful;
    }

    public boolean isSuccessful() {
        return successful;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        // Play services posts it to the main thread instead of calling it here.
        listener.onComplete(this);
        return this;
    }
}
