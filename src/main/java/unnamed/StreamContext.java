package unnamed;

import de.torrino.ac.fonts.FontCharset;

/**
 * Contextual information for a {@link BitStream bit stream}.
 */
public class StreamContext
{
  /**
   * The source of the bytes.
   */
  public final ByteSource source;

  /**
   * The font map to use for decoding strings.
   */
  public FontCharset fontMap;

  /**
   * A stream and its slices share this context, so changing the font map on one affects all of
   * them.
   */
  public StreamContext(ByteSource source, FontCharset fontMap)
  {
    this.source = source;
    this.fontMap = fontMap;
  }
}
