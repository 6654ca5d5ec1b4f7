/*
 * Reads a sort-entities table: a handle to the owning block record, then a count of pairs. Each
 * pair is a sort handle read through the data stream reader and an entity handle resolved through
 * the reader. Resolved pairs go into the table's entries map, keyed by the reference.
 */
package unnamed;

import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.SortEntsTable;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.io.dwg.ObjectEntry;
import de.torrino.util.debug.Debug;

// @objectType("SORTENTSTABLE")
// @classId(null)
// @className("AcDbSortentsTable")
class SortEntsTableHandler extends AbstractDbObjectReader<de.torrino.ac.database.SortEntsTable> {
	@Override
	protected de.torrino.ac.database.SortEntsTable createObject(DwgReader reader) {
		return reader.createSortEntsTable();
	}

	@Override
	protected void readObjectData(DwgReader reader, ObjectRecordView recordView, SortEntsTable object) {
		long base = object.getHandle().getValue();
		reader.readHandleAndAddResolver(base, ref -> {
			BlockTableRecord btr = ref.getObject(BlockTableRecord.class);
			if (btr == null) {
				Debug.warn("Not a BLOCK_RECORD: %0", DbEntity.describe(ref.getOwner()));
			} else {
				// Only a block record reference links the table to its owner; any other type logs
				// a warning.
				reader.setSortEntsOwner(object, btr);
			}
		});
		// The loop runs only while the count is above zero, so a zero or negative count adds no
		// entries.
		for (int numInserts = reader.readBitLong(); numInserts > 0; numInserts--) {
			ObjectEntry entry = reader.getDataStreamReader().readEntry(base);
			reader.readHandleAndAddResolver(base, ref -> object.getEntries().put(ref, entry.getHandle()));
		}
	}

	@Override
	public String getObjectName() {
		return "SORTENTSTABLE";
	}

	@Override
	public Integer getClassNumber() {
		return null;
	}

	@Override
	public String getClassName() {
		return "AcDbSortentsTable";
	}
}
