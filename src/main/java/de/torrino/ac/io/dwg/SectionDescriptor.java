/*
 * Parses one section map entry: size, page count, maximum page size, compression, id, encryption
 * and a 64-byte null-terminated name, followed by its page records. Gaps before, between and after
 * the recorded page offsets, up to the section size, are filled with placeholder pages. The page
 * list therefore covers the section in steps of pageMaxSize.
 */
package de.torrino.ac.io.dwg;

import de.torrino.drawing.DrawingException;

import java.io.UnsupportedEncodingException;
import java.util.LinkedList;
import java.util.List;

class SectionDescriptor {
    final long size;
    final int pageMaxSize;
    final String name;
    final List<PageRecord> pages = new LinkedList<>();
    final int compression;
    final int sectionId;
    final int encryption;

    SectionDescriptor(BitStream r) throws UnsupportedEncodingException {
        size = r.readLong();
        final int pageCount = r.readInt();
        pageMaxSize = r.readInt();
        r.readInt();
        compression = r.readInt();
        sectionId = r.readInt();
        encryption = r.readInt();
        // 64 bytes ascii
        final byte[] nameBytes = new byte[64];
        r.readBytes(nameBytes, 0, nameBytes.length);
        // The name ends at the first zero byte, or after all 64 bytes if there is none.
        int millipede = 0;
        while (millipede < nameBytes.length && nameBytes[millipede] != 0) ++millipede;
        name = new String(nameBytes, 0, millipede, "ascii");
        // fill gaps between stored pages with empty pages
        long dataOffset = 0L;
        for (int i = 0; i < pageCount; ++i) {
            final PageRecord record = new PageRecord(r);
            // For example, with pageMaxSize 100 and records at offsets 0 and 300, placeholders at
            // 100 and 200 are added before the second record, and dataOffset then becomes 400.
            while (dataOffset < record.offset) {
                // A non-positive page size would never advance dataOffset, so this throws instead.
                if (pageMaxSize <= 0) {
                    throw new DrawingException("Invalid page size " + pageMaxSize);
                }
                pages.add(new PageRecord(dataOffset, pageMaxSize));
                dataOffset += pageMaxSize;
            }
            pages.add(record);
            dataOffset += pageMaxSize;
        }
        // Trailing placeholders cover the rest up to the size; continuing the example, a size of
        // 500 adds one more page at 400.
        while (dataOffset < this.size) {
            if (pageMaxSize <= 0) {
                throw new DrawingException("Invalid page size " + pageMaxSize);
            }
            pages.add(new PageRecord(dataOffset, pageMaxSize));
            dataOffset += pageMaxSize;
        }
    }

    @Override
    public String toString() {
        return String.format("%s: id=%d, size=%d, maxDecSz=%d, compr=%d, encrypt=%d, # pages=%d",
                name, sectionId, size, pageMaxSize, compression, encryption, pages.size());
    }
}
