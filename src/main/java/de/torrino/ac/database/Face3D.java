/*
 * Represents a face of up to four corner points plus a short of invisible-edge flags read from
 * group 70. Corners are read one coordinate at a time from groups 10 to 33, where the last digit
 * picks the corner and the tens digit picks the axis, and they are written back as groups 10 to
 * 13. Drawing passes the corners through the transform to a sink in order and stops at the first
 * empty slot.
 */
package de.torrino.ac.database;

import java.util.Arrays;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.StartMode;
import de.torrino.geom.Point3DSink;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;
import unnamed.Transform;

/**
 * Class for 3-dimensional faces.
 */
public class Face3D extends EntityBase<Face3D> {
    /**
     * Unused slots are null; setCorners fills trailing slots with null, and draw stops at the
     * first null.
     */
    private Point3[] corners = new Point3[4];
    protected short invisibleLines;

    public Face3D(Document doc) {
        super(doc);
    }

    @Override
    protected void copyFrom(DbEntity<?> source, CloneSession session) {
        super.copyFrom(source, session);
        Face3D other = (Face3D) source;
        // arraycopy copies the Point3 references, so both faces refer to the same corner objects.
        System.arraycopy(other.corners, 0, this.corners, 0, this.corners.length);
        this.invisibleLines = other.invisibleLines;
    }

    @Override
    protected Face3D createEmpty(Document doc) {
        return new Face3D(doc);
    }

    @Override
    public boolean readDouble(short groupCode, double value, ReadContext context) {
        switch (groupCode) {
        case 10:
        case 11:
        case 12:
        case 13:
        case 20:
        case 21:
        case 22:
        case 23:
        case 30:
        case 31:
        case 32:
        case 33: {
            // The last digit of the group picks the corner, so group 22 sets the y component of
            // corner 2.
            int index = groupCode % 10;
            // The slot is replaced by whatever applyOffset returns for the current corner and the
            // new component.
            corners[index] = AxisOffsets.applyOffset(corners[index], groupCode, value);
            }
            break;
        default:
            return super.readDouble(groupCode, value, context);
        }
        return true;
    }

    @Override
    public boolean readShort(short groupCode, short value, ReadContext context) {
        switch (groupCode) {
        case 70:
            // The raw short is stored without masking.
            invisibleLines = value;
            break;
        default:
            return super.readShort(groupCode, value, context);
        }
        return true;
    }

    @Override
    public <S> void accept(EntityVisitor<S> visitor, S xform) {
        visitor.visit(this, xform);
    }

    @Override
    public void accept(SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }

    public final short getInvisibleLines() {
        return invisibleLines;
    }

    public void setInvisibleLines(short invisibleLines) {
        if ( invisibleLines != this.invisibleLines ) {
            short old = this.invisibleLines;
            this.invisibleLines = invisibleLines;
            firePropertyChange("3DFACE.invisbleLines", old, invisibleLines);
        }
    }

    /**
     * Takes 1 to 4 points and stores their references; with 3 points, slot 3 is set to null.
     */
    public void setCorners( Point3 ... pts ) {
        if ( pts.length == 0 ) {
            throw new IllegalArgumentException( "Need at least 1 corner!" );
        } else if ( pts.length > corners.length ) {
            throw new IllegalArgumentException( "Need at maximum 4 corners!" );
        }
        System.arraycopy(pts, 0, corners, 0, pts.length);
        if ( pts.length < corners.length ) {
            Arrays.fill( corners, pts.length, corners.length, null );
        }
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbFace";
    }

    @Override
    public void write(DxfWriter writer) {
        writeWithHeader(writer, true);
        for ( int i=0; i<corners.length; i++ ) {
            // Every slot is passed to the writer as group 10 + i, including null slots.
            writer.write(10+i, corners[i]);
        }
        writer.write(70, getInvisibleLines(), 0);
        writeCommonFields(writer);
        writeAll(writer);
    }

    @Override
    public EntityType getEntityType() {
        return EntityVisitor.FACE3D;
    }

    @Override
    public String getDxfName() {
        return "3DFACE";
    }

    @Override
    public Transform getOcsTransform() {
        return Transform.IDENTITY;
    }

    @Override
    protected boolean supports(DocumentVersion targetVersion) {
        return false;
    }

    @Override
    public void draw(Point3DSink sink, Transform xform, StartMode currentStartMode, boolean newIsolatedOnly) {
        // Corners after the first null are never drawn, even if they are set.
        for (Point3 corner : corners) {
            if (corner == null) {
                break;
            }
            sink.addPoint(xform.apply(corner));
        }
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags();
    }
}
