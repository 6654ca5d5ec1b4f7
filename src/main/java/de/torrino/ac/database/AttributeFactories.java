/*
 * Maps DXF record names to constructors of the drawing model's classes, so a reader can turn the
 * name that opens a record into an empty entity or object of its document. Two tables filled in
 * the static initializer back the single shared factory, one for graphical entities and one for
 * non-graphical objects. A lookup only reads the tables, and an unknown name yields null instead
 * of an exception, leaving the caller to decide what to do with the record. The typed entity
 * variants reuse the entity table and cast its result.
 */
package de.torrino.ac.database;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import de.torrino.drawing.Document;

/**
 * The factories that create the entities and objects of drawings by their DXF names.
 */
public final class AttributeFactories {

    /**
     * The factory of every configuration: it knows the entity and object types of this package.
     * Names it does not know give {@code null}.
     */
    public static final AttributeFactory STANDARD = new AttributeFactory() {
        // Uses only the entity table and matches the exact, case-sensitive name: "ARC" gives a new
        // ArcEntity, while "arc" or an object name such as "XRECORD" gives null.
        @Override
        public EntityBase<?> createByName(Document document, String name) {
            final Function<Document, EntityBase<?>> constructor = ENTITIES.get(name);
            return constructor != null ? constructor.apply(document) : null;
        }

        // The name must map to a Line constructor, as "LINE" does; the name of another entity
        // makes the cast throw ClassCastException, while an unknown name returns null because a
        // cast of null succeeds.
        @Override
        public Line createLine(Document document, String name) {
            return (Line) createByName(document, name);
        }

        /**
         * Creates the non-graphical object (dictionary, XRECORD, layout ...) of a DXF name.
         */
        @Override
        public DbObjectBase<?> createText(Document document, String name) {
            // Only the object table is asked, so an entity name such as "LINE" gives null here,
            // while "DICTIONARY" gives a new Dictionary.
            final Function<Document, DbObjectBase<?>> constructor = OBJECTS.get(name);
            return constructor != null ? constructor.apply(document) : null;
        }

        // Same rule as createLine: an entity that is not a DimensionEntity makes the cast throw
        // ClassCastException, and an unknown name gives null.
        @Override
        public DimensionEntity createDimension(Document document, String name) {
            return (DimensionEntity) createByName(document, name);
        }
    };

    /** The entities by DXF name; POLYLINE and DIMENSION give proto entities. */
    private static final Map<String, Function<Document, EntityBase<?>>> ENTITIES = new HashMap<>();

    /** The non-graphical objects by DXF name. */
    private static final Map<String, Function<Document, DbObjectBase<?>>> OBJECTS = new HashMap<>();

    static {
        // This block runs after STANDARD is built, which does no harm because the factory reads
        // the maps only when called, after class initialization has filled them. Each entry is a
        // constructor reference, so every lookup makes a fresh instance for the given document.
        ENTITIES.put("3DFACE", Face3D::new);
        ENTITIES.put("3DSOLID", Solid3D::new);
        ENTITIES.put("ACAD_PROXY_ENTITY", ProxyEntity::new);
        ENTITIES.put("ARC", ArcEntity::new);
        ENTITIES.put("ATTDEF", AttributeDefinitionEntity::new);
        ENTITIES.put("ATTRIB", AttributeEntity::new);
        ENTITIES.put("BLOCK", Block::new);
        ENTITIES.put("BODY", Body::new);
        ENTITIES.put("CIRCLE", Circle::new);
        ENTITIES.put("DIMENSION", Boundary::new);
        ENTITIES.put("ELLIPSE", Ellipse::new);
        ENTITIES.put("ENDBLK", BlockEnd::new);
        ENTITIES.put("EXTRUDEDSURFACE", ExtrudedSurfaceEntity::new);
        ENTITIES.put("HATCH", Hatch::new);
        ENTITIES.put("HELIX", HelixEntity::new);
        ENTITIES.put("IMAGE", RasterImage::new);
        ENTITIES.put("INSERT", Insert::new);
        ENTITIES.put("LEADER", Leader::new);
        ENTITIES.put("LIGHT", Light::new);
        ENTITIES.put("LINE", Line::new);
        ENTITIES.put("LOFTEDSURFACE", LoftedSurface::new);
        ENTITIES.put("LWPOLYLINE", Polyline::new);
        ENTITIES.put("MESH", SubDMesh::new);
        ENTITIES.put("MLINE", MultiLine::new);
        ENTITIES.put("MTEXT", MText::new);
        ENTITIES.put("MULTILEADER", MultiLeader::new);
        ENTITIES.put("OLE2FRAME", Ole2Frame::new);
        ENTITIES.put("OLEFRAME", OleFrame::new);
        ENTITIES.put("PLANESURFACE", PlaneSurface::new);
        ENTITIES.put("POINT", PointEntity::new);
        // POLYLINE creates a ProtoPolyline while LWPOLYLINE creates a Polyline, so the two record
        // names lead to different classes.
        ENTITIES.put("POLYLINE", ProtoPolyline::new);
        ENTITIES.put("RAY", Ray::new);
        ENTITIES.put("REGION", Region::new);
        ENTITIES.put("REVOLVEDSURFACE", RevolvedSurface::new);
        ENTITIES.put("SEQEND", SequenceEnd::new);
        ENTITIES.put("SHAPE", ShapeEntity::new);
        ENTITIES.put("SOLID", Solid::new);
        ENTITIES.put("SPLINE", SplineEntity::new);
        ENTITIES.put("SURFACE", Surface::new);
        ENTITIES.put("SWEPTSURFACE", SweptSurface::new);
        ENTITIES.put("TEXT", Text::new);
        ENTITIES.put("TOLERANCE", Tolerance::new);
        ENTITIES.put("TRACE", TraceEntity::new);
        ENTITIES.put("VIEWPORT", Viewport::new);
        ENTITIES.put("WIPEOUT", WipeoutEntity::new);
        ENTITIES.put("XLINE", XLine::new);

        // No name here also appears in the entity table, so a record name resolves in at most one
        // of createByName and createText.
        OBJECTS.put("ACAD_PROXY_OBJECT", ProxyObject::new);
        OBJECTS.put("ACDBDICTIONARYWDFLT", DictionaryWithDefault::new);
        OBJECTS.put("ACDBPLACEHOLDER", PlaceHolder::new);
        OBJECTS.put("CELLSTYLEMAP", CellStyleMap::new);
        OBJECTS.put("DATATABLE", DataTable::new);
        OBJECTS.put("DBCOLOR", DbColor::new);
        OBJECTS.put("DICTIONARY", Dictionary::new);
        OBJECTS.put("DICTIONARYVAR", DictionaryVariable::new);
        OBJECTS.put("DIMASSOC", DimensionAssociation::new);
        OBJECTS.put("FIELD", Field::new);
        OBJECTS.put("FIELDLIST", FieldList::new);
        OBJECTS.put("GEODATA", GeoData::new);
        OBJECTS.put("GROUP", Group::new);
        OBJECTS.put("IDBUFFER", IdBuffer::new);
        OBJECTS.put("IMAGEDEF", ImageDefinition::new);
        OBJECTS.put("IMAGEDEF_REACTOR", ImageDefinitionReactor::new);
        OBJECTS.put("LAYER_INDEX", LayerIndex::new);
        OBJECTS.put("LAYOUT", Layout::new);
        OBJECTS.put("MATERIAL", Material::new);
        OBJECTS.put("MLEADERSTYLE", MultiLeaderStyle::new);
        OBJECTS.put("MLINESTYLE", MLineStyle::new);
        OBJECTS.put("PLOTSETTINGS", PlotSettingsObject::new);
        OBJECTS.put("RASTERVARIABLES", RasterVariables::new);
        OBJECTS.put("SCALE", Scale::new);
        OBJECTS.put("SECTION_MANAGER", SectionManager::new);
        OBJECTS.put("SECTION_SETTINGS", SectionSettings::new);
        OBJECTS.put("SORTENTSTABLE", SortEntsTable::new);
        OBJECTS.put("SPATIAL_FILTER", SpatialFilter::new);
        OBJECTS.put("SPATIAL_INDEX", SpatialIndex::new);
        OBJECTS.put("SUN", Sun::new);
        OBJECTS.put("TABLECONTENT", TableContent::new);
        OBJECTS.put("TABLESTYLE", TableStyle::new);
        OBJECTS.put("VISUALSTYLE", VisualStyleObject::new);
        OBJECTS.put("WIPEOUTVARIABLES", WipeoutVariables::new);
        OBJECTS.put("XRECORD", XRecord::new);
    }

    /**
     * The private constructor keeps the class a mere holder of the shared factory and its tables.
     */
    private AttributeFactories() {
    }
}
