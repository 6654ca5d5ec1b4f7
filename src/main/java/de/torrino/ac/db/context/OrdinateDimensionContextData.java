/*
 * Holds the feature and leader points of an ordinate dimension's context data on top of
 * DimensionObjectContextData. Inside the AcDbOrdinateDimensionObjectContextData subclass,
 * readDouble routes codes 11/21/31 to the feature point and 12/22/32 to the leader point; any
 * other code goes to the superclass. write appends that subclass marker with the feature point
 * under code 11 and the leader point under code 12.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.AxisOffsets;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.DrawingObject;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

@SuppressWarnings({"FieldCanBeLocal", "unused"})
public class OrdinateDimensionContextData extends DimensionObjectContextData<OrdinateDimensionContextData> {
    private Point3 featurePoint, leaderPoint;

    public OrdinateDimensionContextData(
    ) {
        // Both fields start as the same Point3.ORIGIN reference until read or set.
        this.featurePoint = this.leaderPoint = Point3.ORIGIN;
    }

    public OrdinateDimensionContextData(
            OrdinateDimensionContextData source,
            CloneSession cloneSession
    ) {
        super(source, cloneSession);
        this.featurePoint = source.featurePoint;
        // Both points are shared with the source by reference.
        this.leaderPoint = source.leaderPoint;
    }

    @Override
    public OrdinateDimensionContextData copy(CloneSession cloneSession) {
        return new OrdinateDimensionContextData(this, cloneSession);
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        // The subclass check keeps these codes, which other subclass sections may also use, from
        // overwriting the two points. Each code updates one coordinate of its point through
        // AxisOffsets.applyOffset.
        if (context.isSubclass("AcDbOrdinateDimensionObjectContextData")) {
            switch (code) {
                case 11:
                case 21:
                case 31:
                    this.featurePoint = AxisOffsets.applyOffset(this.featurePoint, code, value);
                    return true;

                case 12:
                case 22:
                case 32:
                    // The 12-series codes belong to the leader point, so the feature point is
                    // untouched by them.
                    this.leaderPoint = AxisOffsets.applyOffset(this.leaderPoint, code, value);
                    return true;
            }
        }

        return super.readDouble(code, value, context);
    }

    @Override
    public void write(DxfWriter writer) {
        super.write(writer);

        // The order is superclass data, marker, feature point, then leader point, matching the
        // codes readDouble routes.
        DrawingObject.writeSubclassMarker(writer, "AcDbOrdinateDimensionObjectContextData");
        writer.write(11, this.featurePoint);
        writer.write(12, this.leaderPoint);
    }

    @Override
    public boolean isRecognized(ReadContext context) {
        return context.isSubclass("AcDbOrdinateDimensionObjectContextData") || super.isRecognized(context);
    }

    public void setFeaturePoint(Point3 featurePoint) {
        // The setters store the given references without copying.
        this.featurePoint = featurePoint;
    }

    public void setLeaderPoint(Point3 leaderPoint) {
        this.leaderPoint = leaderPoint;
    }
}
