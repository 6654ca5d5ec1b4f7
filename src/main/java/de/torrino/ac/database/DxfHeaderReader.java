package de.torrino.ac.database;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import de.torrino.drawing.Document;
import de.torrino.drawing.DocumentVersion;
import de.torrino.drawing.DxfException;
import de.torrino.geom.Angle;

import unnamed.DxfReader;
import unnamed.KeywordValue;
import unnamed.Tag;

/**
 * Reads the HEADER section of a DXF file: each variable is a group 9 with its name (such as
 * {@code $ACADVER}) followed by the groups of its value. The summary of the drawing (version,
 * dates, editing time, last author) comes from these variables.
 */
public class DxfHeaderReader implements SummaryInfo
{
    /**
     * The group that names the header section after its {@code 0 SECTION} group.
     */
    public static final Tag HEADER_TAG = new KeywordValue((short) 2, "HEADER");

    /**
     * Julian day number of 1970-01-01 00:00, the start of {@link Date} time.
     */
    private static final double JULIAN_EPOCH = 2440587.5;

    private static final double MILLIS_PER_DAY = 24 * 60 * 60 * 1000.0;

    private static final double MINUTES_PER_DAY = 24 * 60.0;

    private final Document document;

    /**
     * The first value group of each variable read, by variable name.
     */
    private final Map<String, Tag> variables = new HashMap<>();

    /**
     * Ctor.
     *
     * @param document the drawing whose header is read
     */
    public DxfHeaderReader(final Document document)
    {
        this.document = document;
    }

    /**
     * Reads the header variables up to and including the {@code 0 ENDSEC} group. The reader is
     * placed after the group that names the section.
     *
     * @param reader the DXF reader
     * @throws DxfException if the data is broken
     */
    public void read(final DxfReader reader) throws DxfException
    {
        String name = null;
        for (;;)
        {
            final Tag tag = reader.nextTag();
            final short code = tag.getCode();
            if (code == 0)
            {
                if (!"ENDSEC".equals(tag.getStringValue()))
                {
                    // A section without its end: the next record is left to the caller.
                    reader.skip();
                }
                return;
            }
            if (code == 9)
            {
                name = tag.getStringValue();
            }
            else if (code != 999 && name != null && !variables.containsKey(name))
            {
                variables.put(name, tag);
            }
        }
    }

    /**
     * Sets a variable as if read from a header section, e.g. from the header of a DWG file.
     *
     * @param name  the variable name, such as {@code $TDCREATE}
     * @param value the first value group of the variable
     */
    public void setVariable(final String name, final Tag value)
    {
        variables.put(name, value);
    }

    private String getText(final String name)
    {
        final Tag tag = variables.get(name);
        if (tag == null)
        {
            return null;
        }
        final String text = tag.getStringValue();
        return text.isEmpty() ? null : text;
    }

    private Double getNumber(final String name)
    {
        final Tag tag = variables.get(name);
        return tag != null && tag.getValue() instanceof Number ? ((Number) tag.getValue()).doubleValue() : null;
    }

    /**
     * A header date is a Julian day with the time of day as fraction.
     */
    private Date getDate(final String name)
    {
        final Double julian = getNumber(name);
        return julian == null || julian <= 0 ? null : new Date(Math.round((julian - JULIAN_EPOCH) * MILLIS_PER_DAY));
    }

    /**
     * A header duration is given in days.
     */
    private Double getMinutes(final String name)
    {
        final Double days = getNumber(name);
        return days == null ? null : days * MINUTES_PER_DAY;
    }

    /**
     * The version of {@code $ACADVER}; before the header names one, the version of the drawing.
     */
    @Override
    public DocumentVersion getFormatVersion()
    {
        final String version = getText("$ACADVER");
        if (version == null)
        {
            return document.getVersion();
        }
        switch (version)
        {
        case "AC1012":
            return DocumentVersion.R13;
        case "AC1014":
            return DocumentVersion.R14;
        case "AC1015":
            return DocumentVersion.R2000;
        case "AC1018":
            return DocumentVersion.R2004;
        case "AC1021":
            return DocumentVersion.R2007;
        case "AC1024":
            return DocumentVersion.R2010;
        case "AC1027":
            return DocumentVersion.R2013;
        case "AC1032":
            return DocumentVersion.R2018;
        default:
            // Release 12 and older files, and versions newer than the newest known
            return version.compareTo("AC1032") > 0 ? DocumentVersion.LATEST : DocumentVersion.R12;
        }
    }

    /**
     * The header has no title; it is part of the drawing properties.
     */
    @Override
    public String getTitle()
    {
        return null;
    }

    @Override
    public String getSubject()
    {
        return null;
    }

    @Override
    public String getAuthor()
    {
        return null;
    }

    @Override
    public String getKeywords()
    {
        return null;
    }

    @Override
    public String getComments()
    {
        return null;
    }

    @Override
    public String getLastSavedBy()
    {
        return getText("$LASTSAVEDBY");
    }

    @Override
    public String getRevisionNumber()
    {
        return null;
    }

    @Override
    public String getHyperlinkBase()
    {
        return getText("$HYPERLINKBASE");
    }

    @Override
    public String getProject()
    {
        return getText("$PROJECTNAME");
    }

    @Override
    public String getProduct()
    {
        return null;
    }

    @Override
    public Date getCreationDate()
    {
        return getDate("$TDCREATE");
    }

    @Override
    public Date getModificationDate()
    {
        return getDate("$TDUPDATE");
    }

    @Override
    public Double getTotalEditingMinutes()
    {
        return getMinutes("$TDINDWG");
    }

    @Override
    public Double getLastEditingMinutes()
    {
        return getMinutes("$TDUSRTIMER");
    }

    /**
     * The north direction of {@code $NORTHDIRECTION}, in radians in the header.
     */
    @Override
    public Angle getNorthDirection()
    {
        final Double north = getNumber("$NORTHDIRECTION");
        return north == null ? null : Angle.ofRadians(north);
    }

    @Override
    public String getFingerPrintGuid()
    {
        return getText("$FINGERPRINTGUID");
    }

    @Override
    public String getVersionGuid()
    {
        return getText("$VERSIONGUID");
    }

    @Override
    public Double getLongitude()
    {
        return getNumber("$LONGITUDE");
    }

    @Override
    public Double getLatitude()
    {
        return getNumber("$LATITUDE");
    }

    /**
     * The header does not know the size of its file.
     */
    @Override
    public long getFileSize()
    {
        return 0;
    }
}
