package de.torrino.ac.io.dwg;

import de.torrino.drawing.DocumentInfo;
import de.torrino.drawing.DrawingException;
import de.torrino.util.debug.Debug;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.BitPosition;
import unnamed.ByteArraySource;

/**
 * Sections of R2007 (AC1021) files.
 * <p>
 * At 0x80 the file holds the R2007 file header: Reed-Solomon coded blocks (3 blocks of 239 data
 * bytes) with a CRC, a key, the CRC of the data, the compressed size (negative: the data is not
 * compressed) and the header data of 0x110 bytes, compressed with {@link R2007Lz77Algorithm}. Its
 * 64-bit values locate the page map and the section map; both are system pages: compressed,
 * repeated as often as their correction factor says and Reed-Solomon coded. The page map lists the
 * pages (64-bit size and id) in file order from 0x480. The section map describes each section: its
 * size, encoding, name and pages; each page is Reed-Solomon coded (encoding 4) or stored as it is
 * (encoding 1) and compressed if its compressed size is smaller than its size.
 */
class R2007FileDecoder implements DwgSections {
    /** Start of the R2007 file header. */
    private static final long FILE_HEADER_START = 0x80L;
    /** Size of the R2007 file header. */
    private static final int FILE_HEADER_SIZE = 0x3D8;
    /** Size of the decompressed header data. */
    private static final int HEADER_DATA_SIZE = 0x110;
    /** Start of the pages, the base of the page map position. */
    private static final long PAGES_START = 0x480L;
    /** Section page encoding: Reed-Solomon coded. */
    private static final int ENCODING_REED_SOLOMON = 4;

    private final DwgReader reader;
    /** File offset and size by page id. */
    private final Map<Long, long[]> pages = new HashMap<>();
    private final Map<String, Section> sections = new HashMap<>();

    /** A section of the section map. */
    private static final class Section {
        final String name;
        final long size;
        final long encoding;
        /** Per page: offset in the section, page id, size, compressed size. */
        final List<long[]> pages = new ArrayList<>();

        Section(String name, long size, long encoding) {
            this.name = name;
            this.size = size;
            this.encoding = encoding;
        }

        @Override
        public String toString() {
            return String.format("%s: size=%d, encoding=%d, # pages=%d", name, size, encoding, pages.size());
        }
    }

    /** Reading of one section after it is made the current stream. */
    private interface SectionBody<T> {
        T read() throws IOException;
    }

    /**
     * Reads the file header, the page map and the section map.
     *
     * @param reader the reader, positioned at {@link DwgReader#START_POSITION}
     *
     * @throws IOException if the data cannot be read
     */
    R2007FileDecoder(DwgReader reader) throws IOException {
        this.reader = reader;
        reader.readRawChar();
        reader.readRawLong();
        reader.readRawChar();
        reader.readRawChar();
        reader.setCodePage(reader.readDwgCodePage());

        final ByteBuffer fileHeader = buffer(R2007ReedSolomon.SYSTEM.decode(readBytes(FILE_HEADER_START, FILE_HEADER_SIZE), 3));
        final int compressedSize = fileHeader.getInt(24);
        final byte[] headerData;
        if (compressedSize < 0) {
            headerData = new byte[-compressedSize];
            fileHeader.position(32);
            fileHeader.get(headerData);
        } else {
            headerData = decompress(fileHeader.array(), 32, compressedSize, HEADER_DATA_SIZE);
        }
        final ByteBuffer header = buffer(headerData);
        final long pageMapOffset = header.getLong(7 * 8);
        final long pageMapSize = header.getLong(11 * 8);
        final byte[] pageMap = readSystemPage(PAGES_START + pageMapOffset, header.getLong(10 * 8), pageMapSize,
                header.getLong(3 * 8));
        readPageMap(buffer(pageMap));
        final long[] sectionMapPage = pages.get(header.getLong(24 * 8));
        if (sectionMapPage == null) {
            throw new DrawingException("No section map page!");
        }
        final byte[] sectionMap = readSystemPage(sectionMapPage[0], header.getLong(22 * 8), header.getLong(25 * 8),
                header.getLong(27 * 8));
        readSectionMap(buffer(sectionMap));
    }

    private static ByteBuffer buffer(byte[] data) {
        return ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
    }

    private byte[] readBytes(long offset, int size) {
        reader.setPosition(BitPosition.fromByteOffset(offset));
        final byte[] data = new byte[size];
        reader.readBytes(data);
        return data;
    }

    private static byte[] decompress(byte[] data, int offset, int compressedSize, long size) throws IOException {
        if (compressedSize < 0 || offset + compressedSize > data.length || size < 0 || size > Integer.MAX_VALUE) {
            throw new DrawingException("Invalid compressed size " + compressedSize);
        }
        final byte[] compressed = new byte[compressedSize];
        System.arraycopy(data, offset, compressed, 0, compressedSize);
        final LzOutputBuffer buffer = new LzOutputBuffer((int) size);
        R2007Lz77Algorithm.INSTANCE.decompress(buffer, compressed);
        return buffer.toByteArray();
    }

    /**
     * Reads a system page: its compressed data, padded to 8 bytes, is repeated {@code factor}
     * times and Reed-Solomon coded.
     */
    private byte[] readSystemPage(long offset, long compressedSize, long size, long factor) throws IOException {
        final long repeated = ((compressedSize + 7) & ~7L) * factor;
        final int blocks = R2007ReedSolomon.SYSTEM.blockCount(repeated);
        final byte[] data = R2007ReedSolomon.SYSTEM.decode(readBytes(offset, R2007ReedSolomon.encodedSize(blocks)), blocks);
        if (compressedSize < size) {
            return decompress(data, 0, (int) compressedSize, size);
        }
        final byte[] result = new byte[(int) size];
        System.arraycopy(data, 0, result, 0, result.length);
        return result;
    }

    /** Page map: pairs of 64-bit size and id, the pages one after the other from 0x480. */
    private void readPageMap(ByteBuffer map) {
        long offset = PAGES_START;
        while (map.remaining() >= 16) {
            final long size = map.getLong();
            final long id = map.getLong();
            pages.put(id, new long[] {offset, size});
            offset += size;
        }
        if (reader.isLogging()) {
            reader.log("// Section Page Map");
            for (Map.Entry<Long, long[]> page : pages.entrySet()) {
                reader.log(String.format("// page %d, pos %d, size %d", page.getKey(), page.getValue()[0], page.getValue()[1]));
            }
        }
    }

    /**
     * Section map: for each section 64-bit data size, maximum size, encryption, hash code, name
     * length, unknown, encoding and page count, the name (UTF-16, the given number of bytes), then
     * for each page 64-bit offset in the section, size, page id, size, compressed size, checksum
     * and CRC.
     */
    private void readSectionMap(ByteBuffer map) {
        while (map.remaining() >= 64) {
            final long size = map.getLong();
            map.getLong();
            map.getLong();
            map.getLong();
            final int nameLength = (int) map.getLong();
            map.getLong();
            final long encoding = map.getLong();
            final long pageCount = map.getLong();
            if (nameLength < 0 || nameLength > map.remaining()) {
                throw new DrawingException("Invalid section name length " + nameLength);
            }
            String name = new String(map.array(), map.position(), nameLength, StandardCharsets.UTF_16LE);
            map.position(map.position() + nameLength);
            final int zero = name.indexOf('\0');
            if (zero >= 0) {
                name = name.substring(0, zero);
            }
            final Section section = new Section(name, size, encoding);
            for (long i = 0; i < pageCount; ++i) {
                final long offset = map.getLong();
                map.getLong();
                final long id = map.getLong();
                final long pageSize = map.getLong();
                final long compressedSize = map.getLong();
                map.getLong();
                map.getLong();
                section.pages.add(new long[] {offset, id, pageSize, compressedSize});
            }
            sections.put(name, section);
        }
        if (reader.isLogging()) {
            reader.log("// Section Map");
            for (Section s : sections.values()) {
                reader.log("// " + s);
            }
        }
    }

    /**
     * @return the data of a section, {@code null} if there is none of that name
     */
    private byte[] readSection(String name) throws IOException {
        final Section section = sections.get(name);
        if (section == null) {
            return null;
        }
        if (section.size < 0 || section.size > Integer.MAX_VALUE) {
            throw new DrawingException("Section size exceeds maximum byte array size.");
        }
        final byte[] result = new byte[(int) section.size];
        for (long[] page : section.pages) {
            final long[] location = pages.get(page[1]);
            if (location == null) {
                continue; // missing page: zeros
            }
            byte[] data = readBytes(location[0], (int) location[1]);
            if (section.encoding == ENCODING_REED_SOLOMON) {
                data = R2007ReedSolomon.DATA.decode(data, R2007ReedSolomon.blocksIn(data.length));
            }
            if (page[3] < page[2]) {
                data = decompress(data, 0, (int) page[3], page[2]);
            }
            final int length = (int) Math.min(Math.min(page[2], data.length), result.length - page[0]);
            if (length > 0) {
                System.arraycopy(data, 0, result, (int) page[0], length);
            }
        }
        return result;
    }

    /** Makes a section the current stream and reads it; {@code null} if there is no such section. */
    private <T> T read(String name, SectionBody<T> body) throws IOException {
        final byte[] data = readSection(name);
        if (data == null) {
            return null;
        }
        final BitStreamReader stream = new BitStreamReader(new ByteArraySource(data), 0);
        stream.setTextMapper(reader.getTextMapper());
        reader.pushStream(stream);
        try {
            return body.read();
        } finally {
            reader.popStream();
        }
    }

    private <T> T readRequired(String name, SectionBody<T> body) throws IOException {
        if (!sections.containsKey(name)) {
            throw new DrawingException("No " + name + " section!");
        }
        return read(name, body);
    }

    @Override
    public void readHeader() throws IOException {
        readRequired("AcDb:Header", () -> {
            if (!reader.readSentinel().equals(DwgUtils.HEADER_START_SENTINEL)) {
                throw new IOException("Synchronization lost before header!");
            }
            reader.readHeaderVariables();
            return null;
        });
    }

    @Override
    public DocumentInfo readSummaryInfo() throws IOException {
        if (!sections.containsKey("AcDb:SummaryInfo")) {
            Debug.error("No SUMMARY INFO section!");
            return null;
        }
        return read("AcDb:SummaryInfo", reader::readSummaryInfo);
    }

    @Override
    public void readClasses() throws IOException {
        readRequired("AcDb:Classes", () -> {
            reader.readClasses();
            return null;
        });
    }

    @Override
    public Collection<ObjectHandle> readHandles() throws IOException {
        return readRequired("AcDb:Handles", reader::readHandles);
    }

    @Override
    public void readObjects(Collection<ObjectHandle> objectStreamSizes) throws IOException {
        readRequired("AcDb:AcDbObjects", () -> {
            reader.readObjects(objectStreamSizes);
            return null;
        });
    }

    @Override
    public void readDataStorage() {
        // the data storage came with R2013
    }

    @Override
    public BufferedImage readPreview() throws IOException {
        return readRequired("AcDb:Preview", reader::readPreviewImage);
    }

    @Override
    public void finish() {
    }
}
