package unnamed;

import de.torrino.acis.AcisObject;

/**
 * Marker interface for curve primitives.
 */
public interface CurvePrimitive extends AcisObject {
}
