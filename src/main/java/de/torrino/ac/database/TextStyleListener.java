/*
 * Watches the text style table on behalf of one text entity. When that entity's style is removed,
 * it falls back to the document's standard style; when the style is replaced, it switches to the
 * replacement. Both go through visit, so references and events are updated. Added styles are
 * ignored.
 */
package de.torrino.ac.database;

class TextStyleListener implements CollectionListener<TextStyle> {

  final TextEntity owner;

  TextStyleListener(TextEntity entity) {
    this.owner = entity;
  }

  @Override
  public void onAdded(CollectionEvent<? extends TextStyle> source, TextStyle value) {
  }

  @Override
  public void onRemoved(CollectionEvent<? extends TextStyle> source, TextStyle value) {
    // Styles are matched by identity against the entity's current style.
    if (value == owner.textStyle) {
      owner.visit(owner.getDocument().getStandardTextStyle());
    }
  }

  @Override
  public void onReplaced(CollectionEvent<? extends TextStyle> source, TextStyle oldValue, TextStyle newValue) {
    if (oldValue == owner.textStyle) {
      owner.visit(newValue);
    }
  }

  @Override
  public Object getOwner() {
    return owner;
  }

}
