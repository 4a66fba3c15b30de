/*
 * Splits work between a shared cached thread pool and TaskHandler. executeTask calls onBeforeTask,
 * stores the params in the TaskCallable and hands the FutureTask to the pool. When the FutureTask
 * finishes, done() posts either the result or a cancel message to the handler, which calls back
 * into deliverResult or handleCancel. publishTaskProgress posts values the same way while runTask
 * is running, and they reach onProgressUpdate. Each instance owns a single FutureTask, so runTask
 * runs at most once per instance.
 */
package com.wellaza.android.task;

import android.os.Process;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

/**
 * A small AsyncTask: runTask runs on a pool thread; onBeforeTask, onUpdateTask and onAfterTask run
 * on the thread that loaded this class (the UI thread), through TaskHandler.
 */
public abstract class WellaZaAsyncTask {
    static final int MESSAGE_POST_RESULT = 1;
    static final int MESSAGE_POST_PROGRESS = 2;
    static final int MESSAGE_POST_CANCEL = 3;

    /**
     * A cached pool reuses an idle thread or makes a new one, so tasks never wait behind each
     * other.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    /**
     * Shared by all tasks; each message carries the task it belongs to.
     */
    private static final TaskHandler handler = new TaskHandler();

    private final TaskCallable worker;
    private final FutureTask future;

    public WellaZaAsyncTask() {
        worker = new TaskCallable() {
            @Override
            public Object call() throws Exception {
                // Background priority keeps pool threads from competing with the UI thread.
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                return runTask();
            }
        };
        future = new FutureTask(worker) {
            @Override
            protected void done() {
                Object result;
                try {
                    result = get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                } catch (ExecutionException e) {
                    // An exception thrown by runTask is rethrown on the pool thread, so no result
                    // is posted and onAfterTask never runs.
                    throw new RuntimeException("An error occurred while executing runTask()", e.getCause());
                } catch (CancellationException e) {
                    // The cast makes null the whole varargs array, not a single null element.
                    handler.obtainMessage(MESSAGE_POST_CANCEL, new TaskMessage(WellaZaAsyncTask.this, (Object[]) null))
                            .sendToTarget();
                    return;
                }
                handler.obtainMessage(MESSAGE_POST_RESULT, new TaskMessage(WellaZaAsyncTask.this, result))
                        .sendToTarget();
            }
        };
    }

    /**
     * Runs on a pool thread; its result goes to onAfterTask.
     */
    protected abstract Object runTask();

    protected void onBeforeTask() {
    }

    protected void onAfterTask(Object result) {
    }

    protected void onUpdateTask(Object... values) {
    }

    /**
     * Calls onBeforeTask on the calling thread, then starts runTask on a pool thread.
     */
    public final WellaZaAsyncTask executeTask(Object... params) {
        onBeforeTask();
        // Set before execute, so the pool thread sees the params when call starts.
        worker.args = params;
        executor.execute(future);
        return this;
    }

    public final boolean isTaskCancelled() {
        return future.isCancelled();
    }

    /**
     * Called from runTask; the values reach onUpdateTask on the UI thread.
     */
    protected final void publishTaskProgress(Object... values) {
        handler.obtainMessage(MESSAGE_POST_PROGRESS, new TaskMessage(this, values)).sendToTarget();
    }

    void deliverResult(Object result) {
        if (isTaskCancelled()) {
            // onAfterTask receives null for a cancelled task.
            result = null;
        }
        onAfterTask(result);
    }

    void onProgressUpdate(Object[] values) {
        onUpdateTask(values);
    }

    /**
     * A cancelled task delivers no result, and its runTask checks isTaskCancelled itself, so there
     * is nothing left to do when the cancel message arrives.
     */
    static void handleCancel() {
    }
}
