/*
 * Reads a layout object in stream order. Its embedded plot settings come first, then the layout
 * name, tab order, flags, limits, extents and paper units, then a chain of handles. Each handle is
 * resolved later by a callback that checks the target type and warns on a mismatch, so a bad
 * reference leaves that field unset rather than stopping the read. The version decides which
 * handles are present, and their order must match the stream exactly.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.ac.database.BlockTableRecord;
import de.torrino.ac.database.Layout;
import de.torrino.ac.database.OrthoType;
import de.torrino.ac.database.LayoutFlags;
import de.torrino.ac.database.ProxyOption;
import de.torrino.ac.database.Ucs;
import de.torrino.ac.database.View;
import de.torrino.ac.database.Viewport;
import de.torrino.ac.database.Vport;

class LayoutReader extends AbstractDbObjectReader<Layout> {

    @Override
    protected Layout createObject(DwgReader reader) {
        return reader.createLayout();
    }

    @Override
    protected void readObjectData(DwgReader reader, ObjectRecordView mainView, Layout layout) {
        // Plot settings come before the layout's own fields, so they must be consumed before the
        // name is read; the layout is passed in alongside its settings object.
        PlotSettingsReader.readPlotSettingsFields(reader, layout.getPlotSettings(), layout);

        final String layoutName = reader.readVariableText();
        layout.rename(layoutName);

        layout.setTabOrder(reader.readBitShort());
        layout.setFlags(LayoutFlags.fromCode(reader.readBitShort()));
        layout.setExtentsBase(reader.readBitPoint3D());
        // The limits are raw 2D points, unlike the bit-encoded 3D points around them.
        layout.setMinLimits(reader.readRawPoint2D());
        layout.setMaxLimits(reader.readRawPoint2D());
        layout.setInsertionBase(reader.readBitPoint3D());
        layout.setPlotArea(reader.readBitVector3D());
        layout.setPlotOffset(reader.readBitVector3D());
        layout.setElevation(reader.readBitDouble());
        layout.setPaperUnits(OrthoType.fromCode(reader.readBitShort()));

        layout.setMinExtent(reader.readBitPoint3D());
        layout.setMaxExtent(reader.readBitPoint3D());

        final long handle = layout.getHandle().getValue();
        // From R2004 a view handle comes first; only the view's name is kept, and it is copied
        // into the plot settings.
        if (reader.isR2004AndNewer()) {
            reader.readHandleAndAddResolver(handle, target -> {
                final View viewRecord = target.getObject(View.class);
                if (viewRecord == null) {
                    reader.showHandleReferenceWarning(target, "VIEW");
                    return;
                }
                layout.getPlotSettings().setPlotViewName(viewRecord.getName());
            });
            if (reader.isR2007AndNewer()) {
                reader.readHandle(handle); // not used
            }
        }
        reader.readHandleAndAddResolver(handle, target -> {
            final BlockTableRecord blockRecord = target.getObject(BlockTableRecord.class);
            if (blockRecord == null) {
                reader.showHandleReferenceWarning(target, "BLOCK_RECORD");
                return;
            }
            layout.setBlockRecord(blockRecord);
        });
        reader.readHandleAndAddResolver(handle, target -> {
            // This handle may point to a viewport entity or to a viewport table record. The entity
            // is tried first with ALLOW_FAILURE so a mismatch falls through to the record check,
            // and a warning is shown only when both checks fail.
            final Viewport viewport = target.getObject(Viewport.class, ProxyOption.ALLOW_FAILURE);
            if (viewport != null) {
                layout.setViewport(viewport);
                return;
            }
            final Vport viewportRecord = target.getObject(Vport.class);
            if (viewportRecord != null) {
                layout.setViewport(viewportRecord);
                return;
            }
            reader.showHandleReferenceWarning(target, "VIEWPORT/VPORT");
        });
        // Two UCS handles follow in fixed order: the first becomes the base UCS and the second the
        // named UCS.
        reader.readHandleAndAddResolver(handle, target -> {
            final Ucs ucs = target.getObject(Ucs.class);
            if (ucs == null) {
                reader.showHandleReferenceWarning(target, "UCS");
                return;
            }
            layout.setBaseUcs(ucs);
        });
        reader.readHandleAndAddResolver(handle, target -> {
            final Ucs ucs = target.getObject(Ucs.class);
            if (ucs == null) {
                reader.showHandleReferenceWarning(target, "UCS");
                return;
            }
            layout.setNamedUcs(ucs);
        });
        if (reader.isR2004AndNewer()) {
            // From R2004 the record ends with a counted list of handles that are read only to
            // advance the stream; a count of zero or less reads none.
            final int count = reader.readBitLong();
            for (int i = 0; i < count; ++i) {
                reader.readHandle(handle); // not used
            }
        }
    }

    @Override
    public String getObjectName() {
        return "LAYOUT";
    }

    @Override
    public String getClassName() {
        return "AcDbLayout";
    }

    @Override
    public Integer getClassNumber() {
        return 0x52;
    }

}
