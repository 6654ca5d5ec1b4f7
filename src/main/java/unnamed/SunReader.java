/*
 * Reads a SUN object's lighting and shadow settings into a new Sun, one field after another in
 * fixed stream order, so moving or dropping any read shifts every later field.
 */
package unnamed;

import de.torrino.ac.database.ShadowType;
import de.torrino.ac.database.Sun;
import de.torrino.ac.io.dwg.DwgReader;

class SunReader extends AbstractDbObjectReader<Sun> {

  @Override
  public String getObjectName() {
    return "SUN";
  }

  @Override
  public String getClassName() {
    return "AcDbSun";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  protected Sun createObject(DwgReader reader) {
    return new Sun(reader.getDrawing());
  }

  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView view, Sun sun) {
    sun.setShadowNumber(reader.readBitLong());
    sun.setEnabled(reader.readBool());
    sun.setColor(reader.readCmColor());
    sun.setIntensity(reader.readBitDouble());
    sun.setVisible(reader.readBool());
    sun.setYear(reader.readBitLong());
    sun.setDay(reader.readBitLong());
    sun.setDaylightSaving(reader.readBool());
    sun.setShadowType(
            ShadowType.fromCode(
                    reader.readBitShort(),
                    sun.getShadowType()));
    sun.setShadowSamples(reader.readBitShort());
    // Shadow flags are a single raw char cast to short, not a bit-coded value like the fields
    // before it.
    sun.setShadowFlags((short) reader.readRawChar());
  }
}
