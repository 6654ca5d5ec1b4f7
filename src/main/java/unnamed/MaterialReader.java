/*
 * Reads a MATERIAL object: name and description, ambient, diffuse and specular colour blocks,
 * gloss, opacity and refraction values, and six texture maps. Each map is decoded by readMapSource
 * into a MaterialMap already owned by the material, and readMapSource uses readMatrix16 for the
 * map transform. Stream positions are logged at the start, after the known items and at the end,
 * which shows how far parsing got. Two system settings steer the read: one makes it fail
 * immediately, and the other consumes extra trailing values in R2007+ files.
 */
package unnamed;

import de.torrino.drawing.DrawingException;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.MapAutoTransform;
import de.torrino.ac.database.MapSource;
import de.torrino.ac.database.Material;
import de.torrino.ac.database.MaterialMap;
import de.torrino.ac.database.ShapeType;
import de.torrino.ac.database.TileMode;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.SystemSettings;

class MaterialReader extends AbstractDbObjectReader<Material> {

  /**
   * When the crash.material setting is true, every material read throws before it consumes any
   * data.
   */
  private static final boolean crashTestMode = SystemSettings.getBoolean("crash.material", false);

  /**
   * Decides whether the trailing R2007+ values are consumed; the default is false.
   */
  private static final boolean logUnknownData = SystemSettings.getBoolean("dwg.material.unknown", false);

  @Override
  public String getObjectName() {
    return "MATERIAL";
  }

  @Override
  public Integer getClassNumber() {
    return null;
  }

  @Override
  public String getClassName() {
    return "AcDbMaterial";
  }

  @Override
  protected Material createObject(DwgReader reader) {
    return reader.createMaterial();
  }

  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView objectRecord, Material material) {
    reader.log("// MATERIAL Internal Data Start: " + reader.getPosition());
    if (crashTestMode) {
      throw new DrawingException("Just for testing!");
    }
    material.setName(reader.readVariableText());
    material.setDescription(reader.readVariableText());

    // Each colour block has the same layout: a raw char override flag, a factor, then a colour
    // long that is present only when the flag is nonzero.
    material.setAmbientOverride(reader.readRawChar() != 0);
    material.setAmbientFactor(reader.readBitDouble());
    if (material.isAmbientOverride()) {
      material.setAmbientColor(EntityColor.fromShortcut(
        reader.readBitLong()));
    }

    material.setDiffuseOverride(reader.readRawChar() != 0);
    material.setDiffuseFactor(reader.readBitDouble());
    if (material.isDiffuseOverride()) {
      material.setDiffuseColor(EntityColor.fromShortcut(
        reader.readBitLong()));
    }
    // The diffuse, specular, reflection, opacity, bump and refraction maps each share the fixed
    // layout that readMapSource expects.
    readMapSource(reader, material.getDiffuseMap());

    material.setSpecularOverride(reader.readRawChar() != 0);
    material.setSpecularFactor(reader.readBitDouble());
    if (material.isSpecularOverride()) {
      material.setSpecularColor(EntityColor.fromShortcut(
        reader.readBitLong()));
    }
    readMapSource(reader, material.getSpecularMap());

    material.setGlossFactor(reader.readBitDouble());
    readMapSource(reader, material.getReflectionMap());

    material.setOpacity(reader.readBitDouble());
    readMapSource(reader, material.getOpacityMap());

    readMapSource(reader, material.getBumpMap());
    material.setRefractionIndex(reader.readBitDouble());
    readMapSource(reader, material.getRefractionMap());
    reader.log("// MATERIAL after known items:" + reader.getPosition());
    // Three doubles and two longs are consumed only when both conditions hold; otherwise the
    // reader stays at the position logged above.
    if (logUnknownData && reader.isR2007AndNewer()) {
      // skip further values of newer files
      reader.readBitDouble();
      reader.readBitDouble();
      reader.readBitDouble();

      reader.readBitLong();
      reader.readBitLong();
    }
    reader.log("// MATERIAL @ Read End: " + reader.getPosition());
  } // end readMaterial

  /**
   * Reads sixteen doubles in row order, m11 through m44, and builds a ScaleMatrix from them.
   */
  private static Transform readMatrix16(DwgReader reader) {
    double m11 = reader.readBitDouble();
    double m12 = reader.readBitDouble();
    double m13 = reader.readBitDouble();
    double m14 = reader.readBitDouble();

    double m21 = reader.readBitDouble();
    double m22 = reader.readBitDouble();
    double m23 = reader.readBitDouble();
    double m24 = reader.readBitDouble();

    double m31 = reader.readBitDouble();
    double m32 = reader.readBitDouble();
    double m33 = reader.readBitDouble();
    double m34 = reader.readBitDouble();

    double m41 = reader.readBitDouble();
    double m42 = reader.readBitDouble();
    double m43 = reader.readBitDouble();
    double m44 = reader.readBitDouble();

    final ScaleMatrix transform = new ScaleMatrix(
      m11, m12, m13, m14,
      m21, m22, m23, m24,
      m31, m32, m33, m34,
      m41, m42, m43, m44);

    // use the shared identity instance where possible
    return transform.isIdentity() ? Transform.IDENTITY : transform;
  }

  /**
   * The read order is fixed: blend factor, then shape, auto transform and tile mode as raw chars,
   * then the sixteen-value matrix, then the source code, whose value decides what follows.
   */
  private static void readMapSource(DwgReader reader, MaterialMap mapSource) {
    mapSource.setBlendFactor(reader.readBitDouble());

    mapSource.setShapeType(ShapeType.fromCode(
      reader.readRawChar()));

    mapSource.setAutoTransform(MapAutoTransform.fromCode(
      reader.readRawChar()));

    mapSource.setTileMode(TileMode.fromCode(reader.readRawChar()));

    mapSource.setTransform(readMatrix16(reader));

    // An unrecognised source code becomes CurrentScene, which the switch below treats as having no
    // further data.
    mapSource.setSource(MapSource.fromCode(
      reader.readRawChar(), MapSource.CurrentScene));

    switch (mapSource.getSource()) {
      case ImageFile:
        mapSource.setFileName(reader.readVariableText());

        break;

      case OtherSource:
        // procedural map data is skipped
        switch (reader.readBitShort()) {
          case 0:
            reader.readRawChar();
            reader.readBitDouble();
            reader.readBitLong();
            reader.readRawChar();
            reader.readBitDouble();
            reader.readBitLong();
            reader.readBitDouble();
            reader.readBitDouble();
            reader.readBitDouble();
            break;

          case 1:
            reader.readRawChar();
            reader.readBitDouble();
            reader.readBitLong();
            reader.readRawChar();
            reader.readBitDouble();
            reader.readBitLong();
            reader.readBitDouble();
            reader.readBitDouble();
            break;
        }
        break;
    }
  } // end readMapSource

} // end class MaterialReader
