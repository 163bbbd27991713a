/*
 * Holds a table of default styles under keys such as fg.color and link.font, mixing Integer colors
 * and numbers with BitmapFont fonts, and parses CSS-like inline style text. The constructor fills
 * the static namedColors table and the per-instance styles table, and getStyle and getIntProperty
 * read them back. The static parsers turn font descriptions, alignment words, color strings and
 * lengths into values. parseStyleAttributes writes its results straight into a Style's color,
 * background, border and font fields.
 */
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class StyleParser {

    /**
     * Empty until the first StyleParser is built, so parseColor finds names only after that. Each
     * constructor fills a new table.
     */
    public static Hashtable namedColors = new Hashtable();
    /**
     * Font keys hold BitmapFont values and all other keys hold Integer values, so each key must be
     * read with the matching getter.
     */
    private Hashtable styles;

    public StyleParser() {
        super();
        namedColors = new Hashtable();
        namedColors.put("black", new Integer(0));
        namedColors.put("green", new Integer(32768));
        namedColors.put("silver", new Integer(12632256));
        namedColors.put("lime", new Integer(65280));
        namedColors.put("gray", new Integer(8421504));
        namedColors.put("olive", new Integer(8421376));
        namedColors.put("white", new Integer(16777215));
        namedColors.put("yellow", new Integer(16776960));
        namedColors.put("maroon", new Integer(8388608));
        namedColors.put("navy", new Integer(128));
        namedColors.put("red", new Integer(16711680));
        namedColors.put("blue", new Integer(255));
        namedColors.put("purple", new Integer(8388736));
        namedColors.put("teal", new Integer(32896));
        namedColors.put("fuchsia", new Integer(16711935));
        namedColors.put("aqua", new Integer(65535));
        // transparent is 0xFF000000, the same value parseColor returns when nothing matches.
        namedColors.put("transparent", new Integer(-16777216));

        this.styles = new Hashtable();
        this.styles.put("bg.color", namedColors.get("white"));
        this.styles.put("bg.alt1.color", new Integer(10080511));
        this.styles.put("bg.alt2.color", new Integer(10080511));
        this.styles.put("fg.color", namedColors.get("black"));
        this.styles.put("fg.alt1.color", namedColors.get("black"));
        this.styles.put("fg.alt2.color", namedColors.get("black"));
        this.styles.put("font", parseFont("system,plain,medium"));
        this.styles.put("font.disabled.color", new Integer(0x666666));
        this.styles.put("label.font", parseFont("system,bold,medium"));
        this.styles.put("label.align", new Integer(parseAlign("left")));
        this.styles.put("label.valign", new Integer(parseVAlign("top")));
        this.styles.put("link.fg.color", new Integer(255));
        this.styles.put("link.bg.color", new Integer(16777215));
        this.styles.put("link.active.fg.color", new Integer(16777215));
        this.styles.put("link.active.bg.color", namedColors.get("gray"));
        this.styles.put("link.font", parseFont("system,underlined,medium"));
        this.styles.put("border.color", new Integer(12303291));
        this.styles.put("xhtml.bg.color", new Integer(0xe9eff5));
        this.styles.put("xhtml.fg.color", namedColors.get("black"));
        // A size word other than small, medium or large leaves the size at 0, the same as medium,
        // so normal here yields a medium font.
        this.styles.put("xhtml.fon", parseFont("system,plain,normal"));
    }

    /**
     * Parses a "face,style,size" font description.
     */
    private static BitmapFont parseFont(String style) {
        Vector v;
        Object p;
        // Each part is trimmed, and unknown or missing words keep 0, so system, plain and medium
        // are the defaults. The codes match the values of javax.microedition.lcdui.Font's
        // constants: monospace 32, proportional 64, bold 1, italic 2, underlined 4, small 8, large
        // 16. Example: "monospace,bold" gives create(32, 1, 0).
        v = Tokenizer.split(style, ",");
        int f = 0;
        int s = 0;
        int d = 0;
        if (v.size() > 0) {
            p = ((String) v.elementAt(0)).trim();
            if (p.equals("system")) {
                f = 0;
            } else if (p.equals("monospace")) {
                f = 32;
            } else if (p.equals("proportional")) {
                f = 64;
            }
        }
        if (v.size() >= 2) {
            p = ((String) v.elementAt(1)).trim();
            if (p.equals("plain")) {
                s = 0;
            } else if (p.equals("bold")) {
                s = 1;
            } else if (p.equals("italic")) {
                s = 2;
            } else if (p.equals("underlined")) {
                s = 4;
            }
        }
        if (v.size() >= 3) {
            p = ((String) v.elementAt(2)).trim();
            if (p.equals("medium")) {
                d = 0;
            } else if (p.equals("small")) {
                d = 8;
            } else if (p.equals("large")) {
                d = 16;
            }
        }
        return BitmapFont.create(f, s, d);
    }

    /**
     * Missing ids fall back to BitmapFont.getDefault(), but an id that holds an Integer fails the
     * cast.
     */
    public final BitmapFont getStyle(String id) {
        BitmapFont font;
        font = (BitmapFont) this.styles.get(id);
        if (font != null) {
            return font;
        }
        return BitmapFont.getDefault();
    }

    /**
     * Missing keys give 0, the same value as black, and a key that holds a font fails the cast.
     */
    public final int getIntProperty(String font) {
        Integer f;
        f = (Integer) this.styles.get(font);
        if (f == null) {
            return 0;
        }
        return f.intValue();
    }

    /**
     * Applies a "name:value;name:value" style attribute to the given style.
     */
    public static void parseStyleAttributes(Style target, String styles) {
        Tokenizer style;
        Vector t;
        int i;
        style = null;
        // Each declaration is trimmed and its name is read up to ':'. Unknown names and unmatched
        // values leave target unchanged.
        t = Tokenizer.split(styles, ";");
        for (i = 0; i < t.size(); i++) {
            style = new Tokenizer(((String) t.elementAt(i)).trim());
            String name = style.nextUntil(':').trim();
            if ("color".equals(name)) {
                target.color = parseColor(style);
            } else if ("background-color".equals(name)) {
                target.background = parseColor(style);
            } else if ("background".equals(name)) {
                target.background = parseColor(style);
            } else if ("border".equals(name)) {
                // Only the exact value 1 sets a border; any other value, 0 included, leaves
                // target.border as it was.
                String border = style.rest();
                if ("1".equals(border)) {
                    target.border = 1;
                }
            } else if ("font-weight".equals(name)) {
                String weight;
                BitmapFont font;
                weight = style.nextUntil(';');
                if (weight == null) {
                    continue;
                }
                weight = weight.toLowerCase().trim();
                font = target.font;
                // target.font must already be set. Bold sets style bit 1 and normal clears it,
                // keeping the other bits, so underlined (4) becomes 5 with bold and returns to 4
                // with normal. Matching is by prefix, so bolder counts as bold.
                if (weight.startsWith("bold")) {
                    font = BitmapFont.create(font.getFontFace(),
                            font.getFontStyle() | 1,
                            font.getFontSize());
                    target.font = font;
                } else if (weight.startsWith("normal")) {
                    font = BitmapFont.create(font.getFontFace(),
                            font.getFontStyle() & ~1,
                            font.getFontSize());
                    target.font = font;
                }
            } else if ("font-size".equals(name)) {
                String size;
                BitmapFont font;
                size = style.nextUntil(';');
                if (size == null) {
                    continue;
                }
                size = size.toLowerCase().trim();
                font = target.font;
                // Sizes map to 16, 8 and 0 as in parseFont, and face and style are kept.
                if (size.startsWith("large")) {
                    font = BitmapFont.create(font.getFontFace(),
                            font.getFontStyle(),
                            16);
                    target.font = font;
                } else if (size.startsWith("small")) {
                    font = BitmapFont.create(font.getFontFace(),
                            font.getFontStyle(),
                            8);
                    target.font = font;
                } else if (size.startsWith("medium")) {
                    font = BitmapFont.create(font.getFontFace(),
                            font.getFontStyle(),
                            0);
                    target.font = font;
                }
            }
        }
    }

    /**
     * Matching ignores case, and anything other than right or middle, center included, gives LEFT.
     */
    public static int parseAlign(String buf) {
        buf = buf.toLowerCase();
        if (buf.equals("right")) {
            return Graphics.RIGHT;
        }
        if (buf.equals("middle")) {
            return Graphics.HCENTER;
        }
        return Graphics.LEFT;
    }

    /**
     * Anything other than middle or bottom, ignoring case, gives TOP.
     */
    public static int parseVAlign(String buf) {
        buf = buf.toLowerCase();
        if (buf.equals("middle")) {
            return Graphics.VCENTER;
        }
        if (buf.equals("bottom")) {
            return Graphics.BOTTOM;
        }
        return Graphics.TOP;
    }

    /**
     * Parses "#rgb", "#rrggbb", "rgb(r,g,b)" or a color name; falls back to transparent.
     */
    private static int parseColor(Tokenizer values) {
        String v;
        int exp;
        String comps;
        Integer w;
        // This is returned unchanged when nothing matches or when parsing throws before another
        // value is assigned.
        exp = 0xff000000;
        values.reset();
        try {
            char p = values.peekChar();
            if (p == '#') {
                v = values.rest().substring(1);
                // Three hex digits are doubled, so #f80 becomes ff8800 and parses to 0xFF8800 with
                // no alpha byte.
                if (v.length() == 3) {
                    char r = v.charAt(0);
                    char g = v.charAt(1);
                    char b = v.charAt(2);
                    v = new String(new char[]{r, r, g, g, b, b});
                }
                exp = Integer.parseInt(v, 16);
            } else if ((v = values.rest()).startsWith("rgb")) {
                // Takes the text between the first '(' and the last character, which is assumed to
                // be ')'.
                v = v.substring(v.indexOf('(') + 1, v.length() - 1);
                Tokenizer vR = new Tokenizer(v);
                for (int component = 0; ((comps = vR.nextUntil(',')) != null);) {
                    comps = comps.trim();
                    if (comps.length() == 0) {
                        component = 0;
                    } else if (comps.endsWith("%")) {
                        int percent = Integer.parseInt(comps.substring(0, comps.length() - 1));
                        // Percentages scale to 255 and truncate, so 50% gives 127.
                        component = 255 * percent / 100;
                    } else {
                        component = Integer.parseInt(comps);
                    }
                    // clamp the component to 0..255
                    if (component < 0) {
                        component = 0;
                    } else if (component > 255) {
                        component = 255;
                    }

                    // Each component shifts the value left one byte, so after three components the
                    // fallback's alpha byte is gone. Example: rgb(255,50%,0) gives 0xFF7F00. An
                    // exception part way through returns the value built so far.
                    exp = exp << 8;
                    exp = exp | (component);

                }

            } else if ((w = (Integer) namedColors.get(v)) != null) {
                exp = w.intValue();
            }
        } catch (Exception ignore) {
        }
        return exp;
    }

    /**
     * Parses a length in pixels or as a percentage of refDim; returns -1 if it can't be parsed.
     */
    public static int parseLength(String buf, int refDim) {
        // Percentages scale refDim with integer division, so 50% of 175 is 87. A px suffix is cut
        // at its first occurrence, so 12px gives 12. Text that fails to parse keeps -1.
        int length = -1;
        if (buf != null) {
            try {
                buf = buf.trim().toLowerCase();
                if (buf.endsWith("%")) {
                    length = Integer.parseInt(buf.substring(0, buf.length() - 1));
                    length = refDim * length / 100;
                } else {
                    int suffixPos;
                    suffixPos = buf.indexOf("px");
                    if (suffixPos != -1) {
                        buf = buf.substring(0, suffixPos);
                    }
                    length = Integer.parseInt(buf);
                }
            } catch (Exception ignore) {
            }
        }
        return length;
    }
}
