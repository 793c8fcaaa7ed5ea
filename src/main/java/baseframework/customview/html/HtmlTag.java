/*
 * Base for per-tag style handlers: it turns CSS-like style strings into Android text spans and
 * tracks where each styled tag opened in the text being built. On open, a subclass calls start,
 * which drops a zero-width mark span at the current end and records that offset with the tag name
 * in starts. On close, the subclass finds the still-open mark through getLast and stretches it to
 * the current end. Colour strings go through getHtmlColor, and single properties come out of a
 * style string through the get...Pattern helpers.
 */
package baseframework.customview.html;

import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.ArrayMap;

import java.util.HashMap;
import java.util.Map;

import org.xml.sax.Attributes;

public abstract class HtmlTag {
    protected Context context;
    /**
     * Maps the offset where a tag's marks were placed to the tag name; a second tag opening at the
     * same offset replaces the name.
     */
    public Map<Integer,String> starts;
    public Context getContext(){
        return context;
    }

    public HtmlTag(Context context){
        this.context = context;
        starts = new HashMap<>();
        // Filled on every construction; the field initializer below has already run, so the map
        // exists here. Keys are lower case to match the lowercased lookup in getHtmlColor.
        sColorNameMap.put("black", Color.BLACK);
        sColorNameMap.put("darkgray", Color.DKGRAY);
        sColorNameMap.put("gray", Color.GRAY);
        sColorNameMap.put("lightgray", Color.LTGRAY);
        sColorNameMap.put("white", Color.WHITE);
        sColorNameMap.put("red", Color.RED);
        sColorNameMap.put("green", Color.GREEN);
        sColorNameMap.put("blue", Color.BLUE);
        sColorNameMap.put("yellow", Color.YELLOW);
        sColorNameMap.put("cyan", Color.CYAN);
        sColorNameMap.put("magenta", Color.MAGENTA);
        sColorNameMap.put("aqua", 0xFF00FFFF);
        sColorNameMap.put("fuchsia", 0xFFFF00FF);
        sColorNameMap.put("darkgrey", Color.DKGRAY);
        sColorNameMap.put("grey", Color.GRAY);
        sColorNameMap.put("lightgrey", Color.LTGRAY);
        sColorNameMap.put("lime", 0xFF00FF00);
        sColorNameMap.put("maroon", 0xFF800000);
        sColorNameMap.put("navy", 0xFF000080);
        sColorNameMap.put("olive", 0xFF808000);
        sColorNameMap.put("purple", 0xFF800080);
        sColorNameMap.put("silver", 0xFFC0C0C0);
        sColorNameMap.put("teal", 0xFF008080);
        sColorNameMap.put("transparent", 0x00000000);
    }

    private final Map<String, Integer> sColorNameMap = new ArrayMap<>();

    /**
     * @param str 16进制#EEDDCC 或者 rgb(0,0,0) 或者 rgba(0,0,0,0) 颜色名称 ，rgba 中a的范围 是 0-255
     * @return rgb颜色
     */
    public int getHtmlColor(String str) {
        // Black is returned for unknown names, unsupported lengths and any parse failure,
        // including null or empty input, which throws inside the try and is caught.
        int color = Color.BLACK;
        try {
            String colorStr = str;
            //去掉空格
            colorStr = colorStr.trim().replaceAll(" ", "");
            if (colorStr.charAt(0) == '#') {// #EEDDCC
                // Short form: #abc becomes #aabbcc by doubling each digit, then takes the #RRGGBB
                // branch.
                if (colorStr.length() == 4) {
                    StringBuilder sb = new StringBuilder("#");
                    for (int i = 1; i < colorStr.length(); i++) {
                        sb.append(colorStr.charAt(i)).append(colorStr.charAt(i));
                    }
                    colorStr = sb.toString();
                }
                // Eight digits put alpha first, so #80FF0000 is half-transparent red; a length of
                // 5 or 6 matches no branch and stays black.
                if (colorStr.length() >= 9) {//#AARRGGBB
                    color = Color.argb(Integer.parseInt(colorStr.substring(1, 3), 16),
                            Integer.parseInt(colorStr.substring(3, 5), 16),
                            Integer.parseInt(colorStr.substring(5, 7), 16),
                            Integer.parseInt(colorStr.substring(7, 9), 16));
                } else if (colorStr.length() >= 7) {//#RRGGBB
                    color = Color.argb(255,
                            Integer.parseInt(colorStr.substring(1, 3), 16),
                            Integer.parseInt(colorStr.substring(3, 5), 16),
                            Integer.parseInt(colorStr.substring(5, 7), 16));
                }

            } else if (colorStr.startsWith("rgb(") || colorStr.startsWith("rgba(")) {
                //rgba颜色
                String rgbaStr = colorStr.substring(colorStr.indexOf("(") + 1, colorStr.indexOf(")"));
                // Values are decimal and the fourth, alpha, is on the 0-255 scale:
                // rgba(255,0,0,128) gives argb(128,255,0,0). Any other count of values stays
                // black.
                String[] rgbaArray = rgbaStr.replaceAll(" ", "").split(",");
                if (rgbaArray.length == 3) {//rgb
                    color = Color.argb(255,
                            Integer.parseInt(rgbaArray[0]),
                            Integer.parseInt(rgbaArray[1]),
                            Integer.parseInt(rgbaArray[2])
                    );
                } else if (rgbaArray.length == 4) {//rgba
                    color = Color.argb(
                            Integer.parseInt(rgbaArray[3]),
                            Integer.parseInt(rgbaArray[0]),
                            Integer.parseInt(rgbaArray[1]),
                            Integer.parseInt(rgbaArray[2])
                    );
                }

            } else {
                //颜色名称 color_name
                if (sColorNameMap.containsKey(colorStr.toLowerCase())) {
                    Integer colorInteger = sColorNameMap.get(colorStr.toLowerCase());
                    if (colorInteger != null) {
                        color = colorInteger;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return color;
    }

    /**
     * 从 css 字符串中取出指定属性的值
     */
    private String getHtmlCssValue(String css, String key) {
        try {
            // Declarations are stripped of all spaces and lowercased, so returned values are too;
            // a null css throws, is caught and yields null.
            String[] parms = css.split(";");
            if (parms == null) {
                return null;
            }
            for (int i = 0; i < parms.length; i++) {
                String kv = parms[i];
                kv = kv.replaceAll(" ", "").toLowerCase();
                // A prefix match where the first matching declaration wins; the split must give
                // exactly two parts, so a value that contains a colon is skipped.
                if (kv.indexOf(key) == 0) {//以 key 开头
                    String s[] = kv.split(":");
                    if (s != null && s.length == 2) {
                        return s[1];
                    }
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    /**
     * 支持 px、sp 结尾或纯数字的字体大小，其他返回 null
     */
    public AbsoluteSizeSpan getAbsoluteSizeSpan(String str) {
        String fontStr = str;
        fontStr = fontStr.toLowerCase();
        // The number is truncated before density scaling: 12.5px at density 2.0 gives 12 * 2.0 =
        // 24 pixels. Parse failures such as abcpx are not caught here and reach the caller.
        if (fontStr.endsWith("px")) {
            //按屏幕密度换算为像素
            int size = (int) ((int) Double.parseDouble(fontStr.substring(0, fontStr.indexOf("px")))
                    * getContext().getResources().getDisplayMetrics().density);
            return new AbsoluteSizeSpan(size);

        } else if (fontStr.endsWith("sp")) {
            // Passed as dip, so it is not scaled by the user's font size setting; fractions are
            // dropped, 14.5sp giving 14.
            double size = Double.parseDouble(fontStr.substring(0, fontStr.indexOf("sp")));
            //字体大小pixels为dip
            return new AbsoluteSizeSpan((int) size, true);
        } else if (TextUtils.isDigitsOnly(fontStr)) {
            double size = Double.parseDouble(fontStr);
            return new AbsoluteSizeSpan((int) size, true);
        }

        return null;
    }

    public String getTextDecorationLinePattern(String css) {
        //text-decoration-line:line-through/underline
        return getHtmlCssValue(css, "text-decoration-line");
    }

    public String getTextColorPattern(String css) {
        // text-color wins; color is the fallback when it is absent or empty.
        String textColor = getHtmlCssValue(css, "text-color");
        if (TextUtils.isEmpty(textColor)) {
            return getHtmlCssValue(css, "color");
        }
        return textColor;
    }

    public String getBackgroundColorPattern(String css) {
        // Tried first so an explicit background-color wins even when a plain background
        // declaration comes earlier in the string.
        String bgColor = getHtmlCssValue(css, "background-color");
        if (TextUtils.isEmpty(bgColor)) {
            return getHtmlCssValue(css, "background");
        }
        return bgColor;
    }

    /*
     * font-size:20px;
     */
    public String getTextFontSizePattern(String css) {
        return getHtmlCssValue(css, "font-size");
    }

    /**
     * 从后面获取指定类型的span
     */
    public <T> T getLast(Spanned text, Class<T> kind, int start) {
        // Returns the last mark of kind still open from start to the end of the text, or null when
        // there is none; spans already set for a closed tag are passed over.
        T[] objs = text.getSpans(start, text.length(), kind);
        for (int i = objs.length - 1; i >= 0; i--) {
            if ((text.getSpanFlags(objs[i]) & Spanned.SPAN_POINT_MARK_MASK) == Spanned.SPAN_MARK_MARK) {
                return objs[i];
            }
        }
        return null;
    }

    /**
     * The mark's SPAN_MARK_MARK flag keeps it at this offset while later text is appended after
     * it.
     */
    public void start(Editable text, Object mark, String tag) {
        int len = text.length();

        starts.put(len, tag);

        text.setSpan(mark, len, len, Spanned.SPAN_MARK_MARK);
    }

    /**
     * With no open mark of kind at or after start, nothing happens.
     */
    public void end(Editable text, Class kind, Object repl, int start) {
        Object mark = getLast(text, kind, start);
        if (mark != null) {
            setSpanFromMark(text, mark, repl);
        }
    }

    /**
     * When no text was added since the mark, start equals end and no span is set, so an empty tag
     * leaves nothing behind.
     */
    public void setSpanFromMark(Spannable text, Object mark, Object... spans) {
        int start = text.getSpanStart(mark);
        text.removeSpan(mark);
        int end = text.length();
        if (start != end) {
            for (Object span : spans) {
                text.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
    }

    /**
     * Called by HtmlTagHandler when a registered tag closes, after its content has been appended
     * to output.
     */
    public abstract void endHandleTag(Editable output, String tag);

    /**
     * Called when a registered tag opens, before its content; attributes are empty when the tag is
     * the one that began the handler's interception.
     */
    public abstract void startHandleTag(Editable output, String tag, Attributes attributes);
}
