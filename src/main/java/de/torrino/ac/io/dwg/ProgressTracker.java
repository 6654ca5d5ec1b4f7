package de.torrino.ac.io.dwg;

/**
 * Counts processed items and reports progress to the reader's model on every step-th item and on
 * the last one.
 */
public class ProgressTracker {
    private int count;
    private final int total;
    private final int step;

    final DwgReader reader;

    ProgressTracker(DwgReader reader, int total) {
        this.reader = reader;
        this.total = total;
        // report progress at most about 5000 times
        int s = total / 5000;
        // For example, a total of 12000 gives step 2, while any total under 10000 gives step 1 and
        // reports every item.
        step = s > 1 ? s : 1;
    }

    public void advance() {
        ++count;
        if (count == total || count % step == 0) {
            reader.model.setProgressFraction(count, total);
        }
    }
}
