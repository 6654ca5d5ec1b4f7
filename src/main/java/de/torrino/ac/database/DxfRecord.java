package de.torrino.ac.database;

/**
 * The values of one DXF record definition, read and written through the {@link DxfCodec}s:
 * each codec keeps its value in one slot of the data holders below.
 */
class DxfRecord
{
    /**
     * The format level of the record; from level 3 on the generic group codes are written.
     */
    int formatLevel;

    /**
     * Colors and coordinate.
     */
    final ColorData colorData = new ColorData();

    /**
     * Flag, scale and thickness.
     */
    final ValueData valueData = new ValueData();

    /**
     * The enumerated value, kept as its constant.
     */
    final EnumData enumData = new EnumData();

    /**
     * The boolean attributes of the record.
     */
    final Flags flags = new Flags();

    /**
     * Applies a 24-bit true color (group 420 or the codec's own code) to the color the accessor
     * handles. The index read before (group 62) stays as the color's palette index.
     *
     * @param accessor the codec that stores the color
     * @param record   the record
     * @param rgb      the value read, only the lower 24 bits count
     */
    static void applyTrueColor(final ColorAccessor accessor, final DxfRecord record, final int rgb)
    {
        final EntityColor current = accessor.getColor(record);
        final short index = current != null ? current.getColorIndex() : 0;
        final int flags = current != null ? current.getFlags() : 0x01000000;
        accessor.setColor(record, EntityColor.create(index, rgb & 0x00ffffff, flags, null));
    }

    /**
     * Holder of the color values.
     */
    static final class ColorData
    {
        private EntityColor color = EntityColor.BLACK;
        private EntityColor secondColor = EntityColor.BLACK;
        private double coordinate;

        EntityColor getColor()
        {
            return this.color;
        }

        void setColor(final EntityColor color)
        {
            this.color = color;
        }

        EntityColor getSecondColor()
        {
            return this.secondColor;
        }

        void setSecondColor(final EntityColor secondColor)
        {
            this.secondColor = secondColor;
        }

        double getCoordinate()
        {
            return this.coordinate;
        }

        void setCoordinate(final double coordinate)
        {
            this.coordinate = coordinate;
        }
    }

    /**
     * Holder of the plain values.
     */
    static final class ValueData
    {
        private boolean flag;
        private double scale = 1.0;
        private double thickness;

        boolean isFlag()
        {
            return this.flag;
        }

        void setFlag(final boolean flag)
        {
            this.flag = flag;
        }

        double getScale()
        {
            return this.scale;
        }

        void setScale(final double scale)
        {
            this.scale = scale;
        }

        double getThickness()
        {
            return this.thickness;
        }

        void setThickness(final double thickness)
        {
            this.thickness = thickness;
        }
    }

    /**
     * Holder of an enumerated value. It must hold a constant before a value is read, because the
     * ordinal read is turned into a constant of the same enum.
     */
    @SuppressWarnings("rawtypes")
    static final class EnumData
    {
        private Enum value;

        Enum get()
        {
            return this.value;
        }

        void set(final Enum value)
        {
            this.value = value;
        }
    }

    /**
     * Holder of the boolean attributes.
     */
    static final class Flags
    {
        private boolean idFlag;
        private boolean namedFlag;
        private boolean namedIntFlag;

        boolean isIdFlag()
        {
            return this.idFlag;
        }

        void setIdFlag(final boolean on)
        {
            this.idFlag = on;
        }

        boolean isNamedFlag()
        {
            return this.namedFlag;
        }

        void setNamedFlag(final boolean on)
        {
            this.namedFlag = on;
        }

        boolean isNamedIntFlag()
        {
            return this.namedIntFlag;
        }

        void setNamedIntFlag(final boolean on)
        {
            this.namedIntFlag = on;
        }
    }
}
