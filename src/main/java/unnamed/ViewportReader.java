/*
 * Reads viewport table entries. It reads the view geometry and then four flag bits, the render
 * mode (R2000+ files), the screen corners and a fifth UcsFollows bit, and then stores the combined
 * status flags. Zoom, visibility, grid and snap settings follow. R2000+ files end with an embedded
 * UCS, skipped R2007+ extras and two UCS handles, which are always read and resolved later.
 */
package unnamed;

import de.torrino.ac.database.Anchor;
import de.torrino.ac.database.OrthoType;
import de.torrino.ac.database.Ucs;
import de.torrino.ac.database.ViewportStatusFlag;
import de.torrino.ac.database.ViewStyle;
import de.torrino.ac.database.Vport;
import de.torrino.ac.database.ViewportRenderMode;
import de.torrino.ac.database.Visibility;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;

/**
 * Reader for {@link Vport viewport table entries}.
 */
class ViewportReader extends SymbolTableEntryReaderBase<Vport> {


  @Override
  protected Vport createEntry(final DwgReader drawingReader, final long streamHandle, final String name) {
    // Creates a viewport for each entry read, without looking up an existing one by name.
    return drawingReader.getDrawing().createViewport(name, true);
  }

  @Override
  protected void readEntryFields(final DwgReader drawingReader, final Vport viewport) {
    // The second stored value is divided by this height, so the height must be read first.
    final double height = drawingReader.readBitDouble();
    viewport.setViewHeight(height);
    // Example: a height of 10 and a stored 20 give an aspect ratio of 2.0; a height of 0 gives
    // infinity or NaN under Java double division.
    viewport.setAspectRatio(drawingReader.readBitDouble() / height);
    viewport.setViewCenter(drawingReader.readRawPoint2D());
    viewport.setTarget(drawingReader.readBitPoint3D());
    viewport.setDirection(drawingReader.readBitVector3D());
    viewport.setTwistAngle(Angle.ofRadians(drawingReader.readBitDouble()));
    viewport.setLensLength(drawingReader.readBitDouble());
    viewport.setFrontClip(drawingReader.readBitDouble());
    viewport.setBackClip(drawingReader.readBitDouble());
    // view flags:
    FlagSet flags = ViewportStatusFlag.CLASS_SET;
    // The same four-bit scheme as for views: the fourth bit is inverted and sets FrontClipNotAtEye
    // when false.
    if (drawingReader.readBool()) {
      flags = flags.with(ViewportStatusFlag.Perspective);
    }
    if (drawingReader.readBool()) {
      flags = flags.with(ViewportStatusFlag.FrontClipping);
    }
    if (drawingReader.readBool()) {
      flags = flags.with(ViewportStatusFlag.BackClipping);
    }
    if (!drawingReader.readBool()) {
      flags = flags.with(ViewportStatusFlag.FrontClipNotAtEye);
    }
    // Only R2000+ files store the render mode; the R2007+ values after it are read and discarded.
    if (drawingReader.isR2000AndNewer()) {
      // render mode:
      viewport.setRenderMode(ViewportRenderMode.fromValue(drawingReader.readRawChar()));
      if (drawingReader.isR2007AndNewer()) {
        // R2007+ only values, skipped
        drawingReader.readBool();
        drawingReader.readRawChar();
        drawingReader.readBitDouble();
        drawingReader.readBitDouble();
        drawingReader.readCmColor();
      }
    }
    // lower left:
    viewport.setLowerLeft(drawingReader.readRawPoint2D());
    // upper right:
    viewport.setUpperRight(drawingReader.readRawPoint2D());
    // The UcsFollows bit comes after the corners, so the flags built above are stored only after
    // this bit has been read.
    if (drawingReader.readBool()) { // ucsFollows
      flags = flags.with(ViewportStatusFlag.UcsFollows);
    }
    viewport.setStatusFlags(flags);
    viewport.setCircleZoom(drawingReader.readBitShort());
    viewport.setFastZoom(drawingReader.readBool());
    // Two bits form a mask: true, false gives 1, false, true gives 2 and both true give 3, which
    // Visibility.fromMask then decodes.
    short mask = 0;
    if (drawingReader.readBool()) {
      mask |= 1;
    }
    if (drawingReader.readBool()) {
      mask |= 2;
    }
    viewport.setVisibility(Visibility.fromMask(mask));
    viewport.setGridOn(drawingReader.readBool());
    viewport.setGridSpacing(drawingReader.readRawVector2D());
    viewport.setSnapOn(drawingReader.readBool());
    // A true bit selects the isometric style; false selects the standard style.
    viewport.setViewStyle(drawingReader.readBool() ? ViewStyle.Isometric : ViewStyle.Standard);
    // Both the icon anchor code and the snap rotation in radians are wrapped.
    viewport.setIconAnchor(Anchor.of(drawingReader.readBitShort()));
    viewport.setSnapRotation(Angle.ofRadians(drawingReader.readBitDouble()));
    viewport.setSnapBase(drawingReader.readRawPoint2D());
    viewport.setSnapSpacing(drawingReader.readRawVector2D());

    final long fromHandle = viewport.getHandle().getValue();
    // The leading boolean and, later, the elevation double are read and discarded; the UCS-enabled
    // bit sets the state directly, unlike views, where a false bit leaves it unchanged.
    if (drawingReader.isR2000AndNewer()) {
      drawingReader.readBool();
      viewport.setUcsEnabled(drawingReader.readBool());
      viewport.setUcsOrigin(drawingReader.readBitPoint3D());
      viewport.setUcsXAxis(drawingReader.readBitVector3D());
      viewport.setUcsYAxis(drawingReader.readBitVector3D());
      drawingReader.readBitDouble();
      viewport.setOrthoType(OrthoType.fromCode(drawingReader.readBitShort()));
      // The R2007+ shorts and three handles must be consumed before the UCS handles, which keep
      // their fixed order.
      if (drawingReader.isR2007AndNewer()) {
        // R2007+ only values and handles, skipped
        drawingReader.readBitShort();
        drawingReader.readBitShort();
        drawingReader.readHandle(fromHandle);
        drawingReader.readHandle(fromHandle);
        drawingReader.readHandle(fromHandle);
      }

      // AcDbViewportTableRecord: baseUcsHandle
      drawingReader.readHandleAndAddResolver(fromHandle, holder -> {
        // Unlike the view reader, both UCS handles are read for every R2000+ entry; a target that
        // is not a Ucs produces a reference warning.
        final Ucs ucs = holder.getObject(Ucs.class);
        if (ucs == null) {
          drawingReader.showHandleReferenceWarning(holder, "UCS");
        } else {
          viewport.setBaseUcs(ucs);
        }
      });

      // AcDbViewportTableRecord: parentUcsHandle
      drawingReader.readHandleAndAddResolver(fromHandle, holder -> {
        final Ucs ucs = holder.getObject(Ucs.class);
        if (ucs == null) {
          drawingReader.showHandleReferenceWarning(holder, "UCS");
        } else {
          viewport.setParentUcs(ucs);
        }
      });
    }
  }

  @Override
  public String getObjectName() {
    return "VPORT";
  }

  @Override
  public Integer getClassNumber() {
    return 0x41;
  }

  @Override
  public String getClassName() {
    return "AcDbViewportTableRecord";
  }
}
