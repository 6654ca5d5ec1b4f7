package unnamed;

import de.torrino.ac.database.Block;
import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.io.dwg.DwgReader;

import java.util.function.Consumer;

/**
 * The block that the entities owned by a block table record go to while a DWG file is read.
 */
final class BlockEntity {
    private final DwgReader reader;
    private final Block block;
    private final ObjectHandle ownerHandle;

    private BlockEntity(DwgReader reader, Block block, ObjectHandle ownerHandle) {
        this.reader = reader;
        this.block = block;
        this.ownerHandle = ownerHandle;
    }

    /**
     * Calls the callback with the block of a block table record. A record whose block is not read
     * yet is looked at again when all objects are read.
     *
     * @param reader       the DWG reader
     * @param recordHandle the handle of the block table record owning the entity
     * @param callback     receives the block
     */
    static void resolve(DwgReader reader, ObjectHandle recordHandle, Consumer<BlockEntity> callback) {
        final BlockTableRecord record = recordHandle.getObject(BlockTableRecord.class);
        if (record == null) {
            reader.showHandleReferenceWarning(recordHandle, "BLOCK_RECORD");
        } else if (record.getBlock() != null) {
            callback.accept(new BlockEntity(reader, record.getBlock(), recordHandle));
        } else {
            reader.addLateRunner(() -> {
                if (record.getBlock() == null) {
                    reader.showHandleReferenceWarning(recordHandle, "BLOCK");
                } else {
                    callback.accept(new BlockEntity(reader, record.getBlock(), recordHandle));
                }
            });
        }
    }

    /**
     * Adds an entity to the block. An entity of model or paper space goes to the drawing, which
     * attaches it when all objects are read; the other blocks attach their entities themselves.
     *
     * @param entity the entity
     */
    void setEntity(EntityBase<?> entity) {
        if (block.accept(entity) && block.isLayoutBlock()) {
            reader.addLateRunner(entity::attach);
        }
    }

    /**
     * @return the handle of the block table record, the owner of the entities of the block
     */
    ObjectHandle getOwnerHandle() {
        return ownerHandle;
    }
}
