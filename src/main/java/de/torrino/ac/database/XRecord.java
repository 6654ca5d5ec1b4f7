/*
 * Stores an XRECORD object: an ordered list of tagged DXF values plus a duplicate-record policy,
 * usable directly as a java.util.List whose methods all pass through to that list. While the
 * reader's subclass name is AcDbXrecord, each read method turns a group into an entry, except the
 * first short 280, which sets the policy. Handle-typed strings become references, resolved at once
 * or later through a placeholder that a callback replaces. Writing emits the header, the policy
 * ordinal under 280, then every entry in list order.
 */
package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import unnamed.ByteArrayTag;
import unnamed.DxfWriter;
import unnamed.FloatTag;
import unnamed.Int32Group;
import unnamed.Int64Group;
import unnamed.ReadContext;
import unnamed.ReferenceTag;
import unnamed.StringTag;
import unnamed.Tag;
import unnamed.EmptyIterators;

/**
 * <b>XRECORD</b> entities are non-graphical persistent objects often used to create extended data attached to an entity (AutoCAD).
 */
public class XRecord extends DbObjectBase implements List<Tag>
{
    private DuplicateRecordPolicy applicability = DuplicateRecordPolicy.NotApplicable;
    /**
     * Backing store for every List method; the field is final, so only the list's contents change,
     * never which list it is.
     */
    private final List<Tag> entries;

    private XRecord(Document document, List<Tag> entries, boolean ambiguous) {
        super(document);
        this.entries = entries;
        this.applicability = DuplicateRecordPolicy.NotApplicable;
    }

    /**
     * Created an empty X-Record.
     */
    public XRecord(Document document) {
        // An empty record gets a LinkedList, whose get and set by index walk from an end, so their
        // cost grows with the index.
        this(document, new LinkedList<Tag>(), true);
    }

    /**
     * Constructor taking a collection of entries
     */
    public XRecord(Document document, Collection<? extends Tag> entries) {
        // The ArrayList is presized to the input's size and then filled by addAll in the
        // collection's iteration order; a null collection fails at entries.size().
        this(document, new ArrayList<Tag>(entries.size()), true);
        addAll(entries);
        this.applicability = DuplicateRecordPolicy.NotApplicable;
    }

    /**
     * Constructor taking an array of entries
     */
    public XRecord(Document document, Tag... entries) {
        // The array goes through EmptyIterators.asList into the collection constructor, which
        // copies the tags into its own ArrayList in the order given.
        this(document, EmptyIterators.asList(entries));
    }

    @Override
    protected void copyFrom(DbEntity e, CloneSession session) {
        super.copyFrom(e, session);
        // The source must be an XRecord; any other DbEntity makes this cast throw
        // ClassCastException.
        XRecord copyFrom = (XRecord) e;
        applicability = copyFrom.applicability;
        // Clearing first makes the copy replace this record's entries rather than append to them;
        // cloneListInto then fills the list from the source within the clone session.
        entries.clear();
        cloneListInto(entries, copyFrom.entries, session);
    }

    @Override
    public XRecord cloneInto(Document targetDocument) {
        return null;
    }

    protected XRecord createEmpty(Document document) {
        return new XRecord(document);
    }

    /**
     * Sets the applicability flag of this X-Record
     */
    public void setApplicability(DuplicateRecordPolicy applicability) {
        this.applicability = applicability;
    }

    /**
     * Returns the {@link List} view of this X-Record
     */
    public List<Tag> asList() {
        return this;
    }

    /**
     * Adds a new entry to this X-Record
     */
    public void addEntry(Tag entry) {
        entries.add(entry);
    }

    // *************************************************************************
    //  Implement "List"
    // *************************************************************************

    @Override
    public int size() {
        return entries.size();
    }

    @Override
    public boolean isEmpty() {
        return entries.isEmpty();
    }

    @Override
    public boolean contains(Object o) {
        return entries.contains(o);
    }

    @Override
    public Iterator<Tag> iterator() {
        return entries.iterator();
    }

    @Override
    public Object[] toArray() {
        return entries.toArray();
    }

    @Override
    public <T> T[] toArray(T[] a) {
        return entries.toArray(a);
    }

    @Override
    public boolean add(Tag entry) {
        return entries.add(entry);
    }

    @Override
    public boolean remove(Object o) {
        return entries.remove(o);
    }

    @Override
    public boolean containsAll(Collection<?> c) {
        return entries.containsAll(c);
    }

    @Override
    public boolean addAll(Collection<? extends Tag> c) {
        return entries.addAll(c);
    }

    @Override
    public boolean addAll(int index, Collection<? extends Tag> c) {
        return entries.addAll(index, c);
    }

    @Override
    public boolean removeAll(Collection<?> c) {
        return entries.removeAll(c);
    }

    @Override
    public boolean retainAll(Collection<?> c) {
        return entries.retainAll(c);
    }

    @Override
    public void clear() {
        entries.clear();
    }

    @Override
    public Tag get(int index) {
        return entries.get(index);
    }

    @Override
    public Tag set(int index, Tag element) {
        return entries.set(index, element);
    }

    @Override
    public void add(int index, Tag element) {
        entries.add(index, element);
    }

    @Override
    public Tag remove(int index) {
        return entries.remove(index);
    }

    @Override
    public int indexOf(Object o) {
        return entries.indexOf(o);
    }

    @Override
    public int lastIndexOf(Object o) {
        return entries.lastIndexOf(o);
    }

    @Override
    public ListIterator<Tag> listIterator() {
        return entries.listIterator();
    }

    @Override
    public ListIterator<Tag> listIterator(int index) {
        return entries.listIterator(index);
    }

    @Override
    public List<Tag> subList(int fromIndex, int toIndex) {
        return entries.subList(fromIndex, toIndex);
    }

    // *************************************************************************
    //  Input handling
    // *************************************************************************

    @Override
    public boolean readString(short groupCode, String value, ReadContext context) {
        // Groups count as entries only while the reader's subclass name is AcDbXrecord; any other
        // group goes to the superclass reader, and the other read methods below follow the same
        // rule.
        if ("AcDbXrecord".equals(context.getSubclassName())) {
            // keep handles as references, resolving them later if necessary
            if (Tag.groupTypeOf(groupCode) == Tag.handleType) {
                // A result of 0 sends the value to the branch below, which turns a literal 0 into
                // a bare ReferenceTag and keeps any other text as a StringTag.
                final Long handle = ObjectHandle.parseHandleOrZero(value);
                if (handle != 0) {
                    // When the handle already resolves, the reference is stored directly;
                    // otherwise a placeholder is added and filled in later.
                    final ObjectHandle entity = context.resolveHandle(handle);
                    if (entity != null) {
                        entries.add(new ReferenceTag(groupCode, entity));
                    } else {
                        // The slot index is taken before the placeholder is added, so the callback
                        // replaces exactly that entry; e.g. with four entries already read, the
                        // placeholder sits at index 4 and later becomes a ReferenceTag there.
                        // Until then entries before it must not be inserted or removed, or set
                        // would hit a different slot.
                        final int idx = entries.size();
                        entries.add(new StringTag(groupCode, ""));
                        context.resolveHandle(handle, resolved -> entries.set(idx, new ReferenceTag(groupCode, resolved)));
                    }
                } else {
                    // no handle?!
                    if ("0".equals(value.trim())) {
                        // Yes, this may actually happen?!
                        entries.add(new ReferenceTag(groupCode));
                    } else {
                        // only keep the string
                        entries.add(new StringTag(groupCode, value));
                    }
                }
            } else {
                // Strings with any other group type are stored unchanged as StringTags under their
                // group code.
                entries.add(new StringTag(groupCode, value));
            }
            return true;
        }
        return super.readString(groupCode, value, context);
    }

    @Override
    public boolean readDouble(short groupCode, double value, ReadContext context) {
        if ("AcDbXrecord".equals(context.getSubclassName())) {
            entries.add(new FloatTag(groupCode, value));
            return true;
        }
        return super.readDouble(groupCode, value, context);
    }

    @Override
    public boolean readShort(short groupCode, short value, ReadContext context) {
        if ("AcDbXrecord".equals(context.getSubclassName())) {
            // Only the first short 280 seen by this context sets the policy: the context attribute
            // marks it taken, so a later 280 is kept as an ordinary entry; e.g. 280=1 then 280=0
            // sets the policy from 1 and adds 0 as a tag.
            if (groupCode == 280 && context.getAttribute("XRECORD.duplicateRecordCloning") == null) {
                context.setAttribute("XRECORD.duplicateRecordCloning", Boolean.TRUE);
                applicability = DuplicateRecordPolicy.fromIndex(value, DuplicateRecordPolicy.NotApplicable);
            } else {
                entries.add(Tag.create(groupCode, value));
            }
            return true;
        }
        return super.readShort(groupCode, value, context);
    }

    @Override
    public boolean readInt(short groupCode, int value, ReadContext context) {
        if ("AcDbXrecord".equals(context.getSubclassName())) {
            entries.add(new Int32Group(groupCode, value));
            return true;
        }
        return super.readInt(groupCode, value, context);
    }

    @Override
    public boolean readLong(short groupCode, long value, ReadContext context) {
        if ("AcDbXrecord".equals(context.getSubclassName())) {
            entries.add(new Int64Group(groupCode, value));
            return true;
        }
        return super.readLong(groupCode, value, context);
    }

    @Override
    public boolean readBytes(short groupCode, byte[] bytes, ReadContext context) {
        if ("AcDbXrecord".equals(context.getSubclassName())) {
            entries.add(new ByteArrayTag(groupCode, bytes));
            return true;
        }
        return super.readBytes(groupCode, bytes, context);
    }

    @Override
    public void write(DxfWriter o) {
        // The header goes first, then the policy ordinal under 280, then entries in list order; a
        // reader that takes the first 280 as the policy, as readShort does, sees it before any
        // entry.
        writeWithHeader(o, true);
        o.writeInt(280, applicability.ordinal());
        for (Tag entry : entries) {
            entry.write(o);
        }
    }

    @Override
    protected boolean supports(DocumentVersion version) {
        // Supported only from R2000 on and only when the version lacks the XRECORD_EXCLUDED flag;
        // an R2000 version carrying that flag is unsupported.
        return version.isR2000OrLater() && !version.hasFlag(DocumentVersion.XRECORD_EXCLUDED);
    }

    @Override
    public String getDxfName() {
        return "XRECORD";
    }

    @Override
    public String getSubclassMarker() {
        return "AcDbXrecord";
    }

    @Override
    public void accept(DbVisitor visitor) {
        visitor.visit(this);
    }

    @Override
    public Severity getImportance() {
        return Severity.Substantial;
    }

    @Override
    public de.torrino.util.FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
        // Returns the whole PrivacyLeakFlags.ALL set; the entries are not inspected to narrow it.
        return PrivacyLeakFlags.ALL;
    }
}
