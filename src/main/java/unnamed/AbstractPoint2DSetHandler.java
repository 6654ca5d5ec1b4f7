/*
 * Reads trace-like entities whose four stored 2D corners may repeat, in this fixed stream order:
 * thickness, elevation, four raw points, then extrusion.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;

abstract class AbstractPoint2DSetHandler<T extends de.torrino.ac.database.Trace<T>> extends AbstractObjectReader<T> {
	@Override
	public void readFields(DwgReader reader, ObjectRecordView recordView, T object) {
		object.setThickness(reader.readBitThickness());
		object.setElevation(reader.readBitDouble());
		Point2 p1 = reader.readRawPoint2D();
		Point2 p2 = reader.readRawPoint2D();
		Point2 p3 = reader.readRawPoint2D();
		Point2 p4 = reader.readRawPoint2D();
		// Trailing repeats are dropped, so p1,p2,p3,p3 gives three corners; p1,p1,p2,p3 keeps all
		// four, because the chain first tests p4 against p3.
		if (p4.equals(p3)) {
			if (p3.equals(p2)) {
				if (p2.equals(p1)) {
					object.setCorners(new Point2[] {p1});
				} else {
					object.setCorners(new Point2[] {p1, p2});
				}
			} else {
				object.setCorners(p1, p2, p3);
			}
		} else {
			object.setCorners(p1, p2, p3, p4);
		}
		object.setExtrusion(reader.readBitExtrusion());
	}
}
