package unnamed;

/**
 * A task executor, that directly executes the task (in the caller's context) and does not return
 * a sequence number.
 */
final class DirectExecutor implements TaskExecutor {
    @Override
    public long execute(Priority priority, Object startProcessingMark, Runnable task) {
        task.run();
        // Returns -1 here but 0 from the listener variant, as TaskExecutor specifies.
        return -1;
    }

    @Override
    public long execute(Priority priority, TaskListener startProcessingListener, Runnable task) {
            startProcessingListener.onSubmit();
            startProcessingListener.onStart();
            try {
                task.run();
            } finally {
                // onFinish runs even if the task throws, and the exception still reaches the
                // caller.
                startProcessingListener.onFinish();
            }
            return 0;
    }
}
