package de.torrino.geom;

import java.awt.Shape;

/**
 * Marker-Interface für Shapes.
 */
public interface GeomShape extends Shape
{
}
