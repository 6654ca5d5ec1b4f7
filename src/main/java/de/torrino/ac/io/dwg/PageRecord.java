package de.torrino.ac.io.dwg;

/**
 * One page of a section: either read from the section map as id, size and start offset, or created
 * as a gap placeholder with id 0 and the section's maximum page size.
 */
class PageRecord {
    final int pageId;
    final int pageSize;
    final long offset;

    PageRecord(BitStream r) {
        pageId = r.readInt(); // Page number
        pageSize = r.readInt(); // Data Size
        offset = r.readLong(); // Start Offset
    }

    PageRecord(long offset, int pageMaxSize) {
        pageId = 0;
        pageSize = pageMaxSize;
        this.offset = offset;
    }
}
