package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;

import de.torrino.drawing.Document;

import unnamed.DxfWriter;

/**
 * The BLOCKS section of a drawing: its block definitions, in the order they were added. Read
 * from DXF, each block is linked with the block record of its name.
 */
public class BlockSection extends EntityRecordSection {
    private static final EntityByNameFactory FACTORY = new BlockEntityFactory();

    private final Document document;
    private final ObjectRegistry<Block> blocks;

    /**
     * @param document the drawing the section belongs to
     */
    public BlockSection(final Document document) {
        super(document, "BLOCKS");
        this.document = document;
        this.blocks = new ObjectRegistry<>(document);
    }

    /**
     * @param block a block definition to add
     */
    public void add(final Block block) {
        blocks.add(block);
    }

    /**
     * @return the block definitions (a snapshot)
     */
    public Collection<Block> getEntries() {
        return Collections.unmodifiableList(new ArrayList<>(blocks.getObjects()));
    }

    /**
     * @param listener told about the blocks added and removed
     */
    public void addListener(final CollectionListener<? super Block> listener) {
        blocks.addListener(listener);
    }

    /**
     * Remove the listeners that the given owner added.
     *
     * @param owner the owner of the listeners, e.g. a block reference
     */
    public void removeListener(final Object owner) {
        blocks.removeListenersOf(owner);
    }

    /**
     * Takes a block read from DXF: it is linked with the block record of its name, which is
     * created for versions without block records, and added.
     */
    @Override
    public boolean accept(final EntityBase<?> entity) {
        final Block block = (Block) entity;
        final BlockTableRecord record = document.findNamedTable(block.getName());
        record.setBlock(block);
        block.setSharedBlock(record);
        add(block);
        return true;
    }

    /**
     * Writes the block definitions, each with its entities and its ENDBLK.
     */
    @Override
    public void write(final DxfWriter writer) {
        writeHeader(writer);
        for (Block block : blocks.getObjects()) {
            block.write(writer);
        }
        writeFooter(writer);
    }

    /**
     * The top level of the BLOCKS section holds only BLOCK records.
     */
    @Override
    public EntityByNameFactory getFactory() {
        return FACTORY;
    }

    /**
     * The names of the layout blocks are reserved, in any case.
     *
     * @param name a block name
     * @return whether the name is {@code *Model_Space} or {@code *Paper_Space}
     */
    public boolean isReservedName(final String name) {
        return "*Model_Space".equalsIgnoreCase(name) || "*Paper_Space".equalsIgnoreCase(name);
    }
}
