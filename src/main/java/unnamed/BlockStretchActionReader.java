/*
 * Reads a stretch action after the common BlockActionReader data: connection values filled in
 * place, a counted list of 2D grip points, handle-linked entity selections, index selections, a
 * scale, an angle and a stretch mode. Handles are read relative to the object's own handle, and
 * entity links are applied through callbacks given to the reader instead of being set directly.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.io.dwg.ObjectEntry;
import de.torrino.ac.database.AxisFilter;
import de.torrino.ac.database.BlockStretchAction;
import de.torrino.geom.Angle;

import java.io.IOException;
import java.util.ListIterator;

/**
 * Reads a {@link BlockStretchAction} from the bit stream.
 */
public class BlockStretchActionReader extends BlockActionReader<BlockStretchAction> {
    @Override
    protected void readObjectData(DwgReader dwgReader, ObjectRecordView record, BlockStretchAction obj) throws IOException {
        super.readObjectData(dwgReader, record, obj);
        long handle = obj.getHandle().getValue();

        // As with other in-place lists, the number of connections read equals the list's current
        // size.
        for (ListIterator it = obj.getConnections().listIterator(); it.hasNext(); ) {
            it.next();
            it.set(readNamedValue(dwgReader));
        }

        int numGrips = NumericUtil.unsignedShort(dwgReader.readBitShort());
        for (int i = 0; i < numGrips; i++) {
            obj.getGrips().add(dwgReader.readRawPoint2D());
        }

        // A count of zero or less skips this loop.
        int numHandles = dwgReader.readBitLong();
        for (int i = 0; i < numHandles; i++) {
            ObjectEntry entry = dwgReader.readHandle(handle);
            // Each iteration gets its own array, which the callback captures and passes to
            // selectEntity together with the resolved target.
            int[] indices = readIntArray(dwgReader);
            dwgReader.addHandleResolver(entry.getHandle(), target -> obj.selectEntity(target, indices));
        }

        int numIndices = NumericUtil.unsignedShort(dwgReader.readBitShort());
        for (int i = 0; i < numIndices; i++) {
            int index = dwgReader.readBitLong();
            int[] indices = readIntArray(dwgReader);
            obj.selectIndex(index, indices);
        }

        obj.setScale(dwgReader.readBitDouble());
        obj.setNormal(Angle.ofRadians(dwgReader.readBitDouble()));

        // The object's current stretch mode is passed along with the index read here.
        obj.setStretchMode(AxisFilter.fromIndex(dwgReader.readBitShort(), obj.getStretchMode()));
    }

    @Override
    protected BlockStretchAction createObject(DwgReader dwgReader) {
        return new BlockStretchAction(dwgReader.getDrawing());
    }

    @Override
    public String getClassName() {
        return "AcDbBlockStretchAction";
    }

    @Override
    public String getObjectName() {
        return "BLOCKSTRETCHACTION";
    }
}
