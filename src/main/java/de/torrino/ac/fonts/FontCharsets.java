package de.torrino.ac.fonts;

import java.nio.charset.Charset;
import java.nio.charset.IllegalCharsetNameException;
import java.util.Locale;

/**
 * The character sets of the code pages that DWG and DXF files name, and helpers that decode with
 * them.
 */
public final class FontCharsets {
    public static final FontCharset ANSI_1250 = of("ANSI_1250", "windows-1250");
    public static final FontCharset ANSI_1251 = of("ANSI_1251", "windows-1251");
    public static final FontCharset ANSI_1252 = of("ANSI_1252", "windows-1252");
    public static final FontCharset ANSI_1253 = of("ANSI_1253", "windows-1253");
    public static final FontCharset ANSI_1254 = of("ANSI_1254", "windows-1254");
    public static final FontCharset ANSI_1255 = of("ANSI_1255", "windows-1255");
    public static final FontCharset ANSI_1256 = of("ANSI_1256", "windows-1256");
    public static final FontCharset ANSI_1257 = of("ANSI_1257", "windows-1257");
    public static final FontCharset ANSI_1258 = of("ANSI_1258", "windows-1258");
    public static final FontCharset JOHAB = of("ANSI_1361", "x-Johab");

    public static final FontCharset ISO8859_1 = of("ISO8859-1", "ISO-8859-1");
    public static final FontCharset ISO8859_2 = of("ISO8859-2", "ISO-8859-2");
    public static final FontCharset ISO8859_3 = of("ISO8859-3", "ISO-8859-3");
    public static final FontCharset ISO8859_4 = of("ISO8859-4", "ISO-8859-4");
    public static final FontCharset ISO8859_5 = of("ISO8859-5", "ISO-8859-5");
    public static final FontCharset ISO8859_6 = of("ISO8859-6", "ISO-8859-6");
    public static final FontCharset ISO8859_7 = of("ISO8859-7", "ISO-8859-7");
    public static final FontCharset ISO8859_8 = of("ISO8859-8", "ISO-8859-8");
    public static final FontCharset ISO8859_9 = of("ISO8859-9", "ISO-8859-9");
    /**
     * The JDK has no Latin-6 (ISO-8859-10) charset; this uses Latin-4 (ISO-8859-4), which Latin-6
     * revised, so most Nordic letters still decode right.
     */
    public static final FontCharset ISO8859_10 = of("ISO8859-10", "ISO-8859-4");

    public static final FontCharset CP437 = of("CP437", "IBM437");
    public static final FontCharset CP850 = of("CP850", "IBM850");
    public static final FontCharset CP852 = of("CP852", "IBM852");
    public static final FontCharset CP855 = of("CP855", "IBM855");
    public static final FontCharset CP857 = of("CP857", "IBM857");
    public static final FontCharset CP860 = of("CP860", "IBM860");
    public static final FontCharset CP861 = of("CP861", "IBM861");
    public static final FontCharset CP863 = of("CP863", "IBM863");
    public static final FontCharset CP864 = of("CP864", "IBM864");
    public static final FontCharset CP865 = of("CP865", "IBM865");
    public static final FontCharset CP866 = of("CP866", "IBM866");
    public static final FontCharset CP869 = of("CP869", "IBM869");
    public static final FontCharset MAC_ROMAN = of("MAC_ROMAN", "x-MacRoman");

    public static final FontCharset CP874 = of("CP874", "x-windows-874");
    public static final FontCharset CP932 = of("CP932", "windows-31j");
    public static final FontCharset CP936 = of("CP936", "GBK");
    public static final FontCharset CP949 = of("CP949", "x-windows-949");
    public static final FontCharset CP950 = of("CP950", "x-windows-950");
    public static final FontCharset ASCII = of("ASCII", "US-ASCII");
    public static final FontCharset BIG5 = of("BIG5", "Big5");
    public static final FontCharset SJIS = of("SJIS", "Shift_JIS");
    public static final FontCharset UTF_8 = of("UTF_8", "UTF-8");
    /**
     * Little endian without byte order mark, the layout of the text in DWG files from R2007 on.
     */
    public static final FontCharset UTF_16 = of("UTF_16", "UTF-16LE");

    /**
     * The code page of drawings that name none, and the one that decodes the single-byte codes
     * of SHX fonts.
     */
    public static final FontCharset DEFAULT_CHARSET = ANSI_1252;

    /**
     * Stands for "no code page given". It is a separate instance, so it can be told apart with
     * {@code ==}, and decodes like {@link #DEFAULT_CHARSET}.
     */
    public static final FontCharset UNSET = of("UNSET", "windows-1252");

    /**
     * The shared instances that {@link #lookup(String, boolean)} matches by name.
     */
    private static final FontCharset[] KNOWN = {
        ANSI_1250, ANSI_1251, ANSI_1252, ANSI_1253, ANSI_1254, ANSI_1255, ANSI_1256, ANSI_1257,
        ANSI_1258, JOHAB,
        ISO8859_1, ISO8859_2, ISO8859_3, ISO8859_4, ISO8859_5, ISO8859_6, ISO8859_7, ISO8859_8,
        ISO8859_9, ISO8859_10,
        CP437, CP850, CP852, CP855, CP857, CP860, CP861, CP863, CP864, CP865, CP866, CP869,
        MAC_ROMAN, CP874, CP932, CP936, CP949, CP950, ASCII, BIG5, SJIS, UTF_8, UTF_16
    };

    private FontCharsets() {
    }

    private static FontCharset of(String name, String javaName) {
        return new FontCharset(name, Charset.forName(javaName));
    }

    /**
     * Finds the character set for a name. The code page names of the shared instances match
     * first, ignoring case and treating '-' and '_' alike; then, if allowed, any name the JDK
     * knows: a name of the charset of a shared instance gives that instance, any other (for
     * example "KOI8-R") a new one.
     *
     * @param name         a code page or charset name
     * @param javaFallback whether names of JDK charsets are accepted too
     * @return the character set, or {@code null} if the name is unknown
     */
    public static FontCharset lookup(String name, boolean javaFallback) {
        final String key = normalize(name);
        for (FontCharset known : KNOWN) {
            if (normalize(known.toString()).equals(key)) {
                return known;
            }
        }
        if (javaFallback) {
            try {
                if (Charset.isSupported(name)) {
                    final Charset charset = Charset.forName(name);
                    // another name of a shared instance's charset (for example "cp1252") gives
                    // that instance
                    for (FontCharset known : KNOWN) {
                        if (known.getCharset().equals(charset)) {
                            return known;
                        }
                    }
                    return new FontCharset(name, charset);
                }
            } catch (IllegalCharsetNameException e) {
                // not a charset name at all
            }
        }
        return null;
    }

    private static String normalize(String name) {
        return name.toUpperCase(Locale.ROOT).replace('-', '_');
    }

    /**
     * Decodes a whole byte array.
     *
     * @param bytes   the bytes
     * @param charset the character set
     * @return the decoded text
     */
    public static String decode(byte[] bytes, FontCharset charset) {
        return charset.decode(bytes, 0, bytes.length);
    }

    /**
     * Decodes a single byte, as the {@code %%nnn} escapes of text give it. A byte that the
     * character set cannot map alone (a lead byte of a double-byte set) gives U+FFFD.
     *
     * @param code    the byte
     * @param charset the character set
     * @return the character
     */
    public static char decodeChar(byte code, FontCharset charset) {
        return charset.decode(new byte[] {code}, 0, 1).charAt(0);
    }
}
