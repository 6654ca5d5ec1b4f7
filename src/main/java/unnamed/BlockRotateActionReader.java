/*
 * Extends the base-point action reading with one named rotation value, read after all inherited
 * fields.
 */
package unnamed;

import de.torrino.ac.database.BlockRotateAction;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

public class BlockRotateActionReader extends BlockActionWithBasePtReader<BlockRotateAction> {
  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView rec, BlockRotateAction action) throws IOException {
    // Must run first, because the rotation value sits after the inherited base-point fields in the
    // stream.
    super.readObjectData(reader, rec, action);
    action.setRotation(readNamedValue(reader));
  }

  @Override
  protected BlockRotateAction createObject(DwgReader reader) {
    return new BlockRotateAction(reader.getDrawing());
  }

  @Override
  public String getClassName() {
    return "AcDbBlockRotateAction";
  }

  @Override
  public String getObjectName() {
    return "BLOCKROTATEACTION";
  }
}
