/*
 * Collects hatch pattern paths (PlotWindow), a scale, an origin and a list of boundaries while DXF
 * values arrive in stream order. Each new path or boundary is appended, and the values that follow
 * go to the last one appended. Code 78 resets the paths and code 53 starts a new path. The first
 * code 90 resets the boundaries and marks the ReadContext; later ones start a polyline or edge
 * boundary depending on their flags, and code 290 swaps the last boundary for a placeholder.
 * readContents then finishes every path and boundary, and write emits each count followed by its
 * elements.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.BoundaryPathFlag;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.EdgeBoundaryPath;
import de.torrino.ac.database.PlotWindow;
import de.torrino.geom.Angle;
import de.torrino.i18n.Messages;
import de.torrino.util.FlagSet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.function.Function;

import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.ReadContext;
import unnamed.Vector3;

/**
 * Hatch context data holding paths and boundaries.
 *
 */
public abstract class HatchBoundariesContextData<T extends HatchBoundariesContextData<T>> extends HatchObjectContextData<T>{

    /**
     * Replaced by an ArrayList when code 78 is read; currentPath reads the last element by index.
     */
    private List<PlotWindow> paths = new LinkedList<>();
    private double scale = 1.0;
    private Vector3 origin = Vector3.ZERO;
    /**
     * Replaced by an ArrayList at the first code 90, which also marks the ReadContext.
     */
    private List<HatchBoundary> boundaries = new LinkedList<>();

    static {
        Messages.addBaseName("de.torrino.ac.db.context.AcContextResourceBundle");
    }

    public HatchBoundariesContextData() {
    }

    HatchBoundariesContextData(final HatchBoundariesContextData<T> original, final CloneSession cloneSession) {
        // Paths are copied with the PlotWindow constructor and boundaries with their own copy
        // using the session; the origin object is shared.
        paths = EmptyIterators.mapAll(original.paths, (Function<PlotWindow, PlotWindow>) PlotWindow::new);
        scale = original.scale;
        origin = original.origin;

        boundaries = EmptyIterators.mapAll(original.boundaries, (Function<HatchBoundary, HatchBoundary>) boundary -> boundary.copy(cloneSession));
    }

    @Override
    public boolean readShort(final short groupCode, final short value, final ReadContext context) {
        switch (groupCode) {
            case 78:    // Number of paths
                // The count itself is discarded; this only empties the list, and code 53 then
                // appends one path at a time.
                paths = new ArrayList<>();
                return true;

            // Code 79 belongs to the last path; if there is no path yet, the break leads to
            // returning false.
            case 79: {
                PlotWindow window = currentPath();
                if (window != null) {
                    return window.readShort(groupCode, value, context);
                }
                break;
            }

            case 290: {
                // non-zero: replace the last boundary by a placeholder keeping only its type
                if (value != 0 && !boundaries.isEmpty()) {
                    int lastBoundaryIndex = boundaries.size() - 1;
                    HatchBoundary boundary = boundaries.get(lastBoundaryIndex);
                    boundaries.set(lastBoundaryIndex, new PlaceholderBoundary(boundary.getBoundaryType()));
                }
                return true;
            }

            // Any other short code goes to the last boundary, if there is one.
            default: {
                HatchBoundary boundary = currentBoundary();
                if (boundary != null) {
                    return boundary.readShort(groupCode, value, context);
                }
            }
        }
        return false;
    }

    @Override
    public boolean readDouble(final short groupCode, final double value, final ReadContext context) {
        switch (groupCode) {
            case 10:
            case 20:
            case 30:
                this.origin = AxisOffsets.applyOffset(origin, groupCode, value);
                return true;

            case 40:
                this.scale = value;
                return true;

            case 43:
            case 44:
            case 45:
            case 46:
            // These codes belong to the last path; before the first code 53 they are not consumed.
            case 49: {
                PlotWindow window = currentPath();
                if (window != null) {
                    return window.readDouble(groupCode, value, context);
                }
                break;
            }

            case 53:    // angle, starts a new path
                // Without a preceding code 78, this appends to the initial LinkedList.
                paths.add(new PlotWindow(Angle.ofDegrees(value)));
                return true;

            // Codes 10, 20, 30 and 40 are taken above, so a boundary never receives them through
            // this method.
            default: {
                HatchBoundary boundary = currentBoundary();
                if (boundary != null) {
                    return boundary.readDouble(groupCode, value, context);
                }
            }
        }
        return false;
    }

    @Override
    public boolean readInt(final short groupCode, final int value, final ReadContext context) {
        switch (groupCode) {
            case 90:    // first code 90 is the number of boundaries, later ones start a new boundary
                // The attribute stays set on the ReadContext after the first code 90, so every
                // later 90 read with that context starts a boundary. Example: 90=2, then 90 with
                // the Polyline flag, then 90 without it gives a PolylineBoundary followed by an
                // EdgeBoundary.
                if (context.getAttribute("NumBoundariesRead") != null) {
                    FlagSet<BoundaryPathFlag> flags = BoundaryPathFlag.ofMask(value);
                    if (flags.contains(BoundaryPathFlag.Polyline)) {
                        boundaries.add(new PolylineBoundary(new de.torrino.ac.database.PolylineBoundary(flags)));
                    }
                    else {
                        boundaries.add(new EdgeBoundary(new EdgeBoundaryPath(flags)));
                    }
                }
                else {
                    // The first code 90 is the boundary count; it is discarded and only clears the
                    // list.
                    boundaries = new ArrayList<>();
                    context.setAttribute("NumBoundariesRead", true);
                }
                return true;

            default: {
                HatchBoundary boundary = currentBoundary();
                if (boundary != null) {
                    return boundary.readInt(groupCode, value, context);
                }
            }
        }
        return false;
    }

    @Override
    public boolean readLong(final short groupCode, final long value, final ReadContext context) {
        // Long, string and byte values go only to the last boundary; before any boundary exists
        // they are not consumed.
        HatchBoundary boundary = currentBoundary();
        if (boundary != null) {
            return boundary.readLong(groupCode, value, context);
        }
        return false;
    }

    @Override
    public boolean readString(final short groupCode, final String value, final ReadContext context) {
        HatchBoundary boundary = currentBoundary();
        if (boundary != null) {
            return boundary.readString(groupCode, value, context);
        }
        return false;
    }

    @Override
    public boolean readBytes(final short groupCode, final byte[] value, final ReadContext context) {
        HatchBoundary boundary = currentBoundary();
        if (boundary != null) {
            return boundary.readBytes(groupCode, value, context);
        }
        return false;
    }

    @Override
    public boolean readContents(final ReadContext context) {
        // Each path and boundary finishes its own reading; this method returns true whatever they
        // report.
        paths.forEach(path -> path.readContents(context));
        boundaries.forEach(boundary -> {
            if (boundary != null) {
                boundary.readContents(context);
            }
        });
        return true;
    }

    /**
     * Writes the subclass marker, the paths, scale, origin and boundaries
     * to the specified DxfWriter.
     *
     * @param writer the DxfWriter to write to
     */
    @Override
    public void write(final DxfWriter writer) {
        // Code 78 comes before the paths so that a reader empties the list before code 53 appends
        // to it. The boundary count in code 90 likewise comes first, so that a reader takes it as
        // the count and not as a boundary.
        super.write(writer);
        writer.write(78, paths.size());
        for (PlotWindow window: paths) {
            window.write(writer);
        }
        writer.write(40, scale);
        writer.write(10, origin);

        writer.writeInt(90, boundaries.size());
        for (HatchBoundary boundary: boundaries) {
            boundary.write(writer);
        }
    }

    /**
     * Returns the path most recently appended, or null when there are none.
     */
    private PlotWindow currentPath() {
        if (!paths.isEmpty()) {
            return paths.get(paths.size() - 1);
        }
        return null;
    }

    /**
     * Returns the boundary most recently appended, or null when there are none; code 290 and the
     * default branches act on this one.
     */
    private HatchBoundary currentBoundary() {
        if (!boundaries.isEmpty()) {
            return boundaries.get(boundaries.size() - 1);
        }
        return null;
    }

    /**
     * Adds a path
     *
     * @param pattern the path information
     */
    public void addPath(final PlotWindow pattern) {
        // Appends at the end, so the path is written after the existing ones and becomes the
        // target of currentPath.
        this.paths.add(pattern);
    }

    /**
     * Sets the scale
     *
     * @param product the scale value
     */
    public void setScale(final double product) {
        this.scale = product;
    }

    /**
     * Sets the origin
     *
     * @param ocsOrigin the origin
     */
    public void setOrigin(final Vector3 ocsOrigin) {
        this.origin = ocsOrigin;
    }

    /**
     * Adds a boundary
     *
     * @param boundary the boundary to be added
     */
    public void addBoundary(final HatchBoundary boundary) {
        // Appends at the end, so the boundary becomes the one that code 290 and later reads would
        // act on.
        this.boundaries.add(boundary);
    }
}
