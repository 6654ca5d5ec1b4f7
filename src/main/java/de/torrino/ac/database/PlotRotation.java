/*
 * Enumerates the four plot rotations, each holding its turn as an Angle built from degrees.
 */
package de.torrino.ac.database;

public enum PlotRotation {
    None            (0),
    QuarterCounterClockWise (90),
    Half            (180),
    QuarterClockWise(270);

    private final de.torrino.geom.Angle angle;

    PlotRotation(int degrees) {
        this.angle = de.torrino.geom.Angle.ofDegrees(degrees);
    }
}
