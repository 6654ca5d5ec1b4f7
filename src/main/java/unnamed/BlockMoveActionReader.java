/*
 * Reads move actions. After the base action data, the action's existing move-info entries are
 * overwritten in place with named values. Then come a distance, a direction in radians and a
 * selection mode taken from a raw character.
 */
package unnamed;

import de.torrino.ac.database.AxisFilter;
import de.torrino.ac.database.BlockMoveAction;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

import java.io.IOException;
import java.util.ListIterator;

/**
 * Reads {@link BlockMoveAction} object.
 * Class: AcDbBlockMoveAction
 */
class BlockMoveActionReader extends BlockActionReader<BlockMoveAction> {

    protected BlockMoveAction createMoveAction(final DwgReader reader) {
        return new BlockMoveAction(reader.getDrawing());
    }

    protected void readObjectData(final DwgReader reader, final ObjectRecordView view,
            final BlockMoveAction action) throws IOException {
        super.readObjectData(reader, view, action);

        // Each element already in the move-info list is replaced in place, so the number of named
        // values read equals the list's size at this point.
        for (final ListIterator lit = action.getMoveInfos().listIterator(); lit.hasNext();) {
            //noinspection ResultOfMethodCallIgnored
            lit.next();
            lit.set(readNamedValue(reader));
        }

        action.setDistance(reader.readBitDouble());
        // The stream holds the direction as a double in radians, which is wrapped in an Angle.
        action.setDirection(Angle.ofRadians(reader.readBitDouble()));
        // The raw character is mapped through AxisFilter.fromIndex, which also receives the
        // action's current selection mode.
        action.setSelectionMode(AxisFilter.fromIndex(reader.readRawChar(), action.getSelectionMode()));
    }

    @Override
    public String getClassName() { return "AcDbBlockMoveAction"; }

    @Override
    public String getObjectName() { return "BLOCKMOVEACTION"; }

    @Override
    protected BlockMoveAction createObject(final DwgReader reader) {
        return createMoveAction(reader);
    }

}
