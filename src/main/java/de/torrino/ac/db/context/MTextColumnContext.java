/*
 * Keeps MText column settings: type, count, flow flags, width, gutter and optional per-column
 * heights. There are two ways to fill it. Group codes arrive through readShort and readDouble,
 * after which readContents trims unused height slots. Alternatively, readColumnInfos parses the
 * "ACAD" extended data between BEGIN_MARKER and END_MARKER into one instance per optional scale.
 * write emits the group-code form. The setters fire property change events only after
 * addChangeListener has created the change support.
 */
package de.torrino.ac.db.context;

import de.torrino.ac.database.ColumnType;
import de.torrino.ac.database.DimensionEntity;
import de.torrino.ac.database.MText;
import de.torrino.ac.database.Scale;
import de.torrino.util.debug.Debug;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import unnamed.ContextBase;
import unnamed.DoubleSequence;
import unnamed.DxfWriter;
import unnamed.NamedTagGroup;
import unnamed.Pair;
import unnamed.PersistentList;
import unnamed.NumericUtil;
import unnamed.ReadContext;
import unnamed.StringTag;
import unnamed.Tag;

@SuppressWarnings({"unused", "RedundantIfStatement"})
public class MTextColumnContext implements ContextBase {
  /**
   * The EED marker preceding column info
   */
  public static final Tag BEGIN_MARKER = new StringTag((short) 1000, "ACAD_MTEXT_COLUMN_INFO_BEGIN");
  /**
   * The EED marker succeeding column info
   */
  public static final Tag END_MARKER = new StringTag((short) 1000, "ACAD_MTEXT_COLUMN_INFO_END");

  @SuppressWarnings("transient")
  private transient PropertyChangeSupport changeSupport;

  private ColumnType type;
  private int columnCount;
  private boolean flowReversed, alternateFlow;
  private double width, gutter;
  // Null until heights are read or set. While code 46 values are being read, NaN marks the unused
  // slots at the tail.
  private double[] heights;

  public MTextColumnContext(ColumnType type) {
    this.type = type;
  }

  public MTextColumnContext(MTextColumnContext other) {
    this.type = other.type;
    this.columnCount = other.columnCount;
    this.flowReversed = other.flowReversed;
    this.alternateFlow = other.alternateFlow;
    this.width = other.width;
    this.gutter = other.gutter;
    if (other.heights != null) {
      // Cloned so that later writes to either array do not reach the other.
      this.heights = other.heights.clone();
    }
  }

  public synchronized void addChangeListener(PropertyChangeListener listener) {
    // Listener methods are synchronized so the lazy creation happens only once, even with
    // concurrent registrations.
    if (changeSupport == null) {
      changeSupport = new PropertyChangeSupport(this);
    }
    changeSupport.addPropertyChangeListener(listener);
  }

  public synchronized void removeChangeListener(PropertyChangeListener listener) {
    if (changeSupport != null) {
      changeSupport.removePropertyChangeListener(listener);
    }
  }

  @Override
  public boolean readDouble(short code, double value, ReadContext context) {
    switch (code) {
      case 44:
        this.width = value;
        return true;

      case 45:
        this.gutter = value;
        return true;

      // Appends one height per code 46. If code 72 came first, the array is preallocated to
      // columnCount NaN slots; otherwise it starts empty and grows by one per value. Example:
      // columnCount 3 with two heights gives [h1, h2, NaN].
      case 46: {
        if (heights == null) {
          heights = new double[columnCount];
          Arrays.fill(heights, Double.NaN);
        }
        int filled = countFilledHeights(heights);
        // All slots are taken, so the array is extended by one slot, and the new slot at index
        // filled receives the value.
        if (filled == heights.length) {
          heights = Arrays.copyOf(heights, heights.length + 1);
        }
        heights[filled] = value;
        return true;
      }

      default:
        return false;
    }
  }

  /**
   * Counts the number of filled entries in a modifiable heights array.
   * @param heights the heights array
   * @return the number of filled entries
   */
  private int countFilledHeights(double[] heights) {
    // Slots are filled front to back, so the first NaN index equals the count of stored heights.
    for (int i = 0; i < heights.length; i++) {
      if (Double.isNaN(heights[i])) {
        return i;
      }
    }
    return heights.length;
  }

  @Override
  public boolean readShort(short code, short value, ReadContext context) {
    switch (code) {
      case 71:
        // A type code that ColumnType does not know falls back to StaticColumns instead of
        // failing.
        this.type = ColumnType.fromCodeOrDefault(value, ColumnType.StaticColumns);
        return true;

      case 72:
        // The short is passed through NumericUtil.unsignedShort; setColumnCount accepts the same
        // range, 0 to 65535.
        this.columnCount = NumericUtil.unsignedShort(value);
        return true;

      case 73:
        this.flowReversed = value != 0;
        return true;

      case 74:
        this.alternateFlow = value != 0;
        return true;

      default:
        return false;
    }
  }

  @Override
  public boolean readInt(short code, int value, ReadContext context) {
    return false;
  }

  @Override
  public boolean readLong(short code, long value, ReadContext context) {
    return false;
  }

  @Override
  public boolean readString(short code, String value, ReadContext context) {
    return false;
  }

  @Override
  public boolean readBytes(short code, byte[] bytes, ReadContext context) {
    return false;
  }

  @Override
  public boolean readContents(ReadContext context) {
    // Truncate the heights array to the entries actually read
    if (heights != null) {
      // Continuing the example above, [h1, h2, NaN] becomes [h1, h2]. A fully filled array is kept
      // unchanged.
      int filled = countFilledHeights(heights);
      if (filled < heights.length) {
        heights = Arrays.copyOf(heights, filled);
      }
    }
    return true;
  }

  @Override
  public void write(DxfWriter writer) {
    // The type is written as its ordinal, and heights follow the scalar fields as one code 46
    // each. Nothing is written for them when heights is null.
    writer.write(71, type.ordinal());
    writer.write(72, columnCount);
    writer.write(44, width);
    writer.write(45, gutter);
    writer.write(73, flowReversed);
    writer.write(74, alternateFlow);

    if (heights != null) {
      for (double value: heights) {
        writer.write(46, value);
      }
    }
  }

  public ColumnType getType() {
    return type;
  }

  public void setType(ColumnType type) {
    if (changeSupport == null) {
      this.type = type;
    } else if (type != this.type) {
      ColumnType old = this.type;
      this.type = type;
      // An event fires only when a listener support exists and the value actually changed.
      changeSupport.firePropertyChange("AC.MTEXT.COLUMN.type", old, type);
    }
  }

  public int getColumnCount() {
    return columnCount;
  }

  public void setColumnCount(int columnCount) {
    // The upper bound 1 << 16 is 65536, so the valid counts are 0 through 65535.
    if (columnCount < 0 || columnCount >= 1 << 16) {
      throw new IllegalArgumentException("Column count out of range [0,2^16[");
    }
    if (changeSupport == null) {
      this.columnCount = columnCount;
    } else if (columnCount != this.columnCount) {
      int old = this.columnCount;
      this.columnCount = columnCount;
      changeSupport.firePropertyChange("AC.MTEXT.COLUMN.count", old, columnCount);
    }
  }

  public boolean isFlowReversed() {
    return flowReversed;
  }

  public void setFlowReversed(boolean flowReversed) {
    if (changeSupport == null) {
      this.flowReversed = flowReversed;
    } else if (flowReversed != this.flowReversed) {
      this.flowReversed = flowReversed;
      // Reaching this branch means the value flipped, so the old value is passed as the negation
      // of the new one.
      changeSupport.firePropertyChange("AC.MTEXT.COLUMN.flowReversed", !flowReversed, flowReversed);
    }
  }

  public boolean isAlternateFlow() {
    return alternateFlow;
  }

  public void setAlternateFlow(boolean alternateFlow) {
    if (changeSupport == null) {
      this.alternateFlow = alternateFlow;
    } else if (alternateFlow != this.alternateFlow) {
      this.alternateFlow = alternateFlow;
      // Same reasoning as in setFlowReversed: a change of a boolean implies the old value was the
      // opposite.
      changeSupport.firePropertyChange("AC.MTEXT.COLUMN.alternateFlow", !alternateFlow, alternateFlow);
    }
  }

  public double getWidth() {
    return width;
  }

  public void setWidth(double width) {
    if (changeSupport == null) {
      this.width = width;
    } else if (width != this.width) {
      double old = this.width;
      this.width = width;
      changeSupport.firePropertyChange("AC.MTEXT.COLUMN.width", old, width);
    }
  }

  public double getGutter() {
    return gutter;
  }

  public void setGutter(double gutter) {
    if (changeSupport == null) {
      this.gutter = gutter;
    } else if (gutter != this.gutter) {
      double old = this.gutter;
      this.gutter = gutter;
      changeSupport.firePropertyChange("AC.MTEXT.COLUMN.gutter", old, gutter);
    }
  }

  /**
   * Computes the gutter size.
   * If this instance has a positive gutter, or less than two columns, the stored gutter is returned.
   * Otherwise, the value is computed from {@link #getColumnCount()}, the column width and the length of the given source.
   *
   * @param defaultSource the default size source
   * @return the size of the gutter
   */
  public double computeGutter(DimensionEntity defaultSource) {
    // For fewer than two columns, columnCount - 1 would be zero or negative, so the stored gutter
    // is returned as is. Example of the computed case: gutter 0, 3 columns of width 10, source
    // length 40 gives (40 - 30) / 2 = 5.
    return gutter > 0 || columnCount < 2 ? gutter : (defaultSource.getLength() - columnCount * width) / (columnCount - 1);
  }

  public void setHeights(double... heights) {
    if (changeSupport == null) {
      // Cloning the varargs array detaches it from the caller; a null array throws
      // NullPointerException.
      this.heights = heights.clone();
    } else {
      // Unlike the other setters, this one fires the event without comparing old and new heights.
      DoubleSequence old = getHeights();
      this.heights = heights.clone();
      changeSupport.firePropertyChange("AC.MTEXT.COLUMN.heights", old, getHeights());
    }
  }

  public DoubleSequence getHeights() {
    return heights == null ? DoubleSequence.empty() : DoubleSequence.of(heights);
  }

  /**
   * Returns the stored heights if there is one for each column,
   * otherwise the same height for all columns.
   */
  public DoubleSequence computeHeights(DimensionEntity defaultSource, double textHeight) {
    // A stored array is used only when its length equals columnCount. A trimmed or mismatched
    // array falls through to the uniform fallback below.
    if (heights != null && heights.length == columnCount) {
      return getHeights();
    }

    double d = defaultSource.getReferenceRectangleHeight();
    // If columns of the reference rectangle height together reach textHeight, that height is used
    // for every column. Otherwise textHeight is split evenly. Example: 2 columns, d 5, textHeight
    // 12 gives 10 < 12, so each column gets 6.
    if (d * columnCount >= textHeight) {
      return DoubleSequence.generate(columnCount, i -> d);
    }
    double perColumn = textHeight / columnCount;
    return DoubleSequence.generate(columnCount, i -> perColumn);
  }


  public static PersistentList<Pair<Scale,MTextColumnContext>> readColumnInfos(MText mText) {
    // Returns null when the MText has no "ACAD" extended data. It also returns null when any
    // column block in that data is malformed, which discards the blocks already parsed.
    NamedTagGroup eedBlock = mText.getXDataEntry("ACAD");
    if (eedBlock == null) {
      return null;
    }
    PersistentList<Tag> eedTags = PersistentList.of(eedBlock.toTags(false));

    List<Pair<Scale, MTextColumnContext>> list = new LinkedList<>();

    // Each pass handles one block, and the next search for BEGIN_MARKER resumes from the position
    // where the last block stopped.
    for (int p = eedTags.indexWhere(BEGIN_MARKER::equals); p >= 0; p = eedTags.indexWhere(BEGIN_MARKER::equals, p)) {
      p += 1;

      MTextColumnContext info = null;
      Scale scale;

      // (1000, "ACAD_MTEXT_CONTEXT_DATA_SCALE_KEY: %scale description%") -- CAUTION: Colon+Space!
      if (p >= eedTags.size()) {
        return null;
      }
      Tag keyTag = eedTags.get(p);
      if (keyTag.getCode() == (short) 1000 && keyTag.getStringValue().startsWith("ACAD_MTEXT_CONTEXT_DATA_SCALE_KEY: ")) {
        String key = keyTag.getStringValue().substring("ACAD_MTEXT_CONTEXT_DATA_SCALE_KEY: ".length());
        scale = mText.getDocument().findScaleByDescription(key);
        if (scale == null) {
          Debug.warn("Couldn't find scale by its description: %0", key);
        }
        p += 1;
      } else {
        // Without a scale key, the block is paired with a null scale. A key whose description
        // matches no scale also yields null, but only after a warning.
        scale = null;
      }

      // The body is a sequence of pairs: a code 1070 tag naming the field, then its value tag. If
      // tags run out before END_MARKER, the loop ends without adding the block, and the outer
      // search then finds no further marker.
      while (p < eedTags.size()) {
        Tag shortTag = eedTags.get(p);
        p += 1;

        if (END_MARKER.equals(shortTag)) {
          if (info == null) {
            Debug.warn("Missing column type in EED of %0!", mText);
            return null;
          }
          list.add(Pair.of(scale, info));
          break;
        }

        if (shortTag.getCode() != (short) 1070) {
          Debug.warn("Expecting group with code %0 but got %1 for %&2!", (short) 1070, shortTag.getCode(), mText);
          return null;
        }
        short key = shortTag.getShort();

        if (p >= eedTags.size()) {
          return null;
        }
        Tag valueTag = eedTags.get(p);
        p += 1;

        // Key 75 must come before every other known key, because it creates the instance that the
        // remaining keys fill.
        switch (key) {
          case 75:
            if (valueTag.getCode() != (short) 1070) {
              Debug.warn("Expecting group with code %0 but got %1 for %2!", (short) 1070, valueTag.getCode(), mText);
              return null;
            }
            ColumnType type = ColumnType.fromCode(valueTag.getShort());
            if (type == null) {
              Debug.warn("Unsupported column type %0 for EED of %1!", valueTag.getShort(), mText);
              return null;
            }
            if (info != null) {
              Debug.warn("Duplicate column info in EED of %0!", mText);
              return null;
            }
            info = new MTextColumnContext(type);
            break;

          case 78:
            if (info == null) {
              Debug.warn("Missing column type in EED of %0!", mText);
              return null;
            }
            if (valueTag.getCode() != (short) 1070) {
              Debug.warn("Expecting group with code %0 but got %1 for %2!", (short) 1070, valueTag.getCode(), mText);
              return null;
            }
            info.setFlowReversed(valueTag.getBoolean());
            break;

          case 79:
            if (info == null) {
              Debug.warn("Missing column type in EED of %0!", mText);
              return null;
            }
            if (valueTag.getCode() != (short) 1070) {
              Debug.warn("Expecting group with code %0 but got %1 for %2!", (short) 1070, valueTag.getCode(), mText);
              return null;
            }
            info.setAlternateFlow(valueTag.getBoolean());
            break;

          case 48:
            if (info == null) {
              Debug.warn("Missing column type in EED of %0!", mText);
              return null;
            }
            if (valueTag.getCode() != (short) 1040) {
              Debug.warn("Expecting group with code %0 but got %1 for %2!", (short) 1040, valueTag.getCode(), mText);
              return null;
            }
            info.setWidth(valueTag.getDouble());
            break;

          case 49:
            if (info == null) {
              Debug.warn("Missing column type in EED of %0!", mText);
              return null;
            }
            if (valueTag.getCode() != (short) 1040) {
              Debug.warn("Expecting group with code %0 but got %1 for %2!", (short) 1040, valueTag.getCode(), mText);
              return null;
            }
            info.setGutter(valueTag.getDouble());
            break;

          case 76:
            if (info == null) {
              Debug.warn("Missing column type in EED of %0!", mText);
              return null;
            }
            if (valueTag.getCode() != (short) 1070) {
              Debug.warn("Expecting group with code %0 but got %1 for %2!", (short) 1070, valueTag.getCode(), mText);
              return null;
            }
            // A negative short here makes setColumnCount throw IllegalArgumentException instead of
            // returning null.
            info.setColumnCount(valueTag.getShort());
            break;

          case 50:
            if (info == null) {
              Debug.warn("Missing column type in EED of %0!", mText);
              return null;
            }
            if (valueTag.getCode() != (short) 1070) {
              Debug.warn("Expecting group with code %0 but got %1 for %2!", (short) 1070, valueTag.getCode(), mText);
              return null;
            }
            // Key 50 carries the number of heights, and that many code 1040 tags follow directly
            // after it. Example: value 2 consumes the next two tags as heights.
            int c = NumericUtil.unsignedShort(valueTag.getShort());
            double[] heights = new double[c];
            for (int h = 0; h < c; ++h) {
              if (p >= eedTags.size()) {
                return null;
              }
              valueTag = eedTags.get(p);
              p += 1;
              if (valueTag.getCode() != (short) 1040) {
                Debug.warn("Expecting group with code %0 but got %1 for %2!", (short) 1040, valueTag.getCode(), mText);
                return null;
              }
              heights[h] = valueTag.getDouble();
            }
            info.setHeights(heights);
            break;

          default:
            // For an unknown key, its value tag has already been consumed, so the scan simply
            // moves on to the next pair.
            break;
        }
      }
    }

    // Returns an empty list when the data contains no BEGIN_MARKER at all.
    return PersistentList.fromList(list);
  }


  /**
   * Reads column information from EED.
   *
   * @param mText the MText to scan for column info
   * @param scale the scale to extract info for
   * @return the column info for the given scale, or {@code null} if there is none
   */
  public static MTextColumnContext readColumnInfo(MText mText, Scale scale) {
    PersistentList<Pair<Scale, MTextColumnContext>> data = readColumnInfos(mText);
    // Scales are compared with ==, by reference, so passing null selects blocks whose scale key
    // was missing or could not be resolved.
    return data == null ? null : data.findMap(p -> p.first == scale, Pair::getValue);
  }
}
