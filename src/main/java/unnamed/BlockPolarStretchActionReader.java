/*
 * Reads polar stretch actions. After the base action data, the existing point entries are
 * overwritten, and extra 2D grip points are appended. Handles and entity selections are then
 * registered as resolvers that fire once their targets are known, followed by index selections, a
 * scale, a normal angle and one skipped byte.
 */
package unnamed;

import de.torrino.ac.database.BlockPolarStretchAction;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.io.dwg.ObjectEntry;
import de.torrino.geom.Angle;

import java.io.IOException;
import java.util.ListIterator;

/**
 * Reads {@link BlockPolarStretchAction} object.
 * Class: AcDbBlockPolarStretchAction
 */
class BlockPolarStretchActionReader extends BlockActionReader<BlockPolarStretchAction> {

    protected BlockPolarStretchAction createPolarStretchAction(final DwgReader reader) {
        return new BlockPolarStretchAction(reader.getDrawing());
    }

    protected void readObjectData(final DwgReader reader, final ObjectRecordView view,
            final BlockPolarStretchAction action) throws IOException {
        super.readObjectData(reader, view, action);
        // The action's own handle serves as the reference value for every relative handle read
        // below.
        final long ownerHandle = action.getHandle().getValue();

        // Points already in the list are replaced in place, so the number of values read equals
        // the list's current size.
        for (final ListIterator lit = action.getPoints().listIterator(); lit.hasNext();) {
            //noinspection ResultOfMethodCallIgnored
            lit.next();
            lit.set(readNamedValue(reader));
        }

        // The short is taken as unsigned, so a raw value of -1 gives 65535 grip points rather than
        // none.
        final int extraCount = NumericUtil.unsignedShort(reader.readBitShort());
        for (int i = 0; i < extraCount; i++) {
            action.getGrips().add(reader.readRawPoint2D());
        }

        final int handleCount = NumericUtil.unsignedShort(reader.readBitShort());
        for (int i = 0; i < handleCount; i++) {
            // Each handle is added to the action's handle list only when the resolver runs, not at
            // read time.
            reader.readHandleAndAddResolver(ownerHandle, h -> action.getHandles().add(h));
        }

        final int selectCount = NumericUtil.unsignedShort(reader.readBitShort());
        for (int i = 0; i < selectCount; i++) {
            final ObjectEntry handleRef = reader.readHandle(ownerHandle);
            final int[] indices = readIntArray(reader);
            // The index array is read now, while the stream is positioned on it, and is captured
            // for selectEntity, which runs once the handle resolves.
            reader.addHandleResolver(handleRef.getHandle(), h -> action.selectEntity(h, indices));
        }

        // This count is used as a signed short without the unsigned conversion applied to the
        // three counts above.
        final int indexCount = reader.readBitShort();
        for (int i = 0; i < indexCount; i++) {
            action.selectIndex(reader.readBitLong(), readIntArray(reader));
        }

        action.setScale(reader.readBitDouble());
        action.setNormal(Angle.ofRadians(reader.readBitDouble()));
        // The trailing character is read only to advance past it; its value is discarded.
        reader.readRawChar(); // skipped
    }

    @Override
    public String getClassName() { return "AcDbBlockPolarStretchAction"; }

    @Override
    public String getObjectName() { return "BLOCKPOLARSTRETCHACTION"; }

    @Override
    protected BlockPolarStretchAction createObject(final DwgReader reader) {
        return createPolarStretchAction(reader);
    }

}
