package unnamed;

import de.torrino.drawing.ReadException;
import de.torrino.ac.database.CloneSession;
import java.util.Collection;

/**
 * A hierarchy of tags is derived while reading or destined to be written.
 */
public interface EntityContainer extends Writable {
    /**
     * Shared zero-length arrays for empty results; since they hold nothing, one instance serves
     * all callers.
     */
    EntityContainer[] EMPTY_ENTITIES = new EntityContainer[0];
    Tag[] EMPTY_TAGS = new Tag[0];

    /**
     * Returns all child groups.
     *
     * @return an array of all groups directly under the current one
     */
    EntityContainer[] getChildren();

    Tag[] toTags(boolean strict);

    /**
     * Wraps getTags with the same strictness flag.
     */
    default PersistentList<Tag> getTagList(boolean strict) {
        return PersistentList.of(toTags(strict));
    }

    /**
     * Returns all tags for this hierarchy.
     *
     * @param tags   the result collection
     * @param strict strictness flag
     */
    void collectTags(final Collection<Tag> tags, final boolean strict);

    EntityContainer compact();

    double getDouble(int code) throws ReadException;

    String getString(int code) throws ReadException;

    short getShort(int code) throws ReadException;

    /**
     * Clones the current container for the given session.
     *
     * @param session the CloneSession for which should be cloned
     *
     * @return the newly cloned instance for the session
     */
    EntityContainer copy(CloneSession session);
}
