package de.torrino.ac.database;

import de.torrino.drawing.Document;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Base class of the named records of the symbol tables (layers, line types, text styles, block
 * records ...). The name is read from and written to DXF group 2.
 *
 * @param <T> the concrete record type
 */
public abstract class NamedEntity<T extends NamedEntity<T>> extends Lifecycle<T> {
    private String name;

    protected NamedEntity(Document doc) {
        this("", doc);
    }

    protected NamedEntity(String name, Document doc) {
        super(doc);
        this.name = name;
    }

    @Override
    protected void copyFrom(DbEntity<?> source, CloneSession session) {
        super.copyFrom(source, session);
        this.name = ((NamedEntity<?>) source).name;
    }

    /**
     * Let the visitor handle this record.
     *
     * @param visitor the visitor
     */
    public abstract void accept(TableVisitor<?> visitor);

    /**
     * Let the visitor check this record.
     *
     * @param visitor the visitor
     * @return {@code true} if the record is valid
     */
    public abstract boolean validate(TableVisitor<?> visitor);

    /**
     * Return the DXF subclass marker of this record type, e.g. {@code AcDbLayerTableRecord}.
     *
     * @return the subclass marker
     */
    public abstract String getSubclassMarker();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        final String old = this.name;
        this.name = name;
        firePropertyChange("ac.namedObject.name", old, name);
    }

    @Override
    public boolean readString(short code, String value, ReadContext context) {
        if (code == 2) {
            name = value;
            return true;
        }
        return super.readString(code, value, context);
    }

    /**
     * Writes the object header, the subclass markers and the name.
     */
    @Override
    protected void writeHeader(DxfWriter writer) {
        super.writeHeader(writer);
        writeSubclassMarker(writer, "AcDbSymbolTableRecord");
        writeSubclassMarker(writer, getSubclassMarker());
        writer.write(2, name);
    }
}
