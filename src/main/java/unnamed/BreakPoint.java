/*
 * Immutable record of a break point: its position, height and index, all fixed at construction.
 */
package unnamed;

public final class BreakPoint implements Cloneable {
    private final Point3 position;
    private final double height;
    private final int index;

    public BreakPoint(final Point3 position, final double height, final int index) {
        this.position = position;
        this.height = height;
        this.index = index;
    }
}
