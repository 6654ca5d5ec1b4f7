/*
 * Default message table for ACIS reading problems, keyed by the message enum's keys. %0 and %1
 * mark the first and second argument slots of each message.
 */
package de.torrino.acis;

import java.util.ListResourceBundle;

public class AcisResourceBundle extends ListResourceBundle {

  /**
   * ListResourceBundle falls back to this table for any key a localized bundle lacks, so each key
   * added here needs a matching entry there to be translated. In the unexpected-item text, %1
   * comes before %0, so argument order differs from text order.
   */
  private static final Object[][] contents = {
    { AcisMessage.UnsupportedAcisEntity.key, "Unsupported ACIS entity type: %0!" },
    { AcisMessage.UnsupportedCurvePrimitive.key, "Unsupported ACIS curve primitive type: %0! "},
    { AcisMessage.UnsupportedSurfacePrimitive.key, "Unsupported ACIS surface primitive type: %0!"},
    { AcisMessage.UnsupportedSubCurvePrimitive.key, "Unsupported ACIS subcurve primitive type: %0!"},
    { AcisMessage.UnsupportedSubSurfacePrimitive.key, "Unsupported ACIS subsurface primitive type: %0!"},
    { AcisMessage.UnsupportedLowLevelItem.key, "Unsupported ACIS low level item: %0!" },
    { AcisMessage.UnexpectedLowLevelItem.key, "Unexpected ACIS low level item: %1 (expected: %0)!" },
    { AcisMessage.SurplusSubPrimitiveData.key, "Subprimitive %0 contains surplus data: %1!" },
  };

  @Override
  protected Object[][] getContents() {
    return contents;
  }
}
