/*
 * Wraps one Tag as a leaf of the entity container tree. Collecting and writing pass the tag
 * straight through. The typed getters first check the requested group code, then turn a
 * ClassCastException from the tag's accessor into an EedException.
 */
package unnamed;

import de.torrino.drawing.EedException;
import de.torrino.ac.database.CloneMode;
import de.torrino.ac.database.CloneSession;
import de.torrino.ac.database.ObjectHandle;

import java.util.Collection;

/**
 * An entity responsible for exactly one tag.
 * Leaf - no child elements.
 */
public class TagElement implements EntityContainer
{
  private Tag tag;

  public TagElement(Tag tag) {
    this.tag = tag;
  }


  @Override
  public EntityContainer[] getChildren() {
    // A leaf returns null, not an empty array, so callers walking children must check for null.
    return null;
  }


  @Override
  public Tag[] toTags(boolean includeBraces) {
    return new Tag[] { tag };
  }


  @Override
  public void collectTags(Collection<Tag> tags, boolean includeBraces) {
    // includeBraces is ignored, because a single tag has no braces of its own.
    tags.add(tag);
  }


  /**
   * A single tag cannot be compacted any further.
   *
   * @return this element
   */
  @Override
  public EntityContainer compact() {
    return this;
  }

  @Override
  public void write(DxfWriter writer) {
    tag.write(writer);
  }

  @Override
  public double getDouble(int groupCode) throws EedException {
    checkGroup(groupCode);
    try {
      return tag.getDouble();
    } catch (ClassCastException e) {
      throw new EedException("err!eedTypeMismatch");
    }
  }

  /**
   * For example, a tag with code 1040 read with code 1070 fails here before its value is touched.
   */
  private void checkGroup(int groupCode) throws EedException {
    if (tag.getCode() != groupCode)
      throw new EedException("err!eedGroupMismatch", groupCode, tag.getCode());
  }

  @Override
  public String getString(int groupCode) throws EedException {
    checkGroup(groupCode);
    try {
      return tag.getString();
    } catch (ClassCastException e) {
      throw new EedException("err!eedTypeMismatch");
    }
  }

  @Override
  public short getShort(int groupCode) throws EedException {
    checkGroup(groupCode);
    try {
      return tag.getShort();
    } catch (ClassCastException e) {
      throw new EedException("err!eedTypeMismatch");
    }
  }

  @Override
  public TagElement copy(final CloneSession session) {
    // Only code-1005 handle tags get a new tag in the copy; all others share this element.
    if (tag.getCode() == 1005) {
      try {
        final ObjectHandle oldHandle = (ObjectHandle) tag.getValue();
        if (oldHandle == null) {
          return this;
        }
        // The null handle is a placeholder. The tag field is not final, so the clone callback can
        // replace it with a tag holding the cloned handle.
        final TagElement result = new TagElement(new ReferenceTag((short) 1005, (ObjectHandle) null));
        // the referenced handle is filled in when the clone is done
        session.cloneWithMode(oldHandle, CloneMode.SharedCreate,
                              (parent, child) -> result.tag = new ReferenceTag((short) 1005, child));
        return result;
      } catch (ClassCastException e) {
        // value is no handle: keep this element
      }
    }
    return this;
  }
}
