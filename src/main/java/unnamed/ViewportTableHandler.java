/*
 * Identifies the VIEWPORT table object by name, class number 70 and class name, passing false to
 * its base.
 */
package unnamed;

/**
 * Handler for the VIEWPORT table object.
 */
class ViewportTableHandler extends AbstractOptionalObjectHandler {

  ViewportTableHandler() {
    super(false);
  }

  @Override
  public String getObjectName() {
    return "VIEWPORT Table";
  }

  @Override
  public Integer getClassNumber() {
    return Integer.valueOf(70);
  }

  @Override
  public String getClassName() {
    return "AcDbSymbolTable";
  }
}
