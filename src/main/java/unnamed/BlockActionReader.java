/*
 * Reads the data shared by block actions: an origin point, a counted list of entity handles whose
 * targets are attached later through resolvers, and a counted list of selection indices. It also
 * offers a helper for reading counted int arrays.
 */
package unnamed;

import de.torrino.ac.database.BlockAction;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;
import java.util.Arrays;

/**
 * Abstract base class for readers of {@link BlockAction}s
 *
 * @param <T> action type
 */
abstract class BlockActionReader<T extends BlockAction> extends BlockElementReader<T> {

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView view, T object) throws IOException {
        super.readObjectData(reader, view, object);

        object.setOrigin(reader.readBitPoint3D());

        long handle = object.getHandle().getValue();
        int count = reader.readBitLong();
        for (int i = 0; i < count; i++) {
            // Only the resolver is registered in this loop; addEntity is called by that resolver,
            // not here.
            reader.readHandleAndAddResolver(handle, object::addEntity);
        }

        int selectionCount = reader.readBitLong();
        IntList list = IntList.empty();
        for (int i = 0; i < selectionCount; i++) {
            list = list.append(reader.readBitLong());
        }
        object.setSelection(list);
    }

    protected static int[] readIntArray(DwgReader reader) {
        int cnt = reader.readBitLong();
        if (cnt <= 0) {
            return EmptyArrays.EMPTY_INTS;
        }
        // The initial size is capped at 16 and doubled as needed, never beyond cnt; for a cnt of
        // 20 the array grows 16 → 20.
        int[] result = new int[Math.min(cnt, 16)];
        for (int i = 0; i < cnt; i++) {
            if (i == result.length) {
                result = Arrays.copyOf(result, (int) Math.min((long) cnt, 2L * result.length));
            }
            result[i] = reader.readBitLong();
        }
        return result;
    }

    @Override
    public String getClassName() {
        return "AcDbBlockAction";
    }
}
