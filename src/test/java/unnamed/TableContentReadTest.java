package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;

import de.torrino.ac.database.TableContent;
import de.torrino.ac.io.dwg.BitWriter;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.ViewerConfig;

class TableContentReadTest {

    /** Cell style data without overrides: BL style type, BS data flags 0. */
    private static void noStyle(BitWriter data, int type) {
        data.bl(type).bs(0);
    }

    @Test
    void readsColumnsRowsAndCellTexts() throws Exception {
        final BitWriter data = new BitWriter();
        final BitWriter strings = new BitWriter();
        strings.tu("Table").tu("");                                 // linked data: name, description
        data.bl(2);                                                  // columns
        for (String name : new String[] {"A", "B"}) {
            strings.tu(name);
            data.bl(0).bl(0);                                        // custom data, no items
            noStyle(data, 3);
            data.bl(0).bd(30.0);                                     // cell style id, width
        }
        data.bl(2);                                                  // rows
        for (int row = 1; row <= 2; ++row) {
            data.bl(2);                                              // cells
            for (String column : new String[] {"A", "B"}) {
                data.bl(0).bl(0).bl(0).bl(0);                        // state, custom data, no items, no link
                strings.tu("");                                      // tooltip
                data.bl(1).bl(1);                                    // one content, a value
                final byte[] text = (column + row + "\0").getBytes(StandardCharsets.UTF_16LE);
                data.bl(0).bl(4).bl(text.length);                    // value flags, string type, size
                for (byte b : text) {
                    data.rc(b);
                }
                data.bl(0);                                          // unit type
                strings.tu("").tu("");                               // format, value string
                data.bl(0).bs(0);                                    // no attributes, no format overrides
                noStyle(data, 1);
                data.bl(0).bl(0);                                    // cell style id, no geometry
            }
            data.bl(0).bl(0);                                        // custom data, no items
            noStyle(data, 2);
            data.bl(0).bd(10.0);                                     // cell style id, height
        }
        data.bl(0);                                                  // no field references
        noStyle(data, 4);                                            // formatted table data
        data.bl(1).bl(0).bl(0).bl(0).bl(1);                          // the first row merged
        final BitWriter handles = new BitWriter().h(5, 0x30);         // table style

        // object data from R2007 on: values, strings, their size in bits, a set bit; then handles
        final BitWriter object = new BitWriter().append(data).append(strings).rs(strings.bitCount()).b(true);
        final int dataBits = object.bitCount();
        object.append(handles);
        final BitWriter file = new BitWriter();
        for (byte b : "AC1024".getBytes(StandardCharsets.US_ASCII)) {
            file.rc(b);
        }
        file.rl(0).rs(0).append(object);
        final DwgReader reader = new DwgReader(new ByteArrayInputStream(file.toBytes()), DwgReader.DEFAULT_SETTINGS, null, null);
        reader.setupStringStream(DwgReader.START_POSITION, dataBits);
        reader.setupHandleStream(DwgReader.START_POSITION.plus(dataBits), handles.bitCount());

        final Document doc = Document.create(DocumentVersion.R2010, true, null, ViewerConfig.DEFAULT_CONFIG);
        final TableContent content = new TableContent(doc);
        new TableContentReader().readObjectData(reader, null, content);

        final TableEntity body = content.getBody();
        assertEquals(2, body.getColumns().size());
        assertEquals("B", body.getColumns().get(1).getName());
        assertEquals(2, body.getRows().size());
        assertEquals(1, body.getCells().size());
        final List<List<unnamed.TableContent>> cells = body.getRows().get(1).getCells();
        assertEquals(2, cells.size());
        final StringWriter out = new StringWriter();
        cells.get(1).get(0).write(new DxfWriter(out, doc, DocumentVersion.R2010));
        final List<String> lines = out.toString().lines().map(String::trim).toList();
        String text = null;
        for (int i = 0; i < lines.size(); i += 2) {
            if (lines.get(i).equals("1")) {                          // group 1: the text
                text = lines.get(i + 1);
            }
        }
        assertEquals("B2", text);
    }
}
