/*
 * Plugs per-tag HtmlTag handlers into Html.fromHtml parsing. The first time Html reports a tag it
 * cannot interpret, handleTag swaps the XML reader's content handler for this object. From then
 * on, every SAX event is forwarded to the saved original handler, so normal conversion continues,
 * and elements whose local name is registered also reach their HtmlTag with the live Editable and
 * their real attributes. count tracks element depth since the swap, and when the element that
 * triggered it closes, the original handler is put back.
 */
package baseframework.customview.html;

import android.text.Editable;
import android.text.Html;
import android.util.ArrayMap;

import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.AttributesImpl;

public class HtmlTagHandler implements Html.TagHandler, ContentHandler {

    /**
     * Keyed by element local name; registering a name again replaces its handler.
     */
    private final Map<String, HtmlTag> tagHandlerMap = new ArrayMap<>();

    public void registerTag(String tag, HtmlTag htmlTag) {
        this.tagHandlerMap.put(tag, htmlTag);
    }

    public HtmlTag unregisterTag(String tag) {
        return this.tagHandlerMap.remove(tag);
    }

    /**
     * Drops registrations only; a content-handler swap in progress stays in place.
     */
    public void clear() {
        tagHandlerMap.clear();
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening) {
            startHandleTag(tag, output, xmlReader);
        } else {
            endHandleTag(tag, output, xmlReader);
        }
    }

    /**
     * Element depth since the swap, with the replayed triggering tag counting as the first level.
     */
    private int count = 0;
    private volatile ContentHandler orginalContentHandler;
    private XMLReader originalXmlReader;
    /**
     * The Editable Html is building, refreshed on every handleTag call; while it is null,
     * registered tags are not dispatched.
     */
    private Editable originlaEditableText;

    private void startHandleTag(String tag, Editable output, XMLReader xmlReader) {
        originlaEditableText = output;
        if (orginalContentHandler == null) {

            count = 0; //当前嵌套层级
            // Saved so every event can still be forwarded, and so the handler can be restored when
            // the triggering element closes.
            orginalContentHandler = xmlReader.getContentHandler();
            originalXmlReader = xmlReader;
            xmlReader.setContentHandler(this);

            // The replay also reaches the original handler, which hands this unknown tag back to
            // handleTag; because the saved handler is now set, that nested call only refreshes the
            // Editable.
            try {
                // Replays the triggering start tag through this handler, with no attributes (the
                // reader handed them to the original handler only), so it counts as the first
                // level and reaches its registered HtmlTag.
                startElement("", tag, tag, new AttributesImpl());
            } catch (SAXException e) {
                e.printStackTrace();
            }
        }
    }

    private void endHandleTag(String tag, Editable output, XMLReader xmlReader) {
        originlaEditableText = output;

        // Nested unknown tags close with count above zero; only the triggering element's close,
        // after endElement has brought count back to zero, restores the reader.
        if (count > 0) {
            return;
        }
        if (originalXmlReader != null) {
            count = 0;
            originalXmlReader.setContentHandler(orginalContentHandler);
            originalXmlReader = null;
            orginalContentHandler = null;
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {
        if (orginalContentHandler != null)
            orginalContentHandler.startElement(uri, localName, qName, attributes);

        HtmlTag htmlTag = tagHandlerMap.get(localName);
        if (htmlTag != null) {
            if (originlaEditableText != null) {
                htmlTag.startHandleTag(originlaEditableText, localName, attributes);
            }
        }

        count++;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Decremented before forwarding, because forwarding is what reaches handleTag and
        // endHandleTag, and these must already see the depth outside this element.
        count--;
        if (orginalContentHandler != null)
            orginalContentHandler.endElement(uri, localName, qName);

        HtmlTag htmlTag = tagHandlerMap.get(localName);
        if (htmlTag != null) {
            if (originlaEditableText != null) {
                htmlTag.endHandleTag(originlaEditableText, localName);
            }
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (orginalContentHandler != null)
            orginalContentHandler.characters(ch, start, length);

    }

    @Override
    public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException {
        if (orginalContentHandler != null)
            orginalContentHandler.ignorableWhitespace(ch, start, length);

    }

    @Override
    public void processingInstruction(String target, String data) throws SAXException {
        if (orginalContentHandler != null)
            orginalContentHandler.processingInstruction(target, data);

    }

    @Override
    public void skippedEntity(String name) throws SAXException {
        if (orginalContentHandler != null)
            orginalContentHandler.skippedEntity(name);

    }

    @Override
    public void setDocumentLocator(Locator locator) {
        if (orginalContentHandler != null)
            orginalContentHandler.setDocumentLocator(locator);

    }

    @Override
    public void startDocument() throws SAXException {
        if (orginalContentHandler != null)
            orginalContentHandler.startDocument();

    }

    @Override
    public void endDocument() throws SAXException {
        if (orginalContentHandler != null)
            orginalContentHandler.endDocument();

    }

    @Override
    public void startPrefixMapping(String prefix, String uri) throws SAXException {
        if (orginalContentHandler != null)
            orginalContentHandler.startPrefixMapping(prefix, uri);

    }

    @Override
    public void endPrefixMapping(String prefix) throws SAXException {
        if (orginalContentHandler != null)
            orginalContentHandler.endPrefixMapping(prefix);

    }

}
