package de.torrino.ac.database;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import de.torrino.util.FlagSet;

/**
 * Allows setting the OOP way.
 */
public class MTextBackground
{
    /**
     * Created on the first listener. Without listeners, setters change values but fire nothing.
     */
    private transient PropertyChangeSupport changeSupport;

    FlagSet<TextBackgroundFill> fillSetting = TextBackgroundFill.flagSet;
    /** The background larger factor. Defaults to 1.5 */
    double fillBoxScale = 1.5;
    private EntityColor fillColor;

    MTextBackground()
    {
        // just nothing
    }

    /**
     * Creates a background by copying.
     *
     * @param source the source
     */
    MTextBackground(MTextBackground source)
    {
        this.fillSetting = source.fillSetting;
        this.fillBoxScale = source.fillBoxScale;
        // The fill color is shared with the source. Listeners are not copied.
        this.fillColor = source.fillColor;
    }

    public EntityColor getFillColor()
    {
        return fillColor;
    }

    @Override
    public String toString()
    {
        return fillColor == null ? "<unset>" : fillColor.toString();
    }

    /**
     * Adds a change listener. Changes are only propagated if this is given!
     *
     * @param listener the listener
     */
    public synchronized void addChangeListener(PropertyChangeListener listener)
    {
        // Synchronized so that two first callers cannot each create their own support.
        if (changeSupport == null)
        {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a change listener.
     *
     * @param listener the listener
     */
    public synchronized void removeChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport != null)
        {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    /**
     * Sets the background fill setting.
     *
     * @param fillSetting the new value
     */
    public void setFillSetting(FlagSet<TextBackgroundFill> fillSetting)
    {
        if (changeSupport != null)
        {
            // An equal setting fires nothing. A null setting throws NullPointerException only
            // while listeners exist.
            if (!fillSetting.equals(this.fillSetting))
            {
                FlagSet oldValue = this.fillSetting;
                this.fillSetting = fillSetting;
                changeSupport.firePropertyChange("AC.MTEXT.BACKGROUND.fillSetting", oldValue, fillSetting);
            }
        }
        else
        {
            this.fillSetting = fillSetting;
        }
    }

    /**
     * Sets the value of the factor.
     *
     * @param fillBoxScale the new factor
     */
    public void setFillBoxScale(double fillBoxScale)
    {
        if (changeSupport != null)
        {
            // Compared exactly, so any bit difference fires an event.
            if (fillBoxScale != this.fillBoxScale)
            {
                double oldValue = this.fillBoxScale;
                this.fillBoxScale = fillBoxScale;
                changeSupport.firePropertyChange("AC.MTEXT.BACKGROUND.fillBoxScale", oldValue, fillBoxScale);
            }
        }
        else
        {
            this.fillBoxScale = fillBoxScale;
        }
    }

    /**
     * Sets the background color to be filled.
     *
     * @param fillColor the color to fill
     */
    public void setFillColor(EntityColor fillColor)
    {
        if (changeSupport != null)
        {
            // Fires when exactly one side is null, or when both are set and not equal.
            if (fillColor == null ? this.fillColor != null : (this.fillColor == null || !fillColor.equals(this.fillColor)))
            {
                EntityColor oldValue = this.fillColor;
                this.fillColor = fillColor;
                changeSupport.firePropertyChange("AC.MTEXT.BACKGROUDN.colorIndex", oldValue, fillColor);
            }
        }
        else
        {
            this.fillColor = fillColor;
        }
    }
}
