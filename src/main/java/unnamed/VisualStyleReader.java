/*
 * Reads a VISUALSTYLE object. Three fixed property tables give the order in which property values
 * appear in the stream: one for format versions 0–1, one for 2–3, and a display table appended for
 * version 3 only. Each property's own reader takes its value through an EntityValues adapter that
 * reads directly from the DwgReader, so the array order must match the file order exactly. In
 * versions 2 and 3 each value is followed by a bit short that is stored as that property's toggle
 * state.
 */
package unnamed;

import de.torrino.drawing.DocumentVersion;
import de.torrino.ac.database.EntityValues;
import de.torrino.ac.database.VisualStyleObject;
import de.torrino.ac.database.VisualStyleProperty;
import de.torrino.ac.io.dwg.DwgReader;

import java.io.IOException;
import java.util.Map;

/**
 * Reader for VISUALSTYLE objects.
 */
class VisualStyleReader extends AbstractDbObjectReader<VisualStyleObject> {

  /**
   * Order for format versions 0 and 1: 29 properties, with FaceShadingModifiers after
   * FaceMonoColor, and EdgeStyleApplication plus EdgeIntersectionLineType near the end of the edge
   * group.
   */
  private final static de.torrino.ac.database.VisualStyleProperty[] v1Properties = {
    de.torrino.ac.database.VisualStyleProperty.FaceLightingModel,
    de.torrino.ac.database.VisualStyleProperty.FaceLightingQuality,
    de.torrino.ac.database.VisualStyleProperty.FaceColorMode,
    de.torrino.ac.database.VisualStyleProperty.FaceOpacityLevel,
    de.torrino.ac.database.VisualStyleProperty.FaceSpecularLevel,
    de.torrino.ac.database.VisualStyleProperty.FaceMonoColor,
    de.torrino.ac.database.VisualStyleProperty.FaceShadingModifiers,
    de.torrino.ac.database.VisualStyleProperty.EdgeStyleModel,
    de.torrino.ac.database.VisualStyleProperty.EdgeDisplayFlags,
    de.torrino.ac.database.VisualStyleProperty.EdgeIntersectionColor,
    de.torrino.ac.database.VisualStyleProperty.EdgeObscuredColor,
    de.torrino.ac.database.VisualStyleProperty.EdgeObscuredLineType,
    de.torrino.ac.database.VisualStyleProperty.EdgeCreaseAngle,
    de.torrino.ac.database.VisualStyleProperty.EdgeModifierFlags,
    de.torrino.ac.database.VisualStyleProperty.EdgeColor,
    de.torrino.ac.database.VisualStyleProperty.EdgeOpacityLevel,
    de.torrino.ac.database.VisualStyleProperty.EdgeWidth,
    de.torrino.ac.database.VisualStyleProperty.EdgeOverhang,
    de.torrino.ac.database.VisualStyleProperty.EdgeJitterQuantity,
    de.torrino.ac.database.VisualStyleProperty.EdgeSilhouetteColor,
    de.torrino.ac.database.VisualStyleProperty.EdgeSilhouetteWidth,
    de.torrino.ac.database.VisualStyleProperty.EdgeHaloGap,
    de.torrino.ac.database.VisualStyleProperty.EdgeNumIsoLines,
    de.torrino.ac.database.VisualStyleProperty.EdgeHidePrecision,
    de.torrino.ac.database.VisualStyleProperty.EdgeStyleApplication,
    de.torrino.ac.database.VisualStyleProperty.EdgeIntersectionLineType,
    de.torrino.ac.database.VisualStyleProperty.DisplayFlags,
    de.torrino.ac.database.VisualStyleProperty.DisplayBrightness,
    de.torrino.ac.database.VisualStyleProperty.DisplayShadowFlags,
  };

  /**
   * Order for format versions 2 and 3: 28 properties. FaceShadingModifiers moves after
   * FaceColorMode, EdgeIntersectionLineType moves after EdgeObscuredLineType, and
   * EdgeStyleApplication is absent.
   */
  private final static de.torrino.ac.database.VisualStyleProperty[] v2Properties = {
    de.torrino.ac.database.VisualStyleProperty.FaceLightingModel,
    de.torrino.ac.database.VisualStyleProperty.FaceLightingQuality,
    de.torrino.ac.database.VisualStyleProperty.FaceColorMode,
    de.torrino.ac.database.VisualStyleProperty.FaceShadingModifiers,
    de.torrino.ac.database.VisualStyleProperty.FaceOpacityLevel,
    de.torrino.ac.database.VisualStyleProperty.FaceSpecularLevel,
    de.torrino.ac.database.VisualStyleProperty.FaceMonoColor,
    de.torrino.ac.database.VisualStyleProperty.EdgeStyleModel,
    de.torrino.ac.database.VisualStyleProperty.EdgeDisplayFlags,
    de.torrino.ac.database.VisualStyleProperty.EdgeIntersectionColor,
    de.torrino.ac.database.VisualStyleProperty.EdgeObscuredColor,
    de.torrino.ac.database.VisualStyleProperty.EdgeObscuredLineType,
    de.torrino.ac.database.VisualStyleProperty.EdgeIntersectionLineType,
    de.torrino.ac.database.VisualStyleProperty.EdgeCreaseAngle,
    de.torrino.ac.database.VisualStyleProperty.EdgeModifierFlags,
    de.torrino.ac.database.VisualStyleProperty.EdgeColor,
    de.torrino.ac.database.VisualStyleProperty.EdgeOpacityLevel,
    de.torrino.ac.database.VisualStyleProperty.EdgeWidth,
    de.torrino.ac.database.VisualStyleProperty.EdgeOverhang,
    de.torrino.ac.database.VisualStyleProperty.EdgeJitterQuantity,
    de.torrino.ac.database.VisualStyleProperty.EdgeSilhouetteColor,
    de.torrino.ac.database.VisualStyleProperty.EdgeSilhouetteWidth,
    de.torrino.ac.database.VisualStyleProperty.EdgeHaloGap,
    de.torrino.ac.database.VisualStyleProperty.EdgeNumIsoLines,
    de.torrino.ac.database.VisualStyleProperty.EdgeHidePrecision,
    de.torrino.ac.database.VisualStyleProperty.DisplayFlags,
    de.torrino.ac.database.VisualStyleProperty.DisplayBrightness,
    de.torrino.ac.database.VisualStyleProperty.DisplayShadowFlags,
  };

	/**
	 * 30 further properties, read only for format version 3 and only after the enabled flag and
	 * optional scale.
	 */
	private final static de.torrino.ac.database.VisualStyleProperty[] displayProperties = {
		de.torrino.ac.database.VisualStyleProperty.DisplayUseDrawOrder,
		de.torrino.ac.database.VisualStyleProperty.DisplayViewportTransparency,
		de.torrino.ac.database.VisualStyleProperty.DisplayLighting,
		de.torrino.ac.database.VisualStyleProperty.DisplayPosterizeEffect,
		de.torrino.ac.database.VisualStyleProperty.DisplayMonochromeEffect,
		de.torrino.ac.database.VisualStyleProperty.DisplayBlurEffect,
		de.torrino.ac.database.VisualStyleProperty.DisplayPencilEffect,
		de.torrino.ac.database.VisualStyleProperty.DisplayBloomEffect,
		de.torrino.ac.database.VisualStyleProperty.DisplayPastelEffect,
		de.torrino.ac.database.VisualStyleProperty.DisplayBlurAmount,
		de.torrino.ac.database.VisualStyleProperty.DisplayPencilAngle,
		de.torrino.ac.database.VisualStyleProperty.DisplayPencilScale,
		de.torrino.ac.database.VisualStyleProperty.DisplayPencilPattern,
		de.torrino.ac.database.VisualStyleProperty.DisplayPencilColor,
		de.torrino.ac.database.VisualStyleProperty.DisplayBloomThreshold,
		de.torrino.ac.database.VisualStyleProperty.DisplayBloomRadius,
		de.torrino.ac.database.VisualStyleProperty.DisplayTintColor,
		de.torrino.ac.database.VisualStyleProperty.FaceAdjustment,
		de.torrino.ac.database.VisualStyleProperty.DisplayPostContrast,
		de.torrino.ac.database.VisualStyleProperty.DisplayPostBrightness,
		de.torrino.ac.database.VisualStyleProperty.DisplayPostPower,
		de.torrino.ac.database.VisualStyleProperty.DisplayTintEffect,
		de.torrino.ac.database.VisualStyleProperty.DisplayBloomIntensity,
		de.torrino.ac.database.VisualStyleProperty.DisplayColor,
		de.torrino.ac.database.VisualStyleProperty.DisplayTransparency,
		de.torrino.ac.database.VisualStyleProperty.EdgeWiggleQuantity,
		de.torrino.ac.database.VisualStyleProperty.EdgeTexturePath,
		de.torrino.ac.database.VisualStyleProperty.DisplayDepthOfField,
		de.torrino.ac.database.VisualStyleProperty.DisplayFocusDistance,
		de.torrino.ac.database.VisualStyleProperty.DisplayFocusWidth,
	};

  @Override
  protected VisualStyleObject createObject(DwgReader reader) {
    return reader.createVisualStyle();
  }

  @Override
  protected void readObjectData(DwgReader drawing, ObjectRecordView view, VisualStyleObject x) throws IOException {
    x.setDescription(drawing.readVariableText());
    // The style type is read as a bit long, with the object's current style type given as the
    // default.
    x.setStyleType(VisualStyleType.fromIndex(drawing.readBitLong(), x.getStyleType()));
    // R2010 and newer place flags and the enabled flag before the properties; older files carry
    // the enabled flag after them instead, so exactly one of the two reads happens.
    if (drawing.isR2010AndNewer()) {
      x.setFlags(drawing.readBitShort());
      x.setEnabled(drawing.readBool());
    }
    // Taken from the object rather than the stream, so it must already be set when this method
    // runs.
    final short formatVersion = x.getFormatVersion();
    switch (formatVersion) {
    case 0:
    case 1:
    {
      // Versions 0 and 1 read plain values with no toggle state after each one.
      DwgValueReader values = new DwgValueReader(drawing);
      for (VisualStyleProperty y : v1Properties) {
        y.getReader().read(x, values);
      }
      }
      break;
    case 2:
    case 3:
      // The short-cast adapter reads codes and subcodes as bit longs truncated to short, and each
      // value is followed by a toggle state.
      readProperties(new ShortCastDwgValueReader(drawing), drawing, v2Properties, x);
      break;
    default:
      // Any other format version has no known property layout, so reading stops with an
      // IOException.
      throw new IOException(String.format("Unsupported format version %d for VISUALSTYLE!", Short.valueOf(formatVersion)));
    }
    // The scale is present only when the drawing version equals OTHER_VERSION.
    if (DocumentVersion.OTHER_VERSION.equals(drawing.getAcadVersion())) {
      x.setScale(drawing.readBitDouble());
    }
    if (!drawing.isR2010AndNewer()) {
      x.setEnabled(drawing.readBool());
    }
    // Version 3 appends the display properties, each also followed by a toggle state.
    if (formatVersion == 3) {
    	readProperties(new ShortCastDwgValueReader(drawing), drawing, displayProperties, x);
    }    
  }

  /**
   * Fills the object's own property-state map in place. For each property it reads the value
   * through values, then a bit short as its ToggleState, with Set as the default. For example,
   * version 2 adds 28 state entries.
   */
  private static void readProperties(
		  EntityValues values, 
		  final DwgReader reader,
		  VisualStyleProperty[] properties,
		  VisualStyleObject x) {
	  Map<de.torrino.ac.database.VisualStyleProperty, ToggleState> states = x.getPropertyStates();
	  for (VisualStyleProperty y : properties) {
		  y.getReader().read(x, values);
		  states.put(y, ToggleState.fromIndex(reader.readBitShort(), ToggleState.Set));
	  }
  }

  @Override
  public String getObjectName() {
    return "VISUALSTYLE";
  }

  @Override
  public Integer getClassNumber() {
    // No fixed class number exists for this object, so null is returned.
    return null;
  }

  @Override
  public String getClassName() {
    return "AcDbVisualStyle";
  }

}
