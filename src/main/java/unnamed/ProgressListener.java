/*
 * Reports progress as a number; setProgressFraction divides current by maximum before reporting.
 */
package unnamed;

/**
 * A progress indicator.
 */
public interface ProgressListener {
  void setProgress(double progress);
  default void setProgressFraction(long current, long maximum) { setProgress((double)current/maximum); }
  void finish();
}
