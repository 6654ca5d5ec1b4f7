package de.torrino.ac.database;

/**
 * Sets the background fill color of an MText from the color parts
 * collected before.
 */
class DeferredStyleUpdate implements Runnable
{
    final MText owner;
    /**
     * Stays 0, with a null name, until read.
     */
    short colorIndex;
    int trueColor;
    String colorName;
    int lineWeight;

    DeferredStyleUpdate(MText owner)
    {
        this.owner = owner;
        // defaults until read
        trueColor = Integer.MIN_VALUE;
        lineWeight = 33554687;
    }

    @Override
    public void run()
    {
        // Must run only after all color parts have been read. It creates the background fill if it
        // does not exist yet.
        EntityColor color = EntityColor.create(colorIndex, trueColor, lineWeight, colorName);
        owner.ensureBackgroundFill().setFillColor(color);
    }
}
