package com.google.android.gms.tasks;

/**
 * Stand-in for the Play services listener of the same name (not on Maven Central).
 */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
