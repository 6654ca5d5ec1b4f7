/*
 * German counterpart of the ACIS message table. ResourceBundle lookup picks it for German locales
 * through the _de suffix; it uses the same keys and placeholders as the base table.
 */
package de.torrino.acis;

import java.util.ListResourceBundle;

public class AcisResourceBundle_de extends ListResourceBundle {

  /**
   * Placeholder numbers must match the base table, since the same arguments fill both. In the
   * unexpected-item text, %1 is the item found and %0 the one expected.
   */
  private static final Object[][] contents = {
    { AcisMessage.UnsupportedAcisEntity.key,          "Nicht unterstützter ACIS-Entity-Typ: %0!" },
    { AcisMessage.UnsupportedCurvePrimitive.key,      "Nicht unterstützter ACIS-Kurvenprimitv-Typ: %0!"},
    { AcisMessage.UnsupportedSurfacePrimitive.key,    "Nicht unterstützter ACIS-Flächenprimitiv-Typ: %0!"},
    { AcisMessage.UnsupportedSubCurvePrimitive.key,   "Nicht unterstützter ACIS-Subkurvenprimitv-Typ: %0!"},
    { AcisMessage.UnsupportedSubSurfacePrimitive.key, "Nicht unterstützter ACIS-Subflächenprimitiv-Typ: %0!"},
    { AcisMessage.UnsupportedLowLevelItem.key,        "Nicht unterstütztes Basiselement: %0!" },
    { AcisMessage.UnexpectedLowLevelItem.key,         "Unerwartetes Basiselement: %1 (erwartet: %0)!" },
    { AcisMessage.SurplusSubPrimitiveData.key,        "Subprimitiv %0 enthält überschüssige Daten: %1!" },
  };

  @Override
  protected Object[][] getContents() {
    return contents;
  }
}
