/*
 * Reads a field object: evaluator id, field code, child fields and referenced objects, update and
 * state options, a formatted value and named properties. Children and referenced objects arrive
 * through handles whose resolvers can fire in any order. The raw handle values are therefore kept
 * in arrays, and a late runner restores stream order once resolution is done. Values and
 * properties are decoded by AcadTableReader.readTableValue against this field's handle.
 */
package unnamed;

import de.torrino.ac.database.Field;
import de.torrino.ac.database.FieldEvalStatus;
import de.torrino.ac.database.FieldFileOption;
import de.torrino.ac.database.FieldState;
import de.torrino.ac.database.FieldUpdateTrigger;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Object Reader for {@link Field}
 */
class FieldObjectReader extends AbstractDbObjectReader<Field> {
  @Override
  protected Field createObject(DwgReader reader) {
    return new Field(reader.getDrawing());
  }

  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView recordView, Field field) {
    final long idl = field.getHandle().getValue();
    field.setEvaluatorId(reader.readVariableText());
    field.setFieldCode(reader.readVariableText());
    // Each call returns the raw handle value, recorded in stream order. A target that is not a
    // Field is only logged and not added, which later makes the counts differ.
    int numChildren = reader.readBitLong();
    final List<Long> childHandleList = new ArrayList<>();
    for (int i = 0; i < numChildren; i++) {
      childHandleList.add(reader.readHandleAndAddResolver(idl,
          c -> {
            Field child = c.getObject(Field.class);
            if (child == null) {
              Debug.message("Not a FIELD: %0", c.getOwner());
            } else {
              field.addChildField(child);
            }
          }));
    }
    // Snapshot captured by the late runner, so that later list changes cannot affect it.
    final long[] childHandles = toLongArray(childHandleList);
    int numberObjects  = reader.readBitLong();
    final List<Long> referencedObjectHandleList = new ArrayList<>();
    for (int i = 0; i < numberObjects; i++) {
      referencedObjectHandleList.add(reader.readHandleAndAddResolver(idl,
          field::addReferencedObject));
    }
    final long[] referencedObjectHandles = toLongArray(referencedObjectHandleList);
    // The field name is stored only before R2007.
    if (!reader.isR2007AndNewer()) {
      field.setFieldName(reader.readVariableText());
    }
    field.setUpdateOption(
        FieldUpdateTrigger.fromCode(reader.readBitLong())
    );
    field.setFileResultOption(
        FieldFileOption.fromCode(reader.readBitLong())
    );
    field.setState(
        FieldState.fromCode(reader.readBitLong())
    );
    field.setEvalStatus(
        FieldEvalStatus.fromCode(reader.readBitLong())
    );
    field.setFlags(reader.readBitLong());
    field.setValueFormat(reader.readVariableText());
    field.setValue(AcadTableReader.readTableValue(reader, idl));
    field.setVariableName(reader.readVariableText());
    reader.readBitLong(); // unused
    // Each property is a text key followed by a table value, read as a pair.
    int numberProperties = reader.readBitLong();
    for (int i = 0; i < numberProperties; i++) {
      field.putProperty(
          reader.readVariableText(),
          AcadTableReader.readTableValue(reader, idl)
      );
    }
    // restore the order in which the handles were read
    reader.addLateRunner(() -> {
      PersistentList<Field> childFields = field.getChildFields();
      // Reordering happens only when every child resolved. At the first position that differs, the
      // whole list is rebuilt from a map of handle value to field. For example, handles [5, 9]
      // resolved as [9, 5] are rebuilt as [5, 9]. If the sizes differ, a warning is logged and the
      // resolved order is kept.
      if (childFields.size() == childHandles.length) {
        for (int i = 0; i < childHandles.length; i++) {
          if (childFields.get(i).getHandle().getValue() != childHandles[i]) {
            Map<Long, Field> sortMap = new HashMap<>();
            childFields.forEach(sf -> sortMap.put(sf.getHandle().getValue(), sf));
            field.setChildFields(PersistentList.tabulateEager(childHandles.length, idx -> sortMap.get(childHandles[idx])));
            break;
          }
        }
      } else {
        Debug.warn("Could not resolve some sub fields for %0! Giving up on reorder.", field);
      }
      PersistentList<ObjectHandle> referencedObjects = field.getReferencedObjects();
      // Same check for referenced objects, compared by raw handle value and rebuilt from a
      // handle-value map.
      if (referencedObjects.size() == referencedObjectHandles.length) {
        for (int i = 0; i < referencedObjectHandles.length; i++) {
          if (referencedObjects.get(i).getValue() != referencedObjectHandles[i]) {
            Map<Long, ObjectHandle> sortMap = new HashMap<>();
            referencedObjects.forEach(sf -> sortMap.put(sf.getValue(), sf));
            field.setReferencedObjects(PersistentList.tabulateEager(referencedObjectHandles.length,
                    idx -> sortMap.get(referencedObjectHandles[idx]))
            );
            break;
          }
        }
      } else {
        Debug.warn("Could not resolve some value handles for %0! Giving up on reorder.", field);
      }
    });
  }

  /**
   * Unboxes the handle values, keeping list order.
   */
  private static long[] toLongArray(List<Long> values) {
    return values.stream().mapToLong(Long::longValue).toArray();
  }

  @Override
  public String getObjectName() {
    return "FIELD";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  public String getClassName() {
    return "AcDbField";
  }
}
