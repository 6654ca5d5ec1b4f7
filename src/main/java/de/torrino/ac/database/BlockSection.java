package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import de.torrino.drawing.Document;

/**
 * The BLOCKS section of a drawing: its block definitions, in the order they were added.
 */
public class BlockSection {
    private final Document document;
    private final List<Block> blocks = new ArrayList<>();

    /**
     * @param document the drawing the section belongs to
     */
    public BlockSection(final Document document) {
        this.document = document;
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
        return Collections.unmodifiableList(new ArrayList<>(blocks));
    }
}
