package unnamed;

import de.torrino.ac.database.DrawingObject;

public abstract class LinkedData implements ContextBase {
  private String name;
  private String description;

  protected LinkedData() {
    description = "";
    name = "";
  }

  protected LinkedData(LinkedData source) {
    this.name = source.name;
    this.description = source.description;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  @Override
  public boolean readString(short groupCode, String value, ReadContext context) {
    if ("AcDbLinkedData".equals(context.getSubclassName())) {
      switch (groupCode) {
        case 1:
          this.name = value;
          return true;
        case 300:
          this.description = value;
          return true;
        default:
          break;
      }
    }
    return false;
  }

  @Override
  public void write(DxfWriter writer) {
    DrawingObject.writeSubclassMarker(writer, "AcDbLinkedData");
    writer.write(1, name);
    writer.write(300, description);
  }

  /**
   * Is the data read completely? Name and description are single groups, so it always is; the
   * subclasses add what their nested parts still miss.
   *
   * @param context the reading context
   * @return {@code true}
   */
  public boolean isComplete(ReadContext context) {
    return true;
  }
}
