/*
 * Checks rules that loaded drawing objects keep, on small drawings built by the load helper. The
 * helper puts the given entity groups into a minimal R2000 DXF with an HEADER and an ENTITIES
 * section, writes it to the temporary directory and loads it, so each test supplies only its
 * entity groups. Several tests share the splined 3D polyline helper. Others use objects built
 * directly, such as text traits over an in-memory SHX font, a break iterator and a sequence with
 * listeners. The copy tests map a loaded entity through a DocumentCloneSession and compare the
 * copy with the source.
 */
package de.torrino.ac.database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.torrino.drawing.BasicAcDrawingLoader;
import de.torrino.drawing.Document;
import de.torrino.drawing.ShxLoadingTest;
import de.torrino.geom.Segment;
import de.torrino.geom.ValueRange;
import de.torrino.util.FlagSet;
import unnamed.GlyphSource;
import unnamed.Point3;
import unnamed.PolyCurve;
import unnamed.Transform;

/**
 * Rules of the drawing objects that a loaded drawing rests on.
 */
class DatabaseRulesTest {

    @TempDir
    Path dir;

    /**
     * Called with no arguments it yields a drawing without entities, which the flag test uses for
     * its layer table.
     */
    private Document load(String... entities) throws Exception {
        final List<String> groups = new ArrayList<>(List.of("0", "SECTION", "2", "HEADER", "9", "$ACADVER", "1", "AC1015",
            "0", "ENDSEC", "0", "SECTION", "2", "ENTITIES"));
        groups.addAll(List.of(entities));
        groups.addAll(List.of("0", "ENDSEC", "0", "EOF", ""));
        final Path file = dir.resolve("in.dxf");
        // Groups are joined with CRLF, and the trailing empty string ends the file with a line
        // break. Every call writes the same in.dxf, replacing the previous one.
        Files.writeString(file, String.join("\r\n", groups));
        return BasicAcDrawingLoader.plainLoader.load(file.toString());
    }

    /** Flags that share a bit (a frozen layer, an anonymous block) are one flag set. */
    @Test
    void tableFlagsSharingABitAreTheSameFlags() throws Exception {
        // The test relies on the loaded drawing holding at least one layer; only the first is
        // used.
        final Layer layer = load().getLayers()[0];
        layer.setFlags(FlagSet.of(TableFlag.LayerFrozen));
        final FlagSet<TableFlag> frozen = layer.getFlags();
        layer.setFlags(FlagSet.of(TableFlag.BlockAnonymous));
        // assertSame, not assertEquals: the frozen and anonymous flags share a bit, so the layer
        // must hand back the very same FlagSet instance.
        assertSame(frozen, layer.getFlags());
    }

    /** The curve of a splined 3D polyline is moved by the transform it is asked for. */
    @Test
    void splinedPolylineCurveFollowsTheTransform() throws Exception {
        final Polyline3D polyline = splinedPolyline();
        final Segment plain = polyline.getCurve().getControlBounds();
        // A pure translation by 10 along X shifts both ends of the control bounds by exactly 10,
        // so a tolerance of 1e-9 suffices.
        final Segment moved = polyline.getTransformedCurve(Transform.translation(10, 0, 0)).getControlBounds();
        assertEquals(plain.getStartX() + 10, moved.getStartX(), 1e-9);
        assertEquals(plain.getEndX() + 10, moved.getEndX(), 1e-9);
    }

    /** Restricting a curve to part of its range keeps that part where it lies. */
    @Test
    void restrictedCurveKeepsItsPartInPlace() throws Exception {
        final PolyCurve<Point3, ?, ?, Point3, ?> curve = splinedPolyline().getCurve();
        final ValueRange domain = curve.getDomain();
        // The restricted range runs from the center of the domain to its maximum, so mid is its
        // start; both curves are evaluated there and must give the same point.
        final double mid = domain.getCenter();
        final Point3 expected = curve.vectorAt(mid);
        final Point3 actual = (Point3) curve.restrictRange(mid, domain.getMax()).vectorAt(mid);
        assertEquals(expected.getX(), actual.getX(), 1e-9);
        assertEquals(expected.getY(), actual.getY(), 1e-9);
    }

    private Polyline3D splinedPolyline() throws Exception {
        // Flag 70 of 12 is 8 (3D polyline) plus 4 (spline fit), 75 of 6 selects a cubic B-spline,
        // and 66 says vertices follow. Each VERTEX flag 48 is 16 (spline frame control point) plus
        // 32 (3D polyline vertex). The control points (0,0), (1,1), (2,-1), (3,0) make the curve
        // swing across Y, and SEQEND closes the vertex list.
        final Document doc = load("0", "POLYLINE", "5", "40", "100", "AcDbEntity", "8", "0", "100", "AcDb3dPolyline",
            "66", "1", "10", "0.0", "20", "0.0", "30", "0.0", "70", "12", "75", "6",
            "0", "VERTEX", "5", "41", "100", "AcDbEntity", "8", "0", "100", "AcDbVertex", "100", "AcDb3dPolylineVertex",
            "10", "0.0", "20", "0.0", "30", "0.0", "70", "48",
            "0", "VERTEX", "5", "42", "100", "AcDbEntity", "8", "0", "100", "AcDbVertex", "100", "AcDb3dPolylineVertex",
            "10", "1.0", "20", "1.0", "30", "0.0", "70", "48",
            "0", "VERTEX", "5", "43", "100", "AcDbEntity", "8", "0", "100", "AcDbVertex", "100", "AcDb3dPolylineVertex",
            "10", "2.0", "20", "-1.0", "30", "0.0", "70", "48",
            "0", "VERTEX", "5", "44", "100", "AcDbEntity", "8", "0", "100", "AcDbVertex", "100", "AcDb3dPolylineVertex",
            "10", "3.0", "20", "0.0", "30", "0.0", "70", "48",
            "0", "SEQEND", "5", "45", "100", "AcDbEntity", "8", "0");
        // The cast relies on the first entity being the polyline built from these groups.
        return (Polyline3D) doc.getEntities().iterator().next();
    }

    /** A strikethrough crosses the text of size 10 at its middle and an overline lies above it. */
    @Test
    void strikethroughCrossesTheTextAndOverlineLiesAbove() throws Exception {
        final GlyphSource font = new GlyphSource("mem", "test.shx");
        // The font is read from bytes that ShxLoadingTest supplies, so no font file is needed.
        font.read(new ByteArrayInputStream(ShxLoadingTest.font()), null, -1);
        // Text size 10 sets the heights the line positions below are checked against.
        final TextTraits traits = new TextTraits(font, 10, EntityColor.RED);
        traits.setStrikethrough(true);
        final ProtoText struck = new ProtoText("A", traits);
        struck.setPosition(0, 0);
        // With text size 10 the strikethrough is expected at half height: 10 / 2 = 5.
        assertEquals(5, struck.getLines()[0].getY1(), 1e-9);
        traits.setStrikethrough(false);
        traits.setOverline(true);
        // The same traits object is reused after turning strikethrough off and overline on, so
        // this text gets only the overline.
        final ProtoText overlined = new ProtoText("A", traits);
        overlined.setPosition(0, 0);
        // Expected at 11, one unit above the text size of 10, with the looser tolerance of 1e-6.
        assertEquals(11, overlined.getLines()[0].getY1(), 1e-6);
    }

    /** From a line break, the next and the previous break are other breaks. */
    @Test
    void followingAndPrecedingBreaksLieBeyondTheOffset() {
        final TextBreakIterator breaks = new TextBreakIterator();
        breaks.setText("ab cd ef");
        // In "ab cd ef" the breaks after the blanks lie at offsets 3 and 6: following(0) gives 3,
        // following(3) moves past the offset itself to 6, and preceding(6) goes back to 3.
        assertEquals(List.of(3, 6, 3), List.of(breaks.following(0), breaks.following(3), breaks.preceding(6)));
    }

    /**
     * A sequence takes entities up to its end marker, and a listener that leaves while it hears of a removal does
     * not keep the others from hearing of it.
     */
    @Test
    void sequenceEndsAtItsMarkerAndEveryListenerHearsOfARemoval() throws Exception {
        // The LINE is taken from a loaded drawing so that it belongs to a document the sequence
        // and the end marker can share.
        final EntityBase<?> line = (EntityBase<?>) load("0", "LINE", "5", "30", "100", "AcDbEntity", "8", "0", "100", "AcDbLine",
            "10", "0.0", "20", "0.0", "30", "0.0", "11", "1.0", "21", "0.0", "31", "0.0").getEntities().iterator().next();
        final EntitySequence<EntityBase<?>> source = new EntitySequence<>(line.getDocument(), "SEQEND");
        source.accept(line);
        // The end marker is refused with false and not added, as the asList check confirms.
        assertFalse(source.accept(new SequenceEnd(line.getDocument())));
        assertEquals(List.of(line), source.asList());
        final FilteredEntityList<EntityBase<?>> visible = new FilteredEntityList<>(source, true);
        final List<String> heard = new ArrayList<>();
        // This listener removes itself while the removal is being reported, so the listener list
        // changes during notification.
        visible.addListener(new Heard(heard, "leaving") {
            @Override
            public void onRemoved(ObjectContainer container, DbEntity object) {
                visible.removeListener(this);
                super.onRemoved(container, object);
            }
        });
        visible.addListener(new Heard(heard, "staying"));
        source.remove(line);
        // Both names must appear in registration order: the leaving listener's self-removal must
        // not make the staying one miss the removal.
        assertEquals(List.of("leaving", "staying"), heard);
    }

    /** A copy of a tolerance keeps its frame text. */
    @Test
    void copyOfAToleranceKeepsItsFrameText() throws Exception {
        // Group 1 "A%%v0.1" holds two cells divided by the %%v code, which the table text is
        // expected to split into "A" and "0.1".
        final Tolerance tolerance = (Tolerance) load("0", "TOLERANCE", "5", "30", "100", "AcDbEntity", "8", "0", "100", "AcDbFcf",
            "10", "1.0", "20", "2.0", "30", "0.0", "1", "A%%v0.1", "11", "1.0", "21", "0.0", "31", "0.0").getEntities().iterator().next();
        final Tolerance copy = tolerance.map(new DocumentCloneSession(tolerance.getDocument()));
        // Each row of the two-dimensional text array becomes a list, so the whole table compares
        // as one list of lists.
        assertEquals(List.of(List.of("A", "0.1")), Arrays.stream(copy.getTableText()).map(List::of).toList());
    }

    /** A copy of an image lies where the image lies. */
    @Test
    void copyOfAnImageKeepsItsPlace() throws Exception {
        // The IMAGE has insertion point (1,2,0), U vector (0.5,0,0), V vector (0,0.5,0) and a size
        // of 4 by 2 pixels from groups 13 and 23.
        final RasterImage image = (RasterImage) load("0", "IMAGE", "5", "30", "100", "AcDbEntity", "8", "0", "100", "AcDbRasterImage",
            "10", "1.0", "20", "2.0", "30", "0.0", "11", "0.5", "21", "0.0", "31", "0.0", "12", "0.0", "22", "0.5", "32", "0.0",
            "13", "4.0", "23", "2.0").getEntities().iterator().next();
        final RasterImage copy = image.map(new DocumentCloneSession(image.getDocument()));
        // Extents are compared by their string form, so both must print the same values.
        assertEquals(image.getExtents().toString(), copy.getExtents().toString());
    }

    /**
     * ContainerListener is implemented as a raw type, hence the suppression.
     */
    @SuppressWarnings("rawtypes")
    private static class Heard implements ContainerListener {
        private final List<String> heard;
        private final String name;

        Heard(List<String> heard, String name) {
            this.heard = heard;
            this.name = name;
        }

        @Override
        public void onAdded(ObjectContainer container, DbEntity object) {
        }

        @Override
        public void onRemoved(ObjectContainer container, DbEntity object) {
            heard.add(name);
        }

        @Override
        public void onReplaced(ObjectContainer container, DbEntity replaced, DbEntity object) {
        }

        @Override
        public Object getOwner() {
            // No owner is needed for these listeners.
            return null;
        }
    }
}
