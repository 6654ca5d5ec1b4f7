/*
 * Creates threads named from a prefix, a per-factory pool number and a per-thread counter. The
 * threads join the security manager's thread group, or else the creating thread's group. Each
 * thread is made non-daemon and given normal priority.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

class NamedThreadFactory implements ThreadFactory {

    /**
     * Static, so it is shared by all factories: two factories with the same prefix still give
     * distinct names.
     */
    private static final AtomicInteger poolNumber = new AtomicInteger(1);

    private final ThreadGroup group;
    private final AtomicInteger threadNumber = new AtomicInteger(1);
    private final String namePrefix;

    NamedThreadFactory(String namePrefix) {
        SecurityManager securityManager = System.getSecurityManager();
        this.group = (securityManager != null) ?
            securityManager.getThreadGroup() :
            Thread.currentThread().getThreadGroup();

        // For example, the first factory built with prefix "worker" gives "worker-1-thread-", and
        // its threads are "worker-1-thread-1", "worker-1-thread-2" and so on.
        this.namePrefix = namePrefix + "-" +
            poolNumber.getAndIncrement() +
            "-thread-";
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread newThread = new Thread(group, runnable,
            namePrefix + threadNumber.getAndIncrement(),
            0);
        // A new thread inherits daemon state and priority from its creator, so both are reset:
        // workers keep the JVM alive and run at normal priority.
        if (newThread.isDaemon()) newThread.setDaemon(false);
        if (newThread.getPriority() != Thread.NORM_PRIORITY) {
            newThread.setPriority(Thread.NORM_PRIORITY);
        }
        return newThread;
    }

}
