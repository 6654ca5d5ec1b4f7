/*
 * When run, looks up the block with the task's name in the reader's model and sets it as the
 * dimension style's first arrow block; an unknown name leaves the style unchanged.
 */
package de.torrino.ac.io.dwg;

import de.torrino.ac.database.Block;
import de.torrino.ac.database.DimStyleWriter;

class EntityNotifyTask extends NamedRunnable {
    final DwgReader reader;
    final DimStyleWriter consumer;

    EntityNotifyTask(DwgReader reader, String blockName, DimStyleWriter dimstyle) {
        super(blockName);
        this.reader = reader;
        consumer = dimstyle;
    }

    @Override
    public void run() {
        Block b = reader.model.findBlock(name);
        if (b != null) {
            consumer.setArrow1Block(b);
        }
    }
}
