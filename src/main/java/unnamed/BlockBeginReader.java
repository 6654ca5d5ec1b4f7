/*
 * Reads a block-begin record in two stages: the owner handle and block name come from the stream
 * at once, and everything else is deferred until the proxy's owner can be resolved. The deferred
 * callback checks that the owner is a block table record and aligns that record's name with the
 * streamed name. It then creates the block, hands the reader's stream to it through the proxy, and
 * resolves the block's handle. Attaching the block is queued until all objects are read.
 */
package unnamed;

import de.torrino.drawing.DrawingException;
import de.torrino.ac.database.Block;
import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.EOFException;

/**
 * Reads BLOCK objects.
 * Class: AcDbBlockBegin
 */
class BlockBeginReader implements ObjectReader {

    @Override
    public String getObjectName() { return "BLOCK"; }

    @Override
    public Integer getClassNumber() { return 4; }

    @Override
    public String getClassName() { return "AcDbBlockBegin"; }

    @Override
    public SortOrder getCodec() { return SortOrder.Lowest; }

    @Override
    public void read(final DwgReader reader, final ObjectRecordInfo context) throws EOFException {
        final DeferredEntityProxy entity = new DeferredEntityProxy(reader.getDrawing());
        // The owner handle precedes the block name in the stream, so these two reads must stay in
        // this order.
        DwgObjectReaders.readOwnerHandle(reader, entity, context);
        final String blockName = reader.readVariableText();

        // The lambda captures blockName, so the name has to be read from the stream before this
        // callback is registered.
        entity.whenReady(reader.getDrawing(), () -> {
            final ObjectHandle blockRecordOwner = entity.getOwner(reader.getDrawing());
            // A missing owner stops loading with a DrawingException that carries the proxy's
            // handle in hex.
            if (blockRecordOwner == null) {
                throw new DrawingException("BLOCK without owner: " + ObjectHandle.toHexString(entity.getHandle()));
            }
            final BlockTableRecord record = blockRecordOwner.getObject(BlockTableRecord.class);
            if (record == null) {throw new DrawingException("Not a BLOCK_RECORD: " + de.torrino.ac.database.DbEntity.describe(blockRecordOwner.getOwner()));}

            // The record is renamed only when the names differ, so a matching name leaves the
            // record untouched.
            if (!blockName.equals(record.getName())) {
                // rename the block record to the name read from the stream
                record.rename(blockName);
            }

            final Block block = reader.createBlock(record);
            entity.useStream(reader, block);
            reader.resolveHandle(block.getHandle());
            reader.initBlock(block);
            // Taken by the drawing: attached, with its entities, when all objects are read.
            reader.addLateRunner(block::attach);

            // The proxy is reset only after the block has been created, resolved, initialised and
            // queued.
            entity.reset();
        });
    }

}
