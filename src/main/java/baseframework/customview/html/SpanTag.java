/*
 * Applies a tag's inline style attribute as character spans over the text the tag encloses. On
 * open, each recognised property (text colour, font size, background colour, text-decoration-line)
 * places an open mark of the matching span type at the current end of the text through start. On
 * close, the innermost open entry for the tag in starts is found, and each open mark from that
 * offset is stretched to the end of the text. The entry is dropped once no marks from it remain
 * open.
 */
package baseframework.customview.html;

import android.content.Context;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.UnderlineSpan;

import java.util.Iterator;

import org.xml.sax.Attributes;

public class SpanTag extends HtmlTag {

    public SpanTag(Context context) {
        super(context);
    }

    @Override
    public void startHandleTag(Editable output, String tag, Attributes attributes) {
        // Only the un-namespaced style attribute is read; a tag without one places no marks.
        String styleStr = attributes.getValue("", "style");
        if (!TextUtils.isEmpty(styleStr)) {
            String colorStr = getTextColorPattern(styleStr);
            if (!TextUtils.isEmpty(colorStr)) {
                int color = getHtmlColor(colorStr);
                // Alpha is forced to full, so rgba(255,0,0,128) draws opaque red and transparent
                // draws black.
                color = color | 0xFF000000;
                start(output, new ForegroundColorSpan(color), tag);
            }

            String sizeStr = getTextFontSizePattern(styleStr);
            if (!TextUtils.isEmpty(sizeStr)) {
                AbsoluteSizeSpan absoluteSizeSpan = getAbsoluteSizeSpan(sizeStr);
                if (absoluteSizeSpan != null) {
                    start(output, absoluteSizeSpan, tag);
                }
            }

            colorStr = getBackgroundColorPattern(styleStr);
            if (!TextUtils.isEmpty(colorStr)) {
                int color = getHtmlColor(colorStr);
                color = color | 0xFF000000;
                start(output, new BackgroundColorSpan(color), tag);
            }

            String deletelineStr = getTextDecorationLinePattern(styleStr);
            if (!TextUtils.isEmpty(deletelineStr)) {
                // Any value containing line-through strikes through; any other non-empty value
                // underlines.
                if (deletelineStr.contains("line-through")) {
                    start(output, new StrikethroughSpan(), tag);
                } else {
                    start(output, new UnderlineSpan(), tag);
                }
            }
        }
    }

    @Override
    public void endHandleTag(Editable output, String tag) {
        if (starts.containsValue(tag) == false) {
            return;
        }
        int startIndex = 0;
        // Takes the latest entry whose name ends with tag: the innermost tag still open.
        for (Iterator<Integer> itr = starts.keySet().iterator(); itr.hasNext(); ) {
            Integer start = itr.next();
            // startIndex begins at 0, so an entry at offset 0 is used only when no later one
            // matches: with starts {0:span, 7:span}, closing span gives 7.
            if (starts.get(start).endsWith(tag) && start > startIndex) {
                startIndex = start;
            }
        }
        String html = output.toString();//此处必须是最新的
        int endIndex = html.length();
        BackgroundColorSpan bgColorSpan = getLast(output, BackgroundColorSpan.class, startIndex);
        if (bgColorSpan != null) {
            // Re-setting the same span object moves it to this range and replaces its MARK_MARK
            // flags, so getLast no longer treats it as open.
            output.setSpan(bgColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ForegroundColorSpan fgColorSpan = getLast(output, ForegroundColorSpan.class, startIndex);
        if (fgColorSpan != null) {
            output.setSpan(fgColorSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        AbsoluteSizeSpan absoluteSizeSpan = getLast(output, AbsoluteSizeSpan.class, startIndex);
        if (absoluteSizeSpan != null) {
            output.setSpan(absoluteSizeSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        StrikethroughSpan strikethroughSpan = getLast(output, StrikethroughSpan.class, startIndex);
        if (strikethroughSpan != null) {
            output.setSpan(strikethroughSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        UnderlineSpan underlineSpan = getLast(output, UnderlineSpan.class, startIndex);
        if (underlineSpan != null) {
            output.setSpan(underlineSpan, startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Removing the entry lets a later tag at this offset start fresh; it stays while a tag
        // opened at the same offset still has marks open.
        if (getLast(output, CharacterStyle.class, startIndex) == null) {
            starts.remove(startIndex);
        }
    }
}
