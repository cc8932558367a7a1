/*
 * Maps each file format to its mime type strings and file extensions, stored as arrays so a
 * constant can carry several of either. The constructor overloads wrap single strings into
 * one-element arrays, so both lookups can treat both fields as arrays. The two static lookups scan
 * values() in declaration order and return the first constant with an exactly equal string. Where
 * constants share a mime type, the one declared earlier wins a mime lookup.
 */
package com.norvatro.util.mime;

public enum Mime {

    STAROFFICE_WRITER ("application/vnd.sun.xml.writer", "sxw"),
    STAROFFICE_WRITER_TEMPLATE ("application/vnd.sun.xml.writer.template", "stw"),
    STAROFFICE_WRITER_GLOBAL ("application/vnd.sun.xml.writer.global", "sxg"),
    STAROFFICE_CALC ("application/vnd.sun.xml.calc", "sxc"),
    STAROFFICE_CALC_TEMPLATE ("application/vnd.sun.xml.calc.template", "stc"),
    STAROFFICE_IMPRESS ("application/vnd.sun.xml.impress", "sxi"),
    STAROFFICE_IMPRESS_TEMPLATE ("application/vnd.sun.xml.impress.template", "sti"),
    STAROFFICE_DRAW ("application/vnd.sun.xml.draw", "sxd"),
    STAROFFICE_DRAW_TEMPLATE ("application/vnd.sun.xml.draw.template", "std"),
    STAROFFICE_MATH ("application/vnd.sun.xml.math", "sxm"),

    STARDIVISION_WRITER ("application/vnd.stardivision.writer", new String[] {"sdw", "vor"}),
    STARDIVISION_WRITER_GLOBAL ("application/vnd.stardivision.writer-global", "sgl"),
    STARDIVISION_CALC ("application/vnd.stardivision.calc", "sdc"),
    STARDIVISION_IMPRESS ("application/vnd.stardivision.impress", new String[] {"sdd", "sdp"}),
    STARDIVISION_DRAW ("application/vnd.stardivision.draw", "sda"),
    STARDIVISION_MATH ("application/vnd.stardivision.math", "smf"),

    ODF_TEXT ("application/vnd.oasis.opendocument.text","odt"),
    ODF_TEXT_TEMPLATE ("application/vnd.oasis.opendocument.text-template","ott"),
    ODF_TEXT_WEB ("application/vnd.oasis.opendocument.text-web","oth"),
    ODF_TEXT_MASTER ("application/vnd.oasis.opendocument.text-master","odm"),
    ODF_GRAPHICS ("application/vnd.oasis.opendocument.graphics","odg"),
    ODF_GRAPHICS_TEMPLATE ("application/vnd.oasis.opendocument.graphics-template","otg"),
    ODF_PRESENTATION ("application/vnd.oasis.opendocument.presentation","odp"),
    ODF_PRESENTATION_TEMPLATE ("application/vnd.oasis.opendocument.presentation-template","otp"),
    ODF_SPREADSHEET ("application/vnd.oasis.opendocument.spreadsheet","ods"),
    ODF_SPREADSHEET_TEMPLATE ("application/vnd.oasis.opendocument.spreadsheet-template","ots"),
    ODF_CHART ("application/vnd.oasis.opendocument.chart","odc"),
    ODF_FORMULA ("application/vnd.oasis.opendocument.formula","odf"),
    ODF_DATABASE ("application/vnd.oasis.opendocument.database","odb"),
    ODF_IMAGE ("application/vnd.oasis.opendocument.image","odi"),


    /**
     * The "*" extension is compared literally by getByExtension and is not a wildcard, so only the
     * string "*" resolves to this constant.
     */
    UNKOWN ("application/unkown", "*"),
    
    GIF ("image/gif", new String[] { "gif", "giff" }),
    CSS ("text/css", "css"),
    JPEG ("image/jpeg", new String[] { "jpe", "jpeg", "jpg" }),
    BMP ("image/bmp", "bmp"),
    TIFF ("image/tiff", new String[] { "tiff", "tff" }),
    HTML ("text/html", new String[] { "htm", "html" }),

    /**
     * MS_WORD and MS_WORD_TEMPLATE share one mime string, so getByMime("application/doc") yields
     * MS_WORD, which is declared first; only the extension tells them apart.
     */
    MS_WORD ("application/doc", "doc"),
    MS_WORD_TEMPLATE ("application/doc", "dot"),
    MS_EXCEL ("application/xls", "xls"),
    MS_POWERPOINT ("application/powerpoint", "ppt"),
    MS_ACCESS ("application/access", "mdb"),
    MS_VISIO ("application/visio", "vsd"),

    SHOCKWAVE_FLASH ("application/x-shockwave-flash", "swf"),
    SHOCKWAVE_FLASH_SOURCE ("application/x-shockwave-flash", "fla"),

    PDF ("application/pdf", "pdf"),

    ZIP("application/zip", "zip"),
    /**
     * Several constants share "application/unknown"; getByMime of that string returns RAR, the
     * first of them in declaration order, and never the Java or executable entries.
     */
    RAR("application/unknown", "rar"),
    WINDOWS_EXECUTABLE ("application/unknown", new String[] { "com", "exe" }),


    /**
     * One constant covers four extensions, so getByExtension("mov") returns AVI, and getMimes()
     * then reports "video/mpeg".
     */
    AVI ("video/mpeg", new String[] {"avi", "mov", "mpeg", "mpg"}),

    WAVE ("audio/wav", "wav"),
    MP3 ("audio/mp3", new String[] {  "mp3", "mpeg3" }),

    JAVA_SOURCE ("application/unknown", "java"),
    JAVA_CLASS ("application/unknown", "class"),
    JAVA_ARCHIVE ("application/unknown", "jar"),

    PNG ("image/png", "png"),

    TEXT ("text/plain", "txt"),
    XML ("text/xml", "xml"),
    XSLT ("text/xml", "xslt"),
    RICHTEXT("text/richtext", "rtf");

    /**
     * Set once in the constructor; every declared constant holds at least one element here and in
     * extensions.
     */
    private String[] mimes;
    private String[] extensions;

    Mime(String[] mimes, String[] extensions) {
        this.mimes = mimes;
        this.extensions = extensions;
    }

    /**
     * Each of these overloads wraps whichever argument is a single string into a one-element array
     * and delegates to the array constructor, which alone assigns the fields.
     */
    Mime(String mime, String extension) {
        this(new String[] {mime}, new String[] {extension});
    }

    Mime(String mime, String[] extensions) {
        this(new String[] {mime}, extensions);
    }

    Mime(String[] mimes, String extension) {
        this(mimes, new String[] {extension});
    }


    /**
     * Returns all mime typs.
     *
     * @return the mimes
     */
    public String[] getMimes() {
        // Returns the constant's own array rather than a copy, so a caller writing into it changes
        // what getByMime sees afterwards.
        return mimes;
    }

    /**
     * Returns all extensions that belong to this format.
     *
     * @return the extensions.
     */
    public String[] getExtensions() {
        return extensions;
    }

    /**
     * Returns a MimeType by its mime string or null if not found.
     *
     * @param mimeString to search for.
     *
     * @return the MimeType or null.
     */
    public static Mime getByMime(String mimeString) {
        // Linear scan over every constant and each of its mime strings. The comparison is
        // case-sensitive String.equals, so "IMAGE/GIF" finds nothing, and a null argument also
        // yields null because equals(null) is false.
        for (Mime mime : values())
            for (String m : mime.getMimes())
                if (m.equals(mimeString))
                    return mime;

        return null;
    }

    /**
     * Returns a MimeType by its extension or null if not found.
     *
     * @param extension to search for.
     *
     * @return the MimeType or null.
     */
    public static Mime getByExtension(String extension) {
        // Same scan over extensions, which are stored in lower case without a leading dot:
        // getByExtension("jpg") returns JPEG, while ".jpg" or "JPG" return null.
        for (Mime mime : values())
            for (String e : mime.getExtensions())
                if (e.equals(extension))
                    return mime;

        return null;
    }

}
