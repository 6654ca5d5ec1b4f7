package de.torrino.ac.io.dwg;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.jupiter.api.Test;

import de.torrino.ac.database.Line;
import de.torrino.ac.database.ProxyData;
import de.torrino.ac.database.ProxyEntity;
import de.torrino.ac.database.ProxyOption;
import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.ViewerConfig;

class ProxyConversionTest {

    /** A proxy entity of an R2010 drawing whose data is that of the given class. */
    private static ProxyEntity proxy(int classId, BitWriter data) {
        final Document doc = Document.create(DocumentVersion.R2010, true, null, ViewerConfig.DEFAULT_CONFIG);
        final ProxyEntity proxy = new ProxyEntity(doc);
        final ProxyData proxyData = proxy.getProxyData();
        proxyData.setObjectClassId((short) classId);
        proxyData.setFlagsAndVersion(29); // AcDbDwgVersion of R2010, maintenance version 0
        proxyData.setBinaryData((long) data.bitCount(), data.toBytes());
        return proxy;
    }

    @Test
    void proxyOfALineResolvesToTheLine() {
        // LINE (type 0x13) from R2000 on: B z is zero, RD start x, DD end x, RD start y, DD end y,
        // BT thickness (1: zero), BE extrusion (1: the z axis)
        final BitWriter line = new BitWriter().b(true).rd(1.0).dd(4.0, 1.0).rd(2.0).dd(6.0, 2.0).b(true).b(true);
        final Line resolved = (Line) proxy(0x13, line).castTo(Line.class, ProxyOption.RESOLVE_PROXY);
        assertEquals(1.0, resolved.getStartPoint().getX());
        assertEquals(2.0, resolved.getStartPoint().getY());
        assertEquals(4.0, resolved.getEndPoint().getX());
        assertEquals(6.0, resolved.getEndPoint().getY());
        assertEquals(0.0, resolved.getEndPoint().getZ());

        // a class that the drawing does not define has no reader: nothing, and the failure is told
        final PrintStream err = System.err;
        final ByteArrayOutputStream messages = new ByteArrayOutputStream();
        System.setErr(new PrintStream(messages, true));
        try {
            assertNull(proxy(500, line).castTo(Line.class, ProxyOption.RESOLVE_PROXY));
        } finally {
            System.setErr(err);
        }
        assertTrue(messages.toString().contains("cannot convert object"), messages.toString());
    }
}
