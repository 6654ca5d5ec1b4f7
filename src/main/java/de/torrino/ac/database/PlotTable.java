package de.torrino.ac.database;

/**
 * The collection of the plot settings of a drawing, as the database reader accesses it.
 */
public final class PlotTable {
}
