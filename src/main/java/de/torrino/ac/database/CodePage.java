/*
 * Maps AutoCAD code page names and Windows code page numbers to a font charset. When the class
 * loads, the predefined instances in ALL are indexed into two maps: one keyed by lowercased alias,
 * where the '-' and '_' spellings are interchangeable, and one keyed by code page number. forName
 * looks a name up there. If the name is absent but FontCharsets can resolve it, forName creates a
 * new instance and adds it to both maps, so later lookups return that same object.
 * forNameOrDefault wraps forName with a fallback value.
 */
package de.torrino.ac.database;

import java.util.HashMap;
import java.util.Map;

import de.torrino.ac.fonts.FontCharset;
import de.torrino.ac.fonts.FontCharsets;
import de.torrino.i18n.Messages;

/**
 * Overview on AutoCAD Code Pages.
 * <p>
 * Get an instance via {@link #forNameOrDefault(String, CodePage)}.
 */
public class CodePage
{
    static
    {
        Messages.addBaseName("de.torrino.ac.db.AcDrawingResourceBundle");
    }

    /**
     * cpUnset is not listed in ALL, so none of its aliases is registered in the lookup maps.
     */
    public static final CodePage cpUnset = new CodePage(FontCharsets.UNSET, "<UNSET>", "cpUnset", 0);
    /**
     * The first alias becomes the instance's name. For example ansi1252 is named "ANSI_1252" and
     * can also be found as "windows-1252", "windows_1252" or "ansi-1252".
     */
    public static final CodePage ansi1252 = new CodePage(FontCharsets.ANSI_1252, new String[] {"ANSI_1252", "windows-1252"}, "cpAnsi1252", 1252);
    public static final CodePage ansi1250 = new CodePage(FontCharsets.ANSI_1250, new String[] {"ANSI_1250", "windows-1250"}, "cpAnsi1250", 1250);
    public static final CodePage ansi1251 = new CodePage(FontCharsets.ANSI_1251, new String[] {"ANSI_1251", "windows-1251"}, "cpAnsi1251", 1251);
    public static final CodePage ansi1253 = new CodePage(FontCharsets.ANSI_1253, new String[] {"ANSI_1253", "windows-1253"}, "cpAnsi1253", 1253);
    public static final CodePage ansi1254 = new CodePage(FontCharsets.ANSI_1254, new String[] {"ANSI_1254", "windows-1254"}, "cpAnsi1254", 1254);
    public static final CodePage ansi1255 = new CodePage(FontCharsets.ANSI_1255, new String[] {"ANSI_1255", "windows-1255"}, "cpAnsi1255", 1255);
    public static final CodePage ansi1256 = new CodePage(FontCharsets.ANSI_1256, new String[] {"ANSI_1256", "windows-1256"}, "cpAnsi1256", 1256);
    public static final CodePage ansi1257 = new CodePage(FontCharsets.ANSI_1257, new String[] {"ANSI_1257", "windows-1257"}, "cpAnsi1257", 1257);
    public static final CodePage ansi1258 = new CodePage(FontCharsets.ANSI_1258, new String[] {"ANSI_1258", "windows-1258"}, "cpAnsi1258", 1258);

    public static final CodePage johab = new CodePage(FontCharsets.JOHAB, new String[] {"ANSI_1361", "Windows-1361", "Johab"}, "cpJohab", 1361);
    public static final CodePage iso8859_1 = new CodePage(FontCharsets.ISO8859_1, "ISO8859-1", "cpISO_1", 28591);
    public static final CodePage iso8859_2 = new CodePage(FontCharsets.ISO8859_2, "ISO8859-2", "cpISO_2", 28592);
    public static final CodePage iso8859_3 = new CodePage(FontCharsets.ISO8859_3, "ISO8859-3", "cpISO_3", 28593);
    public static final CodePage iso8859_4 = new CodePage(FontCharsets.ISO8859_4, "ISO8859-4", "cpISO_4", 28594);
    public static final CodePage iso8859_5 = new CodePage(FontCharsets.ISO8859_5, "ISO8859-5", "cpISO_5", 28595);
    public static final CodePage iso8859_6 = new CodePage(FontCharsets.ISO8859_6, "ISO8859-6", "cpISO_6", 28596);
    public static final CodePage iso8859_7 = new CodePage(FontCharsets.ISO8859_7, "ISO8859-7", "cpISO_7", 28597);
    public static final CodePage iso8859_8 = new CodePage(FontCharsets.ISO8859_8, "ISO8859-8", "cpISO_8", 28598);
    public static final CodePage iso8859_9 = new CodePage(FontCharsets.ISO8859_9, "ISO8859-9", "cpISO_9", 28599);
    public static final CodePage iso8859_10 = new CodePage(FontCharsets.ISO8859_10, "ISO8859-10", "cpISO_10", 28600);

    /**
     * These constructors take no third string, so javaName stays null for these instances.
     */
    public static final CodePage cp437 = new CodePage(FontCharsets.CP437, new String[] {"CP437", "DOS437", "ANSI_437"}, 437);
    public static final CodePage cp850 = new CodePage(FontCharsets.CP850, new String[] {"CP850", "DOS850", "ANSI_850"}, 850);
    public static final CodePage cp852 = new CodePage(FontCharsets.CP852, new String[] {"CP852", "DOS852", "ANSI_852"}, 852);
    public static final CodePage cp855 = new CodePage(FontCharsets.CP855, new String[] {"CP855", "DOS855", "ANSI_855"}, 855);
    public static final CodePage cp857 = new CodePage(FontCharsets.CP857, new String[] {"CP857", "DOS857", "ANSI_857"}, 857);
    public static final CodePage cp860 = new CodePage(FontCharsets.CP860, new String[] {"CP860", "DOS860", "ANSI_860"}, 860);
    public static final CodePage cp861 = new CodePage(FontCharsets.CP861, new String[] {"CP861", "DOS861", "ANSI_861"}, 861);
    public static final CodePage cp863 = new CodePage(FontCharsets.CP863, new String[] {"CP863", "DOS863", "ANSI_863"}, 863);
    public static final CodePage cp864 = new CodePage(FontCharsets.CP864, new String[] {"CP864", "DOS864", "ANSI_864"}, 864);
    public static final CodePage cp865 = new CodePage(FontCharsets.CP865, new String[] {"CP865", "DOS865", "ANSI_865"}, 865);
    public static final CodePage cp866 = new CodePage(FontCharsets.CP866, new String[] {"CP866", "DOS866", "ANSI_866"}, 866);
    public static final CodePage cp869 = new CodePage(FontCharsets.CP869, new String[] {"CP869", "DOS869", "ANSI_869"}, 869);
    public static final CodePage macRoman = new CodePage(FontCharsets.MAC_ROMAN, "MAC_ROMAN", "cpMacRoman", 10000);
    
    public static final CodePage cp874 = new CodePage(FontCharsets.CP874, new String[] {"CP874", "ANSI_874", "DOS874"}, 874);
    public static final CodePage cp932 = new CodePage(FontCharsets.CP932, new String[] {"CP932", "ANSI_932", "DOS932"}, 932);
    public static final CodePage cp936 = new CodePage(FontCharsets.CP936, new String[] {"CP936", "ANSI_936", "DOS936"}, 936);
    public static final CodePage cp949 = new CodePage(FontCharsets.CP949, new String[] {"CP949", "ANSI_949", "DOS949"}, 949);
    public static final CodePage cp950 = new CodePage(FontCharsets.CP950, new String[] {"CP950", "ANSI_950", "DOS950"}, 950);
    public static final CodePage ascii = new CodePage(FontCharsets.ASCII, "ASCII", 20127);
    /**
     * big5 and sjis reuse the numbers 950 and 932 of cp950 and cp932; the number map built below
     * decides which instance each number returns.
     */
    public static final CodePage big5 = new CodePage(FontCharsets.BIG5, "BIG5", 950);
    public static final CodePage sjis = new CodePage(FontCharsets.SJIS, "SJIS", 932);
    public static final CodePage utf8 = new CodePage(FontCharsets.UTF_8, "UTF_8", 65001);
    public static final CodePage utf16 = new CodePage(FontCharsets.UTF_16, "UTF_16", 65000);


    /**
     * Static fields initialize in textual order, so ALL must stay below every constant it lists.
     * Moved above them, it would hold null entries, and the indexing loop would throw when it
     * calls getCharset.
     */
    public static final CodePage[] ALL = {

        CodePage.cp874, CodePage.cp932, CodePage.cp936, CodePage.cp949, CodePage.cp950,

        CodePage.ansi1250, CodePage.ansi1251, CodePage.ansi1252, CodePage.ansi1253, CodePage.ansi1254,
        CodePage.ansi1255, CodePage.ansi1256, CodePage.ansi1257, CodePage.ansi1258,
        CodePage.johab,

        CodePage.ascii, CodePage.big5,
        CodePage.cp437, CodePage.cp850, CodePage.cp852, CodePage.cp855, CodePage.cp857, CodePage.cp860, CodePage.cp861,
        CodePage.cp863, CodePage.cp864, CodePage.cp865, CodePage.cp866, CodePage.cp869,
        CodePage.iso8859_1, CodePage.iso8859_2, CodePage.iso8859_3, CodePage.iso8859_4, CodePage.iso8859_5, CodePage.iso8859_6,
        CodePage.iso8859_7, CodePage.iso8859_8, CodePage.iso8859_9, CodePage.iso8859_10, CodePage.macRoman, CodePage.sjis,
        CodePage.utf8,
        CodePage.utf16
    };

    /**
     * Both maps are filled by the static block below and extended later by forName.
     */
    private static final Map<String, CodePage> byName = new HashMap<>();
    private static final Map<Integer, CodePage> byWindowsCodePage = new HashMap<>();
    static
    {
        for (CodePage cp : ALL)
        {
            // An entry with the UNSET charset gets no lookup keys.
            if (cp.getCharset() == FontCharsets.UNSET)
                continue;
            for (String alias : cp.getAliases())
            {
                // Keys are lowercased here and forName lowercases its argument, so lookups ignore
                // case.
                String key = alias.toLowerCase();
                byName.put(key, cp);

                // Each dash or underscore spelling also registers the other spelling. For example
                // "windows-1252" adds "windows_1252", and "ANSI_1252" adds "ansi-1252".
                if (key.indexOf('-') >= 0)
                {
                    byName.put(key.replace('-', '_'), cp);
                }
                if (key.indexOf('_') >= 0)
                {
                    byName.put(key.replace('_', '-'), cp);
                }
            }
            // Later entries in ALL overwrite earlier entries with the same number, so 932 maps to
            // sjis and 950 to big5, not to cp932 or cp950.
            byWindowsCodePage.put(cp.windowsCodePage, cp);
        }
    }

    private final FontCharset charset;
    private final String[] aliases;
    private final String javaName;
    private final int windowsCodePage;

    /**
     * The other three constructors all end here. They wrap a single alias in a one-element array
     * and pass null when no javaName is given.
     */
    private CodePage(final FontCharset charset, final String[] aliases, final String javaName, final int windowsCodePage)
    {
        this.charset = charset;
        this.aliases = aliases;
        this.javaName = javaName;
        this.windowsCodePage = windowsCodePage;
    }

    private CodePage(final FontCharset charset, final String alias, final String javaName, final int windowsCodePage)
    {
        this(charset, new String[] { alias }, javaName, windowsCodePage);
    }


    private CodePage(final FontCharset charset, final String[] aliases, final int windowsCodePage)
    {
        this(charset, aliases, null, windowsCodePage);
    }

    private CodePage(final FontCharset charset, final String alias, final int windowsCodePage)
    {
        this(charset, alias, null, windowsCodePage);
    }

    public FontCharset getCharset()
    {
        return this.charset;
    }

    /**
     * Returns the first alias given at construction, for example "CP437" for cp437.
     */
    public String getName()
    {
        return this.aliases[0];
    }

    public String[] getAliases()
    {
        return this.aliases;
    }

    @Override
    public String toString()
    {
        return getName();
    }

    /**
     * Returns the default for a null name and for a name that is neither registered nor resolvable
     * by FontCharsets.
     */
    public static CodePage forNameOrDefault(final String name, final CodePage defaultNotFound)
    {
        final CodePage cp = forName(name);
        return cp == null
            ? defaultNotFound
            : cp;
    }

    public static CodePage forName(final String name)
    {
        CodePage cp = null;
        // A null name yields null without touching the maps.
        if (name != null)
        {
            cp = byName.get(name.toLowerCase());
            if (cp == null)
            {
                // Reached only for names not yet registered; a name that FontCharsets cannot
                // resolve also yields null.
                final FontCharset ch = FontCharsets.lookup(name, true);
                if (ch != null)
                {
                    // Now try to extract a windows code page from the name
                    final int windowsCodePage = parseTrailingDigits(name);
                    // The new instance has the given name as its only alias and no javaName. For
                    // example, a name ending in "1200" gets code page 1200, and a name without
                    // trailing digits gets 0.
                    cp = new CodePage(ch, name, windowsCodePage);
                    // Register!
                    byName.put(name.toLowerCase(), cp);
                    // The new name is registered only in its exact lowercased form, without the
                    // dash and underscore variants added at class load. Its number is added only
                    // if it is positive and not yet taken, so a dynamic instance never replaces a
                    // predefined one.
                    if (windowsCodePage > 0 && !byWindowsCodePage.containsKey(windowsCodePage))
                    {
                        byWindowsCodePage.put(windowsCodePage, cp);
                    }
                }
            }
        }
        return cp;
    }

    /**
     * Scans backwards over the trailing run of digits; for "DOS437" it stops at position 3 and
     * parses "437". Returns 0 when the name ends in a non-digit, and also when the digit run is
     * too long for an int, because parseInt then throws.
     */
    private static int parseTrailingDigits(final String name)
    {
        int pos = name.length();
        while (pos > 0 && Character.isDigit(name.charAt(pos-1)))
        {
            --pos;
        }
        if (pos < name.length())
        {
            try
            {
                return Integer.parseInt(name.substring(pos));
            }
            catch (final NumberFormatException ignored)
            {
                /* ignored */
            }
        }
        return 0;
    }
}
