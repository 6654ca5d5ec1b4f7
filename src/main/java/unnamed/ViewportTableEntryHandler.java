/*
 * Identifies the VIEWPORT table entry object by name, class number 71 and class name, passing
 * false to its base.
 */
package unnamed;

/**
 * Handler for the VIEWPORT table entry object.
 */
class ViewportTableEntryHandler extends AbstractOptionalObjectHandler {

  ViewportTableEntryHandler() {
    super(false);
  }

  @Override
  public String getObjectName() {
    return "VIEWPORT Table Entry";
  }

  @Override
  public Integer getClassNumber() {
    return Integer.valueOf(71);
  }

  @Override
  public String getClassName() {
    return "AcDbSymbolTable";
  }
}
