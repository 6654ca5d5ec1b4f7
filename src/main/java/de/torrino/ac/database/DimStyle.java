package de.torrino.ac.database;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.EedException;
import de.torrino.drawing.UnitSystem;
import de.torrino.util.FlagSet;
import de.torrino.util.debug.Debug;

import unnamed.DxfWriter;
import unnamed.FloatTag;
import unnamed.Int16Group;
import unnamed.Int32Group;
import unnamed.ReadContext;
import unnamed.StringTag;
import unnamed.Tag;

/**
 * A dimension style: a record of the DIMSTYLE table holding dimension variables by name. The
 * values are written through a {@link DimStyleWriter}.
 */
public class DimStyle extends Table<DimStyle> implements DimVarsSource
{
  /**
   * The group codes of the variables in a DIMSTYLE record.
   */
  private static final Map<String, Short> GROUP_CODES = new HashMap<>();
  /**
   * The variables by group code, for reading a DIMSTYLE record.
   */
  private static final Map<Short, String> VARIABLE_NAMES = new HashMap<>();

  static
  {
    final Object[] codes = {
      "DIMPOST", 3, "DIMAPOST", 4,
      "DIMSCALE", 40, "DIMASZ", 41, "DIMEXO", 42, "DIMDLI", 43, "DIMEXE", 44, "DIMRND", 45,
      "DIMDLE", 46, "DIMTP", 47, "DIMTM", 48, "DIMFXL", 49, "DIMJOGANG", 50,
      "DIMTOL", 71, "DIMLIM", 72, "DIMTIH", 73, "DIMTOH", 74, "DIMSE1", 75, "DIMSE2", 76,
      "DIMTAD", 77, "DIMZIN", 78, "DIMAZIN", 79, "DIMARCSYM", 90,
      "DIMTXT", 140, "DIMCEN", 141, "DIMTSZ", 142, "DIMALTF", 143, "DIMLFAC", 144, "DIMTVP", 145,
      "DIMTFAC", 146, "DIMGAP", 147, "DIMALTRND", 148,
      "DIMTFILL", 69, "DIMTFILLCLR", 70,
      "DIMALT", 170, "DIMALTD", 171, "DIMTOFL", 172, "DIMSAH", 173, "DIMTIX", 174, "DIMSOXD", 175,
      "DIMCLRD", 176, "DIMCLRE", 177, "DIMCLRT", 178, "DIMADEC", 179,
      "DIMDEC", 271, "DIMTDEC", 272, "DIMALTU", 273, "DIMALTTD", 274, "DIMAUNIT", 275,
      "DIMFRAC", 276, "DIMLUNIT", 277, "DIMDSEP", 278, "DIMTMOVE", 279, "DIMJUST", 280,
      "DIMSD1", 281, "DIMSD2", 282, "DIMTOLJ", 283, "DIMTZIN", 284, "DIMALTZ", 285,
      "DIMALTTZ", 286, "DIMUPT", 288, "DIMATFIT", 289, "DIMFXLON", 290, "DIMTXTDIRECTION", 295,
      "DIMTXSTY", 340, "DIMLDRBLK", 341, "DIMBLK", 342, "DIMBLK1", 343, "DIMBLK2", 344,
      "DIMLTYPE", 345, "DIMLTEX1", 346, "DIMLTEX2", 347, "DIMLWD", 371, "DIMLWE", 372,
    };
    for (int i = 0; i < codes.length; i += 2)
    {
      GROUP_CODES.put((String) codes[i], ((Integer) codes[i + 1]).shortValue());
      VARIABLE_NAMES.put(((Integer) codes[i + 1]).shortValue(), (String) codes[i]);
    }
  }

  /**
   * The variables set in this style, in the order they were set.
   */
  private final Map<String, Tag> variables = new LinkedHashMap<>();

  public DimStyle(String name, Document document)
  {
    super(name, document);
  }

  @Override
  protected void copyFrom(DbEntity<?> source, CloneSession session)
  {
    super.copyFrom(source, session);
    variables.clear();
    variables.putAll(((DimStyle) source).variables);
  }

  @Override
  public Tag get(String name)
  {
    return variables.get(name);
  }

  @Override
  public void put(String name, Tag value)
  {
    variables.put(name, value);
  }

  /**
   * A style refers to other objects by name.
   */
  @Override
  public <T extends DbEntity<T> & ClashCandidate> void put(String name, short code, T value)
  {
    variables.put(name, new StringTag(code, value != null ? value.getName() : ""));
  }

  @Override
  public boolean readDouble(short code, double value, ReadContext context)
  {
    final String name = variableOf(code, context);
    if (name == null)
    {
      return super.readDouble(code, value, context);
    }
    put(name, new FloatTag(code, value));
    return true;
  }

  @Override
  public boolean readShort(short code, short value, ReadContext context)
  {
    // group 70 holds the flags of the record
    final String name = code != 70 ? variableOf(code, context) : null;
    if (name == null)
    {
      return super.readShort(code, value, context);
    }
    put(name, new Int16Group(code, value));
    return true;
  }

  @Override
  public boolean readInt(short code, int value, ReadContext context)
  {
    final String name = variableOf(code, context);
    if (name == null)
    {
      return super.readInt(code, value, context);
    }
    put(name, new Int32Group(code, value));
    return true;
  }

  @Override
  public boolean readString(short code, String value, ReadContext context)
  {
    final String name = variableOf(code, context);
    if (name == null)
    {
      return super.readString(code, value, context);
    }
    if ("DIMTXSTY".equals(name))
    {
      // the text style is kept by name, the file refers to it by handle
      context.resolveHandle(ObjectHandle.parseHandleOrZero(value),
          h -> put(name, (short) 7, h.getObject(TextStyle.class)));
    }
    else
    {
      put(name, new StringTag(code, value));
    }
    return true;
  }

  /**
   * Returns the variable of a group of the dimension style record.
   */
  private static String variableOf(short code, ReadContext context)
  {
    return context.isSubclass("AcDbDimStyleTableRecord") ? VARIABLE_NAMES.get(code) : null;
  }

  /**
   * Returns the text style of the dimension text (DIMTXSTY), the document's standard style if the
   * style sets none or names one that does not exist.
   *
   * @return the text style
   */
  public TextStyle getTextStyle()
  {
    final Tag name = get("DIMTXSTY");
    final TextStyle style = name != null ? getDocument().findTextStyle(name.getString()) : null;
    return style != null ? style : getDocument().getStandardTextStyle();
  }

  /**
   * Returns the height of dimension text in drawing units: the text height (DIMTXT) times the
   * overall scale (DIMSCALE, where 0 counts as 1). An unset text height is 0.18 in imperial
   * drawings and 2.5 otherwise.
   *
   * @param document the document whose units decide the default
   * @return the scaled text height
   */
  public double getScale(Document document)
  {
    final Tag height = get("DIMTXT");
    final double textHeight = height != null
            ? height.getDouble()
            : document.getSettings().getUnitSystem() == UnitSystem.Imperial ? .18 : 2.5;
    final Tag scale = get("DIMSCALE");
    final double overall = scale != null && scale.getDouble() != 0.0 ? scale.getDouble() : 1.0;
    return textHeight * overall;
  }

  @Override
  public DimStyle cloneInto(Document target)
  {
    // A style of the same name in the target is taken over.
    return target.findDimStyle(getName());
  }

  @Override
  protected DimStyle createEmpty(Document document)
  {
    return new DimStyle("", document);
  }

  @Override
  protected DimStyle cloneIntoDatabase(CloneSession session, Document target)
  {
    final DimStyle existing = cloneInto(target);
    return existing != null ? existing : map(session);
  }

  @Override
  protected boolean supports(DocumentVersion version)
  {
    return true;
  }

  public void accept(DbVisitor visitor)
  {
    visitor.visit(this);
  }

  @Override
  public void accept(TableVisitor<?> visitor)
  {
    // table visitors have no dimension style hook
  }

  @Override
  public boolean validate(TableVisitor<?> visitor)
  {
    return true;
  }

  /**
   * Writes the record with each variable under its group code; variables without one are left
   * out.
   */
  @Override
  public void write(DxfWriter writer)
  {
    writeTable(writer, true);
    for (Map.Entry<String, Tag> e : variables.entrySet())
    {
      final Short code = GROUP_CODES.get(e.getKey());
      if ("DIMTXSTY".equals(e.getKey()))
      {
        // kept by name, written as the handle of the style
        writer.writeReference(code, getTextStyle());
      }
      else if (code != null)
      {
        try
        {
          writer.writeTag(e.getValue().withCode(code));
        }
        catch (EedException ex)
        {
          Debug.warn(ex);
        }
      }
    }
    writeAll(writer);
  }

  @Override
  public Severity getImportance()
  {
    return Severity.Substantial;
  }

  /**
   * Style names are reported as privacy-relevant.
   */
  @Override
  public FlagSet<PrivacyLeakFlags> getPrivacyLeakFlagsDwg()
  {
    return getDefaultPrivacyLeakFlags().with(PrivacyLeakFlags.Name);
  }

  /**
   * A DIMSTYLE record carries its handle in group 105, not 5.
   */
  @Override
  protected short getHandleDxfCode()
  {
    return 105;
  }

  @Override
  public String getTypeName()
  {
    return "DIMSTYLE";
  }

  @Override
  public String getDxfName()
  {
    return "DIMSTYLE";
  }

  @Override
  public String getSubclassMarker()
  {
    return "AcDbDimStyleTableRecord";
  }
}
