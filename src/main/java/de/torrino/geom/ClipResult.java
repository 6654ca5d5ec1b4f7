package de.torrino.geom;

/**
 * Return codes for clipping methods.
 */
public enum ClipResult
{
    /**
     * The clipping operation did not change the path.
     */
    Unclipped(1),

    /**
     * The path was clipped.
     */
    Clipped(0),

    /**
     * The clipping removed the entire path. Nothing is left.
     */
    ClippedAway(-1);
    
    /**
     * Falls as more of the path is removed: 1 unchanged, 0 partly removed, -1 nothing left.
     */
    public final int value;

    ClipResult(int value)
    {
        this.value = value;
    }
}
