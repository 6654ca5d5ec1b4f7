package unnamed;

import de.torrino.acis.AcisFormatException;
import de.torrino.acis.AcisNamedError;
import de.torrino.acis.AcisReader;
import de.torrino.acis.SabException;
import de.torrino.acis.AcisVersion;
import de.torrino.acis.AcisWriter;

/**
 * An enum for ordering.
 */
public enum Ordering {
    // do not change the order, the ordinal is read and written

    First,
    Second,
    /** The ordering is unknown. */
    Unknown,
    ;

    /**
     * Cached because values() returns a new array on every call.
     */
    private static final Ordering[] cachedValues = values();

    public static Ordering fromOrdinal(int value, Ordering fallback) {
        return Accessors.getOrDefault(cachedValues, value, fallback);
    }

    public static Ordering read(AcisReader reader) throws AcisNamedError, SabException, AcisFormatException {
        // Files older than WITH_ORDERING carry no value, so nothing is read and Unknown is used.
        if (reader.getVersion() >= AcisVersion.WITH_ORDERING && reader.hasIntNext()) { // only newer versions store the ordering
            return fromOrdinal(reader.readInt(), Unknown);
        }
        return Unknown;
    }
    public void write(AcisWriter writer) {
        if (writer.getVersion() >= AcisVersion.WITH_ORDERING) { // only newer versions store the ordering
            writer.writeInt(this.ordinal());
        }
    }
}
