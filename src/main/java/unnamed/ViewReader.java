/*
 * Reads view table entries. It reads the view geometry and then status flags built from four bits.
 * R2000+ files add the render mode and an optional embedded UCS, and R2007+ files add values and
 * handles that are read only to keep position. The base and parent UCS handles are read only if
 * the entry declares a UCS, and they are resolved later through callbacks.
 */
package unnamed;

import de.torrino.ac.database.OrthoType;
import de.torrino.ac.database.Ucs;
import de.torrino.ac.database.View;
import de.torrino.ac.database.TableFlag;
import de.torrino.ac.database.ViewportStatusFlag;
import de.torrino.ac.database.ViewportRenderMode;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.geom.Angle;
import de.torrino.util.FlagSet;

/**
 * Object reader implementation for {@link View View table entries}.
 */
class ViewReader extends SymbolTableEntryReaderBase<View> {


  @Override
  protected View createEntry(final DwgReader drawingReader, final long streamHandle, final String name) {
    // Only looks up the view by name; unlike the UCS reader, this method has no create step.
    return drawingReader.getDrawing().findView(name);
  }

  @Override
  protected void readEntryFields(final DwgReader drawingReader, final View view) {
    view.setHeight(drawingReader.readBitDouble());
    view.setWidth(drawingReader.readBitDouble());
    view.setCenter(drawingReader.readRawPoint2D());
    view.setTarget(drawingReader.readBitPoint3D());
    view.setDirection(drawingReader.readBitVector3D());
    view.setTwistAngle(Angle.ofRadians(drawingReader.readBitDouble()));
    view.setLensLength(drawingReader.readBitDouble());
    view.setFrontClip(drawingReader.readBitDouble());
    view.setBackClip(drawingReader.readBitDouble());
    // view flags:
    FlagSet flags = ViewportStatusFlag.CLASS_SET;
    // The flags start from CLASS_SET and gain one flag per bit read. The fourth bit is inverted:
    // for example, bits true, false, false, false give Perspective plus FrontClipNotAtEye.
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
    // The flags are set before the version-specific part, so they never depend on it.
    view.setStatusFlags(flags);

    final long fromStreamHandle = view.getHandle().getValue();

    // The render mode is a raw byte in R2000+ files only; the R2007+ values that follow are read
    // and discarded.
    if (drawingReader.isR2000AndNewer()) {
      // render mode:
      view.setRenderMode(ViewportRenderMode.fromValue(drawingReader.readRawChar()));
      if (drawingReader.isR2007AndNewer()) {
        // R2007+ only values, skipped
        drawingReader.readBool();
        drawingReader.readRawChar();
        drawingReader.readBitDouble();
        drawingReader.readBitDouble();
        drawingReader.readCmColor();
      }
    }

    // paper space target:
    if (drawingReader.readBool()) {
      // Only sets the flag when the bit is true; a false bit leaves it unchanged.
      view.addFlag(TableFlag.ViewTargetPaper);
    }

    // hasUcs stays false for pre-R2000 files, so the UCS handle block below is skipped for them.
    boolean hasUcs = false;

    if (drawingReader.isR2000AndNewer()) {
      // When this bit is false, the UCS fields are absent from the stream and the UCS-enabled
      // state is left untouched.
      hasUcs = drawingReader.readBool();
      if (hasUcs) {
        view.setUcsEnabled(true);
        view.setUcsOrigin(drawingReader.readBitPoint3D());
        view.setUcsXAxis(drawingReader.readBitVector3D());
        view.setUcsYAxis(drawingReader.readBitVector3D());
        view.setUcsElevation(drawingReader.readBitDouble());
        view.setOrthoType(OrthoType.fromCode(drawingReader.readBitShort()));
      }
      if (drawingReader.isR2007AndNewer()) {
        final boolean cameraIsPlottable = drawingReader.readBool();
        view.setCameraPlottable(cameraIsPlottable);
      }
    }

    // The handle order is fixed: three R2007+ handles are skipped, then the base and parent UCS
    // follow if hasUcs is true, and one more R2007+ handle comes last.
    if (drawingReader.isR2000AndNewer()) {
      if (drawingReader.isR2007AndNewer()) {
        // R2007+ only handles, skipped
        drawingReader.readHandle(fromStreamHandle);
        drawingReader.readHandle(fromStreamHandle);
        drawingReader.readHandle(fromStreamHandle);
      }
      if (hasUcs) {
        // AcDbViewTableRecord: baseUcsHandle
        drawingReader.readHandleAndAddResolver(fromStreamHandle, holder -> {
          // This runs at resolution time; a target that is not a Ucs produces a reference warning
          // and leaves the base UCS unset.
          final Ucs ucs = holder.getObject(Ucs.class);
          if (ucs == null) {
            drawingReader.showHandleReferenceWarning(holder, "UCS");
          } else {
            view.setBaseUcs(ucs);
          }
        });

        // AcDbViewTableRecord: parentUcsHandle
        drawingReader.readHandleAndAddResolver(fromStreamHandle, holder -> {
          final Ucs ucs = holder.getObject(Ucs.class);
          if (ucs == null) {
            drawingReader.showHandleReferenceWarning(holder, "UCS");
          } else {
            view.setParentUcs(ucs);
          }
        });
      }
      if (drawingReader.isR2007AndNewer()) {
        // The final R2007+ handle is read and dropped.
        drawingReader.readHandle(fromStreamHandle);
      }
    }
  }

  @Override
  public String getObjectName() {
    return "VIEW";
  }

  @Override
  public Integer getClassNumber() {
    return 0x3d;
  }

  @Override
  public String getClassName() {
    return "AcDbViewTableRecord";
  }
}
