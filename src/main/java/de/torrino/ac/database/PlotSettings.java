package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.util.FlagSet;

/**
 * Plot settings written as DXF groups 270, 280 and 60, each shifted by a caller-given offset.
 */
public class PlotSettings
{
  private final unnamed.BorderEdge name;
  // 270
  private short shadePlot;
  // 280
  private boolean off;
  // 60
  private EntityColor plotType;

  PlotSettings(unnamed.BorderEdge name)
  {
    this.name = name;
    // A fresh instance starts switched off, with shade plot -2 and a by-layer plot type.
    this.shadePlot = -2;
    this.off = true;
    this.plotType = EntityColor.BY_LAYER;
  }

  PlotSettings(PlotSettings base)
  {
    this.name = base.name;
    this.shadePlot = base.shadePlot;
    this.off = base.off;
    this.plotType = base.plotType;
  }

  /**
   * Get the name reference
   */
  public unnamed.BorderEdge getName()
  {
    return name;
  }

  /**
   * Set the shade plot mode
   *
   * @param shadePlot shade plot mode
   */
  public void setShadePlot(short shadePlot)
  {
    this.shadePlot = shadePlot;
  }

  /**
   * Set the "isOff" flag
   *
   * @param off true to disable
   */
  public void setOff(boolean off)
  {
    this.off = off;
  }

  /**
   * Set the plot type
   *
   * @param plotType the plot type
   */
  public void setPlotType(EntityColor plotType)
  {
    this.plotType = plotType;
  }

  /**
   * Write this PlotSettings to a DXF file
   *
   * @param o writer
   * @param offset codeOffset
   */
  public void writeTo(unnamed.DxfWriter o, int offset)
  {
    // With offset 1 the groups become 271, 281 and 61.
    o.writeShort(270 + offset, shadePlot);
    o.writeBoolean(280 + offset, off);
    o.writeInt(60 + offset, plotType.getColorIndex());
  }

  unnamed.GridFormat createGridFormat(Document document)
  {
    unnamed.GridFormat grid = new unnamed.GridFormat(document, FlagSet.of(name));
    grid.setCount(shadePlot);
    // The grid is enabled exactly when the off flag is false.
    grid.setEnabled(!off);
    grid.setDataType(plotType);
    return grid;
  }
}
