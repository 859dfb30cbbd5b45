package pinnedlist;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Work run on a {@link TaskThreadPool} thread; its result is handed to {@link #onPostExecute} on
 * the main thread unless the task was cancelled first.
 */
public abstract class BackgroundTask<Params, Progress, Result> {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private final AtomicBoolean cancelled = new AtomicBoolean();
    private volatile Future<?> future;

    public abstract Result doInBackground(Params... params);

    public void onPostExecute(Result result) {
    }

    public final boolean isCancelled() {
        return cancelled.get();
    }

    public final boolean cancel(boolean mayInterruptIfRunning) {
        boolean first = !cancelled.getAndSet(true);
        Future<?> f = future;
        if (f != null) {
            f.cancel(mayInterruptIfRunning);
        }
        return first;
    }

    final void executeOn(ExecutorService executor, final Runnable onDone, final Params... params) {
        future = executor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    if (isCancelled()) {
                        return;
                    }
                    final Result result = doInBackground(params);
                    MAIN_HANDLER.post(new Runnable() {
                        @Override
                        public void run() {
                            if (!isCancelled()) {
                                onPostExecute(result);
                            }
                        }
                    });
                } finally {
                    onDone.run();
                }
            }
        });
    }
}
