/*
 * Rebuilds one section's contiguous bytes from its pages. Each page is found through the decoder's
 * page offsets, its encrypted header is read, and its compressed data is decompressed into one
 * shared buffer. The result must be exactly the page count times the maximum page size.
 */
package de.torrino.ac.io.dwg;

import de.torrino.drawing.DrawingException;

import java.io.IOException;

import unnamed.BitPosition;

class SectionAssembler {
    final SectionDescriptor section;
    final byte[] data;
    final DwgFileDecoder decoder;

    public SectionAssembler(DwgFileDecoder decoder, SectionDescriptor section, DwgReader r) throws IOException {
        this.decoder = decoder;
        this.section = section;
        // Computed as a long so that sizes beyond the array limit can be detected; for example, 5
        // pages of 0x7400 bytes give 148480.
        final long maxSize = (long) section.pageMaxSize * section.pages.size();
        if (maxSize > Integer.MAX_VALUE) {
            throw new DrawingException("Section size exceeds maximum byte array size.");
        }
        final LzOutputBuffer buffer = new LzOutputBuffer((int) maxSize);
        for (PageRecord record : section.pages) {
            Long offset = decoder.pageOffsets.get(record.pageId);
            if (offset == null) {
                // missing page: fill with zeros
                for (int i = section.pageMaxSize; i > 0; --i) {
                    buffer.write(0);
                }
            } else {
                // Moves the shared reader's file position; callers cannot rely on the previous
                // position afterwards.
                r.setPosition(BitPosition.fromByteOffset(offset));
                final EncryptedPageHeader header = new EncryptedPageHeader(r);
                DwgFileDecoder.readCompressedData(r, buffer, header.dataSize, section.compression);
            }
        }
        // The pages together must produce exactly the expected byte count; any other total throws
        // DrawingException.
        if (buffer.getCount() == maxSize) {
            data = buffer.toByteArray();
        } else {
            throw new DrawingException("Synchronization failure");
        }
    }
}
