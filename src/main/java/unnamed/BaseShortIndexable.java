/*
 * Abstract base that joins the short indexable behaviour with ShortSized and adds no members.
 */
package unnamed;

public abstract class BaseShortIndexable extends AbstractShortIndexable implements ShortSized {
}
