/*
 * Checks how HtmlTagHandler turns registered HTML tags and their inline style attributes into
 * Android spans, and how a SpanTag reads colours and sizes. Each test builds a handler, registers
 * HtmlTag instances by tag name and passes the handler to Html.fromHtml, which hands it the tags
 * it does not handle itself. Spans in the result are then checked by exact range. One test also
 * records what a UrlDrawable draws before and after its bitmap arrives. The size tests run under
 * xhdpi, where one px becomes two pixels.
 */
package baseframework.customview.html;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.*;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.style.*;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

@RunWith(RobolectricTestRunner.class)
public class HtmlTagHandlerTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The colour and size tests call this SpanTag directly, without any parsing.
     */
    private final HtmlTag tag = new SpanTag(context);

    /** A span of this kind over exactly [start, end) matches the test. */
    private static <T> boolean has(Spanned s, int start, int end, Class<T> kind, Predicate<T> test) {
        for (T span : s.getSpans(start, end, kind)) {
            // Both ends must match exactly, so a wider span of the same kind cannot satisfy a
            // check meant for a narrower range.
            if (s.getSpanStart(span) == start && s.getSpanEnd(span) == end && test.test(span)) {
                return true;
            }
        }
        return false;
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void styledTagsBecomeSpansAndImagesDrawWhenLoaded() {
        HtmlTagHandler handler = new HtmlTagHandler();
        // Each tag name maps to its own HtmlTag, and the handler dispatches the tags it receives
        // by name.
        handler.registerTag("span", new SpanTag(context));
        handler.registerTag("sup", new SupTag(context));
        handler.registerTag("sub", new SubTag(context));
        UrlDrawable image = new UrlDrawable();
        // The image getter returns the same UrlDrawable for every src, so the ImageSpan's drawable
        // can be compared by identity further down.
        Spanned s = Html.fromHtml("<span style=\"color: rgb(255,0,0); font-size:12px;"
                        + " background-color:rgba(0,0,255,128); text-decoration-line:line-through\">red</span>"
                        + " x<sup style=\"color:rgb(0,128,0)\">2</sup><sub style=\"font-size:9sp\">i</sub><img src=\"a.png\">",
                Html.FROM_HTML_MODE_LEGACY, source -> image, handler);

        assertTrue(s.toString().startsWith("red x2i"));
        assertTrue(has(s, 0, 3, ForegroundColorSpan.class, c -> c.getForegroundColor() == 0xFFFF0000));
        // Under xhdpi the density is 2, so 12px is stored as 24 pixels with getDip() false.
        assertTrue(has(s, 0, 3, AbsoluteSizeSpan.class, a -> a.getSize() == 24 && !a.getDip()));
        // The background span is expected fully opaque, 0xFF0000FF, rather than carrying the 128
        // given in the rgba.
        assertTrue(has(s, 0, 3, BackgroundColorSpan.class, b -> b.getBackgroundColor() == 0xFF0000FF));
        assertTrue(has(s, 0, 3, StrikethroughSpan.class, x -> true));
        // In "red x2i" the offsets are r=0, e=1, d=2, space=3, x=4, so "2" spans 5-6 and "i" spans
        // 6-7.
        assertTrue(has(s, 5, 6, ForegroundColorSpan.class, c -> c.getForegroundColor() == 0xFF008000));
        // A size given in sp keeps its number, 9, and is marked as dip instead of being scaled.
        assertTrue(has(s, 6, 7, AbsoluteSizeSpan.class, a -> a.getSize() == 9 && a.getDip()));
        assertEquals(image, s.getSpans(0, s.length(), ImageSpan.class)[0].getDrawable());

        List<String> drawn = new ArrayList<>();
        // This canvas records each placeholder rectangle and bitmap draw as text instead of
        // drawing it, so the test can check both the order and the sizes.
        Canvas canvas = new Canvas(Bitmap.createBitmap(520, 400, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect r, Paint paint) {
                drawn.add("placeholder " + r.width() + "x" + r.height());
            }

            @Override
            public void drawBitmap(Bitmap bitmap, float left, float top, Paint paint) {
                drawn.add("image " + bitmap.getWidth() + "x" + bitmap.getHeight());
            }
        };
        // No bitmap has been set yet, so this draw is expected to produce only the rectangle
        // placeholder.
        image.draw(canvas);
        TextView view = new TextView(context);
        view.setPadding(10, 0, 10, 0);
        // The 1000x600 bitmap is expected to be drawn at 500x300, the same 5:3 shape as the 50x30
        // placeholder.
        image.setBitmap(view, Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888));
        image.draw(canvas);
        assertEquals("[placeholder 50x30, image 500x300]", drawn.toString());
    }

    /** The colour spans of html, as "start-end colour". */
    private static String colours(String html, HtmlTagHandler handler) {
        // No image getter is needed because none of these inputs contain img tags.
        Spanned s = Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY, null, handler);
        List<String> found = new ArrayList<>();
        for (ForegroundColorSpan c : s.getSpans(0, s.length(), ForegroundColorSpan.class)) {
            found.add(s.getSpanStart(c) + "-" + s.getSpanEnd(c) + " " + Integer.toHexString(c.getForegroundColor()));
        }
        return found.toString();
    }

    @Test
    public void nestedAndSiblingTagsEachKeepTheirOwnRange() {
        HtmlTagHandler handler = new HtmlTagHandler();
        handler.registerTag("font2", new SpanTag(context));
        handler.registerTag("sub2", new SubTag(context));
        // div2 is not registered and contributes no span, while the two sibling font2 tags close
        // separately at 0-2 and 2-4.
        assertEquals("[0-2 ffff0000, 2-4 ff0000ff]", colours("<div2><font2 style=\"color:red\">ab</font2>"
                + "<font2 style=\"color:blue\">cd</font2></div2>", handler));
        // The inner font2 closes first and receives 1-2, and the outer one receives 0-3, so each
        // end tag pairs with the most recently opened tag of that name.
        assertEquals("[0-3 ffff0000, 1-2 ff0000ff]", colours("<p><font2 style=\"color:red\">a"
                + "<font2 style=\"color:blue\">b</font2>c</font2></p>", handler));
        // Both sub2 tags open at offset 0 because the outer one has no text before the inner one,
        // yet each still gets its own end.
        assertEquals("[0-2 ffff0000, 0-1 ff0000ff]", colours("<p><sub2 style=\"color:red\">"
                + "<sub2 style=\"color:blue\">b</sub2>c</sub2></p>", handler));

        List<String> seen = new ArrayList<>();
        // Registering font2 a second time routes that tag to this recording HtmlTag.
        handler.registerTag("font2", new HtmlTag(context) {
            @Override
            public void startHandleTag(Editable output, String tag, org.xml.sax.Attributes attributes) {
                seen.add("start " + tag);
            }

            @Override
            public void endHandleTag(Editable output, String tag) {
                seen.add("end " + tag);
            }
        });
        colours("<font2>ab</font2>", handler); // the tag that starts the handler reaches its HtmlTag too
        assertEquals("[start font2, end font2]", seen.toString());
    }

    @Test
    public void coloursParseFromHexRgbAndNamesElseBlack() {
        // A three-digit hex colour doubles each digit, so "abc" becomes AABBCC, with alpha FF.
        assertEquals(0xFFAABBCC, tag.getHtmlColor("#abc"));
        // Spaces around and inside the hex digits are ignored.
        assertEquals(0xFF112233, tag.getHtmlColor(" #11 2233 "));
        // Eight hex digits are read with alpha first, so 0x80 is the alpha.
        assertEquals(0x80112233, tag.getHtmlColor("#80112233"));
        assertEquals(0xFF0A141E, tag.getHtmlColor("rgb(10, 20, 30)"));
        // The fourth rgba value is the alpha on a 0-255 scale, so 64 becomes 0x40.
        assertEquals(0x400A141E, tag.getHtmlColor("rgba(10,20,30,64)"));
        // The colour name is matched regardless of case.
        assertEquals(0xFF008080, tag.getHtmlColor("Teal"));
        // Five digits, non-hex digits, an unknown name and null all fall back to opaque black.
        for (String junk : new String[]{"#12345", "#zzzzzz", "nocolour", null}) {
            assertEquals(0xFF000000, tag.getHtmlColor(junk));
        }
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void sizesDropFractionsAndRefuseOtherUnits() {
        // The fraction is dropped before scaling, so 12.7 becomes 12 and then 24 pixels, not 25.
        assertEquals(24, tag.getAbsoluteSizeSpan("12.7PX").getSize());
        assertEquals(14, tag.getAbsoluteSizeSpan("14.5sp").getSize());
        // A bare number is accepted and treated like sp, with dip true.
        assertTrue(tag.getAbsoluteSizeSpan("16").getDip());
        // A bare number with a fraction is rejected, as is any unit other than px or sp.
        assertNull(tag.getAbsoluteSizeSpan("16.5"));
        assertNull(tag.getAbsoluteSizeSpan("2em"));
    }
}
