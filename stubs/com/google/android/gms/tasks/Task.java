// Stand-in for Google Play services' com.google.android.gms.tasks.Task, as returned by the
// Firebase Remote Config stand-in: a task that is already complete when it is handed out.
package com.google.android.gms.tasks;

public class Task<TResult> {
    private final boolean successful;
    private final TResult result;

    public Task(boolean successful, TResult result) {
        this.successful = successful;
        this.result = result;
    }

    /**
     * The task is complete, so the listener runs at once.
     */
    public void addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
    }

    public boolean isSuccessful() {
        return successful;
    }

    public TResult getResult() {
        return result;
    }
}
