/*
 * Base reader for raster image entities, where subclasses supply creation and names. readFields
 * walks the record in a fixed order: class version, placement vectors, image size, display flags,
 * clipping state, brightness, contrast and fade, the clip boundary, then two handles. The shape of
 * the boundary depends on the clip boundary type. The image definition and its reactor are linked
 * later through resolvers, and each resolver warns and skips when the resolved object has the
 * wrong type.
 */
package unnamed;

import de.torrino.ac.database.ClipBoundaryType;
import de.torrino.ac.database.ImageDefinition;
import de.torrino.ac.database.ImageDefinitionReactor;
import de.torrino.ac.database.ImageDisplayFlags;
import de.torrino.ac.database.ImageEntity;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

import java.util.ArrayList;
import java.util.Collection;

abstract class ImageReader<T extends ImageEntity<T>> extends AbstractObjectReader<T> {
  @Override
  public void readFields(DwgReader reader, ObjectRecordView recordCallback, T entity) {
    // class version
    entity.setClassVersion(reader.readBitLong());
    // Insertion point
    entity.setInsertionPoint(reader.readBitPoint3D());
    // U direction vector
    entity.setUVector(reader.readBitVector3D());
    // V direction vector
    entity.setVVector(reader.readBitVector3D());
    // Image Size
    entity.setImageSize(reader.readRawVector2D());
    // Display flags 
    entity.setFlags(ImageDisplayFlags.fromCode(reader.readBitShort()));
    // is clipping activated
    entity.setClippingEnabled(reader.readBool());
    // Brightness
    entity.setBrightness(reader.readRawChar());
    // Contrast
    entity.setContrast(reader.readRawChar());
    // Fade
    entity.setFade(reader.readRawChar());
    // Only R2010 and newer files carry this extra clipping boolean. Older files go straight on to
    // the boundary type.
    if (reader.isR2010AndNewer()) {
      entity.setClipping(reader.readBool());
    }
    // Clipping boundary type
    ClipBoundaryType clipType = ClipBoundaryType.fromCode(reader.readBitShort());
    entity.setClipBoundaryType(clipType);
    // Rectangular reads exactly two raw 2D corner points. Polygonal reads a bit-long count
    // followed by that many points. Any other type reads nothing and leaves the boundary unset.
    switch (clipType) {
      case Rectangular:
        // two corner points
        entity.setClipBoundary(EmptyIterators.asList(reader.readRawPoint2D(),
                                                     reader.readRawPoint2D()));
        break;
      case Polygonal:
        // A count of zero or a negative count leaves the polygon list empty.
        int nCount = reader.readBitLong();
        Collection<Point2> clips = new ArrayList<>();
        for (int i=0; i<nCount; ++i) {
          clips.add(reader.readRawPoint2D());
        }
        entity.setClipBoundary(clips);
        break;
      default:
        break;
    }
    // Both following handles are read relative to the image's own handle value.
    long ownerCode = entity.getHandle().getValue();
    // reference to the associated IMAGEDEF object
    reader.readHandleAndAddResolver(ownerCode, c -> {
      ImageDefinition imageDef = c.getObject(ImageDefinition.class);
      if (imageDef == null) {
        Debug.warn("Not an IMAGEDEF: %0!", de.torrino.ac.database.DbEntity.describe(c.getOwner()));
        return;
      }
      entity.setImageDef(imageDef);
    });
    // reference to the IMAGEDEF_REACTOR
    reader.readHandleAndAddResolver(ownerCode, c -> {
      ImageDefinitionReactor reactor = c.getObject(ImageDefinitionReactor.class);
      if (reactor == null) {
        Debug.warn("Not an IMAGEDEF_REACTOR: %0!", de.torrino.ac.database.DbEntity.describe(c.getOwner()));
        return;
      }
      entity.addReactor(reactor);
    });
  }
}
