package de.torrino.ac.database;

/**
 * Keeps the text style of an MText valid when text styles are removed or replaced.
 */
class LineTypeListener implements CollectionListener<TextStyle>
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
    public void onAdded(CollectionEvent<? extends TextStyle> source, TextStyle object)
    {
        // adding: nothing to do
    }

    @Override
    public void onRemoved(CollectionEvent<? extends TextStyle> source, TextStyle object)
    {
        // Compared by identity, so only the exact style instance held by the owner triggers a
        // change.
        if (object == owner.textStyle)
        {
            // Revert to "STANDARD"
            owner.visit(owner.getDocument().getStandardTextStyle());
        }
    }

    @Override
    public void onReplaced(CollectionEvent<? extends TextStyle> source, TextStyle oldObject, TextStyle newObject)
    {
        if (oldObject == owner.textStyle)
        {
            // The owner follows the replacement instead of falling back to the standard style.
            owner.visit(newObject);
        }
    }

    @Override
    public Object getOwner()
    {
        // Ties this listener to its owning MText.
        return owner;
    }
}
