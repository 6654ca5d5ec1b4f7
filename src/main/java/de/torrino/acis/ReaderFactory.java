package de.torrino.acis;

/**
 * Creates readers for SAT text.
 */
final class ReaderFactory {

  private ReaderFactory() {
  }

  /**
   * Creates a reader for SAT text, e.g. text embedded in binary data.
   *
   * @param version the ACIS version of the text
   * @param handler receives the references read
   * @param text    the text
   * @return the reader
   */
  static AcisReader create(int version, EntryHandler handler, String text) {
    return new IndexedSubEntity(new AcisSource(text, version, handler, new SubEntityList()), 0, null);
  }
}
