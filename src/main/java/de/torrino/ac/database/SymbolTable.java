package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ImmutableMap;
import unnamed.PersistentList;
import unnamed.ReadContext;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

/**
 * A symbol table.
 *
 */
public class SymbolTable<T extends Table<?>> extends Lifecycle implements CollectionListener<T>, Iterable<T> {
  /**
   * All known type objects.
   */
  static final PersistentList<SymbolTableType<?>>
          knownTypes =  PersistentList.of(SymbolTables.vportType, SymbolTables.ltypeType, SymbolTables.layerType,
                                          SymbolTables.styleType, SymbolTables.viewType, SymbolTables.ucsType,
                                          SymbolTables.appIdType, SymbolTables.dimStyleType,SymbolTables.blockRecordType);

  /**
   * Type objects by name.
   */
  public static final ImmutableMap<String, SymbolTableType<?>>
          typesByName;

  static {
    // Keys are stored exactly as getName() returns them, in knownTypes order. TableTypeMap.get
    // upper-cases the lookup key, so a lookup only finds names stored in upper case. A later type
    // with the same name replaces an earlier one.
    final Map<String, SymbolTableType<?>> map = new LinkedHashMap<>();
    for (SymbolTableType<?> c: knownTypes) {
      map.put(c.getName(), c);
    }
    typesByName = new TableTypeMap(map);
  }

  /** The name of this table. */
  private String tableName;

  /**
   * The name index.
   * The index keeps a list of all elements with its respective name.
   * The list is never empty.
   * Element order is unspecified.
   */
  private final NamedRegistry<List<T>> nameIndex
          = new NamedRegistry<>();

  /** The table objects. */
  private final ObjectRegistry<T> objects;

  /** The handle extensions. */
  private List<ObjectHandle> handles = null;

  /* Protected */ SymbolTable(Document document, String tableName, long handle) {
    super(document);
    this.tableName = tableName;
    objects = new ObjectRegistry<T>(document);
    // A handle of 0 keeps whatever handle the entity already has.
    if (handle != 0) {
      getHandle().setValue(handle);
    }
    // Registering this table as listener makes every record added to the registry get this table
    // as owner.
    objects.addListener(this);
  }

  @Override
  protected void copyFrom(DbEntity entity, CloneSession session) {
    super.copyFrom(entity, session);
    SymbolTable<?> source = (SymbolTable) entity;
    tableName = source.tableName;
    if (source.handles != null) {
      handles = new ArrayList<>(source.handles.size());
      for (ObjectHandle h: source.handles) {
        // The slot is reserved before cloning so the clone lands at the original's position,
        // whenever the callback runs.
        int handlePos = handles.size(); // append
        handles.add(null);
        session.cloneWithMode(h, CloneMode.SharedCreate, (orig, newOne) -> {
          handles.set(handlePos, newOne);
        });
        // Once the owner clone is done, slots that were never filled are dropped from the list.
        session.cloneWithOwner(getHandle(), (orig, newOne, session2) -> {
          Iterator<ObjectHandle> it = handles.iterator();
          while (it.hasNext()) {
            if (it.next() == null) {
              it.remove();
            }
          }
        });
      }
    }
    // Records are cloned through the session and indexed by name like fresh entries.
    for (Table<?> elem: source.objects) {
      @SuppressWarnings("unchecked")
      T clone = (T) elem.map(session);
      addEntry(clone);
    }
  }

  /**
   * Matches by exact table name among the document's regular tables and returns null if none
   * matches.
   */
  @SuppressWarnings("unchecked")
  public SymbolTable<T> findTable(Document doc) {
    for (SymbolTable<?> t : doc.getSymbolTables().getAllTables()) {
      if (t.getTableName().equals(tableName)) {
        return (SymbolTable<T>) t;
      }
    }
    return null;
  }

  protected SymbolTable<T> copyFor(Document doc) {
    return new SymbolTable<>(doc, tableName, getHandle().getValue());
  }

  @Override
  protected boolean supports(DocumentVersion version) {
    return false;
  }

  public boolean hasName(String name) {
    return nameIndex.containsKey(name);
  }

  /**
   * Add an entry.
   * @param entry the new entry
   */
  /* Protected */ void addEntry(T entry) {
    // Several entries may share a name, so each name maps to a list. Adding an entry that the list
    // already contains (by equals) changes nothing.
    List<T> list = nameIndex.get(entry.getName());
    if (list == null) {
      list = new LinkedList<>();
      nameIndex.put(entry.getName(), list);
    }
    else if (list.contains(entry)) {
      // Already registered
      return;
    }
    list.add(entry);
    objects.add(entry);
    // The rename listener keeps nameIndex in step when the entry's name changes later.
    entry.getNotifier().addPropertyChangeListener("ac.namedObject.name", nameChangeListener);
  }

  /**
   * Remove an entry from this table.
   * @param entry the entry to remove
   * @return true if record was removed
   */
  /* Protected */ boolean removeEntry(T entry) {
    // The entry is looked up under its current name. If it is not listed there, nothing changes
    // and false is returned.
    List<T> list = nameIndex.get(entry.getName());
    if (list != null && list.remove(entry)) {
      // An empty list is dropped so that every list in the index holds at least one entry.
      if (list.isEmpty()) {
        nameIndex.remove(entry.getName());
      }
      objects.remove(entry);
      entry.setOwnerHandle((ObjectHandle)null);
      entry.getNotifier().removePropertyChangeListener("ac.namedObject.name", nameChangeListener);
      return true;
    }
    return false;
  }


  /**
   * Moves a renamed entry from its old name's list to its new name's list. The source is matched
   * by identity, and nothing happens if it is not found under the old name.
   */
  private final PropertyChangeListener nameChangeListener = event -> {
    List<T> list = nameIndex.get((String) event.getOldValue());
    if (list != null) {
      T element = null;
      final ListIterator<T> listIterator = list.listIterator();
      while (listIterator.hasNext()) {
        T item = listIterator.next();
        if (item == event.getSource()) {
          listIterator.remove();
          element = item;
          break;
        }
      }
      if (element != null) {
        // Keeps the rule that index lists are never empty.
        if (list.isEmpty()) {
          nameIndex.remove((String) event.getOldValue());
        }
        List<T> addTo = nameIndex.get((String) event.getNewValue());
        if (addTo == null) {
          addTo = new LinkedList<T>();
          nameIndex.put((String) event.getNewValue(), addTo);
        }
        addTo.add(element);
      }
    }
  };

  /**
   * Get a table entry by name.
   * @param name the name to look up
   * @return the table entry
   */
  public T getByName(String name) {
    // When several entries share the name, NamedRegistry.last decides which one is returned.
    return NamedRegistry.last(nameIndex, name);
  }

  /**
   * Get all named table entries.
   * @return the entries
   */
  public List<T> getEntries() {
    // A read-only view of the live registry list, so it reflects later additions and removals.
    return Collections.unmodifiableList(objects.items);
  }

  /**
   * Get all table entries.
   * @return the entries
   */
  @Override
  public Iterator<T> iterator() {
    return objects.items.iterator();
  }

  public int size() {
    return objects.items.size();
  }

  /**
   * Get all table extension handles.
   * @return the handles
   */
  public List<ObjectHandle> getHandles() {
    // Created lazily. The returned list is the table's own, so changes a caller makes to it are
    // kept and written.
    if (handles == null) {
      handles = new LinkedList<>();
    }
    return handles;
  }

  /**
   * Make a copy of the name index.
   * <em>Caution</em> The name index is to be considered read-only.
   * Modifications will not make it back to the symbol table.
   *
   * @return a name index
   */
  public NamedRegistry<List<T>> copyNameIndex() {
    return new NamedRegistry<>(nameIndex);
  }

  @Override
  public void write(final DxfWriter o) {
    // Tables whose type needs a newer version than the document are not written at all.
    if (!isVisibleInVersion()) {
      return;
    }
    final boolean hasKey = getDocument().hasExtendedData();
    // An empty table is written only when the document has extended data.
    if (size() > 0 || hasKey) {
      o.beginObject(this);
      o.write(0, "TABLE");
      o.write(2, tableName);
      if (hasKey) {
        writeExtensions(o);
        writeSubclassMarker(o, "AcDbSymbolTable");
      }
      // Group 70 is written as the current record count. The value read from a file is ignored.
      o.write(70, size());
      // The DIMSTYLE block is written only with extended data and a new enough version: group 71
      // with the handle count, then one group 340 per handle, or 71 = 0 if there are none.
      if (hasKey && "DIMSTYLE".equals(tableName) && getDrawingContext().isAtLeast(DocumentVersion.DIMSTYLE_VERSION)) {
        writeSubclassMarker(o, "AcDbDimStyleTable");
        if (handles != null) {
          o.write(71, handles.size());
          for (ObjectHandle h: handles) {
            o.write(340, h);
          }
        }
        else {
          o.write(71, 0);
        }
      }
      for (T record : objects) {
        record.write(o);
      }
      o.writeTag(SymbolTables.endTabMarker);
    }
  }

  /**
   * Check whether this table exists in the configured version.
   * Some tables only appear in later versions, depending on the features supported.
   *
   * @return true if it is visible.
   */
  private boolean isVisibleInVersion() {
    // The lookup goes through TableTypeMap, which upper-cases tableName.
    final SymbolTableType<?> tableType = typesByName.get(tableName);
    if (tableType == null) {
      // Type is unknown, export it anyway.
      return true;
    }
    return getDrawingContext().isAtLeast(tableType.getVersion());
  }

  @Override
  public String getTypeName() {
    return "TABLE";
  }

  public String getSubclassMarker() {
    return "AcDbSymbolTable";
  }

  @Override
  public boolean readDouble(short key, double value, ReadContext ctx) {
    return super.readDouble(key, value, ctx);
  }

  @Override
  public boolean readString(short key, String value, ReadContext ctx) {
    switch (key) {
      case 340: {
        // parse the tag value
        final Long h = ObjectHandle.parseHandleOrZero(value);
        // A handle value of 0 is skipped and adds no list entry.
        if (h != 0) {
          ctx.resolveHandle(h);
          if (handles == null) {
            handles = new LinkedList<>();
          }
          // The object is appended only when the context resolves the handle.
          ctx.resolveHandle(h, objH -> {
            handles.add(objH);
          });
        }
        return true;
      }
      default:
        return super.readString(key, value, ctx);
    }
  }

  @Override
  public boolean readShort(short key, short value, ReadContext ctx) {
    switch (key) {
      case 70: {
        // int16: Maximum number of entries in table (ignored, dynamically calculated).
        return true;
      }
      case 71: {
        // int16: DIMSTYLE only: number of handles to follow.
        if (value > 0) {
          // We can presize the handle array.
          handles = new ArrayList<>(value);
        }
        return true;
      }
      default:
        return super.readShort(key, value, ctx);
    }
  }

  @Override
  public boolean readInt(short key, int value, ReadContext ctx) {
    return super.readInt(key, value, ctx);
  }

  @Override
  public boolean readBytes(short key, byte[] bytes, ReadContext ctx) {
    return super.readBytes(key, bytes, ctx);
  }

  @Override
  public boolean readContents(ReadContext ctx) {
    // Each record gets its own end-of-data step. The table itself always reports success.
    for (T r: objects) {
      r.readContents(ctx);
    }
    return true;
  }

  public String getTableName() {
    return tableName;
  }

  @Override
  protected SymbolTable<T> cloneIntoDatabase(CloneSession session, Document dbase) {
    // Regular tables are searched first, then the extra list. In the extra list the last match
    // wins, because that loop does not stop early.
    SymbolTable<?> matchingTable = null;
    // search for matching table: Register table itself
    for (SymbolTable<?> t: dbase.getSymbolTables().getAllTables()) {
      if (t.getTableName().equals(tableName)) {
        matchingTable = t;
        break;
      }
    }
    if (matchingTable == null) {
      // not found, search in extra table list and reuse existing table if found
      for (SymbolTable<?> t: dbase.getSymbolTables().getExtraTables()) {
        if (t.getTableName().equals(tableName)) {
          matchingTable = t;
        }
      }
    }
    // With a matching table, each record is resolved on its own. Otherwise a clone of the whole
    // table is appended to the extra tables.
    if (matchingTable != null) {
      // Table present: continue drilling down
      for (T record: objects) {
        record.cloneIntoDatabase(session, dbase);
      }
    }
    else {
      // not found: add this table
      dbase.getSymbolTables().getExtraTables().add((SymbolTable) map(session));
    }

    // Both paths return the session's attached clone of this table.
    return session.cloneAttached(this);
  }

  @Override
  protected void onAttach() {
    super.onAttach();
    objects.clear();
    objects.addListener(this);
    final ObjectHandle owner = getHandle();
    for (T record: objects) {
      record.setOwnerHandle(owner);
    }
  }

  @Override
  protected void onDetach() {
    // The listener is removed first, and records lose their owner before the registry is released.
    objects.removeListener(this);
    for (T record: objects) {
      record.setOwnerHandle((ObjectHandle)null);
    }
    objects.release();
    super.onDetach();
  }

  // CollectionListener

  @Override
  public void onAdded(CollectionEvent<? extends T> event, T added) {
    // These callbacks keep every registry entry's owner pointing at this table, and clear it on
    // removal or replacement.
    added.setOwnerHandle(getHandle());
  }

  @Override
  public void onRemoved(CollectionEvent<? extends T> event, T removed) {
    removed.setOwnerHandle((ObjectHandle)null);
  }

  @Override
  public void onReplaced(CollectionEvent<? extends T> event, T replaced, T added) {
    replaced.setOwnerHandle((ObjectHandle)null);
    added.setOwnerHandle(getHandle());
  }

  public void addListener(CollectionListener<? super T> p) {
    objects.addListener(p);
  }

  /**
   * Remove the listeners that the given owner added, e.g. a layer's listener on the line types.
   *
   * @param owner the owner of the listeners
   */
  public void removeListenersOf(Object owner) {
    objects.removeListenersOf(owner);
  }

  public boolean contains(Object i) {
    return objects.contains(i);
  }

  public Object getSelf() {
    return this;
  }

  @Override
  public String toString() {
    return String.format("TABLE %s", tableName);
  }

  @Override
  public Severity getImportance() {
    return Severity.Substantial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.Name);
  }

  /**
   * Hook for work to be done after all sections are read, see
   * {@link SymbolTables#collectDeferred(java.util.Collection)}. The records of a table resolve what
   * they refer to through the read context while they are read, so a table has nothing left.
   */
  void collectDeferred() {
  }

  void bindRecords(Document doc) {
    for (T record: objects) {
      record.bindTo(doc);
    }
  }

  @Override
  protected DbEntity createEmpty(Document document) {
    // Creates a table with the same name and handle but no records. copyFrom fills in the records.
    return copyFor(document);
  }

  @Override
  public DbEntity cloneInto(Document doc) {
    return findTable(doc);
  }

}
