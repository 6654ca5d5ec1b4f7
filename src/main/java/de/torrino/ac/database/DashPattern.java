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
}
