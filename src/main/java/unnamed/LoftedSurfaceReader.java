/*
 * Reads a lofted surface: createObject builds an empty LoftedSurface on the reader's drawing, then
 * readFields reads the shared surface fields through the base class and finishes with a 16-value
 * transform. Every readFields overload for a wider type casts to LoftedSurface and lands in the
 * typed one, so whichever overload the caller picks, the same read order runs.
 */
package unnamed;

import de.torrino.ac.database.AbstractSurface;
import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.LoftedSurface;
import de.torrino.ac.database.ModelerGeometry;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

class LoftedSurfaceReader extends SurfaceReaderBase {

  public void readFields(DwgReader reader, ObjectRecordView view, LoftedSurface surface) throws IOException {
    super.readFields(reader, view, surface);

    // Sixteen bit doubles are read in argument order, which Java evaluates left to right, so the
    // transform's values follow the stream order exactly.
    surface.setTransform(Transform.of(
            reader.readBitDouble(), reader.readBitDouble(), reader.readBitDouble(), reader.readBitDouble(),
            reader.readBitDouble(), reader.readBitDouble(), reader.readBitDouble(), reader.readBitDouble(),
            reader.readBitDouble(), reader.readBitDouble(), reader.readBitDouble(), reader.readBitDouble(),
            reader.readBitDouble(), reader.readBitDouble(), reader.readBitDouble(), reader.readBitDouble()));
  }

  /**
   * Reads nothing from the stream; it only creates the empty object that readFields later fills.
   */
  public LoftedSurface readSilhouetteBranch(DwgReader reader) {

    return new LoftedSurface(reader.getDrawing());
  }

  @Override
  public String getObjectName() {
    return "LOFTEDSURFACE";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  public String getClassName() {
    return "AcDbLoftedSurface";
  }


  @Override
  public void readFields(DwgReader reader, ObjectRecordView view, AbstractSurface surface) throws IOException {
    readFields(reader, view, (LoftedSurface) surface);
  }

  @Override
  public void readFields(DwgReader reader, ObjectRecordView view, ModelerGeometry geometry) throws IOException {
    readFields(reader, view, (LoftedSurface) geometry);
  }

  @Override
  public void readFields(DwgReader reader, ObjectRecordView view, EntityBase entity) throws IOException {
    readFields(reader, view, (LoftedSurface) entity);
  }

  @Override
  public EntityBase createObject(DwgReader reader) {
    return readSilhouetteBranch(reader);
  }
}
