package de.torrino.ac.database;

import de.torrino.drawing.Document;

/**
 * Base class of database objects that are attached to and detached from their document.
 * Attaching activates the object; subclasses hook into it through {@link #onAttach()} and
 * {@link #onDetach()}, or through {@link #attachContents()} and {@link #detachContents()} for the
 * objects they own.
 *
 * @param <T> the concrete type
 */
public abstract class Lifecycle<T extends Lifecycle<T>> extends DbEntity<T> {

  protected Lifecycle(Document doc) {
    super(doc);
  }

  /**
   * Return the DXF name of this object. This implementation returns the type name; every
   * concrete class overrides this method or {@link #getTypeName()}.
   *
   * @return the DXF name
   */
  @Override
  public String getDxfName() {
    return getTypeName();
  }

  /**
   * Return the name of the type of this object. This implementation returns the DXF name; every
   * concrete class overrides this method or {@link #getDxfName()}.
   *
   * @return the type name
   */
  @Override
  public String getTypeName() {
    return getDxfName();
  }

  /**
   * Attach this object to its document, i.e. activate it.
   */
  public void attach() {
    activate();
  }

  /**
   * Detach this object from its document, i.e. deactivate it.
   */
  public void detach() {
    deactivate();
  }

  @Override
  protected void onActivate() {
    super.onActivate();
    onAttach();
  }

  @Override
  protected void onDeactivate() {
    // Owned contents go first, before the object itself gives up its document registration.
    onDetach();
    super.onDeactivate();
  }

  /**
   * Called when this object has been attached. This implementation attaches the contents.
   */
  protected void onAttach() {
    attachContents();
  }

  /**
   * Called when this object is detached. This implementation detaches the contents.
   */
  protected void onDetach() {
    detachContents();
  }

  /**
   * Attach the objects this object owns. This implementation owns none.
   */
  protected void attachContents() {
  }

  /**
   * Detach the objects this object owns. This implementation owns none.
   */
  protected void detachContents() {
  }

  /**
   * Start referring to another object: changes of the referenced object are passed on to the
   * listeners of this object.
   *
   * @param target the referenced object, may be {@code null}
   */
  protected void addReference(DbEntity<?> target) {
    if (target != null) {
      listenTo(target);
    }
  }

  /**
   * Stop referring to another object.
   *
   * @param target the formerly referenced object, may be {@code null}
   */
  protected void removeReference(DbEntity<?> target) {
    if (target != null) {
      stopListening(target);
    }
  }
}
