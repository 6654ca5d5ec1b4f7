/*
 * Wraps a runnable with a priority and a sequence number so a priority queue can order it. It
 * optionally reports submission, start and finish to a listener. The mark is only carried for
 * toString.
 */
package unnamed;

/**
 * A runnable with priority, mostly for internal use.
 */
final class PriorityTask implements Comparable, Runnable {
    private final Priority priority;
    private final long sequenceNumber;
    private final Runnable task;
    private final Object mark;
    private final TaskListener listener;

    PriorityTask(Priority priority, Object mark, TaskListener listener, long sequenceNumber, Runnable task) {
        this.priority = priority;
        this.mark = mark;
        this.listener = listener;
        this.sequenceNumber = sequenceNumber;
        this.task = task;
        // Fires on the submitting thread at construction, so onSubmit precedes onStart even when a
        // pool thread takes the task at once.
        if (listener != null) listener.onSubmit();
    }

    @Override
    public void run() {
        // onFinish sits in finally, so it fires even when the task throws; the exception still
        // propagates.
        if (listener != null) {
            listener.onStart();
            try {
                task.run();
            } finally {
                listener.onFinish();
            }
        } else task.run();
    }

    public int compareByPriority(PriorityTask that) {
        // Comparing that against this reverses the enum order, so higher priorities sort first: a
        // High task against a Low one gives a negative result. Ties go to the smaller sequence
        // number, which is the earlier submission.
        final int priorityCompared = that.priority.compareTo(this.priority);
        return (priorityCompared != 0) ? priorityCompared : Long.compare(this.sequenceNumber, that.sequenceNumber);
    }

    @Override
    public String toString() {
        return "PriorityTask{" +
            "priority=" + priority +
            ", sequenceNumber=" + sequenceNumber +
            ", mark=" + mark +
            ", task=" + task +
            '}';
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException for anything but a PriorityTask.
        return this.compareByPriority((PriorityTask) o);
    }
}
