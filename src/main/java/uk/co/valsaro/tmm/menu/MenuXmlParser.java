/*
 * Reads a menu XML document with a pull parser and builds a Vector of MenuItem objects, one per
 * valid application, link or video entry, in document order. parseXml walks the children of the
 * root element and hands each known section to a helper that consumes it up to its own end tag.
 * Settings are not returned but pushed into the SessionStore singleton as an expiry time, session
 * id and account id. Entries missing a required field are logged and left out, while any parse or
 * number error empties the whole list.
 */
package uk.co.valsaro.tmm.menu;

import java.io.IOException;
import java.util.Vector;

import app.log.Log;
import app.util.StringCodec;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import uk.co.valsaro.tmm.SessionStore;
import uk.co.valsaro.tmm.TtlProvider;

public final class MenuXmlParser {

    /**
     * Expects the parser at the start of the input: the root must be <menu> in no namespace and
     * must be followed only by the end of the document.
     */
    public static Vector parseXml(XmlPullParser p) {
        Log.print("XMLParseUtils.parseXml()");
        Vector vector = new Vector();
        try {

            p.nextTag(); // move to the root element
            // A different root makes require throw, which lands in the catch and returns an empty
            // vector.
            p.require(XmlPullParser.START_TAG, "", "menu");

            String s = p.getName();
            // nextTag gives START_TAG for each section and END_TAG at </menu>; non-whitespace text
            // between sections makes it throw.
            while (p.nextTag() == XmlPullParser.START_TAG) {
                String tag = p.getName();
                if (tag.equals("settings")) {
                    parseSettings(p);
                    continue;
                }
                if (tag.equals("applications")) {
                    // The helpers append to the same vector and return it, so items from several
                    // sections build up in one list.
                    vector = parseApplications(p, vector);
                    continue;
                }
                if (tag.equals("links")) {
                    vector = parseLinks(p, vector);
                    continue;
                }
                if (tag.equals("videos")) {
                    vector = parseVideos(p, vector);
                    continue;
                }
                // Any other section is skipped whole, up to its own end tag.
                for (int depth = 1; depth > 0;) {
                    int event = p.next();
                    depth += event == XmlPullParser.START_TAG ? 1
                            : event == XmlPullParser.END_TAG ? -1 : 0;
                }
            }
            // s still holds "menu", so this checks that the loop stopped on the root's own end
            // tag.
            p.require(XmlPullParser.END_TAG, "", s);
            p.next();
            p.require(XmlPullParser.END_DOCUMENT, null, null);
        } catch (Exception e) {
            Log.printAt("Error parsing XML " + e.getMessage(), (byte) 2);
            // Items added before the failure are dropped so callers see all or nothing;
            // SessionStore values set before the failure stay as they are.
            vector.removeAllElements();
        }
        return vector;
    }

    /**
     * Reads the children of <settings> in document order and records values in SessionStore; a
     * repeated ttl tag is logged again each time. Leaves the parser on </settings>.
     */
    private static void parseSettings(XmlPullParser parser)
            throws XmlPullParserException, IOException {
        Log.print("XMLParseUtils.parseSettings()");

        String ttl = null;
        String description = null;
        String callbackurl = null;

        parser.require(XmlPullParser.START_TAG, "", "settings");

        while (parser.nextTag() == XmlPullParser.START_TAG) {
            if (parser.getName().equals("ttl")) {
                // nextText returns the element's text and leaves the parser on its end tag, which
                // lets the loop call nextTag for the next child.
                ttl = parser.nextText();

                // An empty ttl means the default TTL from TtlProvider, counted from now.
                if (ttl.equals("")) {
                    SessionStore.getInstance().logTtl(
                            System.currentTimeMillis()
                                    + TtlProvider.getInstance()
                                    .getTtlMillis());
                    continue;
                }

                // A slash marks an absolute timestamp in DateParser's format; otherwise the text
                // is a millisecond offset from now. A past time, or an unparseable one
                // (parseTimestamp gives 0), falls back to the default TTL.
                if (ttl.indexOf('/') != -1) {
                    long ttlDate = DateParser.parseTimestamp(ttl);
                    if (ttlDate <= System.currentTimeMillis()) {
                        ttlDate = System.currentTimeMillis()
                                + TtlProvider.getInstance().getTtlMillis();
                    }
                    SessionStore.getInstance().logTtl(ttlDate);
                } else {
                    // A non-numeric offset makes parseLong throw, which empties the whole result
                    // in parseXml; an offset of "60000" gives now plus one minute, and zero or a
                    // negative offset falls back to the default.
                    long ttlDate = System.currentTimeMillis()
                            + Long.parseLong(ttl);
                    if (ttlDate <= System.currentTimeMillis())
                        ttlDate = System.currentTimeMillis()
                                + TtlProvider.getInstance().getTtlMillis();
                    SessionStore.getInstance().logTtl(ttlDate);
                }
            } else if (parser.getName().equals("description")) {
                description = StringCodec.replace(parser
                        .nextText(), "&amp;",
                        "&");
                SessionStore.getInstance().setSessionId(description);

            } else if (parser.getName().equals("litmusUrl")) {
                // The text is read and not kept, which moves the parser past this element.
                StringCodec.replace(parser
                        .nextText(), "&amp;",
                        "&");
            } else if (parser.getName().equals("callbackUrl")) {
                callbackurl = StringCodec.replace(parser
                        .nextText(), "&amp;",
                        "&");
                // The callbackUrl text, with &amp; turned into &, is what becomes the account id.
                SessionStore.getInstance().setAccountId(callbackurl);
            } else if (parser.getName().equals("dataCostsNoticeMessage")) {
                StringCodec.replace(parser
                        .nextText(), "&amp",
                        "&");
            }
        }
        parser.require(XmlPullParser.END_TAG, "", "settings");

    }

    /**
     * For each <application> child, builds one MenuItem of type "application". Optional fields go
     * straight onto the item while reading, and the six required strings are held in locals until
     * the element ends. The item is added only when all six are non-empty.
     */
    private static Vector parseApplications(XmlPullParser parser, Vector vector)
            throws XmlPullParserException, IOException {
        Log.print("XMLParseUtils.parseApplications()");

        MenuItem item = null;
        // These locals span loop iterations and are reset after each application.
        String name = "", vendor = "", jadurl = "", jarurl = "", className = "", icon = "";

        parser.require(XmlPullParser.START_TAG, "", "applications");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            // Every child of <applications> must be <application>; anything else throws and
            // empties the whole parse.
            parser.require(XmlPullParser.START_TAG, "", "application");
            item = new MenuItem();
            item.setMenuType("application");

            while (parser.nextTag() == XmlPullParser.START_TAG) {
                String s = null;

                if (parser.getName().equals("name")) {
                    name = StringCodec
                            .replace(
                                    parser.nextText(),
                                    "&amp;", "&");
                } else if (parser.getName().equals("vendor")) {
                    vendor = StringCodec
                            .replace(
                                    parser.nextText(),
                                    "&amp;", "&");
                } else if (parser.getName().equals("displayName")) {
                    item
                            .setMenuTitle(StringCodec
                                    .replace(
                                            parser.nextText(),
                                            "&amp;", "&"));
                } else if (parser.getName().equals("jadURL")) {
                    jadurl = StringCodec
                            .replace(
                                    parser.nextText(),
                                    "&amp;", "&");
                } else if (parser.getName().equals("jarURL")) {
                    jarurl = StringCodec
                            .replace(
                                    parser.nextText(),
                                    "&amp;", "&");
                } else if (parser.getName().equals("iconURL")) {
                    icon = StringCodec
                            .replace(
                                    parser.nextText(),
                                    "&amp;", "&");
                } else if (parser.getName().equals("className")) {
                    className = StringCodec
                            .replace(
                                    parser.nextText(),
                                    "&amp;", "&");
                } else if (parser.getName().equals("contentLock")) {
                    // Only the exact text "true" turns the lock on; any other value, including
                    // empty, sets it false.
                    item.setContentLock((parser.nextText().equals("true")));
                } else if (parser.getName().equals("costsNotice")) {
                    item.setCostsNotice((parser.nextText().equals("true")));
                } else if (parser.getName().equals("gridOrder")) {
                    // An empty gridOrder leaves the item's own default; non-numeric text makes
                    // parseInt throw and empties the whole result.
                    s = parser.nextText();
                    if (!s.equals("")) {
                        item.setGridOrder(Integer.parseInt(s));
                    }
                } else if (parser.getName().equals("description")) {
                    item
                            .setDescription(StringCodec
                                    .replace(
                                            parser.nextText(),
                                            "&amp;", "&"));
                } else {
                    // Unknown children are read and discarded; nextText throws if such a child
                    // holds nested elements.
                    s = parser.nextText();
                }
            }

            // For example, an application without iconURL is logged at level 2, with its field
            // values at level 4, and skipped, while the next applications are still parsed.
            if (name.equals("") || vendor.equals("") || jadurl.equals("")
                    || jarurl.equals("") || className.equals("")
                    || icon.equals("")) {

                Log.printAt(
                        "Required values were empty, item is not added to the list!",
                        (byte) 2);
                Log.printAt("name: " + name + " vendor: " + vendor + " jad: "
                        + jadurl + " jar: " + jarurl + " className: "
                        + className + " icon: " + icon, (byte) 4);
            } else {
                item.setMenuName(name);
                item.setVendor(vendor);
                item.setJadUrl(jadurl);
                item.setJarUrl(jarurl);
                item.setClassName(className);
                item.setIconUrl(icon);
                vector.addElement(item);
            }

            // Without this reset, a later application lacking a name would reuse the previous
            // one's name and pass the check above.
            name = "";
            vendor = "";
            jadurl = "";
            jarurl = "";
            className = "";
            icon = "";
            // The inner loop stops when nextTag returns END_TAG, which must be this application's
            // closing tag.
            parser.require(XmlPullParser.END_TAG, "", "application");
        }
        parser.require(XmlPullParser.END_TAG, "", "applications");
        return vector;
    }

    /**
     * Same scheme as parseApplications for <link> entries of type "link", with name, href and
     * iconURL required.
     */
    private static Vector parseLinks(XmlPullParser parser, Vector vector)
            throws XmlPullParserException, IOException {
        Log.print("XMLParseUtils.parseLinks()");

        MenuItem item = null;
        String name = "", href = "", icon = "";

        parser.require(XmlPullParser.START_TAG, "", "links");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            // The item is made before the tag check, so a child that is not <link> throws before
            // anything is added.
            item = new MenuItem();
            item.setMenuType("link");

            parser.require(XmlPullParser.START_TAG, "", "link");

            while (parser.nextTag() == XmlPullParser.START_TAG) {
                String s = null;

                if (parser.getName().equals("name")) {
                    name = StringCodec
                            .replace(
                                    parser.nextText(),
                                    "&amp;", "&");
                } else if (parser.getName().equals("href")) {
                    href = StringCodec
                            .replace(
                                    parser.nextText(),
                                    "&amp;", "&");
                } else if (parser.getName().equals("iconURL")) {
                    icon = StringCodec
                            .replace(
                                    parser.nextText(),
                                    "&amp;", "&");
                } else if (parser.getName().equals("contentLock")) {
                    item.setContentLock((parser.nextText().equals("true")));
                } else if (parser.getName().equals("costsNotice")) {
                    item.setCostsNotice((parser.nextText().equals("true")));
                } else if (parser.getName().equals("gridOrder")) {
                    s = parser.nextText();
                    if (!s.equals("")) {
                        item.setGridOrder(Integer.parseInt(s));
                    }
                } else if (parser.getName().equals("description")) {
                    item
                            .setDescription(StringCodec
                                    .replace(
                                            parser.nextText(),
                                            "&amp;", "&"));
                } else {
                    s = parser.nextText();
                }
            }

            // A link missing any of the three required fields is logged and not added; the
            // remaining links still parse.
            if (name.equals("") || href.equals("") || icon.equals("")) {
                Log.printAt(
                        "Required values were empty, item is not added to the list!",
                        (byte) 2);
            } else {
                item.setMenuName(name);
                item.setHref(href);
                item.setIconUrl(icon);
                vector.addElement(item);
            }

            // Cleared so a following link without these children cannot inherit this link's
            // values.
            name = "";
            href = "";
            icon = "";
            parser.require(XmlPullParser.END_TAG, "", "link");
        }
        parser.require(XmlPullParser.END_TAG, "", "links");
        return vector;
    }

    /**
     * Same scheme, with name, videoURL and iconURL required.
     */
    private static Vector parseVideos(XmlPullParser parser, Vector vector)
            throws XmlPullParserException, IOException {
        Log.printAt("XMLParseUtils.parseLinks()", (byte) 4);

        MenuItem item = null;
        String name = "", videoURL = "", icon = "";

        parser.require(XmlPullParser.START_TAG, "", "videos");
        while (parser.nextTag() == XmlPullParser.START_TAG) {
            // Each <video> child gets its own MenuItem of type "video"; only name, videoURL and
            // iconURL decide whether it is kept.
            item = new MenuItem();
            item.setMenuType("video");

            parser.require(XmlPullParser.START_TAG, "", "video");

            while (parser.nextTag() == XmlPullParser.START_TAG) {
                String s = null;

                if (parser.getName().equals("name")) {
                    name = StringCodec
                            .replace(
                                    parser.nextText(),
                                    "&amp;", "&");
                } else if (parser.getName().equals("videoURL")) {
                    videoURL = StringCodec
                            .replace(
                                    parser.nextText(),
                                    "&amp;", "&");
                } else if (parser.getName().equals("iconURL")) {
                    icon = StringCodec
                            .replace(
                                    parser.nextText(),
                                    "&amp;", "&");
                } else if (parser.getName().equals("contentLock")) {
                    item.setContentLock((parser.nextText().equals("true")));
                } else if (parser.getName().equals("costsNotice")) {
                    item.setCostsNotice((parser.nextText().equals("true")));
                } else if (parser.getName().equals("gridOrder")) {
                    s = parser.nextText();
                    if (!s.equals("")) {
                        item.setGridOrder(Integer.parseInt(s));
                    }
                } else if (parser.getName().equals("description")) {
                    item
                            .setDescription(StringCodec
                                    .replace(
                                            parser.nextText(),
                                            "&amp;", "&"));
                } else {
                    s = parser.nextText();
                }
            }
            // Optional fields already set on a rejected item are discarded with it.
            if (name.equals("") || videoURL.equals("") || icon.equals("")) {
                Log.printAt(
                        "Required values were empty, item is not added to the list!",
                        (byte) 2);
            } else {
                item.setMenuName(name);
                item.setVideoUrl(videoURL);
                item.setIconUrl(icon);
                vector.addElement(item);
            }

            // Cleared so a following video without these children cannot inherit this video's
            // values.
            name = "";
            videoURL = "";
            icon = "";
            parser.require(XmlPullParser.END_TAG, "", "video");

        }
        // The loop ends on the first END_TAG, which must be </videos> for the section to be
        // accepted.
        parser.require(XmlPullParser.END_TAG, "", "videos");
        return vector;
    }

}
