/*
 * Presents one SummaryInfo view over a DWG summary entity and a DocumentInfo, either of which may
 * be null. Each text field takes the longer non-null value of its pair. Each date prefers the
 * DocumentInfo value when both sides are set. Fields with no DocumentInfo counterpart come from
 * the entity alone. Instances are immutable, and withName returns a copy that shares both sources.
 */
package unnamed;

import de.torrino.drawing.DocumentInfo;
import de.torrino.drawing.DocumentVersion;
import de.torrino.ac.database.SummaryInfo;
import de.torrino.geom.Angle;

import java.util.Date;
import java.util.Map;

public class MergedEntity implements SummaryInfo
{
  /**
   * With every part null, the getters return null, or 0 for the file size and the editing time.
   */
  public static final MergedEntity EMPTY = new MergedEntity(null, null, null);

  private final String name;
  private final SummaryInfo entity;
  private final DocumentInfo style;

  public MergedEntity(String name, SummaryInfo entity, DocumentInfo style)
  {
    this.name = name;
    this.entity = entity;
    this.style = style;
  }

  /**
   * Example: "AB" from the entity and "ABC" from the style gives "ABC"; when both have the same
   * length, the style's string wins.
   */
  private String resolveString(Copier<String, SummaryInfo> entityKey, Copier<String, DocumentInfo> styleKey)
  {
    String entityStr = entity == null ? null : entityKey.apply(entity);
    String styleStr = style == null ? null : styleKey.apply(style);
    if (entityStr == null) return styleStr;
    if (styleStr == null) return entityStr;
    return entityStr.length() > styleStr.length() ? entityStr : styleStr;
  }
  /**
   * The UNSET_DATE marker counts as no date, so it never beats a real date.
   */
  private final Date nullIfUnset(Date date) { return date != null && !date.equals(DateConstants.UNSET_DATE) ? date : null; }

  private Date resolveDate(Copier<Date, SummaryInfo> entityKey, Copier<Date, DocumentInfo> styleKey)
  {
    Date entityDate = entity == null ? null : nullIfUnset(entityKey.apply(entity));
    Date styleDate = style == null ? null : nullIfUnset(styleKey.apply(style));
    if (entityDate == null) return styleDate;
    if (styleDate == null) return entityDate;
    // When both dates are set, the style's date wins.
    return styleDate;
  }

  public String getName()
  {
    return name;
  }

  public DocumentInfo getStyle()
  {
    return style;
  }

  public SummaryInfo getEntity()
  {
    return entity;
  }

  /**
   * Get the format version of this document.
   *
   * @return the format version of this document.
   */
  @Override
  public DocumentVersion getFormatVersion()
  {
    // Comes from the entity only, and is null when the entity is absent.
    return entity == null ? null : entity.getFormatVersion();
  }

  @Override
  public String getComments()
  {
    return resolveString(SummaryInfo::getComments, DocumentInfo::getKeywords);
  }

  @Override
  public String getProject()
  {
    return entity == null ? null : entity.getProject();
  }

  @Override
  public Date getCreationDate()
  {
    return resolveDate(SummaryInfo::getCreationDate, DocumentInfo::getCreationDate);
  }

  @Override
  public String getTitle()
  {
    return resolveString(SummaryInfo::getTitle, DocumentInfo::getTitle);
  }

  @Override
  public String getLastSavedBy()
  {
    return resolveString(SummaryInfo::getLastSavedBy, DocumentInfo::getProducer);
  }

  @Override
  public Date getModificationDate()
  {
    return resolveDate(SummaryInfo::getModificationDate, DocumentInfo::getModificationDate);
  }

  @Override
  public String getHyperlinkBase()
  {
    return entity == null ? null : entity.getHyperlinkBase();
  }

  /**
   * Comes from the style alone, and is null without a style.
   */
  public String getStyleName() { return style == null ? null : style.getProducer(); }

  @Override
  public String getKeywords()
  {
    return resolveString(SummaryInfo::getKeywords, DocumentInfo::getCreator);
  }

  @Override
  public String getAuthor()
  {
    return resolveString(SummaryInfo::getAuthor, DocumentInfo::getAuthor);
  }

  @Override
  public String getSubject()
  {
    // The getters from getProduct on have no style counterpart, so they come from the entity only.
    return resolveString(SummaryInfo::getSubject, DocumentInfo::getSubject);
  }

  @Override
  public String getRevisionNumber()
  {
    return resolveString(SummaryInfo::getRevisionNumber, DocumentInfo::getApplication);
  }

  @Override
  public String getProduct()
  {
    return entity == null ? null : entity.getProduct();
  }

  @Override
  public Double getTotalEditingMinutes()
  {
    return entity == null ? null : entity.getTotalEditingMinutes();
  }

  @Override
  public Double getLastEditingMinutes()
  {
    return entity == null ? null : entity.getLastEditingMinutes();
  }

  @Override
  public Angle getNorthDirection()
  {
    return entity == null ? null : entity.getNorthDirection();
  }

  @Override
  public long getFileSize()
  {
    return Math.max(entity == null ? 0 : entity.getFileSize(), style == null ? 0 : style.getDuration());
  }

  @Override
  public String getFingerPrintGuid()
  {
    return entity == null ? null : entity.getFingerPrintGuid();
  }

  @Override
  public String getVersionGuid()
  {
    return entity == null ? null : entity.getVersionGuid();
  }

  @Override
  public Double getLongitude()
  {
    return entity == null ? null : entity.getLongitude();
  }

  @Override
  public Double getLatitude()
  {
    return entity == null ? null : entity.getLatitude();
  }

  /**
   * Total editing time in milliseconds: the drawing properties' duration, else the entity's minutes.
   */
  public long getTotalEditingMillis()
  {
    // A positive duration from the style takes precedence; zero or less falls through to the
    // entity.
    if (style != null && style.getDuration() > 0) return style.getDuration();
    final Double minutes = entity == null ? null : entity.getTotalEditingMinutes();
    // Example: 1.5 minutes gives 90000 ms; with no entity or no minutes the result is 0.
    return minutes == null ? 0 : Math.round(minutes * 60_000);
  }

  public Map<String, String> getAttributes()
  {
    // Null when there is no style.
    return style == null ? null : style.getCustomProperties();
  }

  public MergedEntity withName(String newName)
  {
    // The entity and style are shared with the new instance, not copied.
    return new MergedEntity(newName, entity, style);
  }
}
