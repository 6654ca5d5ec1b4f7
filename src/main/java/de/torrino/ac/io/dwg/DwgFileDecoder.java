/*
 * Opens a DWG-style file and gives access to its sections by name, using an XOR-encrypted header
 * block, a page map and a section map. The constructor reads the fixed header and decrypts a
 * 108-byte block with a key stream generated once at class load. It then follows the page map
 * offset from that block, records each page's file position, and locates and parses the section
 * map. Each public read method looks up a section by name, reassembles it through
 * SectionAssembler, pushes a bit stream over the bytes onto the shared DwgReader, lets the reader
 * parse it, and pops the stream in a finally block so the reader's stream stack stays balanced.
 */
package de.torrino.ac.io.dwg;

import de.torrino.util.debug.Debug;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import de.torrino.drawing.DocumentInfo;
import de.torrino.drawing.DrawingException;
import unnamed.BitPosition;
import unnamed.ByteArraySource;
import unnamed.ByteSource;
import unnamed.DwgDumper;
import unnamed.NumericUtil;

/**
 * DWG File Decoder. Implements low-level functions.
 */
class DwgFileDecoder implements DwgSections {
    /**
     * XORed over the encrypted header block; its length also fixes how many header bytes are read
     * and decrypted.
     */
    private static final byte[] keyStream = new byte[108];

    static {
        // Filled by a linear congruential generator starting from seed 1: each step computes seed
        // = 214013 * seed + 2531011 in wrapping int arithmetic and keeps bits 16 to 23. For the
        // first byte, 214013 + 2531011 = 2745024, which shifted right by 16 gives 41, so
        // keyStream[0] is 41.
        int seed = 1;
        for (int i = 0; i < keyStream.length; i++) {
            seed = 214013 * seed + 2531011;
            keyStream[i] = (byte) ((seed >>> 16) & 0xFF);
        }
    }

    /**
     * Shared outer reader: section streams are pushed onto and popped from it, and its file
     * position is moved whenever pages are read.
     */
    protected final DwgReader reader;
    /**
     * Keyed by each section's null-terminated ASCII name; a name not in the map makes the lookups
     * below pass null on.
     */
    protected Map<String, SectionDescriptor> sections;
    /**
     * File byte position of each page, keyed by page code; only non-negative codes are stored.
     * SectionAssembler uses it to find every page.
     */
    Map<Integer, Long> pageOffsets;

    /**
     * Reads the file header, the page map and the section map.
     *
     * @param reader parent stream reader
     *
     * @throws IOException if a read error occurs
     */
    DwgFileDecoder(DwgReader reader) throws IOException {
        this.reader = reader;

        // Checked only when assertions are enabled; the header fields are read at fixed positions,
        // so decoding only works from the very start of the file.
        assert reader.getPosition().equals(DwgReader.START_POSITION);

        // read header before page map
        reader.readRawChar();
        reader.readRawLong();
        reader.readRawChar();
        reader.readRawChar();

        // The code page is set on the reader right away so that later text decoding can use it.
        final int cp = reader.readDwgCodePage();
        reader.setCodePage(cp);

        reader.skipBytes(3L);

        reader.readRawLong();
        reader.readRawLong();
        reader.readRawLong();
        reader.readRawLong();
        reader.readRawLong();

        // Skips the rest of the fixed header so the following read starts at the encrypted block.
        reader.skipBytes(0x54L);

        final byte[] encryptedHeader = new byte[keyStream.length];
        reader.readBytes(encryptedHeader);

        // the header block is XOR-encrypted with the generated key stream
        for (int p = 0; p < encryptedHeader.length; ++p) {
            encryptedHeader[p] ^= keyStream[p];
        }
        // The decrypted block is parsed by its own bit reader over a byte array, independent of
        // the file position.
        final BitStreamReader headerStream = createReader(new ByteArraySource(encryptedHeader));
        byte[] b = new byte[12];
        headerStream.readBytes(b);
        // Only the first 11 of the 12 bytes are compared; a mismatch just logs a warning and
        // decoding continues.
        String plain = new String(b, 0, 11, "ascii");
        if (!"AcFssFcAJMB".equals(plain)) {
            Debug.warn("Unknown File Header ID string: %0", plain);
        }
        // skip header fields which are not needed
        headerStream.readInt();
        headerStream.readInt();
        headerStream.readInt();
        headerStream.readInt();
        headerStream.readInt();
        headerStream.readInt();
        headerStream.readInt();
        headerStream.readInt();
        headerStream.readLong();
        headerStream.readLong();
        headerStream.readInt();
        headerStream.readInt();
        headerStream.readInt();
        headerStream.readInt();
        headerStream.readInt();
        headerStream.readInt();

        // The stored offset is relative; adding 0x100 turns it into a file byte offset, the same
        // base of 256 that readPageMap uses for its first page.
        long pageMapPosition = headerStream.readLong() + 0x100L;
        // Page code of the page holding the section map, resolved through the page map below.
        int sectionMapKey = headerStream.readInt();
        headerStream.readInt();
        headerStream.readInt();
        headerStream.readInt();

        // With assertions on, checks that the reads above consumed exactly the whole decrypted
        // block.
        assert headerStream.getPosition().getByteOffset() == encryptedHeader.length;
        reader.setPosition(BitPosition.fromByteOffset(pageMapPosition));
        pageOffsets = readPageMap();
        // The page map must already be filled here; if the key has no entry, get returns null and
        // unboxing it throws a NullPointerException.
        reader.setPosition(BitPosition.fromByteOffset(pageOffsets.get(sectionMapKey)));
        sections = readSectionMap();
    }

    /**
     * These public methods select a descriptor by name; a missing section reaches the private
     * overload as null, which decides whether that is an error.
     */
    @Override
    public void readHeader() throws IOException {
        readHeader(sections.get("AcDb:Header"));
    }

    @Override
    public DocumentInfo readSummaryInfo() throws IOException {
        return readSummaryInfo(sections.get("AcDb:SummaryInfo"));
    }

    @Override
    public void readClasses() throws IOException {
        readClasses(sections.get("AcDb:Classes"));
    }

    @Override
    public Collection<ObjectHandle> readHandles() throws IOException {
        return readHandles(sections.get("AcDb:Handles"));
    }

    @Override
    public void readObjects(Collection<ObjectHandle> objectStreamSizes) throws IOException {
        readObjects(sections.get("AcDb:AcDbObjects"), objectStreamSizes);
    }

    @Override
    public void readDataStorage() throws IOException {
        // This section is optional: when it is absent nothing happens, and when it is present its
        // bytes are dumped through DwgDumper instead of being parsed.
        final SectionDescriptor s = sections.get("AcDb:AcDsPrototype_1b");
        if (s != null) {
            reader.pushStream(openStream(new SectionAssembler(this, s, reader).data));
            try {
                DwgDumper.dumpFile(reader);
            } finally {
                reader.popStream();
            }
        }
    }

    @Override
    public BufferedImage readPreview() throws IOException {
        return readPreview(sections.get("AcDb:Preview"));
    }

    @Override
    public void finish() throws IOException {
    }

    /**
     * Wraps an assembled byte array in a bit stream that shares the outer reader's text mapper.
     */
    protected BitStream openStream(byte[] data) throws IOException {
        return createReader(new ByteArraySource(data));
    }

    protected BitStreamReader createReader(ByteSource source) throws IOException {
        // Each new stream starts at bit offset 0 and copies the outer reader's text mapper, so
        // strings in section data decode the same way as in the file itself.
        final BitStreamReader reader = new BitStreamReader(source, 0);
        reader.setTextMapper(this.reader.getTextMapper());
        return reader;
    }

    /**
     * A missing preview throws, unlike the summary info section, which is optional.
     */
    private BufferedImage readPreview(SectionDescriptor s) throws IOException {
        if (s == null) {
            throw new DrawingException("No PREVIEW section!");
        }
        // SectionAssembler moves the outer reader's position while collecting pages, so assembly
        // must finish before the new stream is pushed.
        final BitStream assembler = openStream(new SectionAssembler(this, s, reader).data);
        reader.pushStream(assembler);
        try {
            return reader.readPreviewImage();
        } finally {
            reader.popStream();
        }
    }

    private void readObjects(SectionDescriptor s, Collection<ObjectHandle> objectStreamSizes) throws IOException {
        if (s == null) {
            throw new DrawingException("No OBJECTS section!");
        }
        final BitStream assembler = openStream(new SectionAssembler(this, s, reader).data);
        reader.pushStream(assembler);
        try {
            reader.readObjects(objectStreamSizes);
        } finally {
            reader.popStream();
        }
    }

    private Collection<ObjectHandle> readHandles(SectionDescriptor s) throws IOException {
        if (s == null) {
            throw new DrawingException("No HANDLES section!");
        }
        final BitStream assembler = openStream(new SectionAssembler(this, s, reader).data);
        reader.pushStream(assembler);
        try {
            return reader.readHandles();
        } finally {
            reader.popStream();
        }
    }

    /**
     * The only section reader that answers a missing section with an error log and null instead of
     * an exception.
     */
    private DocumentInfo readSummaryInfo(SectionDescriptor s) throws IOException {
        if (s == null) {
            Debug.error("No SUMMARY INFO section!");
            return null;
        } else {
            final BitStream assembler = openStream(new SectionAssembler(this, s, reader).data);
            reader.pushStream(assembler);
            try {
                return reader.readSummaryInfo();
            } finally {
                reader.popStream();
            }
        }
    }

    private void readClasses(SectionDescriptor s) throws IOException {
        if (s == null) {
            throw new DrawingException("No CLASSES section!");
        }
        final BitStream assembler = openStream(new SectionAssembler(this, s, reader).data);
        reader.pushStream(assembler);
        try {
            reader.readClasses();
        } finally {
            reader.popStream();
        }
    }

    private void readHeader(SectionDescriptor s) throws IOException {
        if (s == null) {
            throw new DrawingException("No HEADER section!");
        }
        final BitStream assembler = openStream(new SectionAssembler(this, s, reader).data);
        reader.pushStream(assembler);
        try {
            // The assembled header must begin with the expected start sentinel; otherwise an
            // IOException is thrown before any header variable is read.
            if (!reader.readSentinel().equals(DwgUtils.HEADER_START_SENTINEL)) {
                throw new IOException("Synchronization lost before header!");
            }
            reader.readHeaderVariables();
        } finally {
            reader.popStream();
        }
    }

    /**
     * Parses the section map page at the reader's current position: a count, four skipped ints,
     * then one SectionDescriptor per section.
     */
    private Map<String, SectionDescriptor> readSectionMap() throws IOException {
        final BitStream r = openStream(readSection(0x4163003b));
        int sectionCount = r.readInt();
        if (sectionCount < 0) {
            throw new DrawingException("Invalid section count " + sectionCount);
        }
        r.readInt();
        r.readInt();
        r.readInt();
        r.readInt();
        // A later descriptor with the same name replaces an earlier one.
        final Map<String, SectionDescriptor> sections = new HashMap<>(sectionCount);
        for (int i = 0; i < sectionCount; ++i) {
            SectionDescriptor section = new SectionDescriptor(r);
            sections.put(section.name, section);
        }
        if (reader.isLogging()) {
            reader.log("// Section Map");
            for (SectionDescriptor s : sections.values()) {
                reader.log("// " + s);
            }
        }
        return sections;
    }

    /**
     * Reads a five-int raw page header at the current file position and then the compressed bytes
     * after it. The expected type is checked only when assertions are enabled.
     */
    private byte[] readSection(int expected) throws IOException {
        final int sectionType = reader.readRawLong();
        assert sectionType == expected;
        int decompressed = reader.readRawLong();
        int compressed1 = reader.readRawLong();
        int compressionType = reader.readRawLong();
        reader.readRawLong();
        // The fourth header int selects the algorithm, the second gives the exact output size and
        // the third the number of compressed bytes to read.
        return decompress(reader, compressionType, compressed1, decompressed);
    }

    /**
     * Maps page codes to file offsets from pairs of ints. Positions start at 256 and advance by
     * every page's size, including pages with negative codes, so each page's offset is 256 plus
     * the sum of all earlier sizes. For example, entries (1, 0x7400) then (2, 0x80) map page 1 to
     * 256 and page 2 to 256 + 29696 = 29952.
     */
    private Map<Integer, Long> readPageMap() throws IOException {
        final byte[] data = readSection(0x41630e3b);
        long dataPos = 256L;
        final BitStream s = openStream(data);
        final Map<Integer, Long> pages = new HashMap<>(data.length / 8); // each page: two 32 bit ints = 4 + 4 bytes
        while (s.getPosition().getByteOffset() < data.length) {
            int pageCode = s.readInt();
            int pageSize = s.readInt();
            if (pageCode >= 0) {
                pages.put(pageCode, dataPos);
            } else {
                // Negative codes are followed by 128 more bytes in the map; these are skipped and
                // the page is not recorded.
                s.skip(128L);
            }
            // The size is read as unsigned so that a large value cannot move the position
            // backwards.
            dataPos += NumericUtil.unsignedInt(pageSize);
        }
        if (reader.isLogging()) {
            reader.log("// Section Page Map");
            for (Map.Entry<Integer, Long> page : pages.entrySet()) {
                reader.log(String.format("// page %d, pos %d", page.getKey(), page.getValue()));
            }
        }
        return pages;
    }

    /**
     * Rejects a negative size before allocating an output buffer of exactly the decompressed size.
     */
    private static byte[] decompress(DwgReader reader, int compressionType, int compressed, int decompressed) throws IOException {
        if (decompressed < 0) {
            throw new DrawingException("Invalid decompressed size " + decompressed);
        }
        final LzOutputBuffer buffer = new LzOutputBuffer(decompressed);
        readCompressedData(reader, buffer, compressed, compressionType);
        return buffer.toByteArray();
    }

    /**
     * Reads exactly the given number of compressed bytes from the reader's current position and
     * appends the decoded output to buffer; SectionAssembler calls it once per page with one
     * shared buffer.
     */
    static void readCompressedData(DwgReader reader, LzOutputBuffer buffer, int compressed, int compressionType) throws IOException {
        if (compressed < 0) {
            throw new DrawingException("Invalid compressed size " + compressed);
        }
        final byte[] compressedData = new byte[compressed];
        reader.readBytes(compressedData);
        algorithmFor(compressionType).decompress(buffer, compressedData);
    }

    /**
     * Retrieves an instance of a decompression algorithm.
     *
     * @param compressionType compression type
     *
     * @return the shared instance of the algorithm
     */
    private static DecompressionAlgorithm algorithmFor(int compressionType) {
        // Only types 1 and 2 are accepted, each mapped to a shared algorithm instance; any other
        // value throws DrawingException.
        switch (compressionType) {
            case 1:
                return RawAlgorithm.INSTANCE;
            case 2:
                return Lz77Algorithm.INSTANCE;
        }
        throw new DrawingException("Unknown compression algorithm " + compressionType);
    }
}
