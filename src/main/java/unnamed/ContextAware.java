package unnamed;

/**
 * A part of a drawing object that is read as a nested record of its parent.
 */
public interface ContextAware extends ContextBase {

    /**
     * Called when the part is attached to the part that contains it.
     * @param context the reading context
     * @param parent  the containing part
     */
    void attachTo(ReadContext context, ContextAware parent);
}
