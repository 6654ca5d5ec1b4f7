/*
 * Text sub-entity whose index tokens may carry a leading '$', the form the reference text writer
 * produces. derive keeps this reading for derived sub-entities.
 */
package de.torrino.acis;

class IndexedSubEntity extends TextSubEntity {

  public IndexedSubEntity(final AcisSource parent, final int index, final AcisModel context) {
    super(parent, index, context);
  }

  protected IndexedSubEntity(final AcisModel context, final IndexedSubEntity parent) {
    super(context, parent);
  }

  @Override
  public int readIndex() throws SabException {
    try {
      String s = nextToken();
      // "$12" reads as 12, while "-1" has no prefix and stays -1.
      if (s.charAt(0) == '$') {
        s = s.substring(1);
      }
      return Integer.parseInt(s);
    } catch (NumberFormatException e) {
      // A token that is not a number is wrapped as SabException.
      throw new SabException("Broken index number!", e);
    }
  }

  @Override
  protected TextSubEntity derive(final AcisModel context) {
    return new IndexedSubEntity(context, this);
  }
}
