/*
 * Keeps the ordered list of cell styles that belongs to a table style and writes it as a
 * CELLSTYLEMAP object. A copy rebuilds each style through the clone session. Because cloneInto
 * returns null, cloning into another document always produces a fresh copy rather than reusing an
 * existing object. Writing emits the object header, then the style count, then each style, then
 * the shared trailing data.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import java.util.ArrayList;
import java.util.List;

import unnamed.CellStyle;
import unnamed.DxfWriter;

/**
 * The cell styles of a table style, by index.
 */
public class CellStyleMap extends DbObjectBase<CellStyleMap>
{
    /**
     * A style's position in this list is its index. getCellStyles hands out the list itself, so
     * any change a caller makes to it changes what write emits.
     */
    private final List<CellStyle> cellStyles = new ArrayList<>();

    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public CellStyleMap(final Document doc)
    {
        super(doc);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        final CellStyleMap other = (CellStyleMap) source;
        for (final CellStyle style : other.cellStyles)
        {
            // Each style is built anew with the session, so the copy holds no CellStyle instance
            // of the source.
            this.cellStyles.add(new CellStyle(style, session));
        }
    }

    /**
     * @return the cell styles, in the order of their indices; the list can be changed
     */
    public List<CellStyle> getCellStyles()
    {
        return cellStyles;
    }

    @Override
    public void write(final DxfWriter writer)
    {
        writeWithHeader(writer, true);
        // The count under group 90 goes before the style records so a reader knows how many
        // follow. It comes from the same list the loop walks, so the two always match.
        writer.writeInt(90, cellStyles.size());
        for (final CellStyle style : cellStyles)
        {
            style.write(writer);
        }
        writeAll(writer);
    }

    @Override
    public void accept(final DbVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    protected CellStyleMap createEmpty(final Document doc)
    {
        return new CellStyleMap(doc);
    }

    /**
     * No object of the target document stands for this one.
     */
    @Override
    public CellStyleMap cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected CellStyleMap cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final CellStyleMap existing = cloneInto(target);
        // cloneInto here always yields null, so this always falls through to cloneAndCopy.
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "CELLSTYLEMAP";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbCellStyleMap";
    }

    @Override
    protected boolean supports(final DocumentVersion version)
    {
        // The object is written only for document versions that support objects.
        return version.supportsObjects();
    }

    @Override
    public Severity getImportance()
    {
        return Severity.Venial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
    {
        return FlagSet.noneOf(PrivacyLeakFlags.class);
    }
}
