/*
 * Keeps the handle-related state of an object being read (numeric handle, owner, reactors,
 * extended data dictionary, extension group) and replays it onto another HandleHolder through
 * copyTo. The setters only store values, and the reactor list stays null until the first
 * addReactor creates it.
 */
package unnamed;

import de.torrino.drawing.Document;
import de.torrino.ac.database.Dictionary;
import de.torrino.ac.database.ObjectHandle;

import java.util.Collection;
import java.util.LinkedList;

class AccessorBase implements HandleHolder {
  private long handle;
  private ObjectHandle owner;
  private Collection<ObjectHandle> reactors;
  private Dictionary xdata;
  private NamedTagGroup extension;

  @Override
  public void setOwner(ObjectHandle owner) {
    this.owner = owner;
  }

  @Override
  public ObjectHandle getOwner(Document drawing) {
    // The drawing argument is ignored, and the stored owner is returned, which is null if setOwner
    // was never called.
    return owner;
  }

  @Override
  public void setHandle(long handle) {
    this.handle = handle;
  }

  @Override
  public long getHandle() {
    return handle;
  }

  @Override
  public void addReactor(ObjectHandle reactor) {
    if (reactors == null) {
      reactors = new LinkedList<>();
    }
    reactors.add(reactor);
  }

  @Override
  public void setXData(Dictionary dict) {
    this.xdata = dict;
  }

  /**
   * The numeric handle is always copied. Owner, xdata, reactors and extension are passed only when
   * set, so the target keeps its own values for the unset ones. Reactors are added in the order
   * they were collected.
   */
  public void copyTo(HandleHolder target) {
    target.setHandle(handle);
    if (owner != null) {
      target.setOwner(owner);
    }
    if (xdata != null) {
      target.setXData(xdata);
    }
    if (reactors != null) {
      for (ObjectHandle reactor: reactors) {
        target.addReactor(reactor);
      }
    }
    if (extension != null) {
      target.setExtension(extension);
    }
  }

  @Override
  public void setExtension(NamedTagGroup extension) {
    this.extension = extension;
  }

}
