/*
 * Identifies the VBA project object by name, class number and class name; all handling comes from
 * AbstractOptionalObjectHandler, which is constructed with false.
 */
package unnamed;

/**
 * Reader for the VbaProject object.
 */
class VbaProjectReader extends AbstractOptionalObjectHandler {

  public VbaProjectReader() {
    super(false);
  }

  @Override
  public String getObjectName() {
    return "VBA_PROJECT";
  }

  @Override
  public Integer getClassNumber() {
    return 0x51;
  }

  @Override
  public String getClassName() {
    return "AcDbVbaProject";
  }
}
