/*
 * Runs an AsyncTask with the given inputs under an id and returns the task.
 */
package app.util3;

import android.os.AsyncTask;

public interface TaskExecutor {

    <T> AsyncTask<T, ?, ?> execute(Object id, AsyncTask<T, ?, ?> task, T...input);
}
