package de.torrino.ac.database;

/**
 * The axis an ordinate dimension measures along.
 */
public enum DimensionAxis
{
    OrdinateX
}
