package unnamed;

/**
 * A priority based task executor interface, which is additionally able to
 * do tasks just synchronously.
 */
public interface TaskExecutor {
    /**
     * A task executor that directly executes the task (in the caller's context) and does not return
     * a sequence number.
     */
    TaskExecutor DIRECT = new DirectExecutor();

    /**
     * Executes a task with a given priority.
     * <p>
     * If the task is executed directly, it returns a value of -1.
     * <p>
     * Otherwise -- when the task is deferred to be executed by a
     * thread pool later -- it returns the sequence number for the task.
     * The task is marked with the argument mark, which is possibly
     * {@code null}.
     *
     * @param priority the priority of the task
     * @param startProcessingMark a mark attached to the task
     * @param task the task to execute
     *
     * @return -1 when executed directly, else the sequence number of the task
     */
    long execute(Priority priority, Object startProcessingMark, Runnable task);

    /**
     * Executes a task with a given priority.
     * <p>
     * If the task is executed directly, it calls {@link TaskListener#onSubmit() listener.onSubmit()},
     * {@link TaskListener#onStart() onStart()}, the
     * {@link java.lang.Runnable#run() task.run()} and
     * {@link TaskListener#onFinish() onFinish()}, and returns
     * a value of 0.
     * <p>
     * Otherwise -- when the task is deferred to be executed by a
     * thread pool later -- it calls
     * {@link TaskListener#onSubmit() listener.onSubmit()} and
     * returns the sequence number for the task.
     *
     * @param priority the priority of the task
     * @param startProcessingListener a way to get in touch with the task when it is submitted, started and finished
     * @param task the task to execute
     *
     * @return 0 when executed directly, else the sequence number of the task
     */
    long execute(Priority priority, TaskListener startProcessingListener, Runnable task);

}
