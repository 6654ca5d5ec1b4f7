package de.torrino.ac.database;

import unnamed.Point3;

/// A 3D point providing 3D coordinates.
public interface Point3DPrecise extends Point3, Coordinates3D
{
}
