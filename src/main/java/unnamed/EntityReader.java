/*
 * Decodes a little-endian binary blob of drawing commands that belongs to one entity, turning each
 * command into an Entity. The constructor reads the version and command count from the first 8
 * bytes. readCommands then walks the commands from offset 8 and looks up a factory by type. Each
 * factory constructor pulls its payload through the package-private read methods, which all
 * advance the shared position. commandStart marks the current command's first byte, so alignment
 * and end checks are relative to it. Layer and line type indices resolve against arrays taken from
 * the owner's document at construction.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.drawing.DrawingException;
import de.torrino.ac.database.CodePage;
import de.torrino.ac.database.EntityBase;
import de.torrino.ac.database.EntityColor;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.LineType;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

public class EntityReader {
    private static final Entity popClipCommand = new PopClipCommand();
    private static final Entity popTransformCommand = new PopTransformCommand();

    /**
     * Maps a command type to a constructor that reads its payload from this reader. Types not
     * listed become ProxyData with raw bytes.
     */
    private static final Map<Integer, Copier<Entity, EntityReader>> commandFactories = new HashMap<>();

    static {
        // Each factory receives this reader and reads its payload. readCommands then compares the
        // position with the declared command size.
        commandFactories.put(1, ExtentsEntity::new);
        commandFactories.put(CircleEntity.typeCode, CircleEntity::new);
        commandFactories.put(3, ThreePointCircle::new);
        commandFactories.put(ArcEntity.typeCode2, ArcEntity::new);
        commandFactories.put(5, ThreePointArc::new);
        commandFactories.put(6, PolylineEntity::new);
        commandFactories.put(7, PolygonEntity::new);
        commandFactories.put(8, MeshEntity::new);
        commandFactories.put(9, ShellCommand::new);
        commandFactories.put(10, TextEntity::new);
        commandFactories.put(11, TextWithFont::new);
        commandFactories.put(12, XLineEntity::new);
        commandFactories.put(13, RayCommand::new);
        commandFactories.put(14, AciColorEntity::new);
        commandFactories.put(16, LayerEntity::new);
        commandFactories.put(18, LineTypeEntity::new);
        commandFactories.put(19, MarkerEntity::new);
        commandFactories.put(20, FillEntity::new);
        commandFactories.put(22, ExtendedColor::new);
        commandFactories.put(23, LineWeightEntity::new);
        commandFactories.put(24, LineTypeScaleEntity::new);
        commandFactories.put(25, ThicknessEntity::new);
        commandFactories.put(26, PlotStyleEntity::new);
        commandFactories.put(27, PushClipCommand::new);
        // The pop entries read nothing and reuse one shared instance. Any bytes left in such a
        // command are skipped by readCommands.
        commandFactories.put(28, c -> popClipCommand);
        commandFactories.put(29, PushTransformCommand::new);
        commandFactories.put(30, PushScalingCommand::new);
        commandFactories.put(31, c -> popTransformCommand);
        commandFactories.put(32, PolylineWithNormalEntity::new);
        commandFactories.put(33, LwPolylineEntity::new);
        commandFactories.put(34, MaterialEntity::new);
        commandFactories.put(35, MapperEntity::new);
        commandFactories.put(36, UnicodeText::new);
        commandFactories.put(38, UnicodeTextWithFont::new);
    }

    private final EntityBase<?> owner;
    private final byte[] data;
    private final int version;
    /**
     * Is -1 when data is shorter than 8 bytes, which makes readCommands loop zero times.
     */
    private final int commandCount;
    /**
     * Offset of the size field of the command being read. alignToWord and the end check measure
     * from here.
     */
    private int commandStart;
    private int position;
    private final Document context;
    private final Layer[] layers;
    private final LineType[] lineTypes;


    public EntityReader(EntityBase<?> owner, byte[] data) {
        this.owner = owner;
        this.data = data;
        // Short data gets -1 markers instead of throwing. The version needs 4 bytes and the count
        // needs 8.
        if (data.length >= 4) {
            version = readInt();
            if (data.length >= 8) {
                commandCount = readInt();
            } else {
                commandCount = -1;
            }
        } else {
            version = -1;
            commandCount = -1;
        }
        context = owner.getDocument();
        layers = context.getLayers();
        lineTypes = context.getLineTypes();
        // Reset after the header reads. readCommands sets its own start offset anyway.
        position = 0;
    }

    public void readCommands(Consumer<Entity> consumer) {
        // Skips the 8-byte header. Each command starts with its total size, counted from its own
        // size field, and then its type. So a command at offset 8 with size 24 ends at 32, where
        // the next one begins.
        position = 8;
        for (int i = 0; i < commandCount; i++) {

            commandStart = position;
            final int size = readInt();
            final int type = readInt();
            final int end = commandStart + size;
            final Copier<Entity, EntityReader> producer = commandFactories.get(type);
            if (producer != null) {
                final Entity entity = producer.apply(this);
                consumer.accept(entity);
                // A factory that stops short is tolerated: the mismatch is logged and the position
                // jumps to end. One that reads past end throws instead of continuing from a wrong
                // offset.
                if (position != end) {
                    Debug.warn("Incorrect reading of proxy command %0! End mismatch: %1 != %2", entity, position, end);
                    if (position > end) {
                        throw new DrawingException(String.format("Proxy command %s has read too far!", entity));
                    }
                    position = end;
                }
            } else {
                Debug.info("Unhandled proxy command type: %0", type);
                // Unknown types keep their payload as raw bytes. A size under 8, or one reaching
                // past the buffer, is rejected before copying.
                if (end < position || end > this.data.length) {
                    throw new DrawingException(String.format("Invalid size %d of proxy command type %d!", size, type));
                }
                final byte[] data = new byte[end - position];
                readBytes(data);
                consumer.accept(new UnknownEntity(type, data));
            }
        }
    }

    public void replay(EntityWriter writer) {
        // Decodes and writes in one pass, so each command is written before the next is read.
        readCommands(e -> e.writeTo(writer));
    }

    /**
     * Reads per-edge attributes in stream order: colors, layers, line types, marker indices,
     * visibilities. A block is present only when its flag is set, and it holds one value per
     * entity in list order. Color, layer and line type blocks are followed by alignment. For
     * example, three 2-byte colors starting on a boundary take 6 bytes and are padded to 8.
     */
    void readBasicAttributes(List<? extends MeshEdgeBase> entities) {
        final FlagSet<ObjectKind> mask = readFlags();
        if (mask.contains(ObjectKind.Colors)) {
            for (MeshEdgeBase entity : entities) {
                entity.setColor(readColorIndex());
            }
            alignToWord();
        }
        if (mask.contains(ObjectKind.Layers)) {
            for (MeshEdgeBase entity : entities) {
                entity.setLayer(readLayer());
            }
            alignToWord();
        }
        if (mask.contains(ObjectKind.LineTypes)) {
            for (MeshEdgeBase entity : entities) {
                entity.setLineType(readLineType());
            }
            alignToWord();
        }
        if (mask.contains(ObjectKind.Markers)) {
            for (MeshEdgeBase entity : entities) {
                entity.setIndex(readInt());
            }
        }
        if (mask.contains(ObjectKind.Visibilities)) {
            for (MeshEdgeBase entity : entities) {
                entity.setVisible(readBool());
            }
        }
    }
    /**
     * Same scheme for faces, in the order colors, layers, marker indices, normals, visibilities.
     * There is no line type block here.
     */
    void readNormalAttributes(List<? extends MeshFaceBase> entities) {
        final FlagSet<ObjectKind> mask = readFlags();
        if (mask.contains(ObjectKind.Colors)) {
            for (MeshFaceBase entity : entities) {
                entity.setColor(readColorIndex());
            }
            alignToWord();
        }
        if (mask.contains(ObjectKind.Layers)) {
            for (MeshFaceBase entity : entities) {
                entity.setLayer(readLayer());
            }
            alignToWord();
        }
        if (mask.contains(ObjectKind.Markers)) {
            for (MeshFaceBase entity : entities) {
                entity.setIndex(readInt());
            }
        }
        if (mask.contains(ObjectKind.Normals)) {
            for (MeshFaceBase entity : entities) {
                entity.setNormal(readVector3());
            }
        }
        if (mask.contains(ObjectKind.Visibilities)) {
            for (MeshFaceBase entity : entities) {
                entity.setVisible(readBool());
            }
        }
    }
    /**
     * Reads vertex normals when flagged. It returns the orientation double, or null when that flag
     * is absent.
     */
    Double readNormalsAndOrientation(List<? extends MeshVertexBase> entities) {
        final FlagSet<ObjectKind> mask = readFlags();
        if (mask.contains(ObjectKind.Normals)) {
            for (MeshVertexBase entity : entities) {
                entity.setNormal(readVector3());
            }
        }
        if (mask.contains(ObjectKind.Orientations)) {
            return readDouble();
        }
        return null;
    }

    public Document getDocument() {
        return context;
    }

    void alignToWord() {
        // Rounds position up to the next multiple of 4 counted from commandStart. For example, 13
        // bytes into a command moves to 16, while 12 stays.
        int offset = (position - commandStart) % 4;
        if (offset != 0) {
            position += 4 - offset;
        }
    }

    void readBytes(byte[] buffer) {
        // Fills the whole buffer, so the caller's array length sets how many bytes are consumed.
        System.arraycopy(data, position, buffer, 0, buffer.length);
        position += buffer.length;
    }

    int readInt() {
        // Little-endian: bytes 01 02 00 00 give 513. A high top byte makes the result negative.
        final int result = NumericUtil.unsignedByte(data[position]) |
                           NumericUtil.unsignedByte(data[position + 1]) << 8 |
                           NumericUtil.unsignedByte(data[position + 2]) << 16 |
                           NumericUtil.unsignedByte(data[position + 3]) << 24;
        position += 4;
        return result;
    }

    long readLong() {
        // Each byte is widened to long and masked before shifting, so a negative byte cannot
        // spread sign bits into higher positions.
        final long result = ((long)data[position] & 0xFF) |
                            ((long)data[position + 1] & 0xFF) << 8 |
                            ((long)data[position + 2] & 0xFF) << 16 |
                            ((long)data[position + 3] & 0xFF) << 24 |
                            ((long)data[position + 4] & 0xFF) << 32 |
                            ((long)data[position + 5] & 0xFF) << 40 |
                            ((long)data[position + 6] & 0xFF) << 48 |
                            ((long)data[position + 7] & 0xFF) << 56;
        position += 8;
        return result;
    }

    boolean readBool() {
        return readInt() != 0;
    }

    int readShort() {
        // Returns 0 to 65535 because both bytes are unsigned. readColorIndex and readChar narrow
        // it afterwards.
        final int result = NumericUtil.unsignedByte(data[position]) |
                           NumericUtil.unsignedByte(data[position + 1]) << 8;
        position += 2;
        return result;
    }
    double readDouble() {
        // low word comes first
        final long low = readInt();
        final long high = readInt();
        // The mask removes the sign extension added when a negative int is widened to long. The
        // high word needs no mask because shifting by 32 pushes those bits out.
        return Double.longBitsToDouble((low & 0xFFFFFFFFL) | (high << 32));
    }
    Point2 readVector2() {
        return new Point2Impl(readDouble(), readDouble());
    }
    Point3 readPoint3() {
        return new Point3DImpl(readDouble(), readDouble(), readDouble());
    }
    Vector3 readVector3() {
        return new Point3DAlt(readDouble(), readDouble(), readDouble());
    }

    Transform readTransform() {
        // Sixteen doubles, in stream order, become the matrix arguments.
        return Transform.fromMatrix(readDouble(), readDouble(), readDouble(), readDouble(),
                                    readDouble(), readDouble(), readDouble(), readDouble(),
                                    readDouble(), readDouble(), readDouble(), readDouble(),
                                    readDouble(), readDouble(), readDouble(), readDouble());
    }

    EntityColor readColorIndex() {
        return EntityColor.ofIndexCopy((short)readShort());
    }

    Layer readLayer() {
        final int id = readInt();
        // Negative ids fall back to the owner's layer. Ids past the layer table give null.
        if (id < 0) {
            return owner.getLayer();
        }
        if (id < layers.length) {
            return layers[id];
        }
        return null;
    }

    LineType readLineType() {
        final int id = readInt();
        // A valid index wins. Otherwise -2 and -1 select the document's by-layer and by-block line
        // types, 32767 selects the owner's own, and anything else gives null.
        if (id >= 0 && id < lineTypes.length) {
            return lineTypes[id];
        }
        switch (id) {
        case -2:
            return context.getByLayerLineType();
        case -1:
            return context.getByBlockLineType();
        case 32767:
            return owner.getLinetype();
        default:
            return null;
        }
    }
    EntityColor readExtendedColor() {
        final int value = readInt();
        final EntityColor color = EntityColor.fromShortcut(value);
        // A value EntityColor.fromShortcut cannot map stops the read with an exception rather than
        // yielding a null color.
        if (color == null) {
            throw new DrawingException(String.format("Cannot resolve color value 0x%08X!", value));
        }
        return color;
    }

    String readString(CodePage codePage) {
        // Scans to the zero byte, leaving position just past it. The length excludes that byte,
        // while the alignment counts it.
        int start = position;
        while (data[position++] != 0);
        int l = position - start - 1;
        alignToWord();
        // An empty string returns before the charset is used.
        if (l == 0) {
            return "";
        }
        return codePage.getCharset().decode(data, start, l);
    }
    String readString() {
        return readString(owner.getDocument().getCodePage());
    }

    String readUnicodeString() {
        // Reads 16-bit units up to a zero unit, which is consumed but not appended. The position
        // is then aligned.
        StringBuilder buf = new StringBuilder(32);
        char c;
        while ((c = readChar()) != 0) {
            buf.append(c);
        }
        alignToWord();
        return buf.toString();
    }

    private char readChar() {
        return (char)readShort();
    }

    Angle readAngle() {
        // The stored double is taken as radians.
        return Angle.ofRadians(readDouble());
    }

    private FlagSet<ObjectKind> readFlags() {
        return ObjectKind.fromBits(readInt());
    }
}
