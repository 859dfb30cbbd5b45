/*
 * Creates TaskExecutor wrappers around the AsyncTask serial executor or its thread pool. Each
 * execute first checks that it runs on the main thread, then starts the task on the wrapped
 * executor.
 */
package app.util3;

import android.os.AsyncTask;
import android.os.Looper;

import java.util.concurrent.Executor;

import precondition.Checks;

public final class TaskExecutors {

    public static void checkUiThread() {
        // Compares the current thread with the main looper's thread and passes the result, with a
        // message naming the thread, to Checks.checkState.
        Checks.checkState(Thread.currentThread() == Looper.getMainLooper().getThread(),
                "submit method must be called from ui thread, was: " + Thread.currentThread());
    }

    private static class ExecutorTaskRunner implements TaskExecutor {

        private final Executor executor;

        public ExecutorTaskRunner(Executor executor) {
            this.executor = executor;
        }

        @Override
        public <T> AsyncTask<T, ?, ?> execute(Object taskId, AsyncTask<T, ?, ?> task, T... input) {
            checkUiThread();
            return task.executeOnExecutor(executor, input);
        }
    }

    public static TaskExecutor serialExecutor() {
        synchronized (TaskExecutors.class) {
            return new ExecutorTaskRunner(AsyncTask.SERIAL_EXECUTOR);
        }
    }

    public static TaskExecutor threadPoolExecutor() {
        synchronized (TaskExecutors.class) {
            return new ExecutorTaskRunner(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }
}
