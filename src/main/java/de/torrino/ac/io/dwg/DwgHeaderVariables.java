package de.torrino.ac.io.dwg;

import de.torrino.drawing.DocumentVersion;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.FloatTag;
import unnamed.StringTag;
import unnamed.Tag;

/**
 * Reads the variables of the DWG header section in their order for the version of the file and
 * keeps those of the drawing summary under their DXF names (dates and durations as days, as in
 * DXF). All other variables are read over. From R2007 the texts come from the string stream and
 * the handles (except HANDSEED) from the handle stream that the reader has set up.
 */
class DwgHeaderVariables {
    private final DwgReader r;
    private final boolean r13r14;
    private final boolean r2000;
    private final boolean r2004;
    private final boolean r2007;
    private final boolean r2010;
    private final boolean r2013;

    /** The values kept, by DXF name. */
    final Map<String, Tag> values = new LinkedHashMap<>();

    DwgHeaderVariables(DwgReader reader) {
        this.r = reader;
        this.r13r14 = reader.isR13R14();
        this.r2000 = reader.isR2000AndNewer();
        this.r2004 = reader.isR2004AndNewer();
        this.r2007 = reader.isR2007AndNewer();
        this.r2010 = reader.isR2010AndNewer();
        this.r2013 = reader.isR2013AndNewer();
    }

    /**
     * Reads the variables from the start of the section data up to the end of its last variable
     * (before the CRC).
     */
    void read() {
        if (r2013) {
            r.readBitLongLong(); // REQUIREDVERSIONS
        }
        bd(4); // unknown, usually 412148564080.0, 1.0, 1.0, 1.0
        tv(4); // unknown texts
        bl(2); // unknown, usually 24 and 0
        if (r13r14) {
            bs(1); // unknown
        }
        if (!r2004) {
            h(1); // current viewport entity header
        }
        b(2); // DIMASO, DIMSHO
        if (r13r14) {
            b(1); // DIMSAV
        }
        b(7); // PLINEGEN, ORTHOMODE, REGENMODE, FILLMODE, QTEXTMODE, PSLTSCALE, LIMCHECK
        if (r13r14) {
            b(1); // BLIPMODE
        }
        if (r2004) {
            b(1); // unknown
        }
        b(4); // USRTIMER, SKPOLY, ANGDIR, SPLFRAME
        if (r13r14) {
            b(2); // ATTREQ, ATTDIA
        }
        b(2); // MIRRTEXT, WORLDVIEW
        if (r13r14) {
            b(1); // WIREFRAME
        }
        b(3); // TILEMODE, PLIMCHECK, VISRETAIN
        if (r13r14) {
            b(1); // DELOBJ
        }
        b(2); // DISPSILH, PELLIPSE
        bs(1); // PROXYGRAPHICS
        if (r13r14) {
            bs(1); // DRAGMODE
        }
        bs(5); // TREEDEPTH, LUNITS, LUPREC, AUNITS, AUPREC
        if (r13r14) {
            bs(1); // OSMODE
        }
        bs(1); // ATTMODE
        if (r13r14) {
            bs(1); // COORDS
        }
        bs(1); // PDMODE
        if (r13r14) {
            bs(1); // PICKSTYLE
        }
        if (r2004) {
            bl(3); // unknown
        }
        // USERI1-5, SPLINESEGS, SURFU, SURFV, SURFTYPE, SURFTAB1, SURFTAB2, SPLINETYPE, SHADEDGE,
        // SHADEDIF, UNITMODE, MAXACTVP, ISOLINES, CMLJUST, TEXTQLTY
        bs(19);
        // LTSCALE, TEXTSIZE, TRACEWID, SKETCHINC, FILLETRAD, THICKNESS, ANGBASE, PDSIZE, PLINEWID,
        // USERR1-5, CHAMFERA-D, FACETRES, CMLSCALE, CELTSCALE
        bd(21);
        tv(1); // MENUNAME (also from R2007)
        date("$TDCREATE");
        date("$TDUPDATE");
        if (r2004) {
            bl(3); // unknown
        }
        date("$TDINDWG");
        date("$TDUSRTIMER");
        cmc(1); // CECOLOR
        r.getDataStreamReader().readEntry(0); // HANDSEED, always in the data stream
        h(3); // CLAYER, TEXTSTYLE, CELTYPE
        if (r2007) {
            h(1); // CMATERIAL
        }
        h(2); // DIMSTYLE, CMLSTYLE
        if (r2000) {
            bd(1); // PSVPSCALE
        }
        space(); // paper space
        space(); // model space
        if (r2000) {
            tv(2); // DIMPOST, DIMAPOST
        }
        if (r13r14) {
            b(11); // DIMTOL, DIMLIM, DIMTIH, DIMTOH, DIMSE1, DIMSE2, DIMALT, DIMTOFL, DIMSAH, DIMTIX, DIMSOXD
            rc(2); // DIMALTD, DIMZIN
            b(2); // DIMSD1, DIMSD2
            rc(3); // DIMTOLJ, DIMJUST, DIMFIT
            b(1); // DIMUPT
            rc(4); // DIMTZIN, DIMALTZ, DIMALTTZ, DIMTAD
            bs(6); // DIMUNIT, DIMAUNIT, DIMDEC, DIMTDEC, DIMALTU, DIMALTTD
            h(1); // DIMTXSTY
        }
        bd(9); // DIMSCALE, DIMASZ, DIMEXO, DIMDLI, DIMEXE, DIMRND, DIMDLE, DIMTP, DIMTM
        if (r2007) {
            bd(2); // DIMFXL, DIMJOGANG
            bs(1); // DIMTFILL
            cmc(1); // DIMTFILLCLR
        }
        if (r2000) {
            b(6); // DIMTOL, DIMLIM, DIMTIH, DIMTOH, DIMSE1, DIMSE2
            bs(3); // DIMTAD, DIMZIN, DIMAZIN
        }
        if (r2007) {
            bs(1); // DIMARCSYM
        }
        bd(8); // DIMTXT, DIMCEN, DIMTSZ, DIMALTF, DIMLFAC, DIMTVP, DIMTFAC, DIMGAP
        if (r13r14) {
            tv(5); // DIMPOST, DIMAPOST, DIMBLK, DIMBLK1, DIMBLK2
        }
        if (r2000) {
            bd(1); // DIMALTRND
            b(1); // DIMALT
            bs(1); // DIMALTD
            b(4); // DIMTOFL, DIMSAH, DIMTIX, DIMSOXD
        }
        cmc(3); // DIMCLRD, DIMCLRE, DIMCLRT
        if (r2000) {
            // DIMADEC, DIMDEC, DIMTDEC, DIMALTU, DIMALTTD, DIMAUNIT, DIMFRAC, DIMLUNIT, DIMDSEP,
            // DIMTMOVE, DIMJUST
            bs(11);
            b(2); // DIMSD1, DIMSD2
            bs(4); // DIMTOLJ, DIMTZIN, DIMALTZ, DIMALTTZ
            b(1); // DIMUPT
            bs(1); // DIMATFIT
        }
        if (r2007) {
            b(1); // DIMFXLON
        }
        if (r2010) {
            b(1); // DIMTXTDIRECTION
            bd(1); // DIMALTMZF
            tv(1); // DIMALTMZS
            bd(1); // DIMMZF
            tv(1); // DIMMZS
        }
        if (r2000) {
            h(5); // DIMTXSTY, DIMLDRBLK, DIMBLK, DIMBLK1, DIMBLK2
        }
        if (r2007) {
            h(3); // DIMLTYPE, DIMLTEX1, DIMLTEX2
        }
        if (r2000) {
            bs(2); // DIMLWD, DIMLWE
        }
        h(9); // control objects: BLOCK, LAYER, STYLE, LINETYPE, VIEW, UCS, VPORT, APPID, DIMSTYLE
        if (!r2004) {
            h(1); // VIEWPORT ENTITY HEADER control object
        }
        h(3); // dictionaries ACAD_GROUP, ACAD_MLINESTYLE, named objects
        if (r2000) {
            bs(2); // TSTACKALIGN, TSTACKSIZE
            text("$HYPERLINKBASE");
            tv(1); // STYLESHEET
            h(3); // dictionaries LAYOUTS, PLOTSETTINGS, PLOTSTYLES
        }
        if (r2004) {
            h(2); // dictionaries MATERIALS, COLORS
        }
        if (r2007) {
            h(1); // dictionary VISUALSTYLE
        }
        if (r2013) {
            h(1); // unknown
        }
        if (r2000) {
            bl(1); // flags: CELWEIGHT, ENDCAPS, JOINSTYLE, LWDISPLAY, XEDIT, EXTNAMES ...
            bs(1); // INSUNITS
            if (r.readBitShort() == 3) { // CEPSNTYPE
                h(1); // CPSNID
            }
            text("$FINGERPRINTGUID");
            text("$VERSIONGUID");
        }
        if (r2004) {
            rc(6); // SORTENTS, INDEXCTL, HIDETEXT, XCLIPFRAME, DIMASSOC, HALOGAP
            bs(2); // OBSCUREDCOLOR, INTERSECTIONCOLOR
            rc(2); // OBSCUREDLTYPE, INTERSECTIONDISPLAY
            text("$PROJECTNAME");
        }
        h(5); // block records *PAPER_SPACE, *MODEL_SPACE; line types BYLAYER, BYBLOCK, CONTINUOUS
        if (r2007) {
            b(1); // CAMERADISPLAY
            bl(2);
            // unknown, STEPSPERSEC, STEPSIZE, 3DDWFPREC, LENSLENGTH, CAMERAHEIGHT
            bd(6);
            rc(2); // SOLIDHIST, SHOWHIST
            bd(6); // PSOLWIDTH, PSOLHEIGHT, LOFTANG1, LOFTANG2, LOFTMAG1, LOFTMAG2
            bs(1); // LOFTPARAM
            rc(1); // LOFTNORMALS
            number("$LATITUDE");
            number("$LONGITUDE");
            number("$NORTHDIRECTION");
            bl(1); // TIMEZONE
            rc(4); // LIGHTGLYPHDISPLAY, TILEMODELIGHTSYNCH, DWFFRAME, DGNFRAME
            b(1);
            cmc(1); // INTERFERECOLOR
            h(3); // INTERFEREOBJVS, INTERFEREVPVS, DRAGVS
            rc(1); // CSHADOW
            bd(1);
        }
        if (r.getAcadVersion() != DocumentVersion.R13 && !r2007) {
            bs(4); // from R2007 not in the data stream, which ends before them at the strings
        }
    }

    /**
     * INSBASE, EXTMIN, EXTMAX, LIMMIN, LIMMAX, ELEVATION, UCSORG, UCSXDIR, UCSYDIR, UCSNAME and
     * from R2000 the orthographic UCS settings of one space.
     */
    private void space() {
        bd3(3);
        r.readRawPoint2D();
        r.readRawPoint2D();
        bd(1);
        bd3(3);
        h(1);
        if (r2000) {
            h(1); // UCSORTHOREF
            bs(1); // UCSORTHOVIEW
            h(1); // UCSBASE
            bd3(6); // UCSORGTOP, -BOTTOM, -LEFT, -RIGHT, -FRONT, -BACK
        }
    }

    /** BL days and BL milliseconds, kept as fractional days. */
    private void date(String name) {
        final long days = r.readBitLong() & 0xFFFFFFFFL;
        final long millis = r.readBitLong() & 0xFFFFFFFFL;
        values.put(name, new FloatTag((short) 40, days + millis / 86_400_000.0));
    }

    private void number(String name) {
        values.put(name, new FloatTag((short) 40, r.readBitDouble()));
    }

    private void text(String name) {
        values.put(name, new StringTag((short) 1, r.readVariableText()));
    }

    private void b(int n) {
        for (int i = 0; i < n; ++i) {
            r.readBit();
        }
    }

    private void rc(int n) {
        for (int i = 0; i < n; ++i) {
            r.readRawChar();
        }
    }

    private void bs(int n) {
        for (int i = 0; i < n; ++i) {
            r.readBitShort();
        }
    }

    private void bl(int n) {
        for (int i = 0; i < n; ++i) {
            r.readBitLong();
        }
    }

    private void bd(int n) {
        for (int i = 0; i < n; ++i) {
            r.readBitDouble();
        }
    }

    private void bd3(int n) {
        for (int i = 0; i < n; ++i) {
            r.readBitPoint3D();
        }
    }

    private void tv(int n) {
        for (int i = 0; i < n; ++i) {
            r.readVariableText();
        }
    }

    private void cmc(int n) {
        for (int i = 0; i < n; ++i) {
            r.readCmColor();
        }
    }

    private void h(int n) {
        for (int i = 0; i < n; ++i) {
            r.readHandle(0);
        }
    }
}
