/*
 * Reads an MLINESTYLE object: name, description, flags converted by toFlags, fill colour, start
 * and end angles in radians, then a counted list of style elements. Each element has a double
 * passed to its constructor, a colour and a line type. R2018+ files reference the line type by
 * handle. Older files store an index, and its lookup is wrapped in a runnable handed to
 * addLateRunner rather than run inline.
 */
package unnamed;

import de.torrino.ac.database.LineType;
import de.torrino.ac.database.MLineFlag;
import de.torrino.ac.database.MLineStyle;
import de.torrino.ac.database.StyleElement;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

class MultiLineStyleReader extends AbstractDbObjectReader<MLineStyle> {

  @Override
  public String getObjectName() {
    return "MLINESTYLE";
  }

  @Override
  public Integer getClassNumber() {
    return 73;
  }

  @Override
  public String getClassName() {
    return "AcDbMlineStyle";
  }

  @Override
  protected MLineStyle createObject(DwgReader reader) {
    return new MLineStyle(reader.getDrawing());
  }

  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView objectRecord, MLineStyle mLineStyle) {
    final long handle = mLineStyle.getHandle().getValue();
    mLineStyle.setName(reader.readVariableText());
    mLineStyle.setDescription(reader.readVariableText());
    mLineStyle.setFlags(toFlags(reader.readBitShort()));
    mLineStyle.setFillColorSetting(reader.readCmColor());
    mLineStyle.setStartAngle(Angle.ofRadians(reader.readBitDouble()));
    mLineStyle.setEndAngle(Angle.ofRadians(reader.readBitDouble()));
    // The count is a raw char. Each element is added to the style before its colour and line type
    // are filled in.
    char elementCount = reader.readRawChar();

    for (int i = 0; i < elementCount; i++) {
      StyleElement element = new StyleElement(reader.getDrawing(), reader.readBitDouble());
      mLineStyle.addElement(element);
      element.setElementColor(reader.readCmColor());
      if (reader.isR2018AndNewer()) {
        DwgObjectReaders.readLineTypeReference(reader, handle, element);
      } else {
        // older files store an index into the line type table
        final int ltypeIndex = NumericUtil.unsignedShort(
          reader.readBitShort());
        reader.addLateRunner(() -> {
          // handle values for BYBLOCK and BYLAYER
          switch (ltypeIndex) {
            // For any other index, the drawing's line types are walked while skipping BYLAYER and
            // BYBLOCK, so index 0 means the first ordinary line type. If none matches, only a
            // warning is logged and no line type is set here.
            default:
              int index = 0;
              for (LineType lineType : reader.getDrawing().getLineTypes()) {
                if (lineType.isByLayer() || lineType.isByBlock()) {
                  continue; // skip BYLAYER/BYBLOCK
                }
                if (index == ltypeIndex) {
                  element.setLineType(lineType);
                  return;
                }
                index++;
              }
              Debug.warn("Did not find LTYPE with index %0!", ltypeIndex);
              break;
            case 32766:
              element.setLineType(reader.getDrawing().getByBlockLineType());
              break;
            case 32767:
              element.setLineType(reader.getDrawing().getByLayerLineType());
              break;
          }
        });
      }
    }
  }

  /**
   * Map MLine flags from file format to internal format
   *
   * @param bits bits from file
   * @return flag set
   */
  private static FlagSet<MLineFlag> toFlags(final int bits) {
    // Bits 4 and 8 pass through, bits 0 and 1, 5 and 6, and 9 and 10 swap places, and all other
    // bits are dropped. For example, 0x001 becomes 0x002 and 0x012 becomes 0x011.
    return MLineFlag.flagSetOf(
      (bits & 0x110) |
        ((bits << 1) & 0x442) |
        ((bits >>> 1) & 0x221));
  }
}
