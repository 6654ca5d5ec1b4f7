/*
 * Holds a parameter range: label text, a RangeBoundType flag set, minimum, maximum, step and a
 * sequence of listed values, and writes them as DXF groups. Setters replace single fields, while
 * addValue and clearValues replace the value sequence with the result of append or a new empty
 * one. getValue returns a new instance through copyFrom, which shares the same text, flag set and
 * sequence objects with the source.
 */
package de.torrino.ac.database;

import unnamed.DoubleSeq;
import unnamed.DxfWriter;
import unnamed.Unwrappable;

/**
 * <b>Parameter range object</b>
 */
public class ParameterRange implements Unwrappable<ParameterRange>
{
    private String text;
    private de.torrino.util.FlagSet<RangeBoundType> type;
    private double min, max, step;
    private DoubleSeq values;

    /**
     * min, max and step keep the double default 0.0.
     */
    public ParameterRange() {
        this.text = "";
        this.type = RangeBoundType.flagSet;
        this.values = DoubleSeq.empty();
    }

    public ParameterRange(de.torrino.util.FlagSet<RangeBoundType> type, double min, double max, double step, double... values) {
        this("", type, min, max, step, values);
    }

    public ParameterRange(String text, de.torrino.util.FlagSet<RangeBoundType> type, double min, double max, double step, double... values) {
        this.text = text;
        this.type = type;
        this.min = min;
        this.max = max;
        this.step = step;
        this.values = DoubleSeq.of(values);
    }

    public ParameterRange(ParameterRange p) {
        copyFrom(p);
    }

    /**
     * Copies all settings from the given source.
     * @param source the source to copy from
     */
    void copyFrom(ParameterRange source) {
        this.text = source.text;
        this.type = source.type;
        this.min  = source.min;
        this.max  = source.max;
        this.step = source.step;
        this.values = source.values;
    }

    public void setText(String newText) {
        this.text = newText;
    }

    public void setType(de.torrino.util.FlagSet<RangeBoundType> newType) {
        this.type = newType;
    }

    public void setMin(double newMin) {
        this.min = newMin;
    }

    public void setMax(double newMax) {
        this.max = newMax;
    }

    public void setStep(double newStep) {
        this.step = newStep;
    }

    public void clearValues() {
        this.values = DoubleSeq.empty();
    }

    public void addValue(double value) {
        this.values = this.values.append(value);
    }

    /**
     * Group codes are derived from the arguments: with groupCodeConstraint 40, min, max and step
     * go to 40, 41 and 42 and every listed value to 43, after the value count under
     * groupCodeValues, so a reader learns how many 43 groups follow.
     */
    public void writeTo(DxfWriter o, int groupCodeText, int groupCodeType, int groupCodeConstraint, int groupCodeValues) {
        o.writeString(groupCodeText, text);
        o.writeFlags(groupCodeType, type);
        o.writeDouble(groupCodeConstraint, min);
        o.writeDouble(groupCodeConstraint+1, max);
        o.writeDouble(groupCodeConstraint+2, step);
        o.writeInt(groupCodeValues, values.size());
        for (Double value : values) {
            o.writeDouble(groupCodeConstraint+3, value);
        }
    }

    @Override
    public ParameterRange getValue() {
        return new ParameterRange(this);
    }
}
