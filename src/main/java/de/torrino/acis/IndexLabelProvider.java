/*
 * Turns a numeric index into a text label.
 */
package de.torrino.acis;

public interface IndexLabelProvider {

  String label(int index);

}
