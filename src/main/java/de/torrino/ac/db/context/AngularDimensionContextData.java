/*
 * Holds the vertex point of an angular dimension's context data on top of
 * DimensionObjectContextData. readDouble takes codes 11, 21 and 31 for that point only while the
 * reader is inside AcDbAngularDimensionObjectContextData, and defers everything else to the
 * superclass. write appends that subclass marker and the point after the superclass output, and
 * isRecognized accepts the same subclass name.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.DrawingObject;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class AngularDimensionContextData extends DimensionObjectContextData<AngularDimensionContextData> {
    private Point3 vertexPoint;

    public AngularDimensionContextData(
    ) {
        // Starts at Point3.ORIGIN so write has a point even when none was read.
        this.vertexPoint = Point3.ORIGIN;
    }

    public AngularDimensionContextData(
            AngularDimensionContextData source,
            CloneSession cloneSession
    ) {
        super(source, cloneSession);
        // The copy refers to the same Point3 instance as the source.
        this.vertexPoint = source.vertexPoint;
    }

    @Override
    public AngularDimensionContextData copy(CloneSession cloneSession) {
        return new AngularDimensionContextData(this, cloneSession);
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        // Without this subclass check, codes 11/21/31 belonging to another subclass section would
        // overwrite the vertex. Each code merges a single coordinate into the current point
        // through AxisOffsets.applyOffset.
        if (context.isSubclass("AcDbAngularDimensionObjectContextData")) {
            switch (code) {
                case 11:
                case 21:
                case 31:
                    this.vertexPoint = AxisOffsets.applyOffset(this.vertexPoint, code, value);
                    return true;
            }
        }

        return super.readDouble(code, value, context);
    }

    @Override
    public void write(DxfWriter writer) {
        super.write(writer);

        // The marker is written between the superclass data and code 11, the same order readDouble
        // expects.
        DrawingObject.writeSubclassMarker(writer, "AcDbAngularDimensionObjectContextData");
        writer.write(11, this.vertexPoint);
    }

    @Override
    public boolean isRecognized(ReadContext context) {
        return context.isSubclass("AcDbAngularDimensionObjectContextData") || super.isRecognized(context);
    }

    public void setVertexPoint(Point3 vertexPoint) {
        // Stores the result of copy() instead of the argument itself; a null argument throws
        // NullPointerException here.
        this.vertexPoint = vertexPoint.copy();
    }
}
