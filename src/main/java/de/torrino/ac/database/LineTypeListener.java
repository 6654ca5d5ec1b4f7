package de.torrino.ac.database;

/**
 * Keeps the text style of an MText valid when text styles are removed or replaced.
 */
class LineTypeListener implements ElementListener<TextStyle>
{
    /** The owning entity */
    final MText     owner;

    /**
     * Creates an instance
     *
     * @param owner the owner
     */
    LineTypeListener(MText owner)
    {
        this.owner = owner;
    }

    @Override
    public void elementAdded(ElementContainer<? extends TextStyle> source, TextStyle object)
    {
        // adding: nothing to do
    }

    @Override
    public void elementRemoved(ElementContainer<? extends TextStyle> source, TextStyle object)
    {
        // Compared by identity, so only the exact style instance held by the owner triggers a
        // change.
        if (object == owner.textStyle)
        {
            // Revert to "STANDARD"
            owner.setTextStyle(owner.getDocument().getStandardTextStyle());
        }
    }

    @Override
    public void elementReplaced(ElementContainer<? extends TextStyle> source, TextStyle oldObject, TextStyle newObject)
    {
        if (oldObject == owner.textStyle)
        {
            // The owner follows the replacement instead of falling back to the standard style.
            owner.setTextStyle(newObject);
        }
    }

    @Override
    public Object getReference()
    {
        // Ties this listener to its owning MText.
        return owner;
    }
}
