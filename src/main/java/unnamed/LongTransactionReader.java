/*
 * Declares the object name, class number 76 and class name for LONG_TRANSACTION objects and reads
 * no fields of its own.
 */
package unnamed;

class LongTransactionReader extends AbstractOptionalObjectHandler {

  LongTransactionReader() {
    super(false);
  }

  @Override
  public String getObjectName() {
    return "LONG_TRANSACTION";
  }

  @Override
  public Integer getClassNumber() {
    return 76;
  }

  @Override
  public String getClassName() {
    return "AcDbLongTransaction";
  }
}
