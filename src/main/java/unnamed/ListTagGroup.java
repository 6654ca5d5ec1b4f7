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
public class ListTagGroup implements MutableEntityContainer {

  /** The children of this container */
  private final List<EntityContainer> children;

  /** Flag if this is written unbraced. */
  private final boolean unbraced;

  /** Creates an empty, mutable tag group */
  public ListTagGroup() {
    // The public constructor always creates a braced group.
    children = new LinkedList<EntityContainer>();
    unbraced = false;
  }

  /** Creates an empty, mutable tag group, which can be unbraced. */
  ListTagGroup(boolean unbraced) {
    // Package-private. NamedTagGroup uses it with unbraced true, because its 1001 name tag opens
    // the group.
    children = new LinkedList<EntityContainer>();
    this.unbraced = unbraced;
  }

  /** Cloning constructor. Clones all children. */
  ListTagGroup(ListTagGroup child, CloneSession session) {
    // Children are copied in their original order, one by one, through the same session.
    this.children = new LinkedList<EntityContainer>();
    this.unbraced = child.unbraced;
    for (EntityContainer subChild: child.children)
      add(subChild.copy(session));
  }


  @Override
  public EntityContainer[] getChildren() {
    // Returns a new array on every call. An empty list returns EMPTY_ENTITIES itself, since zero
    // elements fit into it.
    return children.toArray(EMPTY_ENTITIES);
  }

  /**
   * Dumps itself and all child nodes to an entity list.
   *
   * @param includeBraces {@code true} if surrounding braces should be included.
   * @return Full tag list for this entity.
   */
  @Override
  public Tag[] toTags(boolean includeBraces) {
    List<Tag> tags = new LinkedList<Tag>();
    collectTags(tags, includeBraces);
    return tags.toArray(EMPTY_TAGS);
  }

  @Override
  public void collectTags(Collection<Tag> tags, boolean includeBraces) {
    // Braces are emitted only when includeBraces is set and the group is braced, the same rule as
    // ArrayTagGroup.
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
   * Replaces itself with a type which has a satisfying memory footprint.
   *
   * @return A compound instance which might be a better one
   * than this mutable instance here.
   */
  @Override
  public EntityContainer compact() {
    // This list is left unchanged. Callers must keep the returned ArrayTagGroup, which has one
    // slot per child, e.g. 3 children give length 3.
    EntityContainer[] newChildren = new EntityContainer[children.size()];
    int i = 0;
    for (EntityContainer child: children)
      newChildren[i++] = child.compact();
    // The brace mode is carried over, so the compact form writes the same tags as this list.
    return new ArrayTagGroup(newChildren, unbraced);
  }

  @Override
  public void write(DxfWriter writer) {
    // Writing ignores includeBraces. Braces depend only on the unbraced flag.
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
   * Adds an entry to the list.
   * Only applicable if it is mutable.
   *
   * @param entry Additional entry. Should not yet be used elsewhere.
   */
  @Override
  public void add(EntityContainer entry)
  {
    // Appends at the end. Children are kept in insertion order.
    children.add(entry);
  }

  /**
   * Clears the list.
   * No changes are done to the child nodes
   * (which might become orphaned completely).
   */
  @Override
  public void clear() {
    // Removes the entries only; the children themselves are not modified.
    children.clear();
  }


  @Override
  public double getDouble(int groupCode) throws EedException {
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
  public MutableEntityContainer copy(CloneSession session) {
    // The return type stays mutable. NamedTagGroup casts a copied body to MutableEntityContainer.
    return new ListTagGroup(this, session);
  }


  @Override
  public Iterator<EntityContainer> iterator() {
    // Iterates over a fresh snapshot, so later adds do not show up in a running iteration.
    return EmptyIterators.asIterable(this.getChildren()).iterator();
  }
}
