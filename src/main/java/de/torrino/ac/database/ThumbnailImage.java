/*
 * Reads and writes the THUMBNAILIMAGE section: readSection appends group 310 binary chunks into a
 * growing buffer, using the first group 90 size as a capacity hint, and write emits the buffer as
 * one 90/310 pair. imageLength counts the bytes in use, which may be fewer than the buffer length
 * until reset trims it. Without any group 90 or 310, imageData stays null and write outputs
 * nothing.
 */
package de.torrino.ac.database;

import de.torrino.drawing.Document;
import de.torrino.drawing.DxfException;
import de.torrino.util.SystemSettings;
import de.torrino.util.debug.Debug;
import unnamed.DxfReader;
import unnamed.DxfWriter;
import unnamed.Tag;

/**
 * A section containing the thumbnail image
 *
 */
public class ThumbnailImage extends DxfSection {
  private static final boolean DEBUG_THUMBNAIL
          = SystemSettings.getBoolean("dxf.thumbnail.debug", false);

  private byte imageData[];
  private int imageLength = 0;
  /**
   * Size from the first group 90, clamped to at least 0; stays 0 if group 90 is absent.
   */
  private int declaredLength = 0;

  /* Package */ ThumbnailImage(Document d) {
    super(d, "THUMBNAILIMAGE");
  }

  @Override
  void reset() {
    super.reset();
    // write sends imageData.length bytes, so trimming here keeps unused capacity out of the
    // output; 40 bytes used in a 64-byte buffer become a 40-byte array.
    if ((null != imageData) && (imageLength < imageData.length)) {
      byte[] copy = new byte[imageLength];
      System.arraycopy(imageData, 0, copy, 0, imageLength);
      imageData = copy;
    }
  }

  @Override
  void readSection(DxfReader i) throws DxfException {
    for (;;) {
      Tag tag = i.nextTag();
      switch (tag.getCode()) {
        case 0: {
          // Section/Table/Entity start
          if ("ENDSEC".equals(tag.getStringValue())) {
            return;
          }
          // Any group 0 other than ENDSEC aborts reading with an exception.
          throw new DxfException("err!InThumbNailImage", tag.getStringValue(), i.getLineNumber());
        }

        case 90: {
          // int32: size of the image data in bytes
          final int size = i.readInt();
          if (null == imageData) {
            if (size < 0) {
              Debug.warn("Invalid image size %0 in THUMBNAILIMAGE line %1!",
                         String.valueOf(size),
                         String.valueOf(i.getLineNumber()));
            }
            // The declared size is only used as a capacity hint, memory is allocated as data arrives.
            declaredLength = Math.max(0, size);
            imageData = new byte[0];
          }
          else {
            // Only the first group 90 counts; a later one is ignored.
            Debug.warn("Group 90 appearing too late in THUMBNAILIMAGE line %0!",
                String.valueOf(i.getLineNumber()));
          }
          break;
        }

        case 310: {
          // Binary image chunk
          byte array[] = i.readBytes();
          if (null == imageData) {
            Debug.warn("Missing group 90 in THUMBNAILIMAGE line %0!",
                    String.valueOf(i.getLineNumber()));
            // Without group 90 the buffer starts at twice the first chunk and declaredLength stays
            // 0, so growth takes the doubling branch.
            imageData = new byte[2*array.length];
          }
          final int needed = imageLength + array.length;
          if (needed > imageData.length) {
            final int capacity;
            if (needed <= declaredLength) {
              // Declared 1000, empty buffer, 127-byte chunk: max(127, min(1000, 254)) = 254.
              capacity = Math.max(needed, Math.min(declaredLength, 2 * Math.max(imageData.length, array.length)));
            }
            else {
              Debug.warn("Byte array too short in THUMBNAILIMAGE line %0!",
                      String.valueOf(i.getLineNumber()));
              // Past the declared size: buffer 254, chunk 127, declared 300 gives needed 381 and
              // capacity 508.
              capacity = 2 * Math.max(imageData.length, array.length);
            }
            byte[] copy = new byte[capacity];
            System.arraycopy(imageData, 0, copy, 0, imageLength);
            imageData = copy;
          }
          System.arraycopy(array, 0, imageData, imageLength, array.length);
          imageLength += array.length;
          break;
        }

        default: {
          Debug.warn("Unexpected group with code %0 in THUMBNAILIMAGE line %1",
              String.valueOf(tag.getCode()),
              String.valueOf(i.getLineNumber()));
          break;
        }
      }
    }
  }

  @Override
  public void write(final DxfWriter o) {
    if (imageData != null) {
      writeHeader(o);
      o.writeInt(90, imageData.length);
      o.write(310, imageData);
      writeFooter(o);
    }
  }

}
