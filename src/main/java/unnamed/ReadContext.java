package unnamed;

import de.torrino.ac.database.ObjectHandle;
import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.ReadMode;
import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

/**
 * The state of reading one drawing from DXF, shared by all objects that receive its groups.
 * <p>
 * It knows the drawing and its version, the subclass marker (group 100) of the record being read,
 * values that handlers keep between groups (attributes, either global or bound to an owner), the
 * objects read so far by their handles, and the work that has to wait until all sections are read.
 * </p>
 */
public class ReadContext {

    private final Document document;

    /** The subclass marker of the current record, {@code null} before the first group 100. */
    private String subclassName;

    /** Attributes that are not bound to an object. */
    private final Map<String, Object> attributes = new HashMap<>();

    /** Attributes bound to an object, by object identity. */
    private final Map<Object, Map<String, Object>> ownedAttributes = new IdentityHashMap<>();

    /** The objects read so far, by handle value. */
    private final Map<Long, ObjectHandle> handles = new HashMap<>();

    /** Callbacks waiting for a handle that has not been read yet. */
    private final Map<Long, List<Consumer<ObjectHandle>>> pendingHandles = new HashMap<>();

    /** Tasks to run after all sections are read, in the order they were added. */
    private final List<Runnable> deferred = new ArrayList<>();

    /** The handler that finished reading last. */
    private ContentHandler handler;

    /** Has the current record decided what it is? */
    private boolean processed;

    /**
     * Create the context for reading into a drawing.
     * @param document the drawing that is read
     */
    public ReadContext(Document document) {
        this.document = document;
    }

    /**
     * Gets the drawing that is read.
     * @return the drawing
     */
    public Document getDocument() {
        return document;
    }

    /**
     * Gets the file format version of the drawing.
     * @return version
     */
    public DocumentVersion getVersion() {
        return document.getVersion();
    }

    /**
     * Is the drawing of the given version or a later one?
     * @param version the version to compare with
     * @return {@code true} if the drawing is at least of that version
     */
    public boolean isAtLeast(DocumentVersion version) {
        return getVersion().isAtLeast(version);
    }

    /**
     * Gets what the drawing is read for. Data that only writing needs is kept only when reading
     * for writing.
     * @return read mode
     */
    public ReadMode getReadMode() {
        return document.getSettings().getReadMode();
    }

    /**
     * Start a new record: its subclass marker and its processed mark are cleared. Attributes and
     * handles stay.
     */
    public void beginRecord() {
        subclassName = null;
        processed = false;
    }

    /**
     * Gets the subclass marker (group 100) of the record being read, or the state a handler has
     * set in its place.
     * @return subclass name, {@code null} before the first marker and within extended data
     */
    public String getSubclassName() {
        return subclassName;
    }

    /**
     * Sets the subclass marker of the record being read.
     * @param subclassName the subclass name, {@code null} to leave any subclass
     */
    public void setSubclassName(String subclassName) {
        this.subclassName = subclassName;
    }

    /**
     * Is the record being read within the given subclass?
     * @param name subclass marker, e.g. {@code "AcDbEntity"}
     * @return {@code true} if the last subclass marker is exactly that name
     */
    public boolean isSubclass(String name) {
        return name != null && name.equals(subclassName);
    }

    /**
     * Gets an attribute.
     * @param key the key
     * @return the value, {@code null} if there is none
     */
    public Object getAttribute(String key) {
        return attributes.get(key);
    }

    /**
     * Gets an attribute of the given type.
     * @param key  the key
     * @param type the type of the value
     * @param <T>  value type
     * @return the value, {@code null} if there is none or it has another type
     */
    public <T> T getAttribute(String key, Class<T> type) {
        final Object value = attributes.get(key);
        return type.isInstance(value) ? type.cast(value) : null;
    }

    /**
     * Gets an attribute bound to an object.
     * @param owner the object the attribute belongs to
     * @param key   the key
     * @return the value, {@code null} if there is none
     */
    public Object getAttribute(Object owner, String key) {
        final Map<String, Object> values = ownedAttributes.get(owner);
        return values != null ? values.get(key) : null;
    }

    /**
     * Sets an attribute.
     * @param key   the key
     * @param value the value, {@code null} removes the attribute
     */
    public void setAttribute(String key, Object value) {
        if (value == null) {
            attributes.remove(key);
        } else {
            attributes.put(key, value);
        }
    }

    /**
     * Sets an attribute bound to an object.
     * @param owner the object the attribute belongs to
     * @param key   the key
     * @param value the value, {@code null} removes the attribute
     */
    public void setAttribute(Object owner, String key, Object value) {
        if (value == null) {
            final Map<String, Object> values = ownedAttributes.get(owner);
            if (values != null) {
                values.remove(key);
                if (values.isEmpty()) {
                    ownedAttributes.remove(owner);
                }
            }
        } else {
            ownedAttributes.computeIfAbsent(owner, o -> new HashMap<>()).put(key, value);
        }
    }

    /**
     * Removes an attribute.
     * @param key the key
     * @return the value it had, {@code null} if there was none
     */
    public Object removeAttribute(String key) {
        return attributes.remove(key);
    }

    /**
     * Gets an attribute of the given type and removes it.
     * @param key  the key
     * @param type the type of the value
     * @param <T>  value type
     * @return the value, {@code null} if there was none or it had another type
     */
    public <T> T take(String key, Class<T> type) {
        final T value = getAttribute(key, type);
        attributes.remove(key);
        return value;
    }

    /**
     * Make an object known under its handle. Callbacks waiting for that handle are called now.
     * @param handle the handle of an object that has been read
     */
    public void registerHandle(ObjectHandle handle) {
        final long value = handle.getValue();
        if (value == 0) {
            return;
        }
        handles.put(value, handle);
        final List<Consumer<ObjectHandle>> waiting = pendingHandles.remove(value);
        if (waiting != null) {
            for (Consumer<ObjectHandle> callback : waiting) {
                callback.accept(handle);
            }
        }
    }

    /**
     * Find an object that has already been read. A handle of the file means that file's object, so
     * objects the drawing had before are only looked up when all sections are read.
     * @param handle the handle value
     * @return its handle, {@code null} if no object of that handle has been read yet
     */
    public ObjectHandle resolveHandle(long handle) {
        return handles.get(handle);
    }

    /**
     * Hand an object to a callback as soon as it is known: at once if it has already been read,
     * otherwise when it is.
     * @param handle   the handle value, {@code 0} is no object and is ignored
     * @param callback receives the handle of the object
     */
    public void resolveHandle(long handle, Consumer<ObjectHandle> callback) {
        if (handle == 0) {
            return;
        }
        final ObjectHandle known = resolveHandle(handle);
        if (known != null) {
            callback.accept(known);
        } else {
            pendingHandles.computeIfAbsent(handle, h -> new ArrayList<>()).add(callback);
        }
    }

    /**
     * Run a task after all sections are read.
     * @param task the task
     */
    public void defer(Runnable task) {
        deferred.add(task);
    }

    /**
     * Finish reading: references still waiting are looked up in the drawing (those to handles it
     * has no object for are dropped), then the deferred tasks run, including those they add.
     */
    public void runDeferred() {
        final Map<Long, List<Consumer<ObjectHandle>>> stillWaiting = new HashMap<>(pendingHandles);
        pendingHandles.clear();
        for (Map.Entry<Long, List<Consumer<ObjectHandle>>> waiting : stillWaiting.entrySet()) {
            // Objects the drawing has without having read them, e.g. created by default
            final ObjectHandle known = document.findHandle(waiting.getKey());
            if (known != null) {
                waiting.getValue().forEach(callback -> callback.accept(known));
            } else {
                Debug.warn("Reference to missing handle %0 dropped", ObjectHandle.toHexString(waiting.getKey()));
            }
        }
        for (int i = 0; i < deferred.size(); i++) {
            deferred.get(i).run();
        }
        deferred.clear();
    }

    /**
     * Mark the current record as processed: it has decided what it is.
     */
    public void markProcessed() {
        processed = true;
    }

    /**
     * Has the current record been marked as processed since it began?
     * @return {@code true} if so
     */
    public boolean isProcessed() {
        return processed;
    }

    /**
     * Sets the handler that has finished reading its record.
     * @param handler the handler
     */
    public void setHandler(ContentHandler handler) {
        this.handler = handler;
    }

    /**
     * Gets the handler that finished reading last.
     * @return handler, {@code null} if none has finished yet
     */
    public ContentHandler getHandler() {
        return handler;
    }
}
