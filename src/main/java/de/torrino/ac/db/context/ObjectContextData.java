/*
 * Provides the shared base for context data objects. It holds a reference to the owning document,
 * a flags short and an enabled flag. readShort takes codes 70 and 290, and write emits them after
 * the AcDbObjectContextData subclass marker. Its other read methods return false, and readContents
 * returns true with nothing to finish. Subclasses must supply copy.
 */
package de.torrino.ac.db.context;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.DrawingObject;
import de.torrino.i18n.Messages;

import java.util.function.Function;

import unnamed.ContextBase;
import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.Ref;
import unnamed.StringTag;
import unnamed.Tag;

/**
 * Common abstract base for context data objects.
 */
public abstract class ObjectContextData<T extends ObjectContextData<T>> implements ContextBase {
    static {
        // Runs once when the class is loaded, registering this package's resource bundle base name
        // with Messages.
        Messages.addBaseName("de.torrino.ac.db.context.AcContextResourceBundle");
    }

    public static final Tag CONTEXT_DATA_BEGIN = new StringTag((short) 300, "CONTEXT_DATA{");
    public static final Tag CONTEXT_DATA_END = new StringTag((short) 301, "}");
    /**
     * Gives the default flags for a document version: 4 from CONTEXT_FLAGS_4_VERSION on, 3 before
     * it.
     */
    public static final Function<DocumentVersion, Short> shortByVersion = v -> v.isAtLeast(DocumentVersion.CONTEXT_FLAGS_4_VERSION) ? (short) 4 : (short) 3;

    private final Ref<Document> owner;
    private short flags;
    private boolean enabled;

    protected ObjectContextData(Document d) {
        owner = d.getDocumentRef();
        // New instances take their flags from the document version and start disabled.
        flags = shortByVersion.apply(d.getVersion());
        enabled = false;
    }

    protected ObjectContextData(ObjectContextData<?> source) {
        // Copies share the source's owner reference.
        this.owner = source.owner;
        this.flags = source.flags;
        this.enabled = source.enabled;
    }

    /**
     * Sets the flags.
     * @param flags the flag value to set
     */
    public void setFlags(short flags) {
        this.flags = flags;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public abstract T copy(CloneSession cloneSession);

    @Override
    public boolean readDouble(short code, double value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readShort(short code, short value, ReadContext context) {
        switch (code) {
            case 70:
                this.flags = value;
                return true;

            case 290:
                // Code 290 comes in as a short; any nonzero value counts as enabled.
                this.enabled = value != 0;
                return true;
        }
        return false;
    }

    @Override
    public boolean readInt(short code, int value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readLong(short code, long value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readString(short code, String value, ReadContext context) {
        return false;
    }

    @Override
    public boolean readBytes(short code, byte[] bytes, ReadContext context) {
        return false;
    }

    @Override
    public boolean readContents(ReadContext context) {
        return true;
    }

    @Override
    public void write(DxfWriter writer) {
        // The marker precedes codes 70 and 290, and subclasses call this method first and then add
        // their own sections.
        DrawingObject.writeSubclassMarker(writer, "AcDbObjectContextData");
        writer.write(70, flags);
        writer.write(290, enabled);
    }
}
