/*
 * Populates a Viewport from the DWG stream. Center, view height and aspect ratio are read for all
 * versions. R13/R14 files then take the remaining fields from the extended entity data; later
 * versions read the full field list, with extra fields for newer releases. Handle references near
 * the end register resolvers, so frozen layers, the clip boundary and the UCS records are set only
 * when handles are resolved.
 */
package unnamed;

import de.torrino.drawing.DocumentVersion;
import de.torrino.ac.database.ColorSetting;
import de.torrino.ac.database.Layer;
import de.torrino.ac.database.LightMode;
import de.torrino.ac.database.OrthoType;
import de.torrino.ac.database.SolidProperties;
import de.torrino.ac.database.Ucs;
import de.torrino.ac.database.Viewport;
import de.torrino.ac.database.ViewportRenderMode;
import de.torrino.ac.database.ViewportStatusFlag;
import de.torrino.ac.database.VisualStyle;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;

import java.io.IOException;

/**
 * Reader for a VIEWPORT object.
 */
class ViewportEntityReader extends AbstractObjectReader<Viewport> {

    /**
     * Creates the actual viewport object to populate.
     */
    @Override
    public Viewport createObject(DwgReader drawing) {
        return new Viewport(drawing.getDrawing());
    }

    /**
     * Reads the data from the file.<br>
     * For R13 and R14 the missing data is restored from the extension data.
     */
    @Override
    public void readFields(final DwgReader drawing, ObjectRecordView view, final Viewport viewport)
            throws java.io.IOException {
        viewport.setCenter(drawing.readBitPoint3D());
        viewport.setViewHeight(drawing.readBitDouble());
        viewport.setAspectRatio(drawing.readBitDouble());
        // Passed to every handle read below, so each resolver is registered for this viewport.
        final long viewportHandle = viewport.getHandle().getValue();
        if (drawing.isR13R14()) {
            // A false result aborts reading of this object with an IOException instead of leaving
            // the viewport half filled.
            if (!drawing.initViewportFromEED(viewport)) {
                throw new IOException("Initialization of VIEWPORT from its EED data failed!");
            }
        }
        else {
            viewport.setViewTarget(drawing.readBitPoint3D());
            viewport.setViewDirection(drawing.readBitVector3D());
            viewport.setUcsAngle(Angle.ofRadians(drawing.readBitDouble()));
            viewport.setViewTwist(drawing.readBitDouble());
            viewport.setLensLength(drawing.readBitDouble());
            viewport.setFrontClip(drawing.readBitDouble());
            viewport.setBackClip(drawing.readBitDouble());
            viewport.setSnapAngle(Angle.ofRadians(drawing.readBitDouble()));
            viewport.setSnapBase(drawing.readRawPoint2D());
            viewport.setSnapSpacing(drawing.readRawPoint2D());
            viewport.setGridSpacingX(drawing.readRawVector2D());
            viewport.setGridSpacingY(drawing.readRawVector2D());
            viewport.setCircleZoom(drawing.readBitShort());
            // For R2007 and newer, the line weight sits here in stream order but is stored later,
            // into the extension data; otherwise it stays 0 and is not used.
            short lineWeight = 0;
            if (drawing.isR2007AndNewer()) {
                lineWeight = drawing.readBitShort();
            }
            // One handle per frozen layer; a count of zero or less reads none. A handle that does
            // not resolve to a Layer logs a warning and is skipped instead of failing the read.
            int frozenLayers = drawing.readBitLong();
            while (frozenLayers-- > 0) {
                drawing.readHandleAndAddResolver(viewportHandle, vr -> {
                    Layer frozen = vr.getObject(Layer.class);
                    if (frozen == null) {
                        drawing.showHandleReferenceWarning(vr, "LAYER");
                        return;
                    }
                    viewport.addFrozenLayer(frozen);
                });
            }
            viewport.setViewOptions(ViewportStatusFlag.ofFlag(drawing.readBitLong()));
            viewport.setDescription(drawing.readVariableText());
            viewport.setRenderMode(ViewportRenderMode.fromValue(drawing.readRawChar()));
            viewport.setUcsOrthoActive(drawing.readBool());
            viewport.setUcsPerViewport(drawing.readBool());
            viewport.setUcsOrigin(drawing.readBitPoint3D());
            viewport.setUcsXAxis(drawing.readBitVector3D());
            viewport.setUcsYAxis(drawing.readBitVector3D());
            viewport.setElevation(drawing.readBitDouble());
            viewport.setOrthoType(OrthoType.fromCode(drawing.readBitShort()));
            // The visual style code exists only from R2004; the extension data values follow it
            // only from R2007, in exactly this order.
            if (drawing.isR2004AndNewer()) {
                viewport.setVisualStyle(VisualStyle.fromCode(drawing.readBitShort()));
                if (drawing.isR2007AndNewer()) {
                    // fill relevant fields in extension data
                    SolidProperties extensionData = viewport.getExtensionData();
                    // Extension data must already exist on the viewport; the assert checks this
                    // only when assertions are enabled.
                    assert extensionData != null;
                    extensionData.setLineWeight(lineWeight);
                    extensionData.setVisible(drawing.readBool());
                    extensionData.setLightMode(LightMode.fromCode(drawing.readRawChar()));
                    extensionData.setAmbient(drawing.readBitDouble());
                    extensionData.setDiffuse(drawing.readBitDouble());
                    extensionData.setColor(new ColorSetting(drawing.readCmColor()));
                }
            }
            drawing.readHandleAndAddResolver(viewportHandle, viewport::setClipBoundary);
            // For OLD_VERSION only, an extra handle is read and discarded to keep the stream
            // aligned.
            if (drawing.getAcadVersion().equals(DocumentVersion.OLD_VERSION)) {
                drawing.readHandle(viewportHandle);
            }
            // The first UCS handle is the viewport's UCS and the next is the ortho UCS; either one
            // warns and is left unset if it is not a Ucs.
            drawing.readHandleAndAddResolver(viewportHandle, vr -> {
                Ucs ucs = vr.getObject(Ucs.class);
                if (ucs == null) {
                    drawing.showHandleReferenceWarning(vr, "UCS");
                    return;
                }
                viewport.setUcsRecord(ucs);
            });
            drawing.readHandleAndAddResolver(viewportHandle, vr -> {
                Ucs ucs = vr.getObject(Ucs.class);
                if (ucs == null) {
                    drawing.showHandleReferenceWarning(vr, "UCS");
                    return;
                }
                viewport.setOrthoUcsRecord(ucs);
            });
            // For R2007 and newer, four more handles are read and discarded only to advance the
            // stream.
            if (drawing.isR2007AndNewer()) {
                drawing.readHandle(viewportHandle);
                drawing.readHandle(viewportHandle);
                drawing.readHandle(viewportHandle);
                drawing.readHandle(viewportHandle);
            }
        }
    }

    @Override
    public String getObjectName() {
        return "VIEWPORT";
    }

    @Override
    public Integer getClassNumber() {
        return 0x22;
    }

    @Override
    public String getClassName() {
        return "AcDbViewport";
    }
}
