package de.torrino.ac.io.dwg;

import de.torrino.drawing.DocumentInfo;
import de.torrino.drawing.DrawingException;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import unnamed.BitPosition;

/**
 * Sections of R13 to R2000 files. The file header names the file offsets of the uncompressed
 * sections (section locator records); the objects lie at the file offsets of the object map.
 */
class SectionLocatorDecoder implements DwgSections {
    /** Locator record numbers. */
    private static final int HEADER = 0;
    private static final int CLASSES = 1;
    private static final int OBJECT_MAP = 2;

    private final DwgReader reader;
    private final long previewAddress;
    /** File offset by record number. */
    private final Map<Integer, Long> locators = new HashMap<>();

    /**
     * Reads the rest of the file header: RC, RL preview address, 2 RC application version, RS code
     * page, RL number of locator records, then the records (RC number, RL offset, RL size).
     *
     * @param reader the reader, positioned at {@link DwgReader#START_POSITION}
     */
    SectionLocatorDecoder(DwgReader reader) {
        this.reader = reader;
        reader.readRawChar();
        previewAddress = reader.readRawLong() & 0xFFFFFFFFL;
        reader.readRawChar();
        reader.readRawChar();
        reader.setCodePage(reader.readDwgCodePage());
        final int count = reader.readRawLong();
        for (int i = 0; i < count; ++i) {
            final int number = reader.readRawChar();
            final long offset = reader.readRawLong() & 0xFFFFFFFFL;
            reader.readRawLong();
            locators.put(number, offset);
        }
        if (reader.isLogging()) {
            reader.log("// Section locators " + locators);
        }
    }

    private void moveTo(int record, String name) {
        final Long offset = locators.get(record);
        if (offset == null) {
            throw new DrawingException("No " + name + " section!");
        }
        reader.setPosition(BitPosition.fromByteOffset(offset));
    }

    @Override
    public void readHeader() throws IOException {
        moveTo(HEADER, "HEADER");
        if (!reader.readSentinel().equals(DwgUtils.HEADER_START_SENTINEL)) {
            throw new IOException("Synchronization lost before header!");
        }
        reader.readHeaderVariables();
    }

    @Override
    public DocumentInfo readSummaryInfo() {
        // these versions keep the summary in the drawing (DWGPROPS), not in a section
        return null;
    }

    @Override
    public void readClasses() throws IOException {
        moveTo(CLASSES, "CLASSES");
        reader.readClasses();
    }

    @Override
    public Collection<ObjectHandle> readHandles() {
        moveTo(OBJECT_MAP, "HANDLES");
        return reader.readHandles();
    }

    @Override
    public void readObjects(Collection<ObjectHandle> objectStreamSizes) {
        reader.readObjects(objectStreamSizes);
    }

    /**
     * Files before R2004 have no data storage.
     */
    @Override
    public void readDataStorage() {
    }

    @Override
    public BufferedImage readPreview() throws IOException {
        if (previewAddress == 0) {
            return null;
        }
        reader.setPosition(BitPosition.fromByteOffset(previewAddress));
        return reader.readPreviewImage();
    }

    @Override
    public void finish() {
    }
}
