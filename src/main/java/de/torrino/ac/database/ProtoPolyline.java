/*
 * Works out which concrete polyline class a polyline record turns into, then builds it. The
 * readShort and readString handlers see the record's codes before readContents runs, and each of
 * them stores one of four factories in a shared field. Code 70 always sets a factory, and the code
 * 100 marker strings set one when they match. Whichever of these is read last wins. readContents
 * falls back to the 2D factory if nothing was set, and createEntity then calls the stored factory.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import unnamed.ReadContext;

/**
 * Wrapper class for a polyline.
 */
class ProtoPolyline extends ProtoEntity {
    /**
     * Stateless constructor references, one per concrete polyline class; the field below points at
     * one of them.
     */
    private static final ConcretePolylineFactory FACTORY_2D = (p, c) -> new Polyline2D(p, c);
    private static final ConcretePolylineFactory FACTORY_3D = (p, c) -> new Polyline3D(p, c);
    private static final ConcretePolylineFactory FACTORY_MESH = (p, c) -> new PolygonMesh(p, c);
    private static final ConcretePolylineFactory FACTORY_POLYFACE = (p, c) -> new PolyFaceMesh(p, c);

    /**
     * Stays null until code 70, a known marker or readContents sets it. createEntity relies on
     * readContents having run first when latest is false.
     */
    private ConcretePolylineFactory factory;

    ProtoPolyline(Document document) {
        super(document);
    }

    protected ProtoPolyline newInstance(Document document) {
        return new ProtoPolyline(document);
    }

    @Override
    public boolean readShort(short code, short value, ReadContext context) {
        switch (code) {
            case 70:
                final de.torrino.util.FlagSet<PolylineTypeFlag> polyType = de.torrino.util.FlagSet.fromMask(value, PolylineTypeFlag.class);
                // The flags are tested in order of precedence. A mask that holds both PolyFace and
                // Mesh picks the polyface factory, and a mask that has none of the three tested
                // flags picks 2D.
                if (polyType.contains(PolylineTypeFlag.PolyFace)) {
                    factory = FACTORY_POLYFACE;
                    context.markProcessed();
                } else if (polyType.contains(PolylineTypeFlag.Mesh)) {
                    factory = FACTORY_MESH;
                    context.markProcessed();
                } else if (polyType.contains(PolylineTypeFlag.ThreeDimensional)) {
                    factory = FACTORY_3D;
                    context.markProcessed();
                } else {
                    factory = FACTORY_2D;
                    context.markProcessed();
                }
                break;
            default:
                break;
        }
        return super.readShort(code, value, context);
    }

    @Override
    public boolean readString(short code, String value, ReadContext context) {
        switch (code) {
            case 100:
                // Marker strings that match none of these cases leave any earlier choice in place.
                // The code 70 flags are still handled by readShort.
                switch (value) {
                    case "AcDbPolygonMesh":
                        factory = FACTORY_MESH;
                        context.markProcessed();
                        break;
                    case "AcDb3dPolyline":
                        factory = FACTORY_3D;
                        context.markProcessed();
                        break;
                    case "AcDbPolyFace":
                        factory = FACTORY_POLYFACE;
                        context.markProcessed();
                        break;
                    case "AcDb2dPolyline":
                        factory = FACTORY_2D;
                        context.markProcessed();
                        break;
                }
                break;
            default:
                break;
        }
        return super.readString(code, value, context);
    }

    @Override
    public boolean readContents(ReadContext context) {
        // Without code 70 or a known marker read earlier, the polyline is a 2D polyline.
        if (factory == null) factory = FACTORY_2D;
        // This runs whether or not a factory was chosen earlier, so every read of the contents
        // counts as processed.
        context.markProcessed();

        return super.readContents(context);
    }

    @Override
    public String getTypeName() {
        return "POLYLINE";
    }

    @Override
    public EntityBase<?> createEntity(ReadContext context, boolean latest) {
        // With latest set, the result is always a 2D polyline, whatever factory was stored.
        if (latest) {
            return FACTORY_2D.create(this, context);
        }

        return factory.create(this, context);
    }

    @Override
    protected DbEntity createEmpty(Document document) {
        return newInstance(document);
    }

}// class ProtoPolyline
