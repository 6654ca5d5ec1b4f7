/*
 * Keeps an enabled flag and a list of SectionObject references, read from DXF groups 70 and 330
 * and written back as 70, a count under 90, and one 330 reference per section. References whose
 * handle is not yet known while reading are added later, when the ReadContext resolves them.
 * Cloning into another document returns that document's own manager rather than a copy, while
 * copyFrom rebuilds the list through the clone session.
 */
package de.torrino.ac.database;

import de.torrino.util.debug.Debug;

import java.util.ArrayList;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ReadContext;

/**
 * An <code>AcDbSectionManager</code> entity
 */
public class SectionManager extends DbObjectBase {

    private boolean enabled;
    private final ArrayList<SectionObject> sections = new ArrayList<>();

    public SectionManager(Document target) {
        super(target);
    }

    /**
     * Copies the fields of this class from a source object.
     *
     * @param source the source object to copy the fields from
     * @param session the clone state
     */
    @Override
    protected void copyFrom(DbEntity source, CloneSession session) {
        super.copyFrom(source, session);
        SectionManager src = (SectionManager) source; // Assume it has correct type
        // Clearing first means copyFrom on a reused object keeps no old entries, and
        // ensureCapacity sizes the list once for the source's count.
        sections.clear();
        sections.ensureCapacity(src.sections.size());
        // Each source section is looked up with DontCreate, and the callback adds the copy only if
        // it is a SectionObject; otherwise an error is logged, so the copied list can be shorter
        // than the source's.
        src.sections.forEach(sectionObject ->
                session.cloneWithMode( sectionObject.getHandle(), CloneMode.DontCreate, (original, copy) -> {
                    SectionObject s = copy.getObject(SectionObject.class);
                    if (s != null)
                        sections.add(s);
                    else Debug.error("No an AcSectionObject: %0", DbEntity.describe(copy.getOwner()));
                }) );
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void addSection(SectionObject s) {
        // The section is checked against this manager's document before it is added; duplicates
        // are not filtered, so adding one twice writes two references.
        checkSameDocumentAs(s);
        sections.add(s);
    }

    public SectionManager findManager( Document document )
    {
        // The result depends only on the given document, not on this manager's state.
        return document.getSectionManager();
    }
    
    @Override
    protected boolean supports( DocumentVersion version )
    {
        // Supported for all known versions
        return true;
    }

    @Override
    public FlagSet<ClassCapability> getClassCapabilities() {
        return ClassCapability.disableProxyWarningOnly;
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        return getDefaultPrivacyLeakFlags();
    }

    /**
     * Creates a new instance of the class. The returned object has no other property set yet.
     * @param document the document that should be associated with the entity
     * @return an instance of the class
     */
    protected SectionManager createManager(Document document) {
        return new SectionManager(document);
    }

    @Override
    public void accept(DbVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public String getDxfName() {
        return "SECTION_MANAGER";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbSectionManager";
    }

    @Override
    public boolean readShort( final short attributeID, final short value, ReadContext l )
    {
        switch (attributeID)
        {
        case 70:
            // Any nonzero value counts as enabled.
            enabled = (value != 0);
            return true;
        default:
            return super.readShort(attributeID, value, l);
        }
    }

    @Override
    public boolean readInt( final short attributeID, final int value, ReadContext l )
    {
        switch (attributeID)
        {
        // The section count is consumed and ignored because the list grows with each 330 group;
        // write derives the count from the list instead.
        case 90:
            return true;
        default:
            return super.readInt(attributeID, value, l);
        }
    }

    @Override
    public boolean readString(short attributeID, String value, ReadContext l)
    {
        // Only a 330 group inside the AcDbSectionManager subclass is a section reference; 330
        // groups elsewhere go to the superclass.
        if (l.isSubclass("AcDbSectionManager") && attributeID == 330) {
            // Reference!
            Document i = getDocument();
            long handle = ObjectHandle.parseHandleOrZero(value);
            ObjectHandle dbObject = i.findHandle(handle);
            // An unknown handle is handed to the read context, whose callback adds the object once
            // resolved if it is a SectionObject; a known handle is checked and added at once.
            if (dbObject == null) {
                l.resolveHandle(handle, pickedObject -> {
                    SectionObject s = pickedObject.getObject(SectionObject.class);
                    if (s == null) Debug.error("Expected SECTION_OBJECT, but got %0!", DbEntity.describe(pickedObject.getOwner()));
                    else sections.add(s);
                } );
            } else {
                SectionObject s = dbObject.getObject(SectionObject.class);
                if (s == null) Debug.error("Expected SECTION_OBJECT, but got %0!", DbEntity.describe(dbObject.getOwner()));
                else sections.add(s);
            }
            return true;
        } else {
            return super.readString(attributeID, value, l);
        }
    }

    @Override
    public void write( final DxfWriter writer )
    {
        writeWithHeader(writer, true);
        writer.writeBoolean(70, enabled);
        // The count is the list size, so it always matches the number of 330 groups written after
        // it.
        writer.writeInt(90, sections.size());
        for (SectionObject section : sections) {
            writer.writeReference( 330, section );
        }
    }


    @Override
    protected DbEntity createEmpty(Document target) {
        return createManager(target);
    }

    @Override
    public DbEntity cloneInto(Document targetDocument) {
        // Cloning yields the target document's manager, so no second manager is created.
        return findManager(targetDocument);
    }
}
