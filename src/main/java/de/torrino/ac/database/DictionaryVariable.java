/*
 * A variable object of the OBJECTS section holding a short number and a text value. Reading takes
 * group 280 and group 1 only while the current subclass is DictionaryVariables, and writing puts
 * them back in that order between the header and the extended data. Cloning copies both fields.
 * Because cloneInto returns null, cloneIntoDatabase always makes a fresh copy through
 * cloneAndCopy. Setting the value fires a property change event.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * A variable kept in the drawing's variable dictionary: its value is a text, such as the name of the
 * current annotation scale under CANNOSCALE.
 */
public class DictionaryVariable extends DbObjectBase<DictionaryVariable>
{
    /**
     * The schema number (group 280).
     */
    private short cloningFlag;
    /**
     * Starts empty rather than null, so writing a variable that was never read or set emits an
     * empty group 1.
     */
    private String value = "";

    /**
     * Ctor.
     *
     * @param doc the owning document
     */
    public DictionaryVariable(final Document doc)
    {
        super(doc);
    }

    @Override
    protected void copyFrom(final DbEntity<?> source, final CloneSession session)
    {
        super.copyFrom(source, session);
        // The cast assumes the source is a DictionaryVariable; any other type throws
        // ClassCastException.
        final DictionaryVariable other = (DictionaryVariable) source;
        this.cloningFlag = other.cloningFlag;
        this.value = other.value;
    }

    /**
     * @param cloningFlag the schema number of the variable
     */
    public void setCloningFlag(final short cloningFlag)
    {
        this.cloningFlag = cloningFlag;
    }

    /**
     * @return the value of the variable
     */
    public String getValue()
    {
        return value;
    }

    /**
     * @param value the value of the variable
     */
    public void setValue(final String value)
    {
        final String old = this.value;
        this.value = value;
        // Listeners get both the old and the new text under the name ac.dictionaryVar.value.
        firePropertyChange("ac.dictionaryVar.value", old, value);
    }

    @Override
    public boolean readShort(final short code, final short value, final ReadContext context)
    {
        // The subclass check leaves a group 280 from any other subclass to the base class reader.
        if (code == 280 && context.isSubclass("DictionaryVariables"))
        {
            cloningFlag = value;
            return true;
        }
        return super.readShort(code, value, context);
    }

    @Override
    public boolean readString(final short code, final String value, final ReadContext context)
    {
        // As with group 280, group 1 is taken only inside this subclass; otherwise the base reader
        // handles it.
        if (code == 1 && context.isSubclass("DictionaryVariables"))
        {
            this.value = value;
            return true;
        }
        return super.readString(code, value, context);
    }

    @Override
    public void write(final DxfWriter writer)
    {
        writeWithHeader(writer, true);
        // The order 280 then 1 is the order readShort and readString accept it in.
        writer.write(280, cloningFlag);
        writer.write(1, value);
        writeAll(writer);
    }

    @Override
    public void accept(final DbVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    protected DictionaryVariable createEmpty(final Document doc)
    {
        return new DictionaryVariable(doc);
    }

    /**
     * No object of the target document stands for this one.
     */
    @Override
    public DictionaryVariable cloneInto(final Document target)
    {
        return null;
    }

    @Override
    protected DictionaryVariable cloneIntoDatabase(final CloneSession session, final Document target)
    {
        final DictionaryVariable existing = cloneInto(target);
        // cloneInto always returns null here, so this branch always takes cloneAndCopy.
        return existing != null ? existing : cloneAndCopy(session);
    }

    @Override
    public String getDxfName()
    {
        return "DICTIONARYVAR";
    }

    @Override
    public String getTypeName()
    {
        return getDxfName();
    }

    @Override
    public String getSubclassMarker()
    {
        return "DictionaryVariables";
    }

    @Override
    protected boolean supports(final DocumentVersion version)
    {
        // A version for which supportsObjects is false cannot hold this object.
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
        // The value is free text, so it is flagged as able to reveal text.
        return FlagSet.of(PrivacyLeakFlags.Text);
    }
}
