/*
 * Reads PLOTSETTINGS objects. readPlotSettingsFields is static and takes the settings container
 * and the named object separately, so any object with a PlotSettingsData and a name can share this
 * field order. Here both come from the same PlotSettingsObject. Fields are read strictly in stream
 * order, with two blocks gated by version. Enum-coded values are mapped through helpers that
 * receive a default.
 */
package unnamed;

import de.torrino.drawing.DocumentVersion;
import de.torrino.ac.database.NamedDocObject;
import de.torrino.ac.database.PlotLayoutFlag;
import de.torrino.ac.database.PlotQuality;
import de.torrino.ac.database.PlotRotation;
import de.torrino.ac.database.PlotScale;
import de.torrino.ac.database.PlotSettingsData;
import de.torrino.ac.database.PlotSettingsObject;
import de.torrino.ac.database.PlotUnit;
import de.torrino.ac.database.ShadePlotMode;
import de.torrino.ac.database.ZoomTarget;
import de.torrino.ac.io.dwg.DwgReader;
import de.torrino.util.measure.Length;

/**
 * Reader for PlotSettings entities
 */
class PlotSettingsReader extends AbstractDbObjectReader<PlotSettingsObject> {
  /**
   * Reads plot settings data from the reader.
   *
   * @param reader       the reader
   * @param plotSettings the settings to fill
   * @param namedEntity  the object receiving the read name
   */
  static void readPlotSettingsFields(DwgReader reader, PlotSettingsData plotSettings, NamedDocObject<?> namedEntity) {
    // The name is read first and applied to the named object through rename. Every later field
    // goes into plotSettings.
    namedEntity.rename(reader.readVariableText());
    plotSettings.setPlotConfigName(reader.readVariableText());
    plotSettings.setLayoutFlags(PlotLayoutFlag.fromCode(reader.readBitShort()));
    // Margins, paper size, plot origin and offsets are wrapped as Length values. The window
    // corners, the scale numerator and denominator and the scale factor stay plain doubles.
    plotSettings.setMarginLeft(Length.of(reader.readBitDouble()));
    plotSettings.setMarginBottom(Length.of(reader.readBitDouble()));
    plotSettings.setMarginRight(Length.of(reader.readBitDouble()));
    plotSettings.setMarginTop(Length.of(reader.readBitDouble()));
    plotSettings.setPaperWidth(Length.of(reader.readBitDouble()));
    plotSettings.setPaperHeight(Length.of(reader.readBitDouble()));
    plotSettings.setPaperSizeName(reader.readVariableText());
    plotSettings.setPlotOriginX(Length.of(reader.readBitDouble()));
    plotSettings.setPlotOriginY(Length.of(reader.readBitDouble()));
    // PlotUnit.fromCode receives Inches along with the code.
    plotSettings.setPlotUnit(PlotUnit.fromCode(reader.readBitShort(), PlotUnit.Inches));
    // Rotation and zoom target codes are looked up in the enums' values arrays by
    // Accessors.getOrDefault, with None and Extents passed as the defaults.
    plotSettings.setRotation(Accessors.getOrDefault(PlotRotation.values(), reader.readBitShort(), PlotRotation.None));
    plotSettings.setZoomTarget(Accessors.getOrDefault(ZoomTarget.values(), reader.readBitShort(), ZoomTarget.Extents));
    plotSettings.setWindowMinX(reader.readBitDouble());
    plotSettings.setWindowMinY(reader.readBitDouble());
    plotSettings.setWindowMaxX(reader.readBitDouble());
    plotSettings.setWindowMaxY(reader.readBitDouble());
    // The style sheet name is present only for versions between VERSION_START and VERSION_END. It
    // is read with readText(false) rather than readVariableText.
    if (reader.getAcadVersion().isBetween(DocumentVersion.VERSION_START, DocumentVersion.VERSION_END)) {
      plotSettings.setStyleSheetName(reader.readText(false));
    }
    plotSettings.setScaleNumerator(reader.readBitDouble());
    plotSettings.setScaleDenominator(reader.readBitDouble());
    plotSettings.setPlotViewName(reader.readVariableText());
    plotSettings.setStdScale(PlotScale.fromCode(reader.readBitShort()));
    plotSettings.setScaleFactor(reader.readBitDouble());
    plotSettings.setOffsetX(Length.of(reader.readBitDouble()));
    plotSettings.setOffsetY(Length.of(reader.readBitDouble()));
    // Shade plot mode, quality and DPI exist only in R2004 and newer files. In older files the
    // record ends after the two offsets.
    if (reader.isR2004AndNewer()) {
      plotSettings.setShadePlotMode(ShadePlotMode.fromCode(reader.readBitShort()));
      plotSettings.setShadePlotQuality(PlotQuality.fromCode(reader.readBitShort()));
      plotSettings.setShadePlotDpi(reader.readBitShort());
    }
  }

  @Override
  protected PlotSettingsObject createObject(DwgReader reader) {
    // The instance comes from the DwgReader.
    return reader.createPlotSettings();
  }

  @Override
  protected void readObjectData(DwgReader reader, ObjectRecordView recordCallback, PlotSettingsObject plotSettings) {
    // The same object is passed as the name holder and, through getSettings, as the data
    // container.
    readPlotSettingsFields(reader, plotSettings.getSettings(), plotSettings);
  }

  @Override
  public String getObjectName() {
    return "PLOTSETTINGS";
  }

  @Override
  public String getClassName() {
    return "AcDbPlotSettings";
  }

  @Override
  public Integer getClassNumber() {
    // there is no class number
    return null;
  }
}
