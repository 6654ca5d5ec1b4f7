/*
 * Binds the shared text-field reading of AbstractTextReader to plain Text entities by supplying
 * the object, its name and its class number.
 */
package unnamed;

import de.torrino.ac.database.Text;
import de.torrino.ac.io.dwg.DwgReader;

/**
 * Object reader for {@link Text text objects}.
 */
class TextReader extends AbstractTextReader<Text> {

  @Override
  public String getObjectName() {
    return "TEXT";
  }

  @Override
  public Integer getClassNumber() {
    return 0x01;
  }

  @Override
  public String getClassName() {
    return "AcDbText";
  }

  @Override
  public Text createObject(final DwgReader drawingReader) {
    // Created empty; AbstractTextReader.readFields fills it afterwards.
    return new Text(drawingReader.getDrawing());
  }
}
