package de.torrino.ac.database;

public class DashPattern implements LinePattern {
    private final String name;
    private final String label;
    private final double[] elements;
    private final double length;

    private final boolean empty;

    public DashPattern(String name, double[] elements) {
        this(name, name, elements);
    }

    public DashPattern(String name, String label, double[] elements) {
        this.name = name;
        this.label = label;
        // Null and zero-length arrays both count as empty; elements is then null and length 0.
        this.empty = elements == null || elements.length == 0;
        if (empty) {
            this.elements = null;
            length = 0d;
        } else {
            // The array is stored as given, not copied.
            this.elements = elements;
            // Length sums absolute values, so negative entries count by size: {0.5, -0.25} gives
            // 0.75.
            double sum = 0d;
            for (double de : elements) {
                sum += Math.abs(de);
            }
            length = sum;
        }
    }

    @Override
    public boolean hasPattern() {
        return !empty;
    }

    @Override
    public PatternElement[] getElements() {
        if (empty) {
            // Callers must check hasPattern or handle null; otherwise a new element array is built
            // per call.
            return null;
        }
        assert elements != null;
        PatternElement[] res = new PatternElement[elements.length];
        for (int i = 0; i < res.length; ++i) {
            res[i] = new DashElement(elements[i]);
        }
        return res;
    }

    /**
     * The repeats of this pattern along a line: its elements in turn, as lengths (positive a dash,
     * negative a gap, zero a point), until they cover the line. An open line gets one element more,
     * so that a point falling right on its end is drawn; the end of a closed line is its start,
     * where the first element already sits.
     *
     * @param lineLength the length of the line
     * @param closed     whether the line is closed
     * @param segments   the segment count for curved pattern parts; dashes, gaps and points have
     *                   none, so it does not change the repeats of this pattern
     * @return the repeats, or {@code null} where the line is drawn solid: without a pattern, or
     *         when it would take more than {@link Repeatable#MAX_REPETITIONS} repetitions
     */
    public Repeatable repeatsFor(final double lineLength, final boolean closed, final int segments) {
        if (empty || length <= 0d || lineLength / length > Repeatable.MAX_REPETITIONS) {
            return null;
        }
        final double[] pattern = elements;
        return new Repeatable() {
            private int index;
            private double covered;
            private boolean extra = !closed;

            @Override
            public boolean isRepeating() {
                return covered < lineLength || extra;
            }

            /** Takes the next element. */
            @Override
            public LengthSpec getSpec() {
                if (covered >= lineLength) {
                    extra = false;
                }
                final double element = pattern[index];
                index = (index + 1) % pattern.length;
                covered += Math.abs(element);
                return new LengthSpec(element);
            }
        };
    }
}
