/*
 * Reads a 3DSOLID entity on top of the ACIS data reader. After the base fields, files from R2007
 * on carry one more handle, which is handed to a resolver callback. Any ACIS body present is then
 * registered with the drawing. The overrides taking ModelerGeometry or EntityBase cast to Solid3D
 * and funnel into the Solid3D version, so any other entity type throws ClassCastException.
 */
package unnamed;

import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.ModelerGeometry;
import de.torrino.ac.database.Solid3D;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;

class Solid3DReader extends AcisDataReader {

  public Solid3D createSolid(DwgReader rdr) {
    return new Solid3D(rdr.getDrawing());
  }

  public void readFields(DwgReader rdr, ObjectRecordView view, Solid3D solid) throws IOException {
    super.readFields(rdr, view, solid);
    if (rdr.isR2007AndNewer()) {
      // setResolvedHandle is passed as the resolver, so the solid gets the handle through that
      // callback rather than directly here.
      rdr.readHandleAndAddResolver(solid.getHandle().getValue(), solid::setResolvedHandle);
    }
    if (solid.hasAcisData()) {
      rdr.getDrawing().registerBody(solid.getBodyData());
    }
  }

  @Override
  public String getObjectName() {
    return "3DSOLID";
  }

  @Override
  public Integer getClassNumber() {
    return 0x26;
  }

  @Override
  public String getClassName() {
    return "AcDbModelerGeometry";
  }

  @Override
  public void readFields(DwgReader rdr, ObjectRecordView view, ModelerGeometry entity) throws IOException {
    readFields(rdr, view, (Solid3D) entity);
  }

  @Override
  public void readFields(DwgReader rdr, ObjectRecordView view, EntityBase entity) throws IOException {
    readFields(rdr, view, (Solid3D) entity);
  }

  @Override
  public Solid3D createObject(DwgReader rdr) {
    return createSolid(rdr);
  }

}
