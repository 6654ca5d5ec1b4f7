package de.torrino.drawing;

import de.torrino.ac.database.Block;
import de.torrino.ac.database.EntityBase;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

/**
 * Graph node for a block, used in the search for nested blocks.
 */
class GraphNode {
    final Block element;
    /**
     * Maps each block this block inserts to the entities doing the insertion.
     */
    final Map<Block, Collection<EntityBase<?>>> incoming = new HashMap<>();

    /**
     * An index of -1 marks a node the cycle search has not visited.
     */
    int index = -1;
    int lowLink;
    boolean onStack;

    public GraphNode(Block element) {
        this.element = element;
    }
}
