package unnamed;

/**
 * Callbacks arrive in the order onSubmit, onStart, onFinish, possibly on different threads.
 */
public interface TaskListener {

    /**
     * Called when the task is submitted.
     */
    void onSubmit();

    /**
     * Called right before the task is run.
     */
    void onStart();

    /**
     * Called after the task has run, also if it failed.
     */
    void onFinish();

}
