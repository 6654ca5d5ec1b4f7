package unnamed;

import de.torrino.acis.AcisStorable;

/**
 * The vertex blend surface. Only the version of its format is known here: from that version on,
 * the pieces of its boundary geometry ({@link VertexBlendGeometry}) are streamed under a type
 * name instead of a number, as other subtypes switched to long names then.
 */
final class VertexBlendSurface {
    /** First version that names the boundary geometry types. */
    static final int VERSION_VERTEX_BLEND = AcisStorable.VERSION_LONG_SUBTYPE_NAMES;

    private VertexBlendSurface() {
    }
}
