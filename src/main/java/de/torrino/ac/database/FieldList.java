package de.torrino.ac.database;

/**
 * FieldList holds a set of fields.
 */
public class FieldList extends IdSetObject<Field> {
    /**
     * Create an empty field list.
     *
     * @param doc the associated document
     */
    public FieldList(de.torrino.drawing.Document doc) {
        super(doc, Field.class);
    }

    /**
     * Copying a field list into another document is not supported.
     *
     * @param doc the target document
     * @return always {@code null}
     */
    public FieldList createEmptyList(de.torrino.drawing.Document doc) {
        return null;
    }

    /**
     * Create a new, empty field list in the given document.
     *
     * @param doc the target document
     * @return a newly created field list
     */
    protected FieldList newList(de.torrino.drawing.Document doc) {
        return new FieldList(doc);
    }

    @Override
    protected boolean supports(de.torrino.drawing.DocumentVersion version) {
        // Unlike Field, a field list is accepted for every version.
        return true;
    }

    @Override
    public String getTypeName() {
        return "FIELDLIST";
    }

    @Override
    public void writeTo(unnamed.DxfWriter o) {
        // The subclass marker follows whatever the superclass wrote.
        super.writeTo(o);
        o.writeString(100, "AcDbFieldList");
    }

    @Override
    public void accept(DbVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    protected DbEntity createEmpty(de.torrino.drawing.Document doc) {
        return newList(doc);
    }

    @Override
    public DbEntity cloneInto(de.torrino.drawing.Document doc) {
        // Cloning a field list yields null, because createEmptyList always returns null. Empty
        // instances are made through createEmpty instead.
        return createEmptyList(doc);
    }
}
