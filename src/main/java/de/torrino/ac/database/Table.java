package de.torrino.ac.database;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Pattern;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;

import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * Self-typed so that owner and children are of the same concrete table type.
 */
public abstract class Table<T extends Table<T>> extends NamedEntity<T> implements TableRecordMarker {
    /**
     * The separator in table names.
     */
    public static final String separator = Character.toString('|');
    /**
     * The separator in table names as a quoted pattern for use in split().
     */
    public static final Pattern separatorPattern = Pattern.compile(Pattern.quote(Table.separator));
    /**
     * The flags set that identifies an external reference.
     */
    public static final Collection<TableFlag> xrefFlags =
            Arrays.asList( TableFlag.XRefDependent, TableFlag.XRefResolved, TableFlag.Referenced);

    protected FlagSet<TableFlag> flags;
    private T owner;
    /**
     * A set, so adding the same child twice has no effect and iteration order is undefined.
     */
    private final Set<T> children = new HashSet<>();

    protected Table(Document doc) {
        this(doc, TableFlag.NONE);
    }

    protected Table(Document doc, FlagSet<TableFlag> flags) {
        super( doc );
        this.flags = flags;
    }

    protected Table(String name, Document doc) {
        this(name, doc, TableFlag.NONE);
    }

    protected Table(String name, Document doc, FlagSet<TableFlag> flags) {
        super(name, doc);
        this.flags = flags;
    }

    @Override
    protected void copyFrom(DbEntity<?> source, CloneSession session) {
        super.copyFrom(source, session);
        Table<?> other = (Table<?>) source;
        this.flags = other.flags;
    }

    protected void setOwner(T owner) {
        this.owner = owner;
    }

    /**
     * Returns the owner (parent) table (if relevant).
     *
     * @return The owner table, or {@code null}.
     */
    public T getOwner() {
        return owner;
    }

    protected void addChild(T child) {
        children.add(child);
    }

    @Override
    public boolean readShort(short groupCode, short value, ReadContext context) {
        switch(groupCode) {
            case 70: {
                // Each group 70 is merged into the current flags, not replacing them, and goes
                // through setFlags with its change notification.
                addFlags(TableFlag.fromCode(value));
                return true;
            }
            default:
                return super.readShort(groupCode, value, context);
        }
    }

    public FlagSet<TableFlag> getFlags() {
        return flags;
    }

    public void setFlags(FlagSet<TableFlag> flags) {
        // Comparing the normalized set means a set equal after normalization causes neither a
        // change nor a notification.
        FlagSet<TableFlag> normalized = flags.normalized();
        if ( !normalized.equals(this.flags) ) {
            FlagSet<TableFlag> old = this.flags;
            this.flags = normalized;
            firePropertyChange( "TABLE.flags", old, normalized );
        }
    }

    public void addFlag(TableFlag toAdd) {
        setFlags(flags.with(toAdd));
    }

    public void setFlag(TableFlag flag, boolean newState) {
        if ( newState ) {
            setFlags(flags.with(flag));
        } else {
            setFlags(flags.without(flag));
        }
    }

    public void addFlags(TableFlag ... toAdd) {
        setFlags(flags.with(toAdd));
    }

    /**
     * Table headers always include the flags. Subclasses that must omit group 70 call writeTable
     * with false.
     */
    @Override
    protected void writeHeader(DxfWriter writer) {
        writeTable(writer, true);
    }

    /**
     * Writes the table entry to the given writer.
     *
     * @param writer The writer.
     * @param withFlags If {@code true}, the table flags (field 70) are written, otherwise skipped/punched out.
     */
    protected void writeTable(DxfWriter writer, boolean withFlags) {
        super.writeHeader(writer);
        if (withFlags) {
            // older versions get the flags without DEFAULT; the plotting bit is group 290, not 70
            if (writer.getVersion().isAtLeast(DocumentVersion.TABLE_FLAGS_VERSION)) {
                writer.write(70, flags.without(TableFlag.LayerPlotting));
            } else {
                writer.write(70, flags.without(TableFlag.DEFAULT).without(TableFlag.LayerPlotting));
            }
        }
    }

    /**
     * Renames this table entry.
     *
     * @param name the new name
     */
    public void rename(String name) {
        setName(name);
    }

    /**
     * Binds this entry to the same entry of a referenced document, e.g. an xref dependent layer to
     * the layer it stands for. This implementation binds nothing.
     *
     * @param other the referenced document
     */
    void bindTo(Document other) {
    }

    /**
     * Whether the given version knows this kind of table entry. This implementation supports every
     * version.
     *
     * @param version the document version
     * @return {@code true}
     */
    @Override
    protected boolean supports(DocumentVersion version) {
        return true;
    }
}
