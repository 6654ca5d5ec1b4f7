package unnamed;

import de.torrino.ac.database.DrawingObject;

/**
 * A common interface for record infos.
 */
public interface ObjectRecordView {
    DrawingObject getOwner();

    /**
     * ObjectRecordInfo throws InternalError here until its string stream position is set.
     */
    BitPosition getStringStreamPosition();

    long getStringStreamSize();

    /**
     * Tells if the record is hidden
     * @return the flag; by default it is <code>false</code>
     */
    default boolean isHidden() {
        return false;
    }
}
