package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentException;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.ModelAccessor;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;
import unnamed.Countable;
import unnamed.DxfWriter;
import unnamed.ReadContext;
import unnamed.ReferenceTag;
import unnamed.SuspendablePropertyChangeSupport;
import unnamed.Tag;
import unnamed.Unwrappable;
import unnamed.Copier;

import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

/**
 * Base class of the objects in an <em>AutoCAD</em> database.
 */
public abstract class DbEntity<T extends DbEntity<T>> extends DrawingObject implements ObjectHolder, ValueMapper<T>, SettingsBuilder {
  public static final Copier<ObjectHandle, DbEntity<?>> HANDLE_GETTER = (e) -> e == null ? null : e.getObjectHandle();
  /**
   * Entities are ordered by handle value, and neither argument may be null.
   */
  public static final Comparator<DbEntity<?>> HANDLE_ORDER = (a,b) -> a.getObjectHandle().compareToHandle(b.getObjectHandle());

  private final ObjectHandle handle;
  private Set<ObjectHandle> reactors;
  private Dictionary extensionDict;
  private ObjectHandle ownerHandle;
  private final SuspendablePropertyChangeSupport notifier = new SuspendablePropertyChangeSupport(this);
  private boolean active;
  private boolean loaded;
  private List<EmbeddedObjectCollector> embeddedObjects;
  private PropertyChangeListener propertyListener;
  protected DbEntity<?> delegate;

  protected DbEntity(Document t) {
    super(t);
    this.handle = new ObjectHandle(this);
  }

  /**
   * The extension dictionary is copied in full. Reactors are only mapped to clones that already
   * exist (DontCreate), possibly later through the callback.
   */
  protected void copyFrom(DbEntity<?> source, CloneSession session) {
    super.copyFrom(source, session);
    if (source.extensionDict != null) {
      this.extensionDict = (Dictionary)source.extensionDict.cloneAndCopy(session);
    }
    if (source.reactors != null) {
      for (ObjectHandle h : source.reactors) {
        session.cloneWithMode(h, CloneMode.DontCreate, (i,n) ->
            addReactorHandle(n));
      }
    }
  }

  @Override
  public SettingsBuilder addEmbeddedObject(ReadContext context) {
    // The list is created lazily, and its creation is logged. Each call adds a new collector, and
    // writeAll writes them back in the order they were added.
    if (embeddedObjects == null) {
      Debug.info("Encountering unknown embedded object for %0!", this);
      embeddedObjects = new LinkedList<>();
    }
    EmbeddedObjectCollector collector = new EmbeddedObjectCollector(context.getReadMode(), this);
    embeddedObjects.add(collector);
    return collector;
  }

  public SuspendablePropertyChangeSupport getNotifier() {
    return notifier;
  }

  protected void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    notifier.firePropertyChange(propertyName, oldValue, newValue);
  }

  @Override
  public ObjectHandle getObjectHandle() {
    return handle;
  }

  /**
   * Return the handle of this object, the same as {@link #getObject()}.
   *
   * @return the handle
   */
  public ObjectHandle getHandle() {
    return handle;
  }

  @Override
  public boolean readString(short groupType, String value, ReadContext context) {
    switch(groupType) {
      case 102:
      {
        // Group 102 opens and closes the reactor and extension dictionary blocks, and the context
        // section records which block is open. A "}" only closes the matching block, and an opener
        // is not consumed while another block is open.
        if (context.getSubclassName() == null && "{ACAD_REACTORS".equals(value)) {
          context.setSubclassName("InAcadReactors");
          return true;
        }
        if ("InAcadReactors".equals(context.getSubclassName()) && "}".equals(value)) {
          context.setSubclassName(null);
          return true;
        }
        if (context.getSubclassName() == null && "{ACAD_XDICTIONARY".equals(value)) {
          context.setSubclassName("InAcadXDict");
          return true;
        }
        if ("InAcadXDict".equals(context.getSubclassName()) && "}".equals(value)) {
          context.setSubclassName(null);
          return true;
        }
        break;
      }
      // The meaning of 330 depends on the open block: a reactor inside the reactor block, the
      // extension dictionary inside the dictionary block, and otherwise the owner.
      case 330: {
        if ("InAcadReactors".equals(context.getSubclassName())) {
          if (reactors == null) {
            reactors = new TreeSet<>();
          }
          // Zero or malformed handles are ignored. A handle that is already known is used at once;
          // otherwise the callback adds it once it resolves.
          Long hi = ObjectHandle.parseHandleOrZero(value);
          if (hi != 0L) {
            ObjectHandle handle = context.resolveHandle(hi);
            if (handle != null) {
              reactors.add(handle);
            } else {
              context.resolveHandle(hi, c -> {
                reactors.add(c);
              });
            }
          }
          return true;
        }
        if ("InAcadXDict".equals(context.getSubclassName())) {
          Long hi = ObjectHandle.parseHandleOrZero(value);
          if (hi != 0L) {
            ObjectHandle handle = context.resolveHandle(hi);
            if (handle != null) {
              setExtensionDict(handle.getObject(Dictionary.class));
            } else {
              context.resolveHandle(hi, c -> setExtensionDict(c.getObject(Dictionary.class)));
            }
          }
          break;
        }
        if (context.getSubclassName() == null) {
          Long hi = ObjectHandle.parseHandleOrZero(value);
          if (hi != 0L) {
            ObjectHandle handle = context.resolveHandle(hi);
            if (handle != null) {
              this.ownerHandle = handle;
            } else {
              context.resolveHandle(hi, o -> this.ownerHandle = o);
            }
          }
          return true;
        }
        break;
      }
      case 360: {
        if ("InAcadXDict".equals(context.getSubclassName())) {
          Long hi = ObjectHandle.parseHandleOrZero(value);
          if (hi != 0L) {
            ObjectHandle handle = context.resolveHandle(hi);
            if (handle != null) {
              setExtensionDict(handle.getObject(Dictionary.class));
            } else {
              context.resolveHandle(hi, c -> setExtensionDict(c.getObject(Dictionary.class)));
            }
          }
          return true;
        }
        break;
      }
    }
    // This is checked after the switch, so the block codes above take precedence over a subclass
    // handle code. Registering the handle lets later references to this object resolve.
    if (groupType == getHandleDxfCode()) {
      this.handle.setValue(ObjectHandle.parseHandleOrZero(value));
      context.registerHandle(handle);
      return true;
    }
    return super.readString(groupType, value, context);
  }

  protected short getHandleDxfCode() {
    return 5;
  }

  protected void writeExtensions(DxfWriter writer) {
    Document document = getDocument();
    // Without handle support nothing is written, not even the handle. The order is handle,
    // extension dictionary block, reactor block, then owner.
    if (document.hasHandles()) {
      // An object read without a handle (an R12 file without handles) writes none: 0 is no handle.
      if (getObjectHandle().getValue() != 0) {
        writer.write(getHandleDxfCode(), getObjectHandle());
      }
      if (document.hasExtensionData()) {
        if (extensionDict != null) {
          writer.write(102, "{ACAD_XDICTIONARY"); // the reference to the exdict
          writer.write(360, extensionDict.getObjectHandle());
          writer.write(102, "}");
        }
        if (reactors != null) {
          writer.write(102, "{ACAD_REACTORS"); // the reference to the reactors
          for (ObjectHandle h : reactors) {
            writer.write(330, h);
          }
          writer.write(102, "}");
        }
        if (writer.getDocument().getVersion().isAtLeast(DocumentVersion.OWNER_HANDLE_SUPPORTED)) {
          writer.write(330, getDxfOwnerHandle());
        }
      }
    }
  }

  /**
   * Returns the owner as the file names it (group 330). This implementation returns the owner.
   *
   * @return the owner handle
   */
  protected ObjectHandle getDxfOwnerHandle() {
    return ownerHandle;
  }

  public ObjectHandle getOwnerHandle() {
    return ownerHandle;
  }

  void setOwner(DbEntity<?> owner) {
    setOwnerHandle(owner == null ? null : owner.getObjectHandle());
  }

  /**
   * Whether this object is part of a document, i.e. has an owner there (a table, a dictionary).
   *
   * @return {@code true} if the object has an owner
   */
  public boolean isInDatabase() {
    return getOwnerHandle() != null;
  }

  public DbEntity<?> getOwner() {
    ObjectHandle ownerRef = getOwnerHandle();
    return ownerRef != null ? ownerRef.getOwner() : null;
  }

  public <T extends DbEntity<T>> T findOwner(Class<T> type) {
    return findOwner(type, ProxyOption.LOOKUP);
  }

  public <T extends DbEntity<T>> T findOwner(Class<T> type, FlagSet<ProxyOption> options) {
    DbEntity<?> e = getOwner();
    return e != null ? e.castTo(type, options) : null;
  }

  /**
   * Sets the handle of the owner of this object.
   * @param ownerHandle handle of the owner of this object
   */
  void setOwnerHandle(ObjectHandle ownerHandle) {
    // An owner is first checked to belong to this object's document, and null clears the owner.
    if (ownerHandle != null) {
      checkSameDocumentAs(ownerHandle.getOwner());
    }
    this.ownerHandle = ownerHandle;
  }

  void setOwnerHandle(DbEntity<?> owner) {
    setOwnerHandle(owner != null ? owner.getObjectHandle() : null);
  }

  /**
   * A dictionary that owns this object (a hard entry) is also one of its reactors.
   *
   * @param dictionary the owning dictionary
   */
  void setOwnerDictionary(Dictionary dictionary) {
    addReactor(dictionary);
  }

  /**
   * @param dictionary the dictionary that no longer owns this object
   */
  void removeOwnerDictionary(Dictionary dictionary) {
    removeReactor(dictionary);
  }

  void addReactor(Dictionary reactor) {
    addReactorHandle(reactor.getObjectHandle());
  }

  void removeReactor(Dictionary reactor) {
    removeReactorHandle(reactor.getObjectHandle());
  }

  void addReactorHandle(ObjectHandle reactor) {
    if (this.reactors == null) {
      this.reactors = new TreeSet<>();
    }
    reactors.add(reactor);
  }

  void addReactorObject(DbEntity<?> reactor) {
    addReactorHandle(reactor.getObjectHandle());
  }

  void removeReactorHandle(ObjectHandle reactorHandle) {
    // An emptied set is dropped to null, so writeExtensions leaves out an empty reactor block.
    if (this.reactors != null && this.reactors.remove(reactorHandle) && reactors.isEmpty()) {
      this.reactors = null;
    }
  }

  public Dictionary getExtensionDict() {
    return getExtensionDict(0L);
  }

  /**
   * Creates (if not existing) and returns the extension dictionary.
   *
   * @param preferHandle preferred handle value for the extension dictionary object.
   * @return the extension dictionary
   * @throws DocumentException if extension dictionaries are not supported in this version
   */
  public Dictionary getExtensionDict(long preferHandle) {
    // The dictionary is created on first request. The preferred handle is taken only if it is
    // nonzero and not already used in the document. The new dictionary is hard-owned by this
    // object and is indexed right away only when this object is active; otherwise onActivate
    // indexes it.
    if (extensionDict == null) {
      if (!getDrawingContext().supportsObjects()) {
        throw new DocumentException("err!UnsupportedInVersion", "XDICT", getDrawingContext());
      }
      extensionDict = new Dictionary(getDocument());
      if (preferHandle != 0L && getDocument().findHandle(preferHandle) == null) {
        extensionDict.getObjectHandle().setValue(preferHandle);
      }
      extensionDict.setHardOwnership(true);
      extensionDict.setOwnerHandle(getObjectHandle());
      if (isActive()) {
        addToIndex(extensionDict);
        listenTo(extensionDict);
      }
    }
    return extensionDict;
  }

  /**
   * Duplicate this object.
   *
   * @return a copy of this object
   */
  public final T duplicate() {
    return cloneAndCopy(getCopyContext());
  }

  @Override
  public final T map(CloneSession context) {
    // A clone already known to the session is reused, so shared references are copied only once.
    DbEntity<?> result = context.cloneEntity(this);
    if (result == null) {
      result = cloneAndCopy(context);
      context.registerClone(handle, result.handle);
    }
    return (T)result;
  }

  /**
   * Return a cloned object that either already exists in the target database or is newly created
   * in that database.
   *
   * @param context The CloneSession
   * @param mode The clone mode
   * @param onDependenciesResolved A consumer that receives the cloned entity when it becomes available.
   * @return The clone, or {@code null} if it is not yet available.
   */
  public T cloneWithMode(CloneSession context, CloneMode mode, CloneRegistryListener<? super T> onDependenciesResolved) {
    // DontCreate and SharedCreate behave the same here. They take the existing clone, or else try
    // cloneInto the target. If that also fails they return null and deliver the clone later
    // through the listener. SeparateCreate always makes a fresh copy.
    switch(mode) {
      case DontCreate:
      case SharedCreate: {
        DbEntity<?> existing = context.cloneEntity(this);
        if (existing != null) {
          return (T) existing;
        }
        // Try to create it in the target db.
        DbEntity<?> created = cloneInto(context.getOwner());
        if (created != null) {
          context.registerClone(getObjectHandle(), created.getObjectHandle());
          return (T) created;
        }
        // Otherwise wait until the session provides the clone.
        Class<?> targetType = getClass();
        context.cloneWithMode(getObjectHandle(), mode, (c, n) -> {
          @SuppressWarnings("unchecked")
          DbEntity<?> rc = n.getObject((Class<DbEntity<?>>)targetType);
          if (rc == null) {
            Debug.error("Cannot cast a %0 to a %1!", n.getOwner().getDisplayName(), targetType);
          } else {
            onDependenciesResolved.cloneRegistered((T)rc);
          }
        });
        return (T) context.cloneEntity(this); }
      case SeparateCreate: {
        return cloneAndCopy(context);
      }
      default:
        break;
    }
    return null;
  }

  public static <H extends DbEntity<H>> H cloneWithMode(H entity, CloneSession context, CloneMode mode, CloneRegistryListener<? super H> onDependenciesResolved) {
    if (entity == null) {
      return null;
    }
    return entity.cloneWithMode(context, mode, onDependenciesResolved);
  }

  public T cloneOrKeep(T keep, CloneSession context, CloneMode mode, CloneRegistryListener<? super T> onDependenciesResolved) {
    T dep = cloneWithMode(context, mode, onDependenciesResolved);
    return dep != null ? dep : keep;
  }

  /**
   * Produce a copy of this object using the given CloneSession.
   *
   * @param context The cloning session.
   * @return A new object that is the copy of this object.
   */
  protected final T cloneAndCopy(CloneSession context) {
    // The handle value is carried over only while a clone is in progress. Registration happens
    // before copyFrom so that references back to this object inside copyFrom find the new clone.
    DbEntity<?> result = createEmpty(context.getOwner());
    if (context.isCloneInProgress()) {
      result.getObjectHandle().setValue(getObjectHandle().getValue());
    }

    context.registerClone(this.getObjectHandle(), result.getObjectHandle());

    result.copyFrom(this, context);
    return (T)result;
  }

  /**
   * Return the counterpart of this object that already exists in the target document. This
   * implementation finds none; a clone is then made through the clone session.
   *
   * @param t the target document
   * @return the existing counterpart, or {@code null}
   */
  public T cloneInto(Document t) {
    return null;
  }

  protected abstract T createEmpty(Document t);

  /**
   * Clone this entity into the target database of the given session.
   *
   * @param updater the CloneSession
   * @return the clone of this object.
   */
  T cloneFor(CloneSession updater) {
    return cloneIntoDatabase(updater, updater.getOwner());
  }

  /**
   * Clone this entity into the given target database.
   *
   * @param updater The CloneSession
   * @param target The target database.
   * @return the clone of this object.
   */
  protected T cloneIntoDatabase(CloneSession updater, Document target) {
    // A clone the session already holds is reused, otherwise a copy is made.
    return map(updater);
  }

  public Dictionary getEffectiveExtensionDict() {
    // When a delegate is set, its dictionary is used, following the chain until an object has no
    // delegate.
    return delegate != null ? delegate.getEffectiveExtensionDict() : extensionDict;
  }

  public void setExtensionDict(Dictionary extensionDict) {
    // Indexing and listening follow the active state: the old dictionary is unhooked before being
    // replaced, and the new one is hooked only when active.
    if (this.extensionDict != null && isActive()) {
      removeFromIndex(this.extensionDict);
      stopListening(this.extensionDict);
    }
    this.extensionDict = extensionDict;
    if (extensionDict != null && isActive()) {
      addToIndex(extensionDict);
      listenTo(extensionDict);
    }
  }

  /**
   * Get the name of this object. This implementation returns the DXF name.
   *
   * @return the name of this object
   */
  @Override
  public String getDisplayName()
  {
    return getDxfName();
  }

  public abstract String getDxfName();

  protected void writeHeader(DxfWriter writer) {
    writer.beginObject(this);
    writer.write(0, getDisplayName());
    writeExtensions(writer);
  }

  final void activate() {
    // A second activation only logs a warning, so onActivate runs once per activation.
    if (active) {
      Debug.warn("Object activated twice: %0", this);
      return;
    }
    active = true;
    onActivate();
    if (notifier.hasListeners("AC.ACTIVE")) {
      notifier.firePropertyChange("AC.ACTIVE", false, true);
    }
  }

  protected synchronized PropertyChangeListener getPropertyListener() {
    if (this.propertyListener == null) {
      this.propertyListener = (e) -> {
        // Events whose source is this object are not forwarded, so only changes from listened-to
        // objects are re-fired through this notifier.
        if (e.getSource() != this) {
          this.notifier.firePropertyChange(e);
        }
      };
    }
    return this.propertyListener;
  }

  protected void onActivate() {
    ModelAccessor.DEFAULT.attachElement(this);
    if (extensionDict != null) {
      addToIndex(extensionDict);
      listenTo(extensionDict);
    }

    DocumentVersion version = getDocument().getVersion();
    // Registration happens only for supported versions that this class supports; Group, for
    // example, always returns false.
    if (!version.supportsObjects() || !supports(version)) {
      return;
    }
    DescribeUtil describeUtil = getDocument().getDescribeUtil();
    assert describeUtil != null;
    describeUtil.register(this, version);
  }

  protected void addToIndex(DbObjectBase<?> object) {
    ObjectIndex index = getDocument().getObjectIndex();
    if (index != null) {
      index.addEntry(object);
    }
  }

  protected void removeFromIndex(DbObjectBase<?> object) {
    ObjectIndex index = getDocument().getObjectIndex();
    if (index != null) {
      index.removeEntry(object);
    }
  }

  final void deactivate() {
    if (!active) {
      Debug.error("deactivate() called more than once for %0", this);
    } else {
      active = false;
      onDeactivate();
      notifier.firePropertyChange("AC.ACTIVE", true, false);
    }
  }

  protected void onDeactivate() {

    DocumentVersion version = getDocument().getVersion();
    if (supports(version)) {
      DescribeUtil describeUtil = getDocument().getDescribeUtil();
      assert describeUtil != null;
      describeUtil.unregister(this, version);
    }

    ModelAccessor.DEFAULT.detachElement(this);
    // Deactivation clears the owner handle, so getOwner returns null afterwards.
    ownerHandle = null;
    // stop listening to any extension dictionary
    if (extensionDict != null) {
      removeFromIndex(extensionDict);
      stopListening(extensionDict);
    }
    if (reactors != null) {
      // Make a copy to not risk a CoModEx
      for (ObjectHandle r : new ArrayList<>(reactors)) {
        removeReactorHandle(r);
      }
    }
  }

  protected void listenTo(DbEntity<?> entity) {
    // Listeners are attached only when the document enables property changes. stopListening checks
    // the same flag, so add and remove stay paired.
    if (getDocument().isPropertyChangeEnabled()) {
      entity.getNotifier().addPropertyChangeListener(getPropertyListener());
    }
  }

  protected void onAttach(Lifecycle<?> lifecycle) {
    listenTo(lifecycle);
    if (isActive()) {
      lifecycle.attach();
    }
  }

  protected void stopListening(DbEntity<?> entity) {
    if (getDocument().isPropertyChangeEnabled()) {
      entity.getNotifier().removePropertyChangeListener(getPropertyListener());
    }
  }

  protected void onDetach(Lifecycle<?> lifecycle) {
    if (isActive()) {
      lifecycle.detach();
    }
    stopListening(lifecycle);
  }

  public boolean isActive()
  {
    return active;
  }

  public final <S extends DbEntity<?>> S castTo(Class<S> type) {
    return castTo(type, ProxyOption.LOOKUP);
  }

  public <S extends DbEntity<?>> S castTo(Class<S> stype, FlagSet<ProxyOption> options) {
    if (stype.isInstance(this)) {
      return stype.cast(this);
    }
    // Without AllowFailure, a failed cast is reported; either way null is returned.
    if (!options.contains(ProxyOption.AllowFailure)) {
      ModelAccessor.DEFAULT.reportMissing(getObjectHandle(), stype);
    }
    return null;
  }

  void readExtra(Dictionary tag, String id) {
  }

  public void assignOwner(ObjectHandle owner) {
    setOwnerHandle(owner);
  }

  @Override
  public String toString() {
    return super.toString() + "#" + handle;
  }

  public static String describe(DbEntity<?> entity) {
    return DrawingObject.describeWithId(entity) + "#" + entity.getObjectHandle();
  }

  protected void writeAll(DxfWriter writer) {
    writeXData(writer);
    if (embeddedObjects != null) {
      for (EmbeddedObjectCollector collector : embeddedObjects) {
        collector.write(writer);
      }
    }
  }

  public boolean isContainer() {
    return false;
  }

  protected static <T extends Unwrappable<T>> void fillList(ArrayList<T> list, Countable<? extends T> src)
  {
    fillList(list, src, Unwrappable::getValue);
  }

  protected static <T extends Unwrappable<T>> void fillList(ArrayList<T> list, Collection<? extends T> src)
  {
    fillList(list, Countable.viewOf(src));
  }

  protected static <S,T> void fillList(ArrayList<T> list, Countable<S> src, Function<S,T> mapping)
  {
    // The list is cleared first, sized to the source count, and trimmed afterwards, so it ends up
    // holding exactly the mapped elements.
    list.clear();
    list.ensureCapacity(src.size());
    src.forEach(s -> list.add(mapping.apply(s)));
    list.trimToSize();
  }

  protected static <S,T> void fillList(ArrayList<T> list, Collection<S> src, Function<S,T> mapping)
  {
    fillList(list, Countable.viewOf(src), mapping);
  }

  void markLoaded() {
    this.loaded = true;
    afterLoad();
  }

  /**
   * Hook run once the object is completely read, its extended data included: subclasses rebuild
   * what they keep in extended data. This implementation does nothing.
   */
  public void afterLoad() {
  }

  public boolean isLoaded() {
    return loaded;
  }

  protected List<Tag> cloneList(List<Tag> source, CloneSession context) {
    List<Tag> result = new ArrayList<>(source.size());
    cloneListInto(result, source, context);
    return result;
  }

  /**
   * This method copies the tags from <em>source</em> to <em>target</em>.
   * If the target database of <em>context</em> is this object's database, the tags are copied as they are.
   * Otherwise tags holding references are replaced by references to the clones of the referenced objects.
   *
   * @param target The target list that the cloned tags shall be placed into.
   * @param source The source list of tags that is cloned into <em>target</em>.
   * @param context The CloneSession that keeps track of the source and target database.
   */
  protected void cloneListInto(List<Tag> target, List<Tag> source, CloneSession context) {
    Document targetDb = getDocument();
    // When the target is this document, the tags are shared as they are and not re-resolved.
    if (context.getOwner() == targetDb) {
      // copy by handle
      target.addAll(source);
      return;
    }
    for (final Tag t : source) {
      if (t.getGroupType() == Tag.handleType) {
        ObjectHandle origHandle = t.asReference(targetDb);
        if (origHandle != null) {
          // A placeholder reserves the slot so tag order is kept. It is replaced once the clone is
          // registered and stays in place if that never happens.
          final int targetPos = target.size();
          target.add(new ReferenceTag(t.getCode()));
          context.cloneWithMode(origHandle, CloneMode.SharedCreate, (c,n) -> {
            Tag old = target.set(targetPos, new ReferenceTag(t.getCode(), n));
          });
        } else {
          target.add(t);
        }
      } else {
        target.add(t);
      }
    }
  }

  protected static <T extends EntityBase<T>> void cloneAll(EntityList<T> target, EntityList<T> source, CloneSession context) {
    // The target list must belong to the session's target document.
    assert target.getDocument() == context.getOwner();
    for (T entity : source) {
      target.add(entity.cloneAndCopy(context));
    }
  }
}
