/*
 * Bundles Mime constants into named groups, where a group may list single mime types, other
 * groups, or both. At construction each argument is flattened: a Mime is appended unless already
 * present, and a nested group contributes its already-built list. Each group therefore ends with a
 * flat, duplicate-free list in first-seen order. Because enum constants are built in declaration
 * order, a group can only name groups declared above it.
 */
package com.norvatro.util.mime;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public enum MimeGroups {
    MICROSOFT_OFFICE_TEXT (Mime.MS_WORD, Mime.MS_WORD_TEMPLATE),
    MICROSOFT_OFFICE_SPREADSHEET (Mime.MS_EXCEL),
    MICROSOFT_OFFICE_PRESENTATION (Mime.MS_POWERPOINT),
    MICROSOFT_OFFICE_SCHEMA (Mime.MS_VISIO),
    MICROSOFT_OFFICE_DATABASE(Mime.MS_ACCESS),
    /**
     * Its list is the five groups above joined in order, starting MS_WORD, MS_WORD_TEMPLATE,
     * MS_EXCEL.
     */
    MICROSOFT_OFFICE_ALL  (MICROSOFT_OFFICE_TEXT, MICROSOFT_OFFICE_SPREADSHEET,
                           MICROSOFT_OFFICE_PRESENTATION, MICROSOFT_OFFICE_SCHEMA,
                           MICROSOFT_OFFICE_DATABASE),

    STAROFFICE_TEXT (Mime.STAROFFICE_WRITER, Mime.STAROFFICE_WRITER_TEMPLATE, Mime.STAROFFICE_WRITER_GLOBAL),
    STAROFFICE_SPREADSHEET (Mime.STAROFFICE_CALC, Mime.STAROFFICE_CALC_TEMPLATE),
    STAROFFICE_PRESENTATION (Mime.STAROFFICE_IMPRESS, Mime.STAROFFICE_IMPRESS_TEMPLATE),
    STAROFFICE_DRAW (Mime.STAROFFICE_DRAW, Mime.STAROFFICE_DRAW_TEMPLATE),
    STAROFFICE_FORMULA (Mime.STAROFFICE_MATH),
    STAR_OFFICE_ALL (STAROFFICE_TEXT, STAROFFICE_SPREADSHEET, STAROFFICE_PRESENTATION,
                     STAROFFICE_DRAW, STAROFFICE_FORMULA),

    STARDIVISION_TEXT (Mime.STARDIVISION_WRITER, Mime.STARDIVISION_WRITER_GLOBAL),
    STARDIVISION_SPREADSHEET (Mime.STARDIVISION_CALC),
    STARDIVISION_PRESENTATION (Mime.STARDIVISION_IMPRESS),
    STARDIVISION_DRAW (Mime.STARDIVISION_DRAW),
    STARDIVISION_FORMULA (Mime.STARDIVISION_MATH),
    STARDIVISION_OFFICE_ALL (STARDIVISION_TEXT, STARDIVISION_SPREADSHEET, STARDIVISION_PRESENTATION,
                             STARDIVISION_DRAW, STARDIVISION_FORMULA),

    ODF_TEXT (Mime.ODF_TEXT, Mime.ODF_TEXT_TEMPLATE, Mime.ODF_TEXT_WEB, Mime.ODF_TEXT_MASTER),
    ODF_SPREADSHEET (Mime.ODF_SPREADSHEET, Mime.ODF_SPREADSHEET_TEMPLATE),
    ODF_PRESENTATION (Mime.ODF_PRESENTATION, Mime.ODF_PRESENTATION_TEMPLATE),
    ODF_DRAW (Mime.ODF_GRAPHICS, Mime.ODF_GRAPHICS_TEMPLATE, Mime.ODF_IMAGE),
    ODF_FORMULA (Mime.ODF_FORMULA),
    ODF_DATABASE (Mime.ODF_DATABASE),
    /**
     * Mixes groups with one single Mime, ODF_CHART, which belongs to no smaller ODF group.
     */
    ODF_OWN (ODF_TEXT, ODF_SPREADSHEET, ODF_PRESENTATION, ODF_DRAW, Mime.ODF_CHART, ODF_FORMULA, ODF_DATABASE),

    OFFICE_TEXT (MICROSOFT_OFFICE_TEXT, STAROFFICE_TEXT, STARDIVISION_TEXT, ODF_TEXT),
    OFFICE_SPREADSHEET (MICROSOFT_OFFICE_SPREADSHEET, STAROFFICE_SPREADSHEET, STARDIVISION_SPREADSHEET, ODF_SPREADSHEET),
    OFFICE_PRESENTATION (MICROSOFT_OFFICE_PRESENTATION, STAROFFICE_PRESENTATION, STARDIVISION_PRESENTATION, ODF_PRESENTATION),
    OFFICE_DRAW (STAROFFICE_DRAW, STARDIVISION_DRAW, ODF_DRAW),
    OFFICE_FORMULA (STAROFFICE_FORMULA, STARDIVISION_FORMULA, ODF_FORMULA),
    OFFICE_SCHEMA (MICROSOFT_OFFICE_SCHEMA),
    OFFICE_DATABASE (MICROSOFT_OFFICE_DATABASE, ODF_DATABASE),
    OFFICE_ALL (OFFICE_TEXT, OFFICE_SPREADSHEET, OFFICE_PRESENTATION,
                OFFICE_DRAW, OFFICE_FORMULA, OFFICE_SCHEMA,
                OFFICE_DATABASE),

    /**
     * JAVA_ARCHIVE is in both COMPRESSED and JAVA; each group keeps its own list, so memberships
     * can overlap.
     */
    COMPRESSED (Mime.ZIP, Mime.RAR, Mime.JAVA_ARCHIVE),
    JAVA (Mime.JAVA_SOURCE, Mime.JAVA_CLASS, Mime.JAVA_ARCHIVE),
    IMAGE (Mime.GIF, Mime.JPEG, Mime.TIFF, Mime.BMP, Mime.PNG, Mime.ODF_IMAGE),
    AUDIO (Mime.MP3, Mime.WAVE),
    TEXT_PLAIN (Mime.TEXT, Mime.XML, Mime.XSLT),
    /**
     * Flattens in argument order: TEXT, XML and XSLT from TEXT_PLAIN, then RICHTEXT and PDF, then
     * the office text types starting with MS_WORD.
     */
    TEXT (TEXT_PLAIN, Mime.RICHTEXT, Mime.PDF, OFFICE_TEXT),
    VIDEO (Mime.AVI),
    EXECUTABLE(Mime.WINDOWS_EXECUTABLE),
    OTHER (Mime.UNKOWN, Mime.CSS, Mime.HTML, Mime.SHOCKWAVE_FLASH, Mime.SHOCKWAVE_FLASH_SOURCE);

    /**
     * Initialised before the constructor body runs, so addMimeTypes always appends to an existing
     * list.
     */
    private ArrayList<Mime> types = new ArrayList<Mime>();

    /**
     * Raw Enum varargs let Mime and MimeGroups arguments be mixed in one call.
     */
    private MimeGroups(Enum... types) {
        addMimeTypes(Arrays.asList(types));
    }

    // Nested groups are flattened into their single mime types.
    private <T extends Enum> void addMimeTypes(List<T> types) {
        for (T type : types) {
            // An enum argument that is neither Mime nor MimeGroups is skipped without error.
            if (type instanceof Mime) {
                // Skips a Mime already listed, so a type reached through two nested groups is
                // stored once.
                if (!this.types.contains(type))
                    this.types.add((Mime) type);
            } else if (type instanceof MimeGroups) {
                // The nested group's finished list holds only Mime values, so this recursion goes
                // just one level deep.
                this.addMimeTypes(((MimeGroups)type).getMimes());
            }
        }
    }

    /**
     * Returns the live list rather than a copy, so adding to it changes the group for every later
     * reader.
     */
    public ArrayList<Mime> getMimes() {
        return this.types;
    }

}
