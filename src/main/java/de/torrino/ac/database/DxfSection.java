package de.torrino.ac.database;

import de.torrino.util.debug.Debug;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import de.torrino.drawing.ReadMode;
import de.torrino.drawing.Document;
import de.torrino.drawing.DxfException;
import de.torrino.drawing.ModelBackReferenceLostError;
import de.torrino.i18n.Messages;
import lombok.SneakyThrows;
import unnamed.ContentHandler;
import unnamed.DxfReader;
import unnamed.DxfWriter;
import unnamed.KeywordValue;
import unnamed.ReadContext;
import unnamed.Ref;
import unnamed.Tag;
import unnamed.Writable;

/**
 * This is the base class for all DXF section handlers.
 */
public class DxfSection implements Writable {

    /** The section start tag. */
    public static final Tag SECTION_START = new KeywordValue((short) 0, "SECTION");

    /** The section end tag. */
    public static final Tag SECTION_END = new KeywordValue((short) 0, "ENDSEC");

    /** The end of file tag. */
    public static final Tag EOF_MARKER = new KeywordValue((short) 0, "EOF");

    /**
     * The section reaches its document only through this reference; getDocument throws once the
     * reference yields null.
     */
    private final Ref<Document> documentRef;
    private final String sectionName;
    private List<Tag> records;

    /**
     * Constructs a DXF section for a given document.
     * @param document the document this section belongs to
     * @param sectionName the section name identifier
     */
    DxfSection(Document document, String sectionName) {
        // document must not be null, because its reference is taken here.
        this.documentRef = document.getDocumentRef();
        this.sectionName = sectionName;
    }

    /**
     * Returns the name of this section.
     * @return a section name ("HEADER", "ENTITIES", etc.)
     */
    public String getSectionName() {
        return sectionName;
    }

    /**
     * Returns a reference to the document this section is associated with.
     * @return a document instance.
     */
    public Document getDocument() {
        Document document = documentRef.get();
        if (document == null) {
            throw new ModelBackReferenceLostError();
        }
        return document;
    }

    /**
     * Reads the specified section (all records) from the given DXF reader.
     *
     * @param reader a DXF reader
     * @throws DxfException in case of parser errors
     */
    void readSection(DxfReader reader) throws DxfException {
        // A section with an unrecognised name is reported as a warning and not as an error, and
        // reading then continues with its records.
        getDocument().notifyWarning("warnUnknownSection", reader.getSectionName());
        // Unknown section: keep or skip its records
        readRecords(reader);
    }

    /**
     * Adds a record to the list of records managed by this section object.
     * @param record the record to add
     */
    protected void addRecord( Tag record ) {
        // The list is created lazily, so a section that never stored a record keeps records null;
        // write handles that case.
        if (records == null) {
            records = new LinkedList<>();
        }
        records.add(record);
    }

    /**
     * Convenience method for reading all the records from a section.
     *
     * @param r a DXF reader
     * @throws DxfException in case of read errors
     */
    protected void readRecords(DxfReader r) throws DxfException {
        // Records are kept only when the document is read for writing, so that write can emit them
        // again. In every other mode they are skipped.
        if (r.getContext().getReadMode() == ReadMode.ReadForWriting) {
            // Remember all lines until the end of the section
            for (;;) {
                Tag record = r.nextTag();
                // The ENDSEC tag is consumed but never stored, so write adds its own footer
                // exactly once.
                if (record.getCode() == 0 && "ENDSEC".equals( record.getStringValue() ))
                    break;

                addRecord( record );
            }
        } else {
            // At least one tag is skipped before the check, so the check looks at the reader's
            // current tag after each skip.
            do {
                r.nextTag();
            } while (!(r.getCode() == 0 && "ENDSEC".equals( r.getStringValue() )));
        }
    }

    /**
     * Reads the section end.
     *
     * @param r a DXF reader
     */
    @SneakyThrows
    protected void expectSectionEnd(DxfReader r)
    {
        Tag record = r.nextTag();
        if (record.getCode() != 0 || !"ENDSEC".equals(record.getString())) {
            Debug.error("Error: Expecting ENDSEC, but got %0.", record);
            // Lombok's SneakyThrows lets this checked exception leave the method although it is
            // not declared.
            throw new DxfException("err!Read", Messages.getLocalizedString("err!Syntax"),
                    r.getLineNumber() - 2);
        }
    }

    /**
     * Writes the section header
     *
     * @param w a DXF writer
     */
    protected void writeHeader( DxfWriter w )
    {
        w.writeTag(SECTION_START);
        w.writeString(2, getSectionName());
    }

    /**
     * Writes the section footer
     *
     * @param w a DXF writer
     */
    protected static void writeFooter( DxfWriter w )
    {
        w.writeTag(SECTION_END);
    }
    
    @Override
    public void write( DxfWriter w )
    {
        writeHeader(w);
        // With no kept records, only the SECTION/name header and the ENDSEC footer are written.
        if (records != null) {
            for (Tag tag: records) {
                w.writeTag(tag);
            }
        }
        writeFooter(w);
    }

    /**
     * Resets the section. Does nothing by default.
     */
    void reset() {
    }

    /**
     * Hook for collecting tasks to be run after all sections are read.
     * Does nothing by default.
     *
     * @param chan target to store runnables to be invoked after all sections are read.
     */
    void collectDeferred(Collection<Runnable> chan) {
    }

    /**
     * Checks the given object against the document of this section.
     *
     * @param context the object to check
     */
    protected void resolveReferences(DrawingObject context) {
        // Throws if the document reference is gone, through getDocument.
        DrawingObject.checkDocumentOwner(getDocument(), context);
    }

    /**
     * Creates the object that reads a record of this section, for {@link DxfReader#readInto}.
     * Sections whose records are read that way override this.
     *
     * @param type the record type, the value of its group 0, e.g. "LAYER" or "LINE"
     * @return the object that receives the groups of the record, {@code null} to skip the record
     */
    public ContentHandler createRecord(String type) {
        return null;
    }

    /**
     * Called by {@link DxfReader#readInto} when a record that {@link #createRecord(String)} created
     * has read all its groups, so that the section can take it. Does nothing by default.
     *
     * @param record  the object that received the groups of the record
     * @param context the state of reading
     */
    public void endRecord(ContentHandler record, ReadContext context) {
    }

}
