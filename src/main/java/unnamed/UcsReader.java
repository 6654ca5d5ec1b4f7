/*
 * Reads UCS table entries: it finds or creates the entry by name, then reads the origin and axes.
 * R2000+ files add an elevation, two discarded shorts and two UCS handles, which are resolved
 * later into the base UCS and the parent UCS.
 */
package unnamed;

import de.torrino.ac.database.Ucs;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

/**
 * Reader for {@link Ucs UCS table entries}.
 */
class UcsReader extends SymbolTableEntryReaderBase<Ucs> {

  @Override
  public String getObjectName() {
    return "UCS";
  }

  @Override
  public String getClassName() {
    return "AcDbUCSTableRecord";
  }

  @Override
  public Integer getClassNumber() {
    return 0x3f;
  }

  @Override
  protected Ucs createEntry(final DwgReader drawingReader, final long streamHandle, final String name) {
    // The lookup comes first, so an existing UCS of that name is updated instead of created again.
    Ucs ucs = drawingReader.getDrawing().findUcs(name);
    if (ucs == null) {
      ucs = drawingReader.getDrawing().createUcs(name);
    }
    return ucs;
  }

  @Override
  protected void readEntryFields(final DwgReader drawingReader, final Ucs entry) {
    entry.setOrigin(drawingReader.readBitPoint3D());
    entry.setXAxis(drawingReader.readBitVector3D());
    entry.setYAxis(drawingReader.readBitVector3D());
    // Files before R2000 end the entry after the axes, so no elevation or UCS links are set for
    // them.
    if (drawingReader.isR2000AndNewer()) {
      entry.setElevation(drawingReader.readBitDouble());
      // The two shorts are read only to move past them.
      drawingReader.readBitShort();
      drawingReader.readBitShort();
      final long fromHandle = entry.getHandle().getValue();
      // base UCS
      drawingReader.readHandleAndAddResolver(fromHandle, holder -> {
        // The handles are read in a fixed order, first the base UCS and then the parent; a target
        // that is not a Ucs only logs a warning.
        final Ucs ucs = holder.getObject(Ucs.class);
        if (ucs == null) {
          Debug.warn("Not an UCS: %0!", holder.getOwner());
        } else {
          entry.setBaseUcs(ucs);
        }
      });
      // parent UCS
      drawingReader.readHandleAndAddResolver(fromHandle, holder -> {
        final Ucs ucs = holder.getObject(Ucs.class);
        if (ucs == null) {
          Debug.warn("Not an UCS: %0!", holder.getOwner());
        } else {
          entry.setParentUcs(ucs);
        }
      });
    }
  }
}
