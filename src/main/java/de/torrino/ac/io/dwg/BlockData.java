package de.torrino.ac.io.dwg;

import de.torrino.ac.database.Block;
import de.torrino.ac.database.BlockTableRecord;

import unnamed.Point3;

/**
 * Data of a block table record which belongs to its BLOCK entity. The record is read before the
 * block, so the data is kept (see {@link DwgReader#cacheBlock(long, BlockData)}) until the block
 * is created ({@link DwgReader#initBlock(Block)}).
 */
public class BlockData {
    private final BlockTableRecord record;
    private Point3 basePoint;
    private String pathName;
    private String description;

    /**
     * @param record the block table record
     */
    public BlockData(BlockTableRecord record) {
        this.record = record;
    }

    public void setBasePoint(Point3 basePoint) {
        this.basePoint = basePoint;
    }

    /**
     * @param pathName the path of an external reference, empty for a normal block
     */
    public void setPathName(String pathName) {
        this.pathName = pathName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Sets the kept values on the block.
     *
     * @param block the block of the record
     */
    void applyTo(Block block) {
        if (basePoint != null) {
            block.setBasePoint(basePoint);
        }
        if (pathName != null && !pathName.isEmpty()) {
            block.setExternalPath(pathName);
        }
        if (description != null) {
            block.setDescription(description);
        }
    }

    @Override
    public String toString() {
        return "BlockData[" + record + "]";
    }
}
