package de.torrino.ac.database;

import java.util.ArrayList;
import java.util.List;

import unnamed.Point3;
import unnamed.Vector3;

/**
 * The silhouette of a modeler body as seen from a viewport: the viewing setup and the curve
 * branches that form the outline.
 */
public class Silhouette {
    private final int viewportId;
    private final Point3 viewDirection;
    private final Vector3 upVector;
    private final Vector3 rightVector;
    private final boolean parallel;
    private final List<SilhouetteBranch> branches;

    /**
     * @param viewportId    id of the viewport the silhouette was computed for
     * @param viewDirection the viewing direction
     * @param upVector      the up direction of the view
     * @param rightVector   the right direction of the view
     * @param parallel      whether the projection is parallel (rather than perspective)
     * @param branches      the branches of the outline
     */
    public Silhouette(final int viewportId, final Point3 viewDirection, final Vector3 upVector,
                      final Vector3 rightVector, final boolean parallel, final List<SilhouetteBranch> branches) {
        this.viewportId = viewportId;
        this.viewDirection = viewDirection;
        this.upVector = upVector;
        this.rightVector = rightVector;
        this.parallel = parallel;
        this.branches = new ArrayList<>(branches);
    }
}
