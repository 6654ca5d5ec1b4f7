/*
 * Pairs a display label with the function that extracts the item's value from a MergedEntity;
 * equality and hash code use only the label and ignore the extractor.
 */
package de.torrino.ac.dwgprops;

import java.util.Objects;

import unnamed.Copier;
import unnamed.MergedEntity;

class SummaryItem {
  final String label;
  final Copier<Object, MergedEntity> extractor;

  public SummaryItem(String label, Copier<Object, MergedEntity> extractor) {
    this.label = label;
    this.extractor = extractor;
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    SummaryItem that = (SummaryItem) o;
    return label.equals(that.label);
  }

  @Override
  public int hashCode() {
    return Objects.hash(label);
  }
}
