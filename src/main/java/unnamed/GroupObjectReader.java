/*
 * Reads a group: its name, two short flags, and then a counted list of member handles. Each member
 * resolves later and is appended to the group, and targets that are not entities are logged and
 * skipped. As a result the member list can end up shorter than the stored count.
 */
package unnamed;

import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.Group;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

class GroupObjectReader extends AbstractDbObjectReader<Group> {
  @Override
  protected Group createObject(DwgReader reader) {
    return reader.createGroup();
  }

  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView recordView, Group group) {
    group.setName(reader.readVariableText());
    // Any nonzero short counts as true, for both this flag and the next.
    group.setUnnumbered(reader.readBitShort() != 0);
    group.setSelectable(reader.readBitShort() != 0);
    int entityCount = reader.readBitLong();
    final long idl = group.getHandle().getValue();
    for (int i = 0; i < entityCount; i++) {
      reader.readHandleAndAddResolver(idl,
          c -> {
            EntityBase entity = c.getObject(EntityBase.class);
            if (entity == null) {
              Debug.warn("Not an entity: %0!", c.getOwner());
            } else {
              group.getMembers().add(entity);
            }
          });
    }
  }

  @Override
  public String getObjectName() {
    return "GROUP";
  }

  @Override
  public Integer getClassNumber() {
    return 72;
  }

  @Override
  public String getClassName() {
    return "AcDbGroup";
  }
}
