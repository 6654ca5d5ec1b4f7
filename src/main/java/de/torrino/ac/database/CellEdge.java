/*
 * Holds one edge record of a table-geometry cell: two points, four double values and an int flag.
 * Reading fills it group by group through readDouble and readInt, which take the DXF X/Y/Z groups
 * 10/20/30 for the start point and 11/21/31 for the end point, plus 43–46 and 95. write emits the
 * same codes, with the points written through writePoint. TableCell creates an edge on each group
 * 10 and forwards that edge's later groups to it.
 */
package de.torrino.ac.database;

import unnamed.ContextBase;
import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.Vector3;

public class CellEdge implements ContextBase {
    private Vector3 startPoint;
    private Vector3 endPoint;
    private double valueA;
    private double valueB;
    private double valueC;
    private double valueD;
    private int flag;

    /**
     * Both points start at Vector3.ZERO, so a point whose coordinate groups never arrive is
     * written as the origin.
     */
    public CellEdge() {
        this.startPoint = Vector3.ZERO;
        this.endPoint = Vector3.ZERO;
    }

    /**
     * Package-private copy used by TableCell when it clones a cell. It assigns the source's point
     * references directly, while the public constructor passes each point through copy().
     */
    CellEdge(CellEdge toCopy) {
        this.startPoint = toCopy.startPoint;
        this.endPoint = toCopy.endPoint;
        this.valueA = toCopy.valueA;
        this.valueB = toCopy.valueB;
        this.valueC = toCopy.valueC;
        this.valueD = toCopy.valueD;
        this.flag = toCopy.flag;

    }

    public CellEdge(Vector3 startPoint,
                    Vector3 endPoint,
                    double valueA,
                    double valueB,
                    double valueC,
                    double valueD,
                    int flag) {
        this.startPoint = startPoint.copy();
        this.endPoint = endPoint.copy();
        this.valueA = valueA;
        this.valueB = valueB;
        this.valueC = valueC;
        this.valueD = valueD;
        this.flag = flag;
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext p) {
        switch (code) {
            case 10:
            case 20:
            case 30:
                // Each coordinate group updates one axis of the point through
                // AxisOffsets.applyOffset, and the point is rebuilt from its result. This means
                // 10, 20 and 30 may arrive as separate groups.
                startPoint = AxisOffsets.applyOffset(startPoint, code, value);
                return true;
            case 11:
            case 21:
            case 31:
                endPoint = AxisOffsets.applyOffset(endPoint, code, value);
                return true;
            // Groups 43–46 map one-to-one onto valueA to valueD, matching the codes written in
            // write.
            case 43:
                this.valueA = value;
                return true;
            case 44:
                this.valueB = value;
                return true;
            case 45:
                this.valueC = value;
                return true;
            case 46:
                this.valueD = value;
                return true;
            default:
                return false;
        }
    }

    @Override
    public boolean readShort(short code, short value, ReadContext p) {
        return false;
    }

    @Override
    public boolean readInt(short code, int value, ReadContext p) {
        // Group 95 is the only int group this record accepts. TableCell forwards it here only when
        // at least one edge exists.
        if (code == 95) {
            this.flag = value;
            return true;
        }
        return false;
    }

    @Override
    public boolean readLong(short code, long value, ReadContext p) {
        return false;
    }

    @Override
    public boolean readString(short code, String value, ReadContext p) {
        return false;
    }

    @Override
    public boolean readBytes(short code, byte[] data, ReadContext p) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext p) {
        return false;
    }

    @Override
    public void write(DxfWriter out) {
        // The write codes mirror the read cases, so an edge written here is read back field for
        // field.
        out.writePoint(10, startPoint);
        out.writePoint(11, endPoint);
        out.writeDouble(43, valueA);
        out.writeDouble(44, valueB);
        out.writeDouble(45, valueC);
        out.writeDouble(46, valueD);
        out.writeInt(95, flag);
    }
}
