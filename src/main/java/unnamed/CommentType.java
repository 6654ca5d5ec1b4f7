/*
 * A text tag type with data-type byte -1 that always reports itself invalid.
 */
package unnamed;

class CommentType extends TextType {
  public CommentType(String classname) {
    super(classname, (byte)-1);
  }

  @Override
  public boolean isValid() {
    return false;
  }
}
