package unnamed;

/**
 * Marks a Sized holding short values; it adds no members.
 */
public interface ShortSized extends Sized {
}
