/*
 * Named container of database objects, kept in a map whose keys compare case-insensitively; each
 * record holds a name, an object and whether it is hard-owned. Entries arrive from DXF reading (a
 * name under group 3, then a handle under 350 or 360), from addEntry or from cloning, and all of
 * them go through putEntry. putEntry links the object back to the dictionary by owner handle or by
 * reactor and activates it when the dictionary is active. removeEntry undoes those links, and
 * attachContents and detachContents pass attach, detach and property listeners on to the entries.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import unnamed.Countable;
import unnamed.DxfWriter;
import unnamed.EmptyIterators;
import unnamed.ReadContext;

/**
 * A dictionary object, mapping case-insensitive entry names to database objects.
 */
public class Dictionary extends DbObjectBase
{
    /**
     * Group codes compared by addEntryByFlag: a reference read under hardOwnershipCode yields a
     * hard entry, and any other code yields a soft one.
     */
    public static final short softOwnershipCode = ReferenceType.SoftOwnershipReference.dxfCode;
    public static final short hardOwnershipCode = ReferenceType.HardOwnershipReference.dxfCode;

    private static final DictionaryEntry[] emptyEntries = new DictionaryEntry[0];

    /**
     * Default ownership used by addEntry; it is read from group 280 and written back under the
     * same code.
     */
    private boolean hardOwnership;
    private DuplicateRecordPolicy duplicatePolicy;

    /**
     * Names that differ only in case share one entry, and every iteration (writing, entryArray,
     * findEntry) runs in case-insensitive name order.
     */
    private final Map<String, DictionaryEntry> entries = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    /**
     * Set through markModified or copied in copyFrom, and tested by copyIfModified.
     */
    private boolean modified;

    public Dictionary(Document host)
    {
        this(host, false); // hard ownership is FALSE by default
    }

    /**
     * @param hard whether the contained items are hard-owned, or normal.
     */
    public Dictionary(Document host, boolean hard)
    {
        super(host);
        this.hardOwnership = hard;
        this.duplicatePolicy = DuplicateRecordPolicy.KeepExisting;
    }

    void markModified()
    {
        this.modified = true;
    }

    /**
     * Tests whether this dictionary contains a given entry.
     *
     * @param name the name of the entry to test
     *
     * @return whether an entry of the given {@code name} exists in this dictionary
     *
     * @see #getObject(String)
     * @see #getEntryOwner(String)
     * @see #getEntry(String, Class)
     * @see #getEntry(String, Class, FlagSet)
     */
    public boolean containsEntry(String name)
    {
        return this.entries.containsKey(name);
    }

    Map<String, DictionaryEntry> entryMap()
    {
        return this.entries;
    }

    public boolean isModified()
    {
        return modified;
    }

    @Override
    protected void copyFrom(DbEntity source, CloneSession session)
    {
        super.copyFrom(source, session);
        // The cast assumes the source is a Dictionary; ownership and duplicate policy are copied
        // before the entries because the clone mode below depends on hardOwnership.
        final Dictionary other = (Dictionary) source;
        this.modified = other.modified;
        this.hardOwnership = other.hardOwnership;
        this.duplicatePolicy = other.duplicatePolicy;

        for (DictionaryEntry record : other.entries.values())
        {
            final ObjectHandle ref = record.getObjectId();
            // Records without a handle are skipped. Hard-owning dictionaries request separate
            // copies of their objects and others share them; each clone is entered under the
            // original name with the original owner type once the session hands it back.
            if (ref != null)
            {
                session.cloneWithMode(ref, this.hardOwnership ? CloneMode.SeparateCreate : CloneMode.SharedCreate,
                        (rf, cl) -> addEntryByFlag(record.getName(), cl.getOwner(), record.getOwnerType()));
            }
        }
    }

    /**
     * @return the root dictionary of the target document if this dictionary {@link #isModified() is modified},
     * {@code null} otherwise.
     */
    public Dictionary copyIfModified(Document targetHost)
    {
        if (this.isModified())
        {
            return targetHost.getRootDictionary();
        }
        return null;
    }

    protected Dictionary newInstance(Document document)
    {
        return new Dictionary(document);
    }

    @Override
    protected boolean supports(DocumentVersion version)
    {
        return false;
    }

    @Override
    public String getDxfName()
    {
        return "DICTIONARY";
    }

    @Override
    public String getSubclassMarker()
    {
        return "AcDbDictionary";
    }

    @Override
    public boolean readString(short groupCode, String value, ReadContext context)
    {
        final String pendingName;
        final Long ownerRef;
        switch (groupCode)
        {
            // Group 3 only stores the entry name in the read context; the following 350 or 360
            // reference consumes it, so the name and the handle must arrive in that order.
            case 3:
                context.setAttribute("pendingEntryName", value);
                return true;
            case 350:
            case 360:
                pendingName = (String) context.getAttribute("pendingEntryName");
                if (pendingName != null)
                {
                    ownerRef = ObjectHandle.parseHandleOrZero(value);
                    // A zero handle adds nothing but still uses up the pending name.
                    if (ownerRef.longValue() != 0)
                    {
                        final ObjectHandle handle = context.resolveHandle(ownerRef);
                        if (handle != null)
                        {
                            // The group code itself is passed as the flag, so the entry is hard
                            // only when that code equals hardOwnershipCode.
                            addEntryByFlag(pendingName, handle.getOwner(), groupCode);
                        }
                        else
                        {
                            // the referenced object is not read yet, so add the entry when it appears
                            context.resolveHandle(ownerRef, drawing -> {
                                addEntryByFlag(pendingName, drawing.getOwner(), groupCode);
                            });
                        }
                    }
                    // Cleared so that a second handle without a new group 3 is not filed under the
                    // same name.
                    context.removeAttribute("pendingEntryName");
                    return true;
                }
                // A handle with no pending name is declined, leaving the code to other readers.
                return false;
            default:
                return super.readString(groupCode, value, context);
        }
    }

    @Override
    public boolean readShort(short groupCode, short value, ReadContext context)
    {
        switch (groupCode)
        {
            case 280:
                this.hardOwnership = (value != 0);
                return true;
            case 281:
                // KeepExisting is passed as the fallback, matching the constructor default.
                this.duplicatePolicy = DuplicateRecordPolicy.fromIndex(value, DuplicateRecordPolicy.KeepExisting);
                return true;
            default:
                return super.readShort(groupCode, value, context);
        }
    }

    @Override
    public void write(DxfWriter writer)
    {
        // Writes the header, then the two settings, then one record per entry in case-insensitive
        // name order, then whatever writeAll adds.
        writeWithHeader(writer, true);
        writer.writeBoolean(280, hardOwnership, false);
        writer.writeShort(281, this.duplicatePolicy.ordinal(), 0);
        for (DictionaryEntry record : this.entries.values())
        {
            record.write(writer);
        }
        writeAll(writer);
    }

    public boolean isHardOwnership()
    {
        return hardOwnership;
    }

    public void setHardOwnership(boolean hardOwnership)
    {
        this.hardOwnership = hardOwnership;
    }

    public DuplicateRecordPolicy getDuplicatePolicy()
    {
        return duplicatePolicy;
    }

    public void setDuplicatePolicy(DuplicateRecordPolicy duplicatePolicy)
    {
        this.duplicatePolicy = duplicatePolicy;
    }

    public DictionaryEntry[] entryArray()
    {
        // Returns a new array in name order; later changes to the dictionary do not affect it.
        return this.entries.values().toArray(emptyEntries);
    }

    public Countable<DictionaryEntry> entryList()
    {
        return Countable.viewOf(this.entries.values());
    }

    /**
     * @return the number of entries.
     * @see #isEmpty()
     */
    public int size()
    {
        return this.entries.size();
    }

    /**
     * @return {@code true} iff there are no entries.
     * @see #size()
     */
    public boolean isEmpty()
    {
        return this.entries.isEmpty();
    }

    void addEntryByFlag(String name, DbEntity<?> owner, short flag)
    {
        this.putEntry(name, owner, flag == hardOwnershipCode);
    }

    void putEntry(final String name, DbEntity<?> owner, boolean hard)
    {
        // A name already bound to the same object is left as it is; a different object logs a
        // warning and then replaces the old record in the map.
        if (this.entries.containsKey(name))
        {
            if (this.entries.get(name).getObject() == owner)
            {
                return;
            }
            Debug.warn("Duplicate entry name '%0' in %1", name, this);
        }

        final DictionaryEntry record = new DictionaryEntry(name, owner, hard);
        this.entries.put(name, record);

        // Hard entries make this dictionary the object's owner by handle and by reference; soft
        // entries only register the dictionary as a reactor of the object.
        if (hard)
        {
            owner.setOwnerHandle(this.getHandle());
            owner.setOwnerDictionary(this);
        }
        else
        {
            owner.addReactor(this);
        }
        // readExtra runs after the links are set, so the object already sees its owner or reactor
        // when it is called.
        owner.readExtra(this, name);

        // Objects added to an already active dictionary are activated here; otherwise nothing is
        // activated.
        if (this.isActive() && owner instanceof DbObjectBase)
        {
            owner.activate();
        }
    }

    public void addEntry(String name, DbEntity<?> owner)
    {
        putEntry(name, owner, this.hardOwnership);
    }

    public ObjectHandle removeEntry(String name)
    {
        // Returns null for an unknown name; otherwise it returns the removed record's handle,
        // which may itself be null.
        final DictionaryEntry record = entries.remove(name);
        if (record == null)
        {
            return null;
        }

        final ObjectHandle response = record.getObjectId();
        final DbEntity<?> object = record.getObject();
        // Only hard entries had their owner links set by putEntry, so only they are unlinked here.
        if (record.isHard())
        {
            if (object != null)
            {
                object.setOwnerHandle((ObjectHandle) null);
                object.removeOwnerDictionary(this);
            }
        }
        if (isActive())
        {
            if (object != null)
            {
                object.deactivate();
            }
        }
        return response;
    }

    /**
     * Removes all entries, each as {@link #removeEntry(String)} does.
     */
    public void clear()
    {
        // The key set is copied first because removeEntry changes the map while the loop runs.
        for (String name : new ArrayList<>(entries.keySet()))
        {
            removeEntry(name);
        }
    }

    /**
     * Returns the name under which the given object is stored in this dictionary.
     *
     * @param contained the object of the entry
     *
     * @return the entry name if the object is found, {@code null} otherwise.
     */
    public String getEntryName(DbEntity<?> contained)
    {
        final DictionaryEntry record = findEntry(contained);
        return record != null ? record.getName() : null;
    }

    public DictionaryEntry findEntry(DbEntity<?> contained)
    {
        // Linear scan comparing objects by identity; it returns the first match in name order, or
        // null.
        for (Map.Entry<String, DictionaryEntry> entry : this.entries.entrySet())
        {
            if (entry.getValue().getObject() == contained)
            {
                return entry.getValue();
            }
        }
        return null;
    }

    public ObjectHandle getObject(String name)
    {
        final DictionaryEntry record = entries.get(name);
        if (record != null)
        {
            return record.getObjectId();
        }
        return null;
    }

    public DbEntity<?> getEntryOwner(String name)
    {
        final DictionaryEntry record = entries.get(name);
        if (record != null)
        {
            return record.getObject();
        }
        return null;
    }

    public <T extends DbEntity<?>> T getEntry(String name, Class<T> entryType)
    {
        // Uses ProxyOption.LOOKUP as the default cast options.
        return getEntry(name, entryType, ProxyOption.LOOKUP);
    }

    public <T extends DbEntity<?>> T getEntry(String name, Class<T> entryType, FlagSet<ProxyOption> options)
    {
        DbEntity<?> owner = getEntryOwner(name);

        // Returns null when the name is missing; otherwise it returns the result of castTo with
        // the given options.
        return owner != null ? owner.castTo(entryType, options) : null;
    }

    void clearEntries()
    {
        // Empties the map directly, skipping the unlinking and deactivation that removeEntry
        // performs.
        entries.clear();
    }

    @Override
    protected void attachContents()
    {
        super.attachContents();
        // Property-change listeners are added only when the document has property change events
        // enabled.
        final boolean addBroadcasters = getDocument().isPropertyChangeEnabled();
        // Iterates over a copy of the records, so entries added or removed while attaching do not
        // break the loop.
        for (DictionaryEntry record : new ArrayList<>(entries.values()))
        {
            final DbObjectBase owned = record.getObject(DbObjectBase.class, ProxyOption.ALLOW_FAILURE);
            if (owned != null)
            {
                owned.attach();
            }
            if (addBroadcasters)
            {
                final DbEntity<?> entry = record.getObject();
                if (entry != null)
                {
                    entry.getNotifier().addPropertyChangeListener(getPropertyListener());
                }
            }
        }
    }

    @Override
    protected void detachContents()
    {
        final ObjectRegistry holder = getDocument().getObjectRegistry();
        assert holder != null;
        {
            final List biblioteca = holder.getObjects();
            // Collects the handles of every object the registry still holds; entries whose object
            // is among them stay attached.
            final Set actives = EmptyIterators.mapInto(new HashSet(biblioteca.size()), biblioteca, DbEntity.HANDLE_GETTER);
            final boolean hasListeners = isLocked();
            // detach owned entries unless they are still registered in the document
            for (DictionaryEntry record : new ArrayList<>(entries.values()))
            {
                final DbObjectBase owned = record.getObject(DbObjectBase.class);
                if (owned != null && !actives.contains(owned.getObjectHandle()))
                {
                    owned.detach();
                }
                if (hasListeners)
                {
                    final DbEntity<?> entry = record.getObject();
                    if (entry != null)
                    {
                        entry.getNotifier().removePropertyChangeListener(getPropertyListener());
                    }
                }
            }
        }
        super.detachContents();
    }

    private final PropertyChangeListener nameChangeListener = event -> {
        final String oldValue = (String) event.getOldValue();
        final DictionaryEntry record = this.entries.remove(oldValue);
        if (record != null)
        {
            final String newValue = (String) event.getNewValue();
            this.entries.put(newValue, record);
        }
    };

    /**
     * Retrieve the map keys, that is the names of the dictionary entries.
     *
     * @return a set view of the names of all entries.
     */
    public Set<String> getEntryNames()
    {
        // A live view of the map's keys, so its order and case-insensitive lookup match the
        // dictionary's.
        return this.entries.keySet();
    }

    @Override
    public void accept(DbVisitor visitor)
    {
        visitor.visit(this);
    }

    @Override
    public Severity getImportance()
    {
        return Severity.Substantial;
    }

    @Override
    public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
    {
        // Adds Name to the default flags reported for DWG.
        return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.Name);
    }

    void assignOwners(boolean includeDescendants)
    {
        // Entries that already have an owner keep it; only ownerless objects get this dictionary
        // as their owner.
        entryList().forEach(entry -> {
            final DbEntity<?> entryObject = entry.getObject();
            if (entryObject != null)
            {
                if (entryObject.getOwner() == null)
                {
                    entryObject.setOwner((DbEntity) this);
                }
                // With includeDescendants, nested dictionaries are handled the same way, recursing
                // through the whole tree below this one.
                if (includeDescendants)
                {
                    final Dictionary descendant = entryObject.castTo(Dictionary.class, ProxyOption.ALLOW_FAILURE);
                    if (descendant != null)
                    {
                        descendant.assignOwners(true);
                    }
                }
            }
        });
    }

    @Override
    protected DbEntity createEmpty(Document target)
    {
        return newInstance(target);
    }

    @Override
    public DbEntity cloneInto(Document target)
    {
        return copyIfModified(target);
    }
}
