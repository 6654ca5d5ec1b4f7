package unnamed;

import de.torrino.drawing.EedException;
import de.torrino.ac.database.CloneSession;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A group of nested {@link Tag}s with "{" and "}" delimiter
 * and increased nesting level.
 */
public class ArrayTagGroup implements MutableEntityContainer {
  /**
   * Shared by every empty instance. A zero-length array has no slots, so no instance can change
   * it.
   */
  private static final EntityContainer[] EMPTY = new EntityContainer[0];

  /** The children of this container */
  private EntityContainer[] children;

  /** Flag if this is written unbraced. */
  private final boolean unbraced;

  /** Creates an empty, mutable tag group */
  public ArrayTagGroup() {
    // A new group starts empty and braced. The first add replaces this shared array with a new
    // one.
    this.children = EMPTY;
    this.unbraced = false;
  }

  /** Internal constructor for further requests. */
  ArrayTagGroup(EntityContainer[] children, boolean unbraced) {
    // The array is kept as given, not copied. ListTagGroup.compact passes an array it has just
    // filled.
    this.children = children;
    this.unbraced = unbraced;
  }

  /** Cloning constructor. Clones all children. */
  ArrayTagGroup(ArrayTagGroup child, CloneSession session) {
    this.unbraced = child.unbraced;
    // Each child is copied through the same session as its parent, so the copies share one cloning
    // context.
    this.children = new EntityContainer[child.children.length];
    for (int i = children.length-1; i >= 0; --i)
      children[i] = child.children[i].copy(session);
  }

  @Override
  public EntityContainer[] getChildren() {
    // This is the backing array itself. Because add replaces the array, an array handed out
    // earlier keeps its old length.
    return children;
  }

  /**
   * Dumps itself and all child nodes to an entity list.
   * @param includeBraces If <code>true</code>, opening and closing braces
   * are included in the given list.
   * @return Full tag list for this entity.
   */
  @Override
  public Tag[] toTags(boolean includeBraces) {
    List<Tag> tagList = new LinkedList<Tag>();
    collectTags(tagList, includeBraces);
    return tagList.toArray(EMPTY_TAGS);
  }


  /**
   * Adds all tags from this container to the given collection.
   *
   * @param tags Where to place the tags.
   * @param includeBraces {@code true} if braces should be generated.
   */
  @Override
  public void collectTags(Collection<Tag> tags, boolean includeBraces) {
    // Unbraced groups contribute only their children. includeBraces is passed down, so nested
    // groups follow the same choice.
    if (includeBraces && !unbraced) {
      tags.add(new StringTag((short) 1002, "{"));
    }
    for (EntityContainer child: children)
      child.collectTags(tags, includeBraces);
    if (includeBraces && !unbraced) {
      tags.add(new StringTag((short) 1002, "}"));
    }
  }


  /**
   * Removes possible slack composition fragments
   * and returns additional instances which might have a better usage
   * regarding memory footprint.
   *
   * @return A compound instance which might be a better one
   * than this mutable instance here.
   */
  @Override
  public EntityContainer compact() {
    // Children are compacted in place. The array form is already compact, so this same instance is
    // returned.
    compactChildren();
    return this;
  }

  /**
   * Compacts all entries in the container.
   * The container itself is untouched.
   */
  protected void compactChildren() {
    for (int i = 0; i < children.length; i++) {
      // Each slot takes whatever the child returns. For example, a ListTagGroup child becomes an
      // ArrayTagGroup.
      children[i] = children[i].compact();
    }
  }

  @Override
  public void write(DxfWriter writer) {
    // Writing ignores includeBraces. A braced group always writes its 1002 delimiters here.
    if (!unbraced)
      writer.write(1002, "{");
    writeChildren(writer);
    if (!unbraced)
      writer.write(1002, "}");
  }

  protected void writeChildren(DxfWriter writer) {
    for (EntityContainer child : children)
      child.write(writer);
  }

  /**
   * Adds an entry to the list. Only applicable if it is mutable.
   *
   * @param entry Additional entry. Should not yet be used elsewhere.
   */
  @Override
  public void add(EntityContainer entry)
  {
    // The array grows by exactly one slot per add. Three adds to an empty group build arrays of
    // length 1, 2 and 3.
    EntityContainer[] newArray = new EntityContainer[children.length + 1];
    System.arraycopy(children, 0, newArray, 0, children.length);
    newArray[children.length] = entry;
    this.children = newArray;
  }

  /**
   * Clears the array.
   * No changes are done to the child nodes
   * (which might become orphaned completely).
   */
  @Override
  public void clear() {
    // Only the array is replaced. The removed children are not modified.
    children = new EntityContainer[0];
  }

  @Override
  public double getDouble(int groupCode) throws EedException {
    // A group has no single value, so typed access on it always fails.
    throw new EedException("err!eedNotSimple");
  }

  @Override
  public String getString(int groupCode) throws EedException {
    throw new EedException("err!eedNotSimple");
  }

  @Override
  public short getShort(int groupCode) throws EedException {
    throw new EedException("err!eedNotSimple");
  }

  @Override
  public EntityContainer copy(CloneSession session) {
    return new ArrayTagGroup(this, session);
  }

  @Override
  public Iterator<EntityContainer> iterator() {
    // Iterates over the array returned by getChildren, not over a separate copy.
    return EmptyIterators.asIterable(this.getChildren()).iterator();
  }

}
