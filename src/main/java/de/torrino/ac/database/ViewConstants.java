/*
 * Default view center at (0.5, 0.5, 0.0), an implicitly public static constant.
 */
package de.torrino.ac.database;

import unnamed.Point3;
import unnamed.Point3DImpl;

/**
 * Default view values.
 */
public interface ViewConstants {
    Point3 DEFAULT_CENTER = new Point3DImpl(0.5, 0.5, 0.0);
}
