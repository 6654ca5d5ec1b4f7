package de.torrino.acis;

/**
 * The pair of words a logical value is written as in SAT text, e.g. "forward" and "reversed".
 * Binary data stores logicals as tags, and text data before the word format as the numbers 0
 * (true) and 1 (false).
 */
public class BooleanFormat {

  /** Orientation of a curve or face: "forward" (false) or "reversed" (true). */
  public static final BooleanFormat REVERSED = new BooleanFormat("forward", "reversed");
  /** Same words as {@link #REVERSED}, for the reversal flag of parameter space curves. */
  public static final BooleanFormat REVERSAL = REVERSED;
  /** Same words as {@link #REVERSED}, for the sense of a face. */
  public static final BooleanFormat SENSE = REVERSED;
  /** Sidedness of a face: "single" (false) or "double" (true). */
  public static final BooleanFormat HAS_EXTRA_FLAG = new BooleanFormat("single", "double");
  /** Containment of a double-sided face: "out" (false) or "in" (true). */
  public static final BooleanFormat EXTRA_FLAG = new BooleanFormat("out", "in");
  /** Closure: "open" (false) or "closed" (true). */
  public static final BooleanFormat CLOSED = new BooleanFormat("open", "closed");
  /** Plain logical: "F" (false) or "T" (true). */
  public static final BooleanFormat TRUE_FALSE = new BooleanFormat("F", "T");
  /** Plain logical, see {@link #TRUE_FALSE}. */
  public static final BooleanFormat DEFAULT_FORMAT = TRUE_FALSE;
  /** Plain logical of sweep data, see {@link #TRUE_FALSE}. */
  public static final BooleanFormat SWEEP_FLAG = TRUE_FALSE;
  /** Plain logical of offset surfaces, see {@link #TRUE_FALSE}. */
  public static final BooleanFormat OFFSET_FORMAT = TRUE_FALSE;
  /** Plain logical of skin surfaces, see {@link #TRUE_FALSE}. */
  public static final BooleanFormat SKIN_FORMAT = TRUE_FALSE;
  /** Plain logical of radius variations, see {@link #TRUE_FALSE}. */
  public static final BooleanFormat FLAG = TRUE_FALSE;
  /** Side of a spring curve, a plain logical, see {@link #TRUE_FALSE}. */
  public static final BooleanFormat GU_SIDE = TRUE_FALSE;

  private final String falseWord;
  private final String trueWord;

  /**
   * Creates a word pair.
   *
   * @param falseWord the word for false
   * @param trueWord  the word for true
   */
  public BooleanFormat(String falseWord, String trueWord) {
    this.falseWord = falseWord;
    this.trueWord = trueWord;
  }

  /**
   * Returns the word for a value.
   *
   * @param value the value
   * @return the word
   */
  public String nameFor(boolean value) {
    return value ? trueWord : falseWord;
  }

  /**
   * Returns the value of a word.
   *
   * @param word the word read
   * @return the value
   * @throws AcisNamedError if the word is neither of the pair
   */
  public boolean valueOf(String word) throws AcisNamedError {
    if (trueWord.equals(word)) {
      return true;
    }
    if (falseWord.equals(word)) {
      return false;
    }
    throw new AcisNamedError(String.format("Expected '%s' or '%s', but got '%s'!", falseWord, trueWord, word));
  }

  @Override
  public String toString() {
    return falseWord + "/" + trueWord;
  }
}
