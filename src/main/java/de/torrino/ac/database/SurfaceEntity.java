/*
 * Holds sweep-related surface data on top of AbstractSurface: auxiliary transform values, a line
 * type scale, an angle, an alignment mode, a flag short, five boolean flags, path points and two
 * matrices. readShort and readDouble map group codes to these fields and pass other codes to the
 * superclass. writeSubclassData emits the fields under the same codes, so the code numbers in the
 * readers and the writer must stay in step. copyFrom duplicates every field from another instance.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.geom.Angle;
import unnamed.BasisView;
import unnamed.Basis;
import unnamed.Coordinates;
import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.ScaleMatrix;
import unnamed.Transform;
import unnamed.Vector3;

public abstract class SurfaceEntity<T extends SurfaceEntity<T>> extends AbstractSurface<T> {
    /**
     * auxData, pathPoints and both matrices are final objects changed in place. copyFrom and the
     * setters fill them rather than replacing them.
     */
    private final TransformData auxData = new TransformData();
    private double lineTypeScale = 1;
    private Angle normalVector = Angle.ZERO_RADIANS;
    private boolean planar;
    private SweepAlignment alignment = SweepAlignment.Unaligned;

    private short surfaceFlag;
    private boolean flagF;
    private boolean flagG;
    private boolean flagH;
    private boolean flagI;
    private boolean flagJ;

    private final Basis pathPoints = new Basis();
    private final ScaleMatrix sweepTransform = new ScaleMatrix();
    private final ScaleMatrix pathTransform = new ScaleMatrix();

    protected SurfaceEntity(Document document) {
        super(document);
    }

    @Override
    protected void copyFrom(DbEntity<?> o, CloneSession session) {
        super.copyFrom(o, session);

        // The cast requires the source to be a SurfaceEntity; any other entity throws
        // ClassCastException.
        final SurfaceEntity<?> source = (SurfaceEntity<?>) o;
        this.auxData.copyFrom(source.auxData);
        this.lineTypeScale = source.lineTypeScale;
        this.normalVector = source.normalVector;
        this.planar = source.planar;
        this.alignment = source.alignment;

        this.surfaceFlag = source.surfaceFlag;
        this.flagF = source.flagF;
        this.flagG = source.flagG;
        this.flagH = source.flagH;
        this.flagI = source.flagI;
        this.flagJ = source.flagJ;

        // The cast selects the BasisView overload of copyFrom.
        this.pathPoints.copyFrom((BasisView) source.pathPoints);
        this.sweepTransform.copyFrom(source.sweepTransform);
        this.pathTransform.copyFrom(source.pathTransform);
    }

    @Override
    public boolean readShort(short code, short value, ReadContext context) {
        switch (code) {
            case 70:
                // Decodes the short as a SweepAlignment; the current alignment is passed as
                // fallback. The writer emits alignment.ordinal() under code 70, matching this
                // lookup by ordinal.
                this.alignment = SweepAlignment.fromCode(value, this.alignment);
                return true;
            case 71:
                // Code 71 is taken only outside the AcDbSurface section, where writeSubclassData
                // writes it. Inside it the break hands it to super.readShort, which reads it as the
                // U isoline count.
                if (!"AcDbSurface".equals(context.getSubclassName())) {
                    this.surfaceFlag = value;
                    return true;
                }
                break;
            case 290:
                // Each boolean code is true for any nonzero value, so both 1 and -1 read as true.
                this.planar = value != 0;
                return true;
            case 292:
                this.flagF = value != 0;
                return true;
            case 293:
                this.flagG = value != 0;
                return true;
            case 294:
                this.flagH = value != 0;
                return true;
            case 295:
                this.flagI = value != 0;
                return true;
            case 296:
                this.flagJ = value != 0;
                return true;
        }
        return super.readShort(code, value, context);
    }

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        switch (code) {
            case 11:
            case 21:
            case 31:
                // Codes 11, 21 and 31 are the X, Y and Z parts of pathPoints. writeSubclassData
                // writes them back as one point under code 11.
                setCoordinate(pathPoints, code, value);
                return true;
            case 42:
                // Codes 42 to 45 fill auxData. Codes 42 and 45 are taken as radians, and
                // writeSubclassData writes auxData back with base code 42.
                auxData.setOrigin(Angle.ofRadians(value));
                return true;
            case 43:
                auxData.setScale(value);
                return true;
            case 44:
                auxData.setOffset(value);
                return true;
            case 45:
                auxData.setAxis(Angle.ofRadians(value));
                return true;
            case 46:
                // Code 46 or 47 repeats once per matrix value, and each occurrence adds one value
                // through addMatrixValue. The context and a label naming the matrix are passed
                // along with it.
                addMatrixValue(context, "SWEEP_ENTITY_TRANSFORM", sweepTransform, value);
                return true;
            case 47:
                addMatrixValue(context, "PATH_ENTITY_TRANSFORM", pathTransform, value);
                return true;
            case 48:
                lineTypeScale = value;
                return true;
            case 49:
                // Stored as an angle from radians and written back with toRadians, so the value
                // round-trips unchanged in unit.
                normalVector = Angle.ofRadians(value);
                return true;
            default:
                return super.readDouble(code, value, context);
        }
    }


    @Override
    protected void writeSubclassData(DxfWriter o) {
        // Writes every field this class reads, using the same codes. Code 70 uses the enum ordinal
        // that SweepAlignment.fromCode decodes.
        auxData.write(o, 42);
        o.write(48, lineTypeScale);
        o.write(49, normalVector.toRadians());
        writeMatrix(o, 46, sweepTransform);
        writeMatrix(o, 47, pathTransform);
        o.write(290, planar);
        o.write(70, alignment.ordinal());
        o.write(71, surfaceFlag);
        o.write(292, flagF);
        o.write(293, flagG);
        o.write(294, flagH);
        o.write(295, flagI);
        o.write(296, flagJ);
        o.write(11, pathPoints);
    }


    public TransformData getAuxData() {
        return auxData;
    }

    public void setLineTypeScale(double lineTypeScale) {
        this.lineTypeScale = lineTypeScale;
    }

    public void setNormalVector(final Angle normalVector) {
        this.normalVector = normalVector;
    }

    public void setPlanar(final boolean planar) {
        this.planar = planar;
    }

    public SweepAlignment getAlignment() {
        return alignment;
    }

    public void setAlignment(final SweepAlignment alignment) {
        this.alignment = alignment;
    }

    public void setSurfaceFlag(final short surfaceFlag) {
        this.surfaceFlag = surfaceFlag;
    }

    public void setFlagF(final boolean flagF) {
        this.flagF = flagF;
    }

    public void setFlagG(final boolean flagG) {
        this.flagG = flagG;
    }

    public void setFlagH(final boolean flagH) {
        this.flagH = flagH;
    }

    public void setFlagI(final boolean flagI) {
        this.flagI = flagI;
    }

    public void setFlagJ(final boolean flagJ) {
        this.flagJ = flagJ;
    }

    public void setPathPoints(Vector3 pathPoints) {
        // The argument is cast to Coordinates for set; a Vector3 that is not a Coordinates throws
        // ClassCastException.
        this.pathPoints.set((Coordinates) pathPoints);
    }

    public void setSweepTransform(Transform sweepTransform) {
        // The caller's transform is passed to copyFrom on the field's own matrix, so the field
        // keeps its own object.
        this.sweepTransform.copyFrom(sweepTransform);
    }

    public void setPathTransform(Transform pathTransform) {
        this.pathTransform.copyFrom(pathTransform);
    }

}
