/*
 * Identifies XLINE entities by class number 0x29 and class name AcDbXline and creates each one on
 * the reader's drawing; field reading comes from the AbstractPointReader base.
 */
package unnamed;

import de.torrino.ac.database.XLine;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Reader for a drawing entity of type XLINE.
 */
class XLineReader extends  AbstractPointReader<XLine> {

  @Override
  public XLine createObject(DwgReader drawing) {
    return new XLine(drawing.getDrawing());
  }

  @Override
  public String getObjectName() {
    return "XLINE";
  }

  @Override
  public Integer getClassNumber() {
    return Integer.valueOf(0x29);
  }

  @Override
  public String getClassName() {
    return "AcDbXline";
  }
}
