package de.torrino.ac.database;

import unnamed.Accessors;

/**
 * The object snap that ties an associative dimension point to its geometry; the code is the
 * ordinal.
 */
public enum ObjectSnapMode {
    None,
    EndPoint,
    MidPoint,
    Center,
    Node,
    Quadrant,
    Intersection,
    Insertion,
    Perpendicular,
    Tangent,
    Nearest,
    ApparentIntersection,
    Parallel,
    StartPoint;

    private static final ObjectSnapMode[] VALUES = values();

    /**
     * @return whether the snap ties a point to two objects (an intersection), which then has a
     * second set of snap points
     */
    public boolean isIntersection() {
        return this == Intersection || this == ApparentIntersection;
    }

    /**
     * @param code     the stored code
     * @param fallback the value for an unknown code
     * @return the mode of the code
     */
    public static ObjectSnapMode fromCode(int code, ObjectSnapMode fallback) {
        return Accessors.getOrDefault(VALUES, code, fallback);
    }
}
