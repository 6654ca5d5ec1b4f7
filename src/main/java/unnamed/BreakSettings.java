/*
 * Mutable settings for breaking a table: options, flow direction, spacing, column and row counts,
 * and a list of break points.
 */
package unnamed;

import de.torrino.util.FlagSet;

import java.util.LinkedList;
import java.util.List;

public class BreakSettings {
    /**
     * Defaults to no options and to the left-alignment set until a setter replaces them.
     */
    private FlagSet<BreakOption> breakOptions = BreakOption.flagSet;
    private FlagSet<Alignment> flowDirection = Alignment.leftSet;
    private double spacing;
    private int columnCount;
    private int rowCount;
    private final List<BreakPoint> breakPoints = new LinkedList<BreakPoint>();

    public void setBreakOptions(final FlagSet<BreakOption> breakOptions) {
        this.breakOptions = breakOptions;
    }

    public void setFlowDirection(final FlagSet<Alignment> flowDirection) {
        this.flowDirection = flowDirection;
    }

    public void setSpacing(final double spacing) {
        this.spacing = spacing;
    }

    public void setColumnCount(final int columnCount) {
        this.columnCount = columnCount;
    }

    public void setRowCount(final int rowCount) {
        this.rowCount = rowCount;
    }

    /**
     * Returns the list itself, so callers add break points through it; the field is never
     * replaced.
     */
    public List<BreakPoint> getBreakPoints() {
        return this.breakPoints;
    }
}
