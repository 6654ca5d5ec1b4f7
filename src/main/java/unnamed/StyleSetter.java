/*
 * Combines the ObjectHolder, Styled and HandleHolder roles with write access to common style
 * properties of an object, such as layer, color, linetype scale, material, flags and raw byte
 * data, plus a mode setter and a reset method.
 */
package unnamed;

import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.Material;
import de.torrino.ac.database.ObjectHandle;
import de.torrino.ac.database.ObjectHolder;
import de.torrino.ac.database.Styled;

public interface StyleSetter extends ObjectHolder, Styled, HandleHolder {

    void setMode(EntityConnector mode);

    void reset();

    void setLayer(Layer layer);

    void setColor(EntityColor color);

    void setScale(double ltypeScale);

    void setEnabled(boolean enabled);

    void setHandle(ObjectHandle owner);

    void setStyle(Material materialForId);

    void setFlags(short flags);

    void setBytes(byte[] data);

}
