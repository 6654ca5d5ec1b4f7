/*
 * Holds a group of entities that is read from DXF and written back to DXF. readShort and
 * readString fill the two flags, the name and the member list, and write emits them under the same
 * group codes after the common header. copyFrom rebuilds the members inside a clone session.
 * Members are added only through callbacks that fire once a handle resolves to an EntityBase, so
 * while reading or cloning, the list fills as references resolve.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.util.FlagSet;
import unnamed.DxfWriter;
import unnamed.ReadContext;

import java.util.LinkedList;
import java.util.List;

/**
 * This class represents a group of objects.
 */
public class Group extends NamedDocObject
{
  private String name;
  private boolean selectable;
  private boolean unnumbered;
  /**
   * The order of members follows the order in which the read or clone callbacks fire, not
   * necessarily the order of the source.
   */
  private final List<EntityBase<?>> members = new LinkedList<>();

  protected Group(String name, Document document) {
    super(name, document);
    this.name = "";
  }

  protected Group(Document document) {
    this("", document);
  }

  @Override
  protected void copyFrom(DbEntity source, CloneSession session) {
    super.copyFrom(source, session);
    Group example = (Group)source;
    this.name = example.name;
    this.selectable = example.selectable;
    this.unnumbered = example.unnumbered;
    // Members are added inside the callback, not in the loop body, so the copy holds only clones
    // that resolve to an EntityBase, and it may gain them after copyFrom returns.
    for (EntityBase<?> entity : example.members) {
      session.cloneWithMode(entity.getObjectHandle(), CloneMode.DontCreate, (i,n) -> {
        EntityBase<?> member = n.getObject(EntityBase.class);
        if (member != null) {
          members.add(member);
        }
      });
    }

  }

  /**
   * Returning null means cloneInto finds no existing group in the target, so
   * DbEntity.cloneWithMode falls back to waiting for the clone session.
   */
  public Group createGroup(Document t) {
    return null;
  }

  protected Group allocateGroup(Document t) {
    return new Group(t);
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setSelectable(boolean selectable) {
    this.selectable = selectable;
  }

  public void setUnnumbered(boolean unnumbered) {
    this.unnumbered = unnumbered;
  }

  public List<EntityBase<?>> getMembers() {
    return members;
  }

  @Override
  public boolean readShort(short groupType, short value, ReadContext builder) {
    switch(groupType) {
      // Any nonzero value sets the flag, and write emits these booleans again under codes 70 and
      // 71.
      case 70: selectable = value != 0;   return true;
      case 71: unnumbered = value != 0;   return true;
      default:
        return super.readShort(groupType, value, builder);
    }
  }

  @Override
  public boolean readString(short groupType, String value, ReadContext builder) {
    switch(groupType) {
      case 300: this.name = value;                  return true;
      case 340: {
        // Members are resolved through a callback because the referenced entity may be read after
        // this group, and a reference that resolves to anything but an EntityBase adds nothing.
        builder.resolveHandle(ObjectHandle.parseHandleOrZero(value), handle -> {
          EntityBase<?> entity = handle.getObject(EntityBase.class);
          if (entity != null) {
            members.add(entity);
          }
        });
        return true;
      }
      default:
        return super.readString(groupType, value, builder);
    }
  }

  @Override
  public void write(DxfWriter writer) {
    writeHeader(writer);
    writer.write(300, name);
    writer.write(70, selectable);
    writer.write(71, unnumbered);
    for (EntityBase<?> member : members) {
      writer.write(340, member);
    }
  }

  @Override
  public void accept(DbVisitor visitor) {
    visitor.visit(this);
  }

  /**
   * Returning false keeps groups out of the describe registration that DbEntity does on activation
   * and deactivation.
   */
  @Override
  protected boolean supports(DocumentVersion version) {
    return false;
  }

  @Override
  public String getDxfName() {
    return "GROUP";
  }

  @Override
  public String getSubclassMarker() {
    return "AcDbGroup";
  }

  public boolean acceptsName(String newName) {
    return false;
  }

  @Override
  void readExtra(Dictionary tag, String id) {
    super.readExtra(tag, id);
    rename(id);
  }

  @Override
  public Severity getImportance() {
    return Severity.Venial;
  }

  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg() {
    return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.Name);
  }

  @Override
  protected DbEntity createEmpty(Document t) {
    return allocateGroup(t);
  }

  @Override
  public DbEntity cloneInto(Document t) {
    return createGroup(t);
  }
}
