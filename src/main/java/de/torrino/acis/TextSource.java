/*
 * Writer that can also report a keyword.
 */
package de.torrino.acis;

public interface TextSource extends AcisWriter {

  String getKeyword();

}
