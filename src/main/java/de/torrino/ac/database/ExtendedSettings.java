package de.torrino.ac.database;

import de.torrino.acis.AcisModel;
import de.torrino.acis.AcisException;

/**
 * Common interface for settings objects with an associated document.
 */
public interface ExtendedSettings
  extends unnamed.Writable
{
  /**
   * Set the "enabled" flag
   *
   * @param enabled true to enable, false to disable
   */
  void setEnabled(boolean enabled);

  /**
   * Set the label
   *
   * @param label new label
   */
  void setLabel(String label);

  /**
   * Set the code
   *
   * @param code code
   */
  void setCode(short code);

  /**
   * Get the associated document.
   *
   * @return the associated document
   * @throws AcisException if the document cannot be parsed
   */
  AcisModel getDocument() throws AcisException;

  /**
   * Associate a document.
   *
   * @param document the new document
   */
  void setDocument(AcisModel document);

  /**
   * Set the description.
   *
   * @param description the description
   * @throws AcisException if the given description cannot be parsed
   */
  void setDescription(String description) throws AcisException;

  /**
   * Get all options
   */
  String[] getOptions();

  /**
   * Set the title
   *
   * @param title title
   */
  void setTitle(String title);

  /**
   * Set the path
   *
   * @param path the path
   */
  void setPath(String path);

  /**
   * Reset all settings
   */
  void reset();

  /**
   * Create-copy this settings object.
   *
   * @param session the cloning session
   * @return the copy
   */
  ExtendedSettings withView(CloneSession session);
}
