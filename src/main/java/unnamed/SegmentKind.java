package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * The segment types of a DWG data storage section, each marked in the file by its 6-byte name.
 */
enum SegmentKind {
    SegmentIndex("segidx"),
    DataIndex("datidx"),
    Data("_data_"),
    SchemaIndex("schidx"),
    SchemaData("schdat"),
    Search("search"),
    Blob01("blob01");

    static final SegmentKind[] allValues = values();

    /** The name of the segment type. */
    final String label;
    /** The name as it is stored in the file. */
    final byte[] signature;

    SegmentKind(String label) {
        this.label = label;
        this.signature = label.getBytes(StandardCharsets.US_ASCII);
    }
}
