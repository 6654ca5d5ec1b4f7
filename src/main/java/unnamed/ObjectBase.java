/*
 * Base for DWG object types that carry a value plus a name, handle and DwgClass set by package
 * code. write delegates entirely to the subclass's writeBody.
 */
package unnamed;

import de.torrino.ac.io.dwg.DwgClass;

public abstract class ObjectBase<T> implements DwgObjectType {
  protected final T value;
  String name;
  TypedHandle<?> handle;
  DwgClass clazz;


  protected ObjectBase(T value) {
    this.value = value;
  }

  void setName(String name) {
    this.name = name;
  }

  void setHandle(TypedHandle<?> handle) {
    this.handle = handle;
  }

  void setSchema(DwgClass clazz) {
    this.clazz = clazz;
  }

  protected abstract void writeBody(DxfWriter writer);

  @Override
  public void write(DxfWriter writer) {
    writeBody(writer);
  }

  ContentHandler getContentHandler() {
    // A new ObjectContentHandler is built on every call, so callers must keep the instance if they
    // need one shared handler.
    return new ObjectContentHandler(this);
  }
}
