package de.torrino.acis;

/**
 * Premature end of input data.
 */
public class PrematureEndException extends SabException {

  public PrematureEndException() {
    super("Premature end of SAT record");
  }

}
