/*
 * Holds the fixed values of one predefined scale: a label used as dictionary key, a ratio text
 * used as scale name, paper and drawing values, and a handle.
 */
package de.torrino.ac.database;

class ScaleSpec {
    final String label;
    final String ratio;
    final double paperValue;
    final double drawingValue;
    final long handle;

    public ScaleSpec(String label, String ratio, double paperValue, double drawingValue, long handle) {
        this.label = label;
        this.ratio = ratio;
        this.paperValue = paperValue;
        this.drawingValue = drawingValue;
        this.handle = handle;
    }
}
