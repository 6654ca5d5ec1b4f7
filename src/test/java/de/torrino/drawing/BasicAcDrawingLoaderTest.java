/*
 * Loads text and binary DXF samples and DWG samples of each container version by path. It checks
 * their version, layers, the types and order of model space entities, blocks and layouts. It then
 * reads summary info from streams with loadSummary. The file helper copies a resource into the
 * temporary directory under its last path segment, so a later load can reuse that path.
 */
package de.torrino.drawing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.EntityType;
import de.torrino.ac.database.Layer;
import unnamed.MergedEntity;

class BasicAcDrawingLoaderTest {

    @TempDir
    Path dir;

    /** Copies a test classpath resource to a file, so it is loaded by name as the programs do. */
    private Path file(String resource) throws Exception {
        // For "/test-documents/testDWG2000.dwg", the text after the last slash gives
        // "testDWG2000.dwg".
        final Path target = dir.resolve(resource.substring(resource.lastIndexOf('/') + 1));
        try (InputStream in = getClass().getResourceAsStream(resource)) {
            Files.copy(in, target);
        }
        return target;
    }

    /**
     * The types are kept in the iteration order of getEntities, so the comparisons below also
     * check the order of the entities.
     */
    private static List<EntityType> modelSpaceTypes(Document doc) {
        final List<EntityType> types = new ArrayList<>();
        for (Object entity : doc.getEntities()) {
            types.add(((EntityBase<?>) entity).getEntityType());
        }
        return types;
    }

    /**
     * A TreeSet sorts the names and drops duplicates, so the checks depend only on which names
     * exist.
     */
    private static TreeSet<String> layerNames(Document doc) {
        final TreeSet<String> names = new TreeSet<>();
        for (Layer layer : doc.getSymbolTables().getLayers()) {
            names.add(layer.getName());
        }
        return names;
    }

    @Test
    void loadsTextAndBinaryDxf() throws Exception {
        final Document text = BasicAcDrawingLoader.plainLoader.load(file("/samples/ezdxf_R2000_AC1015.dxf").toString());
        assertEquals(DocumentVersion.R2000, text.getVersion());
        assertTrue(layerNames(text).containsAll(List.of("0", "WALLS")), layerNames(text).toString());
        assertEquals(List.of(EntityType.LINE, EntityType.CIRCLE, EntityType.ARC, EntityType.TEXT, EntityType.INSERT,
                             EntityType.LWPOLYLINE, EntityType.MTEXT, EntityType.SOLID3D), modelSpaceTypes(text));
        // The first entity of model space, a LINE, must keep its layer.
        assertEquals("WALLS", ((EntityBase<?>) text.getEntities().iterator().next()).getLayer().getName());
        // The block is found by name and must hold one entity of its own.
        assertEquals(1, text.findBlock("BOX").getEntityContainer().getEntities().size());
        // Both sides become TreeSets, so the order of the layouts does not matter.
        assertEquals(new TreeSet<>(List.of("Layout1", "Model")), new TreeSet<>(text.getLayouts().getNames()));

        final Document binary = BasicAcDrawingLoader.plainLoader.load(file("/samples/ezdxf_R12_AC1009_binary.dxf").toString());
        assertTrue(layerNames(binary).contains("WALLS"));
        assertEquals(List.of(EntityType.LINE, EntityType.CIRCLE, EntityType.ARC, EntityType.TEXT, EntityType.INSERT),
                     modelSpaceTypes(binary));
    }

    @Test
    void loadsDwgOfEachContainerVersion() throws Exception {
        // file, entities of model and paper space, layers, layouts
        final Object[][] samples = {
            {"testDWG2000.dwg", 6995, 2, "[Layout1, Model]"},
            {"testDWG2004.dwg", 7, 1, "[Layout1, Layout2, Model]"},
            {"testDWG2007.dwg", 7, 1, "[Layout1, Layout2, Model]"},
            {"testDWG2010.dwg", 7, 1, "[Layout1, Layout2, Model]"},
            {"testDWG-AC1027.dwg", 130, 92, "[Layout, Model]"},
            {"testDWG-AC1032.dwg", 4, 2, "[Layout1, Model]"},
        };
        // Each row holds the resource name, the entity count, the layer count and the sorted
        // layout names as TreeSet.toString prints them, for example "[Layout1, Model]".
        for (Object[] sample : samples) {
            final Document doc = BasicAcDrawingLoader.plainLoader.load(file("/test-documents/" + sample[0]).toString());
            // The expected value is a boxed Integer, and the int from size() is boxed as well, so
            // they compare with equals.
            assertEquals(sample[1], doc.getEntities().size(), (String) sample[0]);
            assertEquals(sample[2], doc.getSymbolTables().getLayers().length, (String) sample[0]);
            assertEquals(sample[3], new TreeSet<>(doc.getLayouts().getNames()).toString(), (String) sample[0]);
        }
        // The loop already copied this sample into the temporary directory, so it is loaded again
        // from that path.
        final Document dwg2000 = BasicAcDrawingLoader.plainLoader.load(dir.resolve("testDWG2000.dwg").toString());
        assertEquals("Test Title", dwg2000.getMergedEntity().getTitle());
        // Custom summary properties are read from the attributes map by their key.
        assertEquals("MyCustomPropertyValue", dwg2000.getMergedEntity().getAttributes().get("MyCustomProperty"));
    }

    @Test
    void readsTheSummaryOfDxfAndDwg() throws Exception {
        final MergedEntity dxf;
        try (InputStream in = getClass().getResourceAsStream("/samples/ezdxf_R2000_AC1015.dxf")) {
            // The summary is read from a stream without a file name.
            dxf = BasicAcDrawingLoader.plainLoader.loadSummary(in);
        }
        assertEquals("Sample Title", dxf.getTitle());
        assertEquals("Sample Subject", dxf.getSubject());
        assertEquals("Sample Author", dxf.getAuthor());
        assertEquals("kw1, kw2", dxf.getKeywords());
        assertEquals("Sample comment", dxf.getComments());
        assertEquals("sample-user", dxf.getLastSavedBy());
        assertEquals("7", dxf.getRevisionNumber());
        // Six hours of editing is 6 × 3,600,000 = 21,600,000 milliseconds.
        assertEquals(6 * 3_600_000L, dxf.getTotalEditingMillis());
        // Map equality ignores order, so the custom properties may come back in any order.
        assertEquals(Map.of("Project", "Apollo", "Client", "ACME GmbH"), dxf.getAttributes());

        final MergedEntity dwg;
        try (InputStream in = getClass().getResourceAsStream("/test-documents/testDWG2010_custom_props.dwg")) {
            dwg = BasicAcDrawingLoader.plainLoader.loadSummary(in);
        }
        assertEquals("The quick brown fox jumps over the lazy dog", dwg.getTitle());
        assertEquals("Nevin Nollop", dwg.getAuthor());
        assertEquals("paolon", dwg.getLastSavedBy());
        // The DWG's custom property is found by its key in the same attributes map.
        assertEquals("valueforcustomprop1", dwg.getAttributes().get("customprop1"));
    }
}
