package de.torrino.ac.database;

import de.torrino.drawing.Document;

import unnamed.DxfWriter;
import unnamed.Point3;
import unnamed.ReadContext;

/**
 * Ordinate-Dimension Entity.
 */
public class OrdinateDimension extends DimensionBase {

    /**
     * Both points start at the origin until group codes or setters change them.
     */
    private Point3 origin = Point3.ORIGIN;     // Gruppencode 13/23/33
    private Point3 target = Point3.ORIGIN;     // Gruppencode 14/24/34

    /**
     * Erzeugt eine Ordinate-Dimension Entity.
     *
     * @param owner Owning document for this object
     */
    public OrdinateDimension(Document owner) {
        super(owner);
    }

    /**
     * Kopiert den Inhalt von original nach <i>this</i>.
     *
     * @param original Quelle
     * @param session  Clone session
     */
    @Override
    protected void copyFrom(DbEntity original, CloneSession session) {
        super.copyFrom(original, session);

        final OrdinateDimension original2 = (OrdinateDimension)original;
        // The points are assigned as references, whereas the setters store copies.
        this.origin = original2.origin;
        this.target = original2.target;
    }

    /**
     * Erzeugt eine neue Ordinate-Dimension.
     *
     * @param owner Owning document for the copy
     * @return neue Ordinate-Dimension
     */
    protected OrdinateDimension copyOrdinateDimension(Document owner) {
        return new OrdinateDimension(owner);
    }

    /**
     * Liest eine Ordinate-Dimension aus einer anderen Dimension ein.
     *
     * @param region  Quelle mit Daten
     * @param context Einlesekontext
     */
    OrdinateDimension(Boundary region, ReadContext context) {
        // Builds an empty dimension for the region's document first, then lets the region copy its
        // data in.
        this(region.getDocument());
        region.writeTo(this, context);
    }

    /**
     * Setzt den Ursprung
     *
     * @param origin Ursprung
     */
    public void setOrigin(Point3 origin) {
        // Stores a copy, so later changes to the caller's point do not reach this dimension.
        this.origin = origin.copy();
    }

    /**
     * Setzt das target
     *
     * @param target target
     */
    public void setTarget(Point3 target) {
        this.target = target.copy();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean readDouble(short groupCode, double value, ReadContext context) {

        switch (groupCode) {

        case 13:
        case 23:
        case 33:
            // Codes 13, 23 and 33 each carry one coordinate of the origin, following the DXF x/y/z
            // code pattern.
            this.origin = AxisOffsets.applyOffset(this.origin, groupCode, value);
            return true;

        case 14:
        case 24:
        case 34:
            // Codes 14, 24 and 34 are handled the same way for the target point.
            this.target = AxisOffsets.applyOffset(this.target, groupCode, value);
            return true;

        default:
            return super.readDouble(groupCode, value, context);
        }
    }

    /**
     * Liefert den Namen der Entity.
     *
     * @return Name der Entity
     */
    @Override
    public String getSubclassMarker() {
        return "AcDbOrdinateDimension";
    }

    /** {@inheritDoc} */
    @Override
    public void writeFields(DxfWriter out) {
        super.writeFields(out);
        // The subclass marker must come after the base dimension data and before codes 13 and 14.
        writeSubclassMarker(out, "AcDbOrdinateDimension");
        out.write(13, this.origin);
        out.write(14, this.target);
    }

    /**
     * Liefert den Dimension-Typ.
     *
     * @return Ordinate
     */
    @Override
    public DimensionType getDimensionType() {
        return DimensionType.Ordinate;
    }

    /**
     * Wird aufgerufen, wenn dieses Element gerendert werden soll.
     *
     * @param visitor Visitor, dessen {@link SimpleEntityVisitor#visit(OrdinateDimension)}-Methode
     *                dieses Objekt aufrufen soll.
     */
    @Override
    public void accept(SimpleEntityVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    protected int getDimensionTypeCode() {
        // The type ordinal is OR-ed with the flag bits, so both must use separate bits; for
        // example, ordinal 6 with flag value 64 gives 70.
        return getDimensionType().ordinal() | getTextFlags().toMask().toInt();
    }

    /** {@inheritDoc} */
    @Override
    public String getSubclassName() {
        return "AcDbOrdinateDimension";
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected DbEntity createEmpty(Document owner) {
        return copyOrdinateDimension(owner);
    }
}
