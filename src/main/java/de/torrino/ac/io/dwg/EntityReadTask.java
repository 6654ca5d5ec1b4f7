/*
 * Deferred step that, when run, looks up the block whose name is this task's name in the reader's
 * model and sets it as the writer's arrow block. If the model has no such block, the writer is
 * left unchanged.
 */
package de.torrino.ac.io.dwg;

import de.torrino.ac.database.Block;
import de.torrino.ac.database.DimStyleWriter;

class EntityReadTask extends NamedRunnable {
  final DimStyleWriter writer;
  final DwgReader reader;
  EntityReadTask(DwgReader reader, String readBlockName, DimStyleWriter writer ) {
    super(readBlockName);
    this.reader = reader;
    this.writer = writer;
  }

  @Override
  public void run() {
    final Block readBlock = reader.model.findBlock(name);
    if (readBlock != null)
      writer.setArrowBlock(readBlock);
  }
}
