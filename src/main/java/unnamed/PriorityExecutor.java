/*
 * Runs tasks on a thread pool whose work queue is a priority queue, so waiting tasks start highest
 * priority first and, within one priority, in submission order. Each call takes a number from a
 * shared counter, wraps the task with it in a PriorityTask and returns the number. Ordering
 * applies only to queued tasks; a task handed straight to a free thread starts at once.
 */
package unnamed;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

public class PriorityExecutor implements TaskExecutor {

    private final ThreadPoolExecutor executor;
    /**
     * Starting at Long.MIN_VALUE leaves the whole long range for counting upward.
     */
    private final AtomicLong seq = new AtomicLong(Long.MIN_VALUE);
    /**
     * The raw cast lets this queue serve as the pool's Runnable queue. Since the queue compares
     * elements, only PriorityTask objects may enter it, as both execute methods ensure.
     */
    private final PriorityBlockingQueue<PriorityTask> queue = new PriorityBlockingQueue<>();

    public PriorityExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, ThreadFactory threadFactory, RejectedExecutionHandler rejectedExecutionHandler) {

        executor = new ThreadPoolExecutor(
            corePoolSize, maximumPoolSize, keepAliveTime, unit,
            (BlockingQueue) queue, threadFactory,
            rejectedExecutionHandler);
    }

    @Override
    public long execute(Priority priority, Object startProcessingMark, Runnable task) {
        // getAndIncrement gives each call a unique number, larger than those of earlier calls, so
        // tasks of equal priority run first come, first served.
        final long sequence = seq.getAndIncrement();
        executor.execute(new PriorityTask(priority, startProcessingMark, null, sequence, task));
        return sequence;
    }

    @Override
    public long execute(Priority priority, final TaskListener startProcessingListener, Runnable task) {
        final long sequence = seq.getAndIncrement();
        // The listener also serves as the mark shown by toString. Its onSubmit fires in the
        // PriorityTask constructor, before the pool receives the task.
        executor.execute(new PriorityTask(priority, startProcessingListener, startProcessingListener, sequence, task));
        return sequence;
    }

}
