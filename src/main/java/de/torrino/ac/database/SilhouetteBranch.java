package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import unnamed.Point3;

/**
 * A branch of a silhouette: a chain of points with the facetting settings it was computed with.
 */
public class SilhouetteBranch {
    private final byte facetResolution;
    private final int separation;
    private final short facetArrowFlags;
    private final int startParameter;
    private final List<Point3> points;
    private final SilhouetteParams params;

    /**
     * @param facetResolution the facet resolution
     * @param separation      the separation
     * @param facetArrowFlags the facet arrow flags
     * @param startParameter  the start parameter
     * @param points          the points of the branch
     * @param params          the viewing parameters, {@code null} if none are stored
     */
    public SilhouetteBranch(final byte facetResolution, final int separation, final short facetArrowFlags,
                            final int startParameter, final List<Point3> points, final SilhouetteParams params) {
        this.facetResolution = facetResolution;
        this.separation = separation;
        this.facetArrowFlags = facetArrowFlags;
        this.startParameter = startParameter;
        this.points = new ArrayList<>(points);
        this.params = params;
    }
}
