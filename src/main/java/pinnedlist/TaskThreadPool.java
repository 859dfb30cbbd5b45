package pinnedlist;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/** Thread pool for {@link BackgroundTask}s that can cancel every task it still holds. */
public class TaskThreadPool {
    private final ThreadPoolExecutor executor;
    private final List<BackgroundTask<?, ?, ?>> tasks = new ArrayList<BackgroundTask<?, ?, ?>>();

    public TaskThreadPool(int corePoolSize, int maximumPoolSize, int keepAliveSeconds) {
        executor = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveSeconds, TimeUnit.SECONDS,
                new LinkedBlockingQueue<Runnable>());
    }

    public void executeTask(final BackgroundTask<?, ?, ?> task) {
        synchronized (tasks) {
            tasks.add(task);
        }
        task.executeOn(executor, new Runnable() {
            @Override
            public void run() {
                synchronized (tasks) {
                    tasks.remove(task);
                }
            }
        });
    }

    public void cancelAllTasks(boolean mayInterruptIfRunning) {
        synchronized (tasks) {
            for (BackgroundTask<?, ?, ?> task : tasks) {
                task.cancel(mayInterruptIfRunning);
            }
            tasks.clear();
        }
    }
}
