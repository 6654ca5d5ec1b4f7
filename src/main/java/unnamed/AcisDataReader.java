/*
 * Reads the body of DWG entities that carry ACIS modeler geometry. readFields works through the
 * record in stream order: an embedded ACIS payload before R2013, an optional container of
 * silhouette data with its own payload, material references from R2007 on, and a GUID label from
 * R2013 on. readAcisPayload uses the format version to choose readSatPayload or readSabPayload.
 * Both read no further than the object's string-stream position and pass the result to an
 * AcisDataSink: EntityAcisSink loads it into the entity, and ContainerAcisSink adds a parsed model
 * to the container. When ModelerGeometry.dumpEnabled is set and chainDepth is not negative,
 * dumpAcisFile also writes the raw payload to a file.
 */
package unnamed;

import de.torrino.drawing.DrawingException;
import de.torrino.ac.database.AcisDataHolder;
import de.torrino.ac.database.DbEntity;
import de.torrino.ac.database.DrawingObject;
import de.torrino.ac.database.EntityRef;
import de.torrino.ac.database.Material;
import de.torrino.ac.database.ModelerGeometry;
import de.torrino.ac.database.Silhouette;
import de.torrino.ac.database.SilhouetteBranch;
import de.torrino.ac.database.SilhouetteParams;
import de.torrino.ac.fonts.FontCharsets;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.acis.AcisException;
import de.torrino.acis.AsciiCodec;
import de.torrino.acis.BinaryReader;
import de.torrino.util.debug.Debug;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.ListIterator;

abstract class AcisDataReader<T extends ModelerGeometry> extends AbstractObjectReader<T>
{
    /**
     * End markers searched for after a SAB or ASM header. scanAnyMarker accepts either one after a
     * SAB header, while scanMarker accepts only the ASM one after an ASM header.
     */
    private static final byte[] sabAcisExtro = AsciiCodec.encode("End-of-ACIS-data");
    private static final byte[] sabAsmExtro = AsciiCodec.encode("End-of-ASM-data");
    /**
     * End marker for plain SAT text, encoded in ISO-8859-1 because the collected bytes are later
     * decoded with the same charset.
     */
    private static final byte[] satExtro = FontCharsets.ISO8859_1.encode("End-of-ACIS-data");

    /**
     * Reads the fields of a single object.
     *
     * @param reader    the DWG reader
     * @param obj       the object record view
     * @param self      the object to fill
     */
    @Override
    public void readFields(DwgReader reader, ObjectRecordView obj, T self) throws IOException
    {
        // Before R2013 a flag comes before the embedded payload, and only a false flag means a
        // payload follows. From R2013 on, neither the flag nor this payload is read.
        if (!reader.isR2013AndNewer() && !reader.readBool())
        {
            // read ACIS data
            try
            {
                // A chainDepth of -1 keeps this payload from ever being dumped. An AcisException
                // is only logged, so reading continues with the fields below.
                readAcisPayload(reader, obj, -1, new EntityAcisSink(this, self));
            } catch (AcisException e)
            {
                Debug.warn(e);
            }
        }

        // A true flag introduces the container, and everything in this block is read only in that
        // case.
        if (reader.readBool())
        {
            AcisDataHolder container = new AcisDataHolder();
            // The stream fixes the order: an optional point, one bit long, an optional branch
            // list, the silhouette list, then the optional payload.
            if (reader.readBool()) container.addPoint(reader.readBitPoint3D());
            container.addRecord(reader.readBitLong());

            if (reader.readBool())
            {
                int count = reader.readBitLong();
                for (int i = 0; i < count; ++i)
                    container.addBranch(readSilhouetteBranch(reader));
            }

            int count = reader.readBitLong();
            for (int i = 0; i < count; ++i)
                container.addSilhouette(readSilhouette(reader));

            // As above, a false flag means a payload follows. chainDepth Integer.MAX_VALUE allows
            // it to be dumped when dumping is enabled.
            if (!reader.readBool())
            {
                // read ACIS data
                try
                {
                    readAcisPayload(reader, obj, Integer.MAX_VALUE, new ContainerAcisSink(this, container));
                } catch (AcisException e)
                {
                    Debug.warn(e);
                }
            }
        }

        // From R2007 on: a count of material entries, each an index/value pair followed by a
        // handle.
        if (reader.isR2007AndNewer())
        {
            final int count = reader.readBitLong();
            for (int i = 0; i < count; ++i)
            {
                final int offsetIndex = reader.readBitLong();
                final int offsetValue = reader.readBitLong();
                // The pair is captured per iteration, so each callback keeps its own values. Given
                // the referenced record, the callback adds an EntityRef holding the pair and the
                // Material to self, or logs a warning and adds nothing if the target is not a
                // Material.
                reader.readHandleAndAddResolver(self.getHandle().getValue(), (c) ->
                                                {
                                                    Material mw = c.getObject(Material.class);
                                                    if (mw == null)
                                                    {
                                                        Debug.warn("Not a MATERIAL: %0", c.getOwner().getDxfName());
                                                        return;
                                                    }
                                                    self.addPending(new EntityRef(offsetIndex, offsetValue, mw));
                                                }
                );
            }

            if (reader.isR2013AndNewer())
            {
                // From R2013 on: a bit, the GUID label stored on the body data, and a bit long.
                // The values of the bit and the bit long are discarded, and reading them only
                // advances the stream.
                reader.readBit();
                self.getBodyData().setLabel(readGuidString(reader));

                reader.readBitLong();
            }
        }
    }

    /**
     * Reads a GUID as one bit long, two bit shorts and eight 8-bit values, and formats it in the
     * 8-4-4-4-12 hexadecimal layout.
     */
    static String readGuidString(DwgReader reader)
    {
        final int data1 = reader.readBitLong();
        // Masking with 0xFFFF keeps a negative short at four hex digits: -1 becomes 0xFFFF and
        // prints as ffff rather than ffffffff.
        final int data2 = reader.readBitShort() & 0xFFFF;
        final int data3 = reader.readBitShort() & 0xFFFF;
        final int data4 = reader.readBits(8);
        final int data5 = reader.readBits(8);
        final int data6 = reader.readBits(8);
        final int data7 = reader.readBits(8);
        final int data8 = reader.readBits(8);
        final int data9 = reader.readBits(8);
        final int data10 = reader.readBits(8);
        final int data11 = reader.readBits(8);

        // Example: parts 0x1A2B3C4D, 0x5E6F and 0x0001 with bytes 0x80 to 0x87 give
        // 1a2b3c4d-5e6f-0001-8081-828384858687.
        return String.format("%08x-%04x-%04x-%02x%02x-%02x%02x%02x%02x%02x%02x",
                             data1,
                             data2,
                             data3,
                             data4, data5,
                             data6, data7, data8, data9, data10, data11
        );
    }

    private static Silhouette readSilhouette(DwgReader reader)
    {
        if (reader.isLogging())
            reader.log("// Before Silhouette: " + reader.getPosition());
        // From R2010 on the id is stored as a bit long long, and the cast keeps only its low 32
        // bits.
        final int vpId = reader.isR2010AndNewer() ? (int) reader.readBitLongLong() : reader.readBitLong();
        final Point3 viewDir = reader.readBitPoint3D();
        final Vector3 upVector = reader.readBitVector3D();
        final Vector3 rightVector = reader.readBitVector3D();
        final boolean isParallel = reader.readBool();

        final List<SilhouetteBranch> branches;
        // Without the flag the silhouette gets an empty immutable list, so its branch list is
        // never null.
        if (reader.readBool())
        {
            final int count = reader.readBitLong();
            branches = new ArrayList<>();
            for (int i = 0; i < count; ++i)
                branches.add(readSilhouetteBranch(reader));
        }
        else
            branches = Collections.emptyList();

        return new Silhouette(vpId, viewDir, upVector, rightVector, isParallel, branches);
    }

    private static SilhouetteBranch readSilhouetteBranch(DwgReader reader)
    {
        final byte facetResolution = (byte) reader.readBits(8);
        final int separation = reader.readBitLong();
        final short facetArrowFlags = reader.readBitShort();
        final int startParameter = reader.readBitLong();

        final int pointCount = reader.readBitLong();
        final List<Point3> points = new ArrayList<>();
        for (int i = 0; i < pointCount; ++i)
            points.add(reader.readBitPoint3D());

        final SilhouetteParams params;
        // params stays null when the flag is false, so users of SilhouetteBranch must allow a null
        // parameter set.
        if (reader.readBool())
            params = readSilhouetteParams(reader);
        else
            params = null;

        return new SilhouetteBranch(facetResolution, separation, facetArrowFlags, startParameter, points, params);
    }

    private static SilhouetteParams readSilhouetteParams(DwgReader reader)
    {
        final Vector3 viewTarget = reader.readBitVector3D();
        final Vector3 viewDirFromTarget = reader.readBitVector3D();
        final Vector3 upVector = reader.readBitVector3D();
        final Vector3 rightVector = reader.readBitVector3D();
        final double viewDirMagnitude = reader.readBitDouble();
        final boolean checkFacePros = reader.readBool();
        final boolean checkBackFacePros = reader.readBool();
        final boolean orthographicView = reader.readBool();

        return new SilhouetteParams(
                viewTarget,
                viewDirFromTarget, upVector,
                rightVector, viewDirMagnitude,
                checkFacePros, checkBackFacePros,
                orthographicView
        );
    }

    /**
     * Chooses a reader by format version. chainDepth only decides whether to dump and names the
     * dump file.
     */
    private static void readAcisPayload(DwgReader reader,
                                        ObjectRecordView obj,
                                        int chainDepth,
                                        AcisDataSink sink)
            throws AcisException, IOException
    {
        // This leading flag is read and discarded, and its value does not change how the payload
        // is read.
        reader.readBool();

        final short formatVersion = reader.readBitShort();
        // Version 1 selects chunked, character-transformed SAT text, and version 2 selects a scan
        // for SAB, ASM or plain SAT. Any other value, for example 3, throws a DrawingException
        // with "Unknown format version 3!".
        switch (formatVersion)
        {
            case 1:
                // encoded SAT text
                readSatPayload(reader, obj, sink, chainDepth);
                return;

            case 2:
                // SAB binary data, or plain SAT text
                readSabPayload(reader, obj, sink, chainDepth);
                return;
        }
        throw new DrawingException(String.format("Unknown format version %s!", formatVersion));
    }

    /**
     * Read a SAT based document.
     *
     * @param reader      the DWG reader
     * @param obj         the object record view (for the data limit)
     * @param sink        the data sink for the text fragments
     * @param chainDepth  the record id if we should dump, negative otherwise
     * @throws AcisException in case something went utterly wrong
     */
    private static void readSatPayload(DwgReader reader,
                                       ObjectRecordView obj,
                                       AcisDataSink sink,
                                       int chainDepth
    ) throws AcisException
    {
        // The string-stream position marks where this object's data section ends, so it bounds
        // every chunk read.
        final BitPosition endPos = obj.getStringStreamPosition();
        final StringBuilder stringBuilder = new StringBuilder((int) (endPos.getByteOffset() - reader.getPosition().getByteOffset()));
        // Chunks follow one another, each as a bit long size and then that many bytes. A size of 0
        // or less ends the list.
        int size = reader.readBitLong();
        byte[] buffer = null;
        while (size > 0)
        {
            // A chunk longer than the bytes left before the string stream is rejected instead of
            // being read past that limit.
            if (size > endPos.getByteOffset() - reader.getPosition().getByteOffset())
                throw new DrawingException(String.format("Invalid SAT chunk size %s!", size));
            // One buffer is reused and grown only for a larger chunk, and only its first size
            // bytes are used.
            if (buffer == null || buffer.length < size)
                buffer = new byte[size];
            reader.readBytes(buffer, 0, size);
            for (int i = 0; i < size; ++i)
            {
                int dt = NumericUtil.unsignedByte(buffer[i]);
                // Each byte maps to one char. 9 becomes a space, and 33 to 127 become 159 minus
                // the byte, which lands in 32 to 126 (for example 80 gives 79). All other values
                // stay unchanged.
                if (dt == 9)
                    stringBuilder.append(' ');
                else if (dt > 32 && dt < 128)
                    stringBuilder.append((char) (159 - dt));
                else
                    stringBuilder.append((char) dt);
            }
            size = reader.readBitLong();
        }

        String text = stringBuilder.toString();
        // The decoded text is dumped as UTF-8 with the sat extension, only when dumping is enabled
        // and chainDepth is not negative.
        if (ModelerGeometry.dumpEnabled && chainDepth >= 0)
            dumpAcisFile(text.getBytes(StandardCharsets.UTF_8), reader.getDrawing().getFilePath(), obj.getOwner(), chainDepth, "sat");
        sink.acceptText(text);
    }

    /**
     * Read a SAB based document.
     *
     * @param reader      the DWG reader
     * @param obj         the object record view (for the data limit)
     * @param sink        the data sink for the binary data
     * @param chainDepth  the record id if we should dump, negative otherwise
     * @throws AcisException in case something goes wrong
     */
    private static void readSabPayload(DwgReader reader,
                                       ObjectRecordView obj,
                                       AcisDataSink sink,
                                       int chainDepth
    ) throws AcisException, IOException
    {
        // Despite its name, this is the end limit: the string-stream position where the object's
        // data section stops.
        final BitPosition startPos = obj.getStringStreamPosition();
        final BitPosition currentPos = reader.getPosition();
        final long restOfData = startPos.getByteOffset() - currentPos.getByteOffset();
        final ByteArrayOutputStream bos = new ByteArrayOutputStream((int) restOfData);

        // When no more bytes remain than a header holds, no header check is done and the data is
        // treated as plain SAT.
        if (restOfData > BinaryReader.SAB_HEADER.length)
        {
            // Read beginning
            byte[] buffer = new byte[BinaryReader.SAB_HEADER.length];
            reader.readBytes(buffer, 0, buffer.length);
            // A SAB header is kept in the output, and bytes are then copied until either the ACIS
            // or the ASM end marker. Reaching the limit without a marker throws.
            if (Arrays.equals(BinaryReader.SAB_HEADER, buffer))
            {
                // OK, this looks like a SAB
                bos.write(buffer);
                if (scanAnyMarker(reader, startPos, new byte[][]{sabAcisExtro, sabAsmExtro}, bos))
                {
                    byte[] result = bos.toByteArray();
                    if (ModelerGeometry.dumpEnabled && chainDepth >= 0)
                        dumpAcisFile(result, reader.getDrawing().getFilePath(), obj.getOwner(), chainDepth, "sab");
                    sink.acceptBinary(result);
                    return;
                }
                else
                    throw new DrawingException("Missing SAB extro!");
            }
            // An ASM header accepts only the ASM end marker.
            if(Arrays.equals(BinaryReader.ASM_HEADER, buffer))
            {
                // OK, this looks like a ASM
                bos.write(buffer);
                if (scanMarker(reader, startPos, sabAsmExtro, bos))
                {
                    byte[] result = bos.toByteArray();
                    if (ModelerGeometry.dumpEnabled && chainDepth >= 0)
                        dumpAcisFile(result, reader.getDrawing().getFilePath(), obj.getOwner(), chainDepth, "sab");
                    sink.acceptBinary(result);
                    return;
                }
                else
                    throw new DrawingException("Missing SAB extro!");
            }

            // Neither header matched, so the bytes just read are kept as the start of SAT text and
            // scanning continues from here.
            bos.reset();
            bos.write(buffer);
        }

        // Plain SAT: copy until the SAT end marker, dump the raw bytes, decode them as ISO-8859-1
        // and pass the text on.
        if (scanMarker(reader, startPos, satExtro, bos))
        {
            byte[] data = bos.toByteArray();
            if (ModelerGeometry.dumpEnabled && chainDepth >= 0)
                dumpAcisFile(data, reader.getDrawing().getFilePath(), obj.getOwner(), chainDepth, "sat");
            String utfText = FontCharsets.ISO8859_1.decode(data, 0, data.length);
            sink.acceptText(utfText);
            return;
        }

        throw new DrawingException("Missing SAT extro!");
    }

    /**
     * Writes a payload whose file name is the drawing path followed by the owner's display name,
     * the owner's handle and chainDepth, for example <path>_<name>_<handle>-2147483647.sab. Empty
     * data, a null path or a null owner writes nothing, and any error while writing is logged and
     * not rethrown.
     */
    private static void dumpAcisFile(byte[] data,
                                     String dumpDirectory,
                                     DrawingObject owner,
                                     int chainDepth,
                                     String extension)
    {
        if (data.length == 0)
            return;

        if (dumpDirectory != null && owner != null)
        {
            try (OutputStream os = Files.newOutputStream(Paths.get(String.format("%s_%s_%s-%d.%s", dumpDirectory, owner.getDisplayName(), ((DbEntity)owner).getHandle(), chainDepth, extension))))
            {
                os.write(data);
            } catch (Throwable th)
            {
                Debug.error(th);
            }
        }
    }

    /**
     * Copies bytes into bos until the complete marker has been read or the byte-aligned position
     * reaches endPos. It returns true only in the first case, so on success the output ends with
     * the marker itself.
     */
    private static boolean scanMarker(DwgReader reader, BitPosition endPos, byte[] marker, ByteArrayOutputStream bos)
    {
        boolean found = false;
        int markerpos = 0;
        while (reader.getPosition().alignToByte().compareWith(endPos) < 0)
        {
            int ch = reader.readBits(8);
            bos.write(ch);
            // The marker byte is converted with unsignedByte so it compares in the 0 to 255 range
            // of the read value. A mismatch restarts matching at the marker's first byte.
            if (ch != NumericUtil.unsignedByte(marker[markerpos]))
            {
                // no match
                markerpos = 0;
                continue;
            }
            // OK, match!
            if (++markerpos == marker.length)
            {
                found = true;
                break;
            }
        }
        return found;
    }

    /**
     * Works like scanMarker but follows several markers at once. matches holds the markers whose
     * prefix agrees with the bytes read so far, and pos is the index to compare next.
     */
    private static boolean scanAnyMarker(DwgReader reader, BitPosition endPos, byte[][] markers, ByteArrayOutputStream bos)
    {
        List<byte[]> matches = new ArrayList<>(markers.length);
        boolean found = false;
        int pos = 0;
        while (reader.getPosition().alignToByte().compareWith(endPos) < 0)
        {
            int ch = reader.readBits(8);
            bos.write(ch);

            // When no candidate is open, every marker whose first byte equals ch becomes a
            // candidate.
            if (matches.isEmpty())
            {
                for (byte[] sample : markers)
                {
                    if (ch == NumericUtil.unsignedByte(sample[0]))
                    {
                        // sample could start here
                        matches.add(sample);
                    }
                }
                if (!matches.isEmpty())
                {
                    // Yes, it seems, we have at least one candidate
                    pos = 1;
                }
            }
            else
            {
                // Some already started
                ListIterator<byte[]> it = matches.listIterator();
                // Candidates that fail at pos are dropped, and the first one whose last byte
                // matches ends the scan with true. Example: the two SAB markers share "End-of-A",
                // so both survive up to pos 8, where C or S removes one.
                while (it.hasNext())
                {
                    byte[] sample = it.next();
                    if (ch != NumericUtil.unsignedByte(sample[pos]))
                        it.remove();
                    else if (pos == sample.length - 1)
                    {
                        // we have a complete match!
                        return true;
                    }
                }
                // pos advances only while a candidate survives. Once all are dropped, the next
                // byte goes back to the first-byte check.
                if (!matches.isEmpty())
                    ++pos;
            }
        }
        // Reaching endPos without a complete match returns false.
        return found;
    }
}
