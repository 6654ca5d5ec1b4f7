package unnamed;

import de.torrino.drawing.EedException;
import de.torrino.ac.database.CloneSession;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * A group of nested {@link Tag}s with 1001 and increased nesting level.
 * Unlike {@link ArrayTagGroup}s and {@link ListTagGroup}s, which are
 * braced or unbraced with 1002 but don't consume a tag by itself,
 * this creates a new tag.
 */
public class NamedTagGroup implements MutableEntityContainer {
  /**
   * Written as the 1001 tag that opens this group.
   */
  private final String name;
  private MutableEntityContainer body;

  public NamedTagGroup(String name) {
    this.name = name;
    // The body is unbraced, so its children follow directly after the 1001 name tag.
    this.body = new ListTagGroup(true);
  }


  public NamedTagGroup(String name, EntityContainer... members) {
    this.name = name;
    // The members array is used as given, without a copy. It becomes the unbraced array body.
    this.body = new ArrayTagGroup(members, true);
  }

  /** Cloning constructor. Clones all children. */
  NamedTagGroup(NamedTagGroup child, CloneSession session) {
    this.name = child.getName();
    // The cast holds because the shown group types copy themselves into mutable containers.
    this.body = (MutableEntityContainer) child.body.copy(session);
  }

  public String getName() {
    return name;
  }

  @Override
  public EntityContainer[] getChildren() {
    return body.getChildren();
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


  @Override
  public void collectTags(Collection<Tag> tags, boolean includeBraces) {
    if (includeBraces) {
      // The name tag is emitted only together with braces. Without braces, only the body's tags
      // appear.
      tags.add(new StringTag((short) 1001, name));
    }
    body.collectTags(tags, includeBraces);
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
    // A list body is replaced by its array form after this call. ArrayTagGroup is mutable, so the
    // cast holds.
    body = (MutableEntityContainer) body.compact();
    return this;
  }

  @Override
  public void write(DxfWriter writer) {
    // write always emits the name, unlike collectTags, which depends on includeBraces.
    writer.write(1001, name);
    body.write(writer);
  }

  /**
   * Adds an entry to the list. Only applicable if it is mutable.
   *
   * @param entry Additional entry. Should not yet be used elsewhere.
   */
  @Override
  public void add(EntityContainer entry)
  {
    // After compact the body is an array, so each add then copies that array.
    body.add(entry);
  }

  /**
   * Clears the body.
   * No changes are done to the child nodes
   * (which might become orphaned completely).
   */
  @Override
  public void clear() {
    body.clear();
  }

  @Override
  public double getDouble(int groupCode) throws EedException {
    // A named group has no single value, so typed access always fails.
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
  public NamedTagGroup copy(CloneSession session) {
    return new NamedTagGroup(this, session);
  }

  @Override
  public Iterator<EntityContainer> iterator() {
    return EmptyIterators.asIterable(this.getChildren()).iterator();
  }
}
