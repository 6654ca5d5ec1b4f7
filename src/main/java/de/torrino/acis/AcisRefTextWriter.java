/*
 * Text writer that puts '$' before each reference, so index 5 is written as "$5 " and a null
 * reference as "$-1 ".
 */
package de.torrino.acis;

import unnamed.AcisRecord;

class AcisRefTextWriter extends AcisTextWriter {

  public AcisRefTextWriter(int version, boolean hasNegativeIndex) {
    super(version, hasNegativeIndex);
  }

  @Override
  public void writeReference(final AcisRecord entity) {
    buffer.append('$');
    super.writeReference(entity);
  }
}
