/*
 * Decrypts the eight-int header in front of each data page by XORing every int with a key built
 * from a constant and the header's own file byte offset. The same values therefore encrypt
 * differently at each position. Start, size, page count and page size are kept, and the reader is
 * left just after the header.
 */
package de.torrino.ac.io.dwg;

class EncryptedPageHeader {
    final int dataStart;
    final int dataSize;
    final int pageCount;
    final int pageSizeValue;

    EncryptedPageHeader(DwgReader reader) {
        int init = (int) (0x4164536bL ^ reader.getPosition().getByteOffset());
        int data1 = reader.readRawLong();
        int data = data1 ^ init; // decrypt
        assert data == 0x4163043b;
        data1 = reader.readRawLong();
        dataStart = data1 ^ init; // decrypt
        data1 = reader.readRawLong();
        dataSize = data1 ^ init; // decrypt
        data1 = reader.readRawLong();
        pageCount = data1 ^ init; // decrypt
        data1 = reader.readRawLong();
        pageSizeValue = data1 ^ init; // decrypt
        reader.readRawLong();
        reader.readRawLong();
        reader.readRawLong();
    }
}
