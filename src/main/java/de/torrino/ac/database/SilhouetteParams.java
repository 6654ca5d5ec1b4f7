package de.torrino.ac.database;

import unnamed.Vector3;

/**
 * The viewing parameters a silhouette branch was computed with.
 */
public class SilhouetteParams {
    private final Vector3 viewTarget;
    private final Vector3 viewDirFromTarget;
    private final Vector3 upVector;
    private final Vector3 rightVector;
    private final double viewDirMagnitude;
    private final boolean checkFaceProjections;
    private final boolean checkBackFaceProjections;
    private final boolean orthographicView;

    /**
     * @param viewTarget               the view target
     * @param viewDirFromTarget        the view direction from the target
     * @param upVector                 the up direction
     * @param rightVector              the right direction
     * @param viewDirMagnitude         the length of the view direction
     * @param checkFaceProjections     whether face projections are checked
     * @param checkBackFaceProjections whether back face projections are checked
     * @param orthographicView         whether the view is orthographic
     */
    public SilhouetteParams(final Vector3 viewTarget, final Vector3 viewDirFromTarget, final Vector3 upVector,
                            final Vector3 rightVector, final double viewDirMagnitude,
                            final boolean checkFaceProjections, final boolean checkBackFaceProjections,
                            final boolean orthographicView) {
        this.viewTarget = viewTarget;
        this.viewDirFromTarget = viewDirFromTarget;
        this.upVector = upVector;
        this.rightVector = rightVector;
        this.viewDirMagnitude = viewDirMagnitude;
        this.checkFaceProjections = checkFaceProjections;
        this.checkBackFaceProjections = checkBackFaceProjections;
        this.orthographicView = orthographicView;
    }
}
