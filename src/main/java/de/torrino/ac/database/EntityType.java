package de.torrino.ac.database;

/**
 * The kind of a drawing entity, one constant per entity class that reports its type.
 * <p>
 * The older entity classes hand these out through the constants of {@link EntityVisitor}
 * (e.g. {@code EntityVisitor.LINE}).
 */
public enum EntityType {
    ARC,
    ATTDEF,
    ATTRIB,
    BLOCK,
    BLOCK_END,
    BODY,
    CIRCLE,
    DIMENSION,
    ELLIPSE,
    EXTRUDED_SURFACE,
    FACE3D,
    HATCH,
    HELIX,
    IMAGE,
    INSERT,
    LEADER,
    LIGHT,
    LINE,
    LOFTED_SURFACE,
    LWPOLYLINE,
    MESH,
    MLEADER,
    MLINE,
    MTEXT,
    OLE2FRAME,
    PLANE_SURFACE,
    POINT,
    POLYLINE,
    PROXY_ENTITY,
    RAY,
    REGION,
    REVOLVED_SURFACE,
    SECTION_OBJECT,
    SEQEND,
    SHAPE,
    SOLID,
    SOLID3D,
    SPLINE,
    SURFACE,
    SWEPT_SURFACE,
    TEXT,
    TOLERANCE,
    TRACE,
    UNKNOWN,
    VERTEX,
    VIEWPORT,
    WIPEOUT,
    XLINE
}
