/*
 * Reads an MLINE entity. The header holds scale, justification, base point, extrusion and closure.
 * Each vertex then holds a point, a direction and a miter vector, followed by one segment per
 * line, and each segment holds two lists of doubles. The line count read from the header sets the
 * inner loop bound for every vertex. The style reference is read last, after all vertex data.
 */
package unnamed;

import de.torrino.drawing.DrawingException;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.MLineClosure;
import de.torrino.ac.database.MLineJustification;
import de.torrino.ac.database.MLineSegment;
import de.torrino.ac.database.MLineStyle;
import de.torrino.ac.database.MLineVertex;
import de.torrino.ac.database.MultiLine;
import de.torrino.ac.io.dwg.DwgReader;

import java.util.ArrayList;
import java.util.List;

class MultiLineReader extends AbstractObjectReader<MultiLine> {

  @Override
  public String getObjectName() {
    return "MLINE";
  }

  @Override
  public Integer getClassNumber() {
    return 47;
  }

  @Override
  public String getClassName() {
    return "AcDbMLine";
  }

  @Override
  public MultiLine createObject(DwgReader reader) {
    return reader.createMultiLine();
  }

  @Override
  public void readFields(DwgReader reader, ObjectRecordView objectRecord, MultiLine mul) {
    mul.setScale(reader.readBitDouble());
    // Justification is a raw 8-bit value; unknown codes become Center.
    mul.setJustification(MLineJustification.fromCode(reader.readBits(8),
      MLineJustification.Center));
    mul.setBasePoint(reader.readBitPoint3D());
    mul.setExtrusion(reader.readBitVector3D());
    mul.setClosure(MLineClosure.fromCode(reader.readBitShort()));
    // The raw char is narrowed to short and used as the number of segments read for each vertex.
    short lineCount = (short) reader.readRawChar();
    mul.setLineCount(lineCount);
    short points = reader.readBitShort();
    List<MLineVertex> elements = new ArrayList<>(points);

    for (int i = 0; i < points; i++) {
      Point3 point = reader.readBitPoint3D();
      Vector3 direction = reader.readBitVector3D();
      Vector3 miters = reader.readBitVector3D();
      MLineVertex element = new MLineVertex(point, direction, miters);

      // per line: two lists of parameters
      List<MLineSegment> lines = new ArrayList<>(lineCount);
      for (int j = 0; j < lineCount; j++) {
        // Counts are read as shorts and widened as unsigned, so they range from 0 to 65535 instead
        // of going negative.
        int nsubsegmentparam = NumericUtil.unsignedShort(reader.readBitShort());
        List<Double> lengths0 = new ArrayList<>(nsubsegmentparam);
        for (int k = 0; k < nsubsegmentparam; k++) {
          lengths0.add(reader.readBitDouble());
        }

        nsubsegmentparam = NumericUtil.unsignedShort(reader.readBitShort());
        List<Double> lengths1 = new ArrayList<>(nsubsegmentparam);
        for (int k = 0; k < nsubsegmentparam; k++) {
          lengths1.add(reader.readBitDouble());
        }

        // Segment j of each vertex holds the two lists in the order they were read.
        MLineSegment segment = new MLineSegment(lengths0, lengths1);
        lines.add(segment);
      }
      element.setSegments(lines);
      elements.add(element);
    }
    mul.setVertices(elements);
    // The style must resolve. If it does not, the resolver throws DrawingException instead of only
    // warning.
    reader.readHandleAndAddResolver(mul.getHandle().getValue(), mlineRef -> {
          MLineStyle style = mlineRef.getObject(MLineStyle.class);
          if (style == null) {
            throw new DrawingException("Not a MLINESTYLE: " + DbEntity.describe(mlineRef.getOwner()));
          } else {
            mul.setStyle(style);
          }
        }
    );
  }
}
