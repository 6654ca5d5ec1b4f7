package de.torrino.acis;

public interface TextSource extends SabWriter {

  String getKeyword();

}
