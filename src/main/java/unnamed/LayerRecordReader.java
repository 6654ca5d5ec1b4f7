/*
 * Reads a layer table record: it creates the layer in the drawing by name, then decodes its state
 * flags, color and object references. R13/R14 files give the flags as separate booleans, while
 * later versions pack them in one bit short; both paths store the combined FlagSet once. The plot
 * style, material and line type handles are attached through deferred resolvers, and each warns
 * instead of failing when the target has the wrong type.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.DbObjectBase;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.TableFlag;
import de.torrino.ac.database.LineType;
import de.torrino.ac.database.LineWeight;
import de.torrino.ac.database.Material;
import de.torrino.util.FlagSet;

class LayerRecordReader extends SymbolTableEntryReaderBase<Layer> {

    @Override
    public String getObjectName() {
        return "LAYER";
    }

    @Override
    public Integer getClassNumber() {
        return 0x33;
    }

    @Override
    public String getClassName() {
        return "AcDbLayerTableRecord";
    }


    @Override
    protected Layer createEntry(DwgReader reader, long mainObjectHandle, String name) {
        return reader.getDrawing().createLayer(name);
    }

    @Override
    protected void readEntryFields(DwgReader reader, Layer layer) {
        // Starts from the layer's current flags, so bits not touched here are kept; with returns
        // the updated set, which is why every result is reassigned.
        FlagSet<TableFlag> flags = layer.getFlags();
        if (reader.isR13R14()) {
            if (reader.readBool()) flags = flags.with(TableFlag.LayerFrozen);
            // The second of the four R13/R14 booleans is stored inverted through setFrozen.
            layer.setFrozen(!reader.readBool());
            if (reader.readBool()) flags = flags.with(TableFlag.LayerAutoFrozen);
            if (reader.readBool()) flags = flags.with(TableFlag.LayerLocked);
        } else {
            final short layerFlags = reader.readBitShort();
            // Bits 5 to 9 of the packed short hold the line weight index; for example, 0x01A0
            // gives (0x01A0 >>> 5) & 0x1F = 13.
            layer.setLineWeight(LineWeight.ofIndex((short) ((layerFlags >>> 5) & 0x1F)));
            flags = flags
                    .with(TableFlag.LayerFrozen, (layerFlags & 0x0001) != 0)
                    .with(TableFlag.LayerAutoFrozen, (layerFlags & 0x0004) != 0)
                    .with(TableFlag.LayerLocked, (layerFlags & 0x0008) != 0)
                    .with(TableFlag.LayerPlotting, (layerFlags & 0x0010) != 0);
            // A set 0x0002 bit means setFrozen(false), which matches the inverted boolean of the
            // R13/R14 path.
            layer.setFrozen((layerFlags & 0x0002) == 0);
        }
        layer.setFlags(flags);
        layer.setColor(reader.readCmColor());
        layer.resetEffectiveVisibility();

        final long handle = layer.getHandle().getValue();
        reader.readHandle(handle); // not used
        // Handle order depends on the version: plot style from R2000, material from R2007, then
        // line type in every version, then one more from R2013. Skipping any read would shift
        // every handle after it.
        if (reader.isR2000AndNewer()) {
            reader.readHandleAndAddResolver(handle, target -> {
                final DbObjectBase plotStyle = target.getObject(DbObjectBase.class);
                if (plotStyle == null) {
                    reader.showHandleReferenceWarning(target, "PLOTSTYLE");
                    return;
                }
                layer.setPlotStyle(plotStyle);
            });
            if (reader.isR2007AndNewer()) {
                reader.readHandleAndAddResolver(handle, target -> {
                    final Material material = target.getObject(Material.class);
                    if (material == null) {
                        reader.showHandleReferenceWarning(target, "MATERIAL");
                        return;
                    }
                    layer.setMaterial(material);
                });
            }
        }
        reader.readHandleAndAddResolver(handle, target -> {
            final LineType lineType = target.getObject(LineType.class);
            if (lineType == null) {
                reader.showHandleReferenceWarning(target, "LTYPE");
                return;
            }
            layer.setLinetype(lineType);
        });
        if (reader.isR2013AndNewer()) {
            reader.readHandle(handle); // not used
        }
    }
}
