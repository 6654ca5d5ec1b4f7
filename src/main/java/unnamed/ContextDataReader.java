/*
 * Shared reading for hatch context data: pattern lines, scale, origin and boundaries, in that
 * order. The static readContextData reuses HatchObjectReader's path and pattern-line helpers so
 * its layout matches the hatch entity, except that boundary object handles are absent. Concrete
 * subclasses supply only the names and object creation, or add fields after calling this.
 */
package unnamed;

import de.torrino.ac.database.BoundaryPathFlag;
import de.torrino.ac.database.ContextualEntity;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.EdgeBoundaryPath;
import de.torrino.ac.database.PolylineBoundary;
import de.torrino.ac.db.context.EdgeBoundary;
import de.torrino.ac.db.context.HatchBoundariesContextData;
import de.torrino.ac.db.context.PlaceholderBoundary;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.FlagSet;

abstract class ContextDataReader<T extends ContextualEntity<T, C>, C extends HatchBoundariesContextData<C>> extends ScaledObjectContextReader<T, C> {
  @Override
  protected void readContextFields(DwgReader reader, ObjectRecordView recordView, DbEntity<?> contextedObject, C contextData) {
    readContextData(reader, contextData);
  }

  static <T extends ContextualEntity<T, C>, C extends HatchBoundariesContextData<C>> void readContextData(DwgReader reader, C contextData) {
    // The count is read as an unsigned short, so a stored -1 is not treated as negative. Each
    // entry is one pattern line.
    int numGrips = NumericUtil.unsignedShort(reader.readBitShort());
    for (int i = 0; i < numGrips; i++) {
      contextData.addPath(HatchObjectReader.readPatternLine(reader));
    }
    contextData.setScale(reader.readBitDouble());
    contextData.setOrigin(reader.readBitVector3D());
    final int numberBoundaries = reader.readBitLong();
    for (int i = 0; i < numberBoundaries; i++) {
      // Flags are read for every boundary. A true bit then means a placeholder that keeps only the
      // flags, with no geometry read.
      final FlagSet<BoundaryPathFlag> flags = BoundaryPathFlag.ofMask(reader.readBitLong());
      if (reader.readBool()) {
        contextData.addBoundary(new PlaceholderBoundary(flags));
      } else {
        // The Polyline flag selects the layout. Unlike HatchObjectReader.readPath, no boundary
        // object handles follow.
        if (flags.contains(BoundaryPathFlag.Polyline)) {
          final PolylineBoundary polyBoundary = HatchObjectReader.readPolylinePath(reader, flags);
          // The database polyline boundary is wrapped in the context-package type, which shares
          // its simple name and so is fully qualified here.
          contextData.addBoundary(new de.torrino.ac.db.context.PolylineBoundary(polyBoundary));
        } else {
          final EdgeBoundaryPath edgeBoundary = HatchObjectReader.readEdgePath(reader, flags);
          contextData.addBoundary(new EdgeBoundary(edgeBoundary));
        }
      }
    }
  }
}
