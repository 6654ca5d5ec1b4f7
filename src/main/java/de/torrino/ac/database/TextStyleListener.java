package de.torrino.ac.database;

/**
 * Keeps the owner's style valid when the style table changes. A removed style falls back to the
 * standard style, a replaced one is followed, and additions are ignored.
 */
class TextStyleListener implements ContainerChangeListener<TextStyle> {

  final TextEntity owner;

  TextStyleListener(TextEntity entity) {
    this.owner = entity;
  }

  @Override
  public void onAdd(ListenableContainer<? extends TextStyle> source, TextStyle value) {
  }

  @Override
  public void onRemove(ListenableContainer<? extends TextStyle> source, TextStyle value) {
    if (value == owner.textStyle) {
      owner.visit(owner.getDocument().getStandardTextStyle());
    }
  }

  @Override
  public void onReplace(ListenableContainer<? extends TextStyle> source, TextStyle oldValue, TextStyle newValue) {
    if (oldValue == owner.textStyle) {
      owner.visit(newValue);
    }
  }

  @Override
  public Object getOwner() {
    return owner;
  }

}
