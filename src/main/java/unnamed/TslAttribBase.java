/*
 * Base for tsl attributes such as ColourAttribute, which composes its TYPE_NAME onto this one.
 */
package unnamed;

import de.torrino.acis.AcisModel;

public abstract class TslAttribBase extends AttribRecord {
  public static final String TYPE_NAME = composeTypeName("tsl", "attrib");

  protected TslAttribBase(AcisModel context) {
    super(context);
  }

  @Override
  public String getTypeName(int polymorphicSave) {
    return TYPE_NAME;
  }
}
