package unnamed;

import de.torrino.util.EnumFlags;

import java.util.LinkedList;
import java.util.List;

public class BreakSettings {
    private EnumFlags<BreakOption> breakOptions = BreakOption.flagSet;
    private EnumFlags<Alignment> flowDirection = Alignment.leftSet;
    private double spacing;
    private int columnCount;
    private int rowCount;
    private final List<BreakPoint> breakPoints = new LinkedList<BreakPoint>();

    public void setBreakOptions(final EnumFlags<BreakOption> breakOptions) {
        this.breakOptions = breakOptions;
    }

    public void setFlowDirection(final EnumFlags<Alignment> flowDirection) {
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

    public List<BreakPoint> getBreakPoints() {
        return this.breakPoints;
    }
}
