package unnamed;

import java.util.concurrent.ThreadFactory;

/**
 * Some auxiliary functions for thread management.
 */
public final class Threads {

    /**
     * The global maximum number of threads, at least 1.
     * <p>
     * It can be limited by setting the property {@code caff.exec.maxthreads}.
     */
    public static final int MAX_THREADS = Math.max(1, de.torrino.util.SystemSettings.getInt("caff.exec.maxthreads", Integer.MAX_VALUE));

    /**
     * Computes the number of threads from the number of available processors,
     * the targeted CPU utilization and the ratio of waiting to computing.
     *
     * @param cpuUtilizationFactor value between 0.0 (not using the cores) and
     * 1.0 (using all cores exclusively)
     * @param waitToComputeRatio between 0.0 (only computing) and 1.0 (no computing, only waiting)
     * @param maxThreads maximum number of threads, at least 1
     *
     * @return number of threads to run in the worker thread pool, between 1 and
     * {@code maxThreads}
     */
    public static int computeThreadCount(double cpuUtilizationFactor, double waitToComputeRatio, int maxThreads) {
        // Together these checks keep the result at most twice the processor count before the
        // maxThreads cap.
        if (cpuUtilizationFactor < 0 || cpuUtilizationFactor > 1) {
            throw new IllegalArgumentException("cpuUtilizationFactor has to be between 0.0 (no CPU usage) and " +
                "1.0 (exclusive CPU usage), but is " + cpuUtilizationFactor);
        }
        if (waitToComputeRatio < 0 || waitToComputeRatio > 1) {
            throw new IllegalArgumentException("waitToComputeRatio has to be between 0.0 (no waiting, only computing) and " +
                "1.0 (no computing, only waiting), but is " + waitToComputeRatio);
        }
        if (maxThreads < 1) {
            throw new IllegalArgumentException("maxThreads has to be at least 1 (although that does not make much sense)," +
                " but is " + maxThreads);
        }

        // Example: 8 processors, factor 0.5 and ratio 1.0 give round(8 × 0.5 × 2.0) = 8, then
        // capped at maxThreads. A factor of 0 still yields 1.
        return Math.min(maxThreads, Math.max(1, (int) Math.round(
                ((double) Runtime.getRuntime().availableProcessors()) * cpuUtilizationFactor * (1.0 + waitToComputeRatio))));
    }

    /**
     * Threads from this factory get the given context class loader and run under the caller's
     * access control context.
     */
    public static ThreadFactory createThreadFactory(String namePrefix, ClassLoader contextClassLoader) {
        return new ContextThreadFactory(namePrefix, contextClassLoader);
    }
}
