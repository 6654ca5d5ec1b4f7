package unnamed;

import de.torrino.ac.database.DxfSection;
import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.DxfException;
import de.torrino.drawing.ProgressReporter;
import de.torrino.util.debug.Debug;

import java.io.BufferedInputStream;
import java.io.InputStream;

/**
 * Reads a DXF file, text or binary, into a drawing.
 * <p>
 * The file is a sequence of groups (tags): a group code and a value whose type the code
 * tells (see {@link Tag#groupTypeOf(short)}). Groups with code 0 start records: sections
 * ({@code SECTION} with its name in group 2, up to {@code ENDSEC}), tables, entities and objects.
 * The header section goes to the {@code DxfHeaderReader} of the drawing, every other section to
 * the drawing, which hands its records to the objects of the model (see
 * {@link #readInto(DxfSection)} and {@link #readRecord(ContentHandler)}).
 * </p>
 * <p>
 * The reader keeps the last group read as the current one; {@link #skip()} hands it out once
 * more on the next read.
 * </p>
 */
public class DxfReader {

    /** Groups read between two progress reports. */
    private static final int PROGRESS_STEP = 4096;

    private final DxfTagReader tagReader;
    private final long length;
    private final Document document;
    private final ProgressReporter reporter;
    private final ReadContext context;

    /** The last group read. */
    private Tag current;
    /** Is the current group to be read again? */
    private boolean pushedBack;
    /** The nesting depth of group 102 control strings ({@code "{NAME"} ... {@code "}"}). */
    private int depth;
    /** The name of the section being read. */
    private String sectionName;
    private int groupCount;

    /**
     * Create a reader.
     * @param input    the DXF data, text or binary
     * @param length   the length of the data, {@code -1} if unknown (only used for progress)
     * @param document the drawing to read into
     * @param reporter receiver of the progress, may be {@code null}
     * @throws DxfException if the start of the data cannot be read
     */
    public DxfReader(InputStream input, long length, Document document, ProgressReporter reporter) throws DxfException {
        this.tagReader = DxfTagReader.open(input.markSupported() ? input : new BufferedInputStream(input));
        this.length = length;
        this.document = document;
        this.reporter = reporter;
        this.context = new ReadContext(document);
        // Releases before R2007 write characters from 128 up as \U+XXXX
        tagReader.setUnicodeEscapes(() -> !document.getHeaderReader().getFormatVersion().isAtLeast(DocumentVersion.WITH_UNICODE));
    }

    /**
     * Read the whole file: every section up to {@code EOF}. The header goes to the header reader
     * of the drawing, every other section to {@code Document.readSection}; both get this reader
     * after the name of the section and read up to its {@code ENDSEC}. The tasks deferred by the
     * sections run at the end.
     * @throws DxfException if the data is broken
     */
    public void read() throws DxfException {
        for (;;) {
            if (!pushedBack && tagReader.atEnd()) {
                // Some writers stop after the last ENDSEC without an EOF group.
                break;
            }
            final Tag tag = nextGroup();
            if (tag.getCode() != 0) {
                throw unexpected(tag);
            }
            final String type = tag.getStringValue();
            if ("EOF".equals(type)) {
                break;
            }
            if ("ENDSEC".equals(type)) {
                // The end of a section that its reader left to be read again
                continue;
            }
            if (!"SECTION".equals(type)) {
                throw unexpected(tag);
            }
            final Tag name = nextGroup();
            if (name.getCode() != 2) {
                throw unexpected(name);
            }
            sectionName = name.getStringValue();
            if ("HEADER".equals(sectionName)) {
                document.getHeaderReader().read(this);
            } else {
                document.readSection(sectionName, this);
            }
            sectionName = null;
        }
        context.runDeferred();
        if (reporter != null) {
            reporter.setProgress(1.0);
        }
    }

    /**
     * Read the next group, or the current one again after {@link #skip()}.
     * @return the group
     * @throws DxfException at the end of the data or if the data is broken
     */
    public Tag nextTag() throws DxfException {
        if (pushedBack) {
            pushedBack = false;
            return current;
        }
        final short code = tagReader.readCode();
        final TagType type = Tag.groupTypeOf(code);
        Tag tag = type.create(tagReader, document.getCodePage(), code);
        if (tag == null) {
            // A code of no known type: text files hold its value as a line, binary files are
            // taken to hold a string.
            Debug.warn("Unknown group code %0 in line %1", code, tagReader.getLineNumber());
            tag = new StringTag(code, tagReader.readString(document.getCodePage().getCharset()));
        }
        if (code == 0) {
            depth = 0;
        } else if (code == 102) {
            final String control = tag.getStringValue();
            if (control.startsWith("{")) {
                depth++;
            } else if (control.startsWith("}") && depth > 0) {
                depth--;
            }
        }
        current = tag;
        if (++groupCount % PROGRESS_STEP == 0 && reporter != null && length > 0) {
            reporter.setProgress(Math.min(1.0, (double) tagReader.getPosition() / length));
        }
        return tag;
    }

    /**
     * Hand out the current group once more on the next read.
     */
    public void skip() {
        if (current != null) {
            pushedBack = true;
        }
    }

    /**
     * Read the next group that is not a comment (group 999).
     * @return the group
     * @throws DxfException at the end of the data
     */
    private Tag nextGroup() throws DxfException {
        Tag tag = nextTag();
        while (tag.getCode() == 999) {
            tag = nextTag();
        }
        return tag;
    }

    /**
     * Read the groups of a record into a handler, up to the next group 0, which is left to be
     * read again. The record starts afresh in the context: no subclass, not processed. Groups the
     * handler does not consume are dropped.
     * @param handler the object the record describes
     * @return what the handler answers at the end of the record
     * @throws DxfException if the data is broken
     */
    public boolean readRecord(ContentHandler handler) throws DxfException {
        context.beginRecord();
        for (;;) {
            final Tag tag = nextTag();
            if (tag.getCode() == 0) {
                skip();
                break;
            }
            if (tag.getCode() != 999 && !tag.matches(context, handler)) {
                if (Debug.isTraceEnabled()) {
                    Debug.trace("Group %0 not read by %1 (line %2)", tag, handler, tagReader.getLineNumber());
                }
            }
        }
        return handler.readContents(context);
    }

    /**
     * Read the records of a table or section: each record goes to the handler the section
     * creates for its type ({@link DxfSection#createRecord(String)}) and is handed back to the
     * section when its groups are read ({@link DxfSection#endRecord}); records without one are
     * skipped, and so are groups before the first record. An {@code ENDTAB} ends the table and is
     * consumed; {@code ENDSEC} ends it as well, but is left to be read again.
     * @param section the section that receives the records
     * @throws DxfException if the data is broken
     */
    public void readInto(DxfSection section) throws DxfException {
        for (;;) {
            final Tag tag = nextGroup();
            if (tag.getCode() != 0) {
                // Groups before the first record that the caller left, e.g. the rest of a table
                // header after its group 70
                skipGroups();
                continue;
            }
            final String type = tag.getStringValue();
            if ("ENDTAB".equals(type)) {
                skipGroups();
                return;
            }
            if ("ENDSEC".equals(type) || "EOF".equals(type)) {
                skip();
                return;
            }
            final ContentHandler handler = section.createRecord(type);
            if (handler == null) {
                Debug.trace("Skipping %0 in section %1", type, sectionName);
                skipGroups();
            } else {
                readRecord(handler);
                section.endRecord(handler, context);
            }
        }
    }

    /**
     * Skip the groups up to the next group 0, which is left to be read again.
     * @throws DxfException if the data is broken
     */
    private void skipGroups() throws DxfException {
        while (nextTag().getCode() != 0) {
            // skip
        }
        skip();
    }

    private DxfException unexpected(Tag tag) {
        return new DxfException("err!UnexpectedGroup", tag.getCode(), tagReader.getLineNumber());
    }

    /**
     * Gets the group code of the current group.
     * @return group code, {@code -1} before the first group
     */
    public short getCode() {
        return current != null ? current.getCode() : -1;
    }

    /**
     * Gets the value of the current group as text.
     * @return value text, {@code null} before the first group
     */
    public String getStringValue() {
        return current != null ? current.getStringValue() : null;
    }

    /**
     * Gets the value of the current group as a 32 bit integer.
     * @return value
     * @throws ClassCastException if the value is no number
     */
    public int readInt() {
        return ((Number) current.getNonNullValue()).intValue();
    }

    /**
     * Gets the value of the current group as binary data.
     * @return the bytes
     * @throws ClassCastException if the value is no binary data
     */
    public byte[] readBytes() {
        return current.getBytes();
    }

    /**
     * Gets the line of the last group read (two lines a group in binary files).
     * @return line number
     */
    public int getLineNumber() {
        return tagReader.getLineNumber();
    }

    /**
     * Gets the nesting depth of group 102 control strings in the current record.
     * @return depth, 0 outside of any
     */
    public int getDepth() {
        return depth;
    }

    /**
     * Gets the name of the section being read.
     * @return section name, {@code null} between sections
     */
    public String getSectionName() {
        return sectionName;
    }

    /**
     * Gets the state of reading that the handlers share.
     * @return read context
     */
    public ReadContext getContext() {
        return context;
    }
}
