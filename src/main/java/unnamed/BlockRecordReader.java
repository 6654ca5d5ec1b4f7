/*
 * Reads block table records from the DWG object stream. createEntry either reuses an existing
 * record for the name or makes a new one. readEntryFields then decodes, in stream order, the block
 * flags, base point, path name, description, preview, unit and visibility data, and the trailing
 * handles. Version checks on the reader decide which of these fields are present. The entity
 * sequence and the layout are linked through handles. The block data is cached on the reader under
 * the handle that is read second.
 */
package unnamed;

import de.torrino.drawing.DocumentVersion;
import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.Layout;
import de.torrino.ac.database.LengthUnit;
import de.torrino.ac.database.ScaleRestriction;
import de.torrino.ac.database.TableFlag;
import de.torrino.ac.io.dwg.BlockData;
import de.torrino.ac.io.dwg.DwgReader;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Reader for block table records.
 */
class BlockRecordReader extends SymbolTableEntryReaderBase<BlockTableRecord> {
  @Override
  public String getObjectName() {
    return "BLOCK_RECORD";
  }

  @Override
  public Integer getClassNumber() {
    return 0x31;
  }

  @Override
  public String getClassName() {
    return "AcDbBlockTableRecord";
  }

  /**
   * Shared by all instances, so every renamed duplicate gets a different number, even across
   * drawings. getAndIncrement hands out each value once, even under concurrent reads.
   */
  private static final AtomicInteger UNIQUE_SUFFIX = new AtomicInteger();

  @Override
  protected BlockTableRecord createEntry(DwgReader reader, long handle, String s) {
    // An existing record with the same name is returned as is if it is model space. Paper space is
    // returned only when this handle is the reader's paper space handle. Any other clash is
    // renamed: "Foo" becomes "<0>Foo", and the next clash becomes "<1>Foo".
    final BlockTableRecord curObj = reader.getDrawing().findBlockRecord(s);
    if (curObj != null) {
      if (curObj.isModelSpace())
        return curObj;
      if (curObj.isPaperSpace() && handle == reader.getPaperSpaceHandle().getValue())
        return curObj;
      s = String.format("<%d>%s", UNIQUE_SUFFIX.getAndIncrement(), s);
    }
    return reader.createBlockRecord(s);
  }

  @Override
  protected void readEntryFields(DwgReader reader, BlockTableRecord rec) {
    if (reader.readBool()) {
      rec.addFlag(TableFlag.BlockAnonymous);
    }
    if (reader.readBool()) {
      rec.addFlag(TableFlag.BlockHasVariableAttributes);
    }
    if (reader.readBool()) {
      rec.addFlags(TableFlag.BlockXRef);
    }
    if (reader.readBool()) {
      rec.addFlags(TableFlag.BlockXRefOverlay);
    }
    // True unless the record already carries BlockUnloaded. It gates both the entity count read
    // below and the start/end sequence read for older versions.
    boolean bLoadingFlag = !rec.getFlags().contains(TableFlag.BlockUnloaded);

    int nEntries = 0;
    if (reader.isR2000AndNewer()) {
      // The bit is discarded, but it must still be consumed so that the following fields line up.
      reader.readBool();
      if (reader.isR2004AndNewer() && bLoadingFlag) {
        // nEntries stays 0 before R2004 or for an unloaded record, and that value is what
        // readSequence receives below.
        nEntries = reader.readBitLong();
      }
    }
    final BlockData data = new BlockData(rec);
    data.setBasePoint(reader.readBitPoint3D());
    data.setPathName(reader.readVariableText());

    int insertCount = 0;
    if (reader.isR2000AndNewer()) {
      // Counts nonzero raw bytes up to the first zero. The count gives the number of handles
      // skipped near the end of the record.
      while (reader.readRawChar() != 0) {
        ++insertCount;
      }
      data.setDescription(reader.readVariableText());
      short previewSize = reader.readBitShort();
      // Only a positive size reads preview bytes. A size of zero or less leaves the preview unset.
      if (previewSize > 0) {
        byte[] previewData = new byte[previewSize];
        reader.readBytes(previewData);
        rec.setPreviewData(previewData);
      }
      if (reader.isR2007AndNewer()) {
        rec.setUnitType(LengthUnit.fromCodeOrDefault(reader.readBitShort(), rec.getUnitType()));
        rec.setVisible(reader.readBool());
        // Only the low bit of the raw byte is used, so the index is 0 or 1. The current
        // restriction is the fallback.
        rec.setRestriction(ScaleRestriction.fromIndex(reader.readRawChar() & 1, rec.getRestriction()));
      }
    }
    final long ownerHandle = rec.getHandle().getValue();
    // The first handle is consumed and dropped. The second resolves to the key under which this
    // block's data is cached.
    reader.readHandle(ownerHandle);
    reader.cacheBlock(reader.readHandle(ownerHandle).getHandle(), data);
    // R13 through R2000 store a start/end pair, which is read only for a loaded block. Other
    // versions store a sequence of nEntries handles.
    if (reader.getAcadVersion().isBetween(DocumentVersion.R13, DocumentVersion.R2000)) {
      if (bLoadingFlag) {
        DwgObjectReaders.readSequenceStartEnd(ownerHandle, reader);
      }
    } else {
      DwgObjectReaders.readSequence(ownerHandle, reader, nEntries);
    }
    // Consumed to keep the stream position; its value is not used.
    reader.readHandle(ownerHandle);
    if (reader.isR2000AndNewer()) {
      // Skips one handle per nonzero byte counted earlier, e.g. three bytes before the zero means
      // three handles.
      for (int i = 0; i < insertCount; i++) {
        reader.readHandle(ownerHandle);
      }
      // The layout link is set only once the handle resolves. A target that is not a Layout gives
      // a warning and leaves the layout unset.
      reader.readHandleAndAddResolver(ownerHandle,
          c -> {
            Layout layout = c.getObject(Layout.class);
            if (layout == null) {
              reader.showHandleReferenceWarning(c, "LAYOUT");
              return;
            }
            rec.setLayout(layout);
          }
      );
    }
  }
}
