package unnamed;

import de.torrino.drawing.FormatException;
import de.torrino.ac.database.ErrorNote;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.debug.Debug;

import java.io.EOFException;
import java.util.LinkedList;
import java.util.List;

/**
 * Collects the non-empty strings of an object record's string stream
 * (R2007 and newer).
 *
 * <p>The last bit of the string stream tells whether there are strings at all.
 * Before it, the size of the strings is stored in 16 bit words, read backwards;
 * the highest bit of each word tells whether another word with higher bits follows.
 * Before R2010 at most two words are used.
 *
 * <p>This class is an {@link ErrorNote} holding the strings.
 */
public class StringListReader implements ErrorNote {
    /**
     * The parsed strings
     */
    private final List<String> strings = new LinkedList<>();

    /**
     * Constructor
     *
     * @param reader     the reader from which we read the current record
     * @param recordInfo the {@link ObjectRecordInfo} currently being read
     * @throws EOFException on read error
     */
    private StringListReader(DwgReader reader, ObjectRecordInfo recordInfo) throws EOFException {
        if (!reader.isR2007AndNewer()) {
            throw new FormatException("Not in correct version interval!");
        }
        BitPosition oldPosition = reader.getPosition();
        // Points at the last bit of the string stream. For example, with 200 stream bits this is
        // bit 199 after endPosition.
        BitPosition start = recordInfo.endPosition.plus(recordInfo.getStringStreamBits() - 1L);
        try {
            reader.setPosition(start);
            if (reader.readBool()) { // If this bit is set, there are strings.
                // The first size word sits in the 16 bits directly before that flag bit.
                BitPosition now = start.plus(-16);
                reader.setPosition(now);
                long size = NumericUtil.unsignedShort(reader.readRawShort());
                // Bit 15 set means another word with higher size bits is stored 16 bits further
                // back.
                if ((size & 0x8000) != 0) {
                    now = now.plus(-16);
                    reader.setPosition(now);
                    int word = NumericUtil.unsignedShort(reader.readRawShort());
                    if (reader.isR2010AndNewer()) {
                        // Each word adds 15 bits. Example: first word 0x8005, next 0x0002 gives 5
                        // + (2 << 15) = 65541 bits.
                        size = (size & 0x7fff) + ((word & 0x7fff) << 15);
                        if ((word & 0x8000) != 0) {
                            now = now.plus(-16);
                            reader.setPosition(now);
                            word = NumericUtil.unsignedShort(reader.readRawShort());
                            size += (word & 0x7fff) << 30;
                            if ((word & 0x8000) != 0) {
                                now = now.plus(-16);
                                reader.setPosition(now);
                                word = NumericUtil.unsignedShort(reader.readRawShort());
                                size += (word & 0x7fffL) << 45;
                                if ((word & 0x8000) != 0) {
                                    // A fourth continuation bit is rejected, so the size has at
                                    // most 60 bits.
                                    throw new FormatException("Illegal String size!");
                                }
                            }
                        }
                    } else {
                        // Before R2010 the second word is added whole, top bit included, and no
                        // third word is read.
                        size = (size & 0x7fff) + (word << 15);
                    }
                }
                // After all this work, we can now position to the start of the strings.
                BitPosition pos = now.plus(-size);
                // The strings lie directly before the size words, and size counts bits.
                reader.setPosition(pos);
                // Read the individual Strings into a list, in ascending order
                BitPosition end = pos.plus(size);
                // Every string up to the end is consumed, but blank ones (after trim) are not
                // kept.
                while (reader.getPosition().compareWith(end) < 0) {
                    String str = reader.readUnicodeText(true);
                    if (!str.trim().isEmpty()) { // Fill strings only with non-empty values
                        strings.add(str);
                    }
                }
            }
        } finally {
            // The reader position is restored even when parsing fails, so the caller continues
            // where it was.
            reader.setPosition(oldPosition);
        }
    }

    /**
     * Any Throwable, including the version check, is only logged; the destination gets a note only
     * if parsing fully succeeded.
     */
    public static void readInto(List<ErrorNote> destination, DwgReader reader, ObjectRecordInfo recordInfo) {
        try {
            destination.add(new StringListReader(reader, recordInfo));
        } catch (Throwable th) {
            Debug.warn(th);
        }
    }
}
