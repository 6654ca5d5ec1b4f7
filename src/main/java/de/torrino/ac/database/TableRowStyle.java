package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.UnitSystem;

import java.util.List;

/**
 * Style of a table row with title, header and data cells.
 */
public final class TableRowStyle
{
  /**
   * Text flow direction
   */
  FlowDirection flowDirection;

  /**
   * Cell text rotation
   */
  short rotation;

  /**
   * Text height
   */
  double textHeight;

  /**
   * Vertical spacing of cells
   */
  double textSpacing;

  /**
   * Merge cells option.
   */
  boolean mergeCells;

  /**
   * Automatic text height adjustment.
   */
  boolean autoFit;

  /**
   * The three cell styles are fixed per row style; clones build their own instances instead of
   * sharing these.
   */
  final CellStyle title;
  final CellStyle header;
  final CellStyle data;

  /**
   * Defaults follow the drawing units: metric gets 1.5 for text height and spacing, otherwise
   * 0.06.
   */
  public TableRowStyle(Document doc)
  {
    flowDirection = FlowDirection.Downwards;
    boolean metric = doc.getSettings().getUnitSystem() == UnitSystem.Metric;
    if (metric)
    {
      textHeight = 1.5;
      textSpacing = 1.5;
    }
    else
    {
      textHeight = 0.06;
      textSpacing = 0.06;
    }

    title = new CellStyle(doc);
    // Only the title gets an explicit alignment; header and data keep the CellStyle default.
    title.setAlignment(TextAttachment.TopCenter);
    header = new CellStyle(doc);
    data = new CellStyle(doc);

    // The header text is the largest of the three: 6.0 against 4.5 in metric, 0.3 against 0.2
    // otherwise.
    if (metric)
    {
      title.setTextHeight(4.5);
      header.setTextHeight(6.0);
      data.setTextHeight(4.5);
    }
    else
    {
      title.setTextHeight(0.2);
      header.setTextHeight(0.3);
      data.setTextHeight(0.2);
    }
  }

  /**
   * Create a cloned row style.
   *
   * @param base the row style to clone
   * @param cs   the clone session
   */
  public TableRowStyle(TableRowStyle base, CloneSession cs)
  {
    this.flowDirection = base.flowDirection;
    this.rotation = base.rotation;
    this.textHeight = base.textHeight;
    this.textSpacing = base.textSpacing;
    this.mergeCells = base.mergeCells;
    this.autoFit = base.autoFit;

    // Each cell style is rebuilt through the clone session, so the clone's cells are separate
    // objects from the base's.
    this.title = new CellStyle(base.title, cs);
    this.header = new CellStyle(base.header, cs);
    this.data = new CellStyle(base.data, cs);
  }

  /**
   * Create a row style based on a table style set
   *
   * @param base  the underlying table style set
   * @param doc   the interfacing document
   */
  private TableRowStyle(TableStyleSet base, Document doc)
  {
    // Row metrics come from the table style's default metrics when present, else from the same
    // unit defaults as the public constructor. Merge and auto fit always start off.
    this.flowDirection = FlowDirection.Downwards;
    this.rotation = 0;
    unnamed.CellMetrics metrics = base.getTableStyle().getDefaultMetrics();
    if (metrics != null)
    {
      textHeight = metrics.getHeight();
      textSpacing = metrics.getSpacing();
    }
    else if (doc.getSettings().getUnitSystem() == UnitSystem.Metric)
    {
      textHeight = 1.5;
      textSpacing = 1.5;
    }
    else
    {
      textHeight = 0.06;
      textSpacing = 0.06;
    }
    this.mergeCells = false;
    this.autoFit = false;

    // Cell styles derive from the set's title, header and data styles.
    title = new CellStyle(base.getTitleStyle(), doc);
    header = new CellStyle(base.getHeaderStyle(), doc);
    data = new CellStyle(base.getDataStyle(), doc);
  }

  /**
   * Set text flow direction
   *
   * @param flowDirection new flow direction (Downwards is default)
   */
  public void setFlowDirection(FlowDirection flowDirection)
  {
    this.flowDirection = flowDirection;
  }

  /**
   * Set cell text rotation
   *
   * @param rotation rotation
   */
  public void setRotation(short rotation)
  {
    this.rotation = rotation;
  }

  /**
   * Query text height
   */
  public double getTextHeight()
  {
    return textHeight;
  }

  public void setTextHeight(double textHeight)
  {
    this.textHeight = textHeight;
  }

  /**
   * Query text spacing
   */
  public double getTextSpacing()
  {
    return textSpacing;
  }

  /**
   * Set vertical spacing of cells
   */
  public void setTextSpacing(double textSpacing)
  {
    this.textSpacing = textSpacing;
  }

  /**
   * Set merge cells option
   *
   * @param mergeCells true for automatic cell merge
   */
  public void setMergeCells(boolean mergeCells)
  {
    this.mergeCells = mergeCells;
  }

  /**
   * Set automatic text height adjustment option
   *
   * @param autoFit true for automatic text height adjustment
   */
  public void setAutoFit(boolean autoFit)
  {
    this.autoFit = autoFit;
  }

  public CellStyle getTitle()
  {
    return title;
  }

  public CellStyle getHeader()
  {
    return header;
  }

  public CellStyle getData()
  {
    return data;
  }

  /**
   * Add all cells of this row to the drawing.
   *
   * @param rowCtxt   the row context holding everything
   */
  private void addCells(RowContext rowCtxt)
  {
    Document doc = rowCtxt.getDocument();
    List<unnamed.TableCellStyle> cells = rowCtxt.getCells();
    // Cells are appended in the order title, header, data; entries already in the context list
    // stay.
    cells.add(title.buildCellStyle(doc, this, CellDataType.Unknown15, TextAttachment.MiddleCenter, 6.0, 1, CellType.Data, "_TITLE"));
    cells.add(header.buildCellStyle(doc, this, CellDataType.Unknown, TextAttachment.MiddleCenter, 4.5, 2, CellType.Data, "_HEADER"));
    cells.add(data.buildCellStyle(doc, this, CellDataType.Unknown, TextAttachment.TopCenter, 4.5, 3, CellType.Label, "_DATA"));
  }
}
