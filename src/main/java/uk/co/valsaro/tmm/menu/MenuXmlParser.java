package uk.co.valsaro.tmm.menu;

import java.io.IOException;
import java.util.Vector;

import app.log.Log;
import app.util.StringCodec;
import b.a.a.b_2;
import b.b.a.a_2;
import uk.co.valsaro.tmm.SessionStore;
import uk.co.valsaro.tmm.TtlProvider;
import uk.co.valsaro.tmm.menu2.MenuItem;

/**
 * Builds the flat menu list from the menu document. Applications, links and videos become MenuItem
 * entries in document order. Settings update SessionStore and add no items.
 */
public final class MenuXmlParser {

    // Event types used with the parser: 1 end of document, 2 start tag, 3 end tag.
    public static Vector parseXml(a_2 p) {
        Log.print("XMLParseUtils.parseXml()");
        // Never returns null. Any exception, including a non-numeric ttl or gridOrder, empties
        // this list, so callers get every item or none.
        Vector vector = new Vector();
        try {

            p.d(); // move to the root element
            p.a(2, "", "menu");

            // Kept so the closing check after the loop uses the same name.
            String s = p.b();
            // Sections may come in any order and may repeat. Each one appends to the same vector,
            // so items keep their document order.
            while (p.d() == 2) {
                String tag = p.b();
                if (tag.equals("settings")) {
                    parseSettings(p);
                    continue;
                }
                if (tag.equals("applications")) {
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
                    int event = p.c();
                    depth += event == 2 ? 1 : event == 3 ? -1 : 0;
                }
            }
            p.a(3, "", s);
            p.c();
            p.a(1, null, null);
        } catch (Exception e) {
            Log.printAt("Error parsing XML " + e.getMessage(), (byte) 2);
            // Drops items already added, so a document that fails part way never yields a partial
            // menu.
            vector.removeAllElements();
        }
        return vector;
    }

    /**
     * ttl sets the session expiry, and description and callbackUrl go to SessionStore. The other
     * settings are read without being kept.
     */
    private static void parseSettings(a_2 parser)
            throws b_2, IOException {
        Log.print("XMLParseUtils.parseSettings()");

        String ttl = null;
        String description = null;
        String callbackurl = null;

        parser.a(2, "", "settings");

        while (parser.d() == 2) {
            if (parser.b().equals("ttl")) {
                ttl = parser.e();

                // An empty ttl falls back to the TtlProvider default, counted from now.
                if (ttl.equals("")) {
                    SessionStore.getInstance().logTtl(
                            System.currentTimeMillis()
                                    + TtlProvider.getInstance()
                                    .getTtlMillis());
                    SessionStore.getInstance();
                    continue;
                }

                // A '/' marks an absolute date. parseTimestamp returns 0 for text it cannot read,
                // and 0 is in the past, so the default applies then too.
                if (ttl.indexOf('/') != -1) {
                    long ttlDate = DateParser.parseTimestamp(ttl);
                    if (ttlDate <= System.currentTimeMillis()) {
                        ttlDate = System.currentTimeMillis()
                                + TtlProvider.getInstance().getTtlMillis();
                    }
                    SessionStore.getInstance();
                    SessionStore.getInstance().logTtl(ttlDate);
                } else {
                    // Otherwise ttl is a count of milliseconds from now: "60000" expires one
                    // minute ahead. "0" or a negative value lands at or before now and takes the
                    // default. Non-numeric text throws and aborts the whole parse.
                    long ttlDate = System.currentTimeMillis()
                            + Long.parseLong(ttl);
                    if (ttlDate <= System.currentTimeMillis())
                        ttlDate = System.currentTimeMillis()
                                + TtlProvider.getInstance().getTtlMillis();
                    SessionStore.getInstance();
                    SessionStore.getInstance().logTtl(ttlDate);
                }
            } else if (parser.b().equals("description")) {
                description = StringCodec.replace(parser
                        .e(), "&amp;",
                        "&");
                SessionStore.getInstance().setSessionId(description);

            } else if (parser.b().equals("litmusUrl")) {
                StringCodec.replace(parser
                        .e(), "&amp;",
                        "&");
                SessionStore.getInstance();
            } else if (parser.b().equals("callbackUrl")) {
                callbackurl = StringCodec.replace(parser
                        .e(), "&amp;",
                        "&");
                SessionStore.getInstance().setAccountId(callbackurl);
            } else if (parser.b().equals("dataCostsNoticeMessage")) {
                StringCodec.replace(parser
                        .e(), "&amp",
                        "&");
                SessionStore.getInstance();
            }
        }
        parser.a(3, "", "settings");

    }

    /**
     * Appends one MenuItem per application whose name, vendor, jadURL, jarURL, className and
     * iconURL are all non-empty. Other applications are logged and skipped. Returns the vector it
     * was given.
     */
    private static Vector parseApplications(a_2 parser, Vector vector)
            throws b_2, IOException {
        Log.print("XMLParseUtils.parseApplications()");

        MenuItem item = null;
        // These values stay outside the item and are copied in only once the required check
        // passes. Flags, gridOrder, displayName and description go straight onto the item.
        String name = "", vendor = "", jadurl = "", jarurl = "", help = "", icon = "";

        parser.a(2, "", "applications");
        while (parser.d() == 2) {
            parser.a(2, "", "application");
            item = new MenuItem();
            item.setMenuType("application");

            while (parser.d() == 2) {
                String s = null;

                if (parser.b().equals("name")) {
                    name = StringCodec
                            .replace(
                                    parser.e(),
                                    "&amp;", "&");
                } else if (parser.b().equals("vendor")) {
                    vendor = StringCodec
                            .replace(
                                    parser.e(),
                                    "&amp;", "&");
                } else if (parser.b().equals("displayName")) {
                    item
                            .setMenuTitle(StringCodec
                                    .replace(
                                            parser.e(),
                                            "&amp;", "&"));
                } else if (parser.b().equals("jadURL")) {
                    jadurl = StringCodec
                            .replace(
                                    parser.e(),
                                    "&amp;", "&");
                } else if (parser.b().equals("jarURL")) {
                    jarurl = StringCodec
                            .replace(
                                    parser.e(),
                                    "&amp;", "&");
                } else if (parser.b().equals("iconURL")) {
                    icon = StringCodec
                            .replace(
                                    parser.e(),
                                    "&amp;", "&");
                } else if (parser.b().equals("className")) {
                    help = StringCodec
                            .replace(
                                    parser.e(),
                                    "&amp;", "&");
                } else if (parser.b().equals("contentLock")) {
                    // Only the exact text "true" sets the flag; "TRUE" or "1" give false.
                    item.setContentLock((parser.e().equals("true")));
                } else if (parser.b().equals("costsNotice")) {
                    item.setCostsNotice((parser.e().equals("true")));
                } else if (parser.b().equals("gridOrder")) {
                    s = parser.e();
                    // An empty gridOrder leaves the item's order unset. Non-numeric text throws
                    // and empties the whole result.
                    if (!s.equals("")) {
                        item.setGridOrder(Integer.parseInt(s));
                    }
                } else if (parser.b().equals("description")) {
                    item
                            .setDescription(StringCodec
                                    .replace(
                                            parser.e(),
                                            "&amp;", "&"));
                } else {
                    // Values of unrecognised children are taken and dropped.
                    s = parser.e();
                }
            }

            MenuItem menuitem = item;

            // A tag that never appeared leaves its field at "", so it counts as empty here.
            if (name.equals("") || vendor.equals("") || jadurl.equals("")
                    || jarurl.equals("") || help.equals("")
                    || icon.equals("")) {

                Log.printAt(
                        "Required values were empty, item is not added to the list!",
                        (byte) 2);
                Log.printAt("name: " + name + " vendor: " + vendor + " jad: "
                        + jadurl + " jar: " + jarurl + " className: "
                        + help + " icon: " + icon, (byte) 4);
            } else {
                menuitem.setMenuName(name);
                menuitem.setMenuLabel(vendor);
                menuitem.setJadUrl(jadurl);
                menuitem.setJarUrl(jarurl);
                menuitem.setMenuHelp(help);
                menuitem.setIconUrl(icon);
                vector.addElement(menuitem);
            }

            // Reset for the next application. Without this, an element lacking a field would
            // inherit the previous element's value and pass the check.
            name = "";
            vendor = "";
            jadurl = "";
            jarurl = "";
            help = "";
            icon = "";
            parser.a(3, "", "application");
        }
        parser.a(3, "", "applications");
        return vector;
    }

    /**
     * Same scheme as parseApplications, with name, href and iconURL required.
     */
    private static Vector parseLinks(a_2 parser, Vector vector)
            throws b_2, IOException {
        Log.print("XMLParseUtils.parseLinks()");

        MenuItem item = null;
        String name = "", href = "", icon = "";

        parser.a(2, "", "links");
        while (parser.d() == 2) {
            item = new MenuItem();
            item.setMenuType("link");

            parser.a(2, "", "link");

            while (parser.d() == 2) {
                String s = null;

                if (parser.b().equals("name")) {
                    name = StringCodec
                            .replace(
                                    parser.e(),
                                    "&amp;", "&");
                } else if (parser.b().equals("href")) {
                    href = StringCodec
                            .replace(
                                    parser.e(),
                                    "&amp;", "&");
                } else if (parser.b().equals("iconURL")) {
                    icon = StringCodec
                            .replace(
                                    parser.e(),
                                    "&amp;", "&");
                } else if (parser.b().equals("contentLock")) {
                    item.setContentLock((parser.e().equals("true")));
                } else if (parser.b().equals("costsNotice")) {
                    item.setCostsNotice((parser.e().equals("true")));
                } else if (parser.b().equals("gridOrder")) {
                    s = parser.e();
                    if (!s.equals("")) {
                        item.setGridOrder(Integer.parseInt(s));
                    }
                } else if (parser.b().equals("description")) {
                    item
                            .setDescription(StringCodec
                                    .replace(
                                            parser.e(),
                                            "&amp;", "&"));
                } else {
                    s = parser.e();
                }
            }

            // A missing tag leaves its field at "" and the link is dropped.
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

            // Reset so the next link cannot inherit these values.
            name = "";
            href = "";
            icon = "";
            parser.a(3, "", "link");
        }
        parser.a(3, "", "links");
        return vector;
    }

    /**
     * Same scheme, with name, videoURL and iconURL required. The video URL is kept as the item's
     * subtitle.
     */
    private static Vector parseVideos(a_2 parser, Vector vector)
            throws b_2, IOException {
        Log.printAt("XMLParseUtils.parseLinks()", (byte) 4);

        MenuItem item = null;
        String name = "", videoURL = "", icon = "";

        parser.a(2, "", "videos");
        while (parser.d() == 2) {
            item = new MenuItem();
            item.setMenuType("video");

            parser.a(2, "", "video");

            while (parser.d() == 2) {
                String s = null;

                if (parser.b().equals("name")) {
                    name = StringCodec
                            .replace(
                                    parser.e(),
                                    "&amp;", "&");
                } else if (parser.b().equals("videoURL")) {
                    videoURL = StringCodec
                            .replace(
                                    parser.e(),
                                    "&amp;", "&");
                } else if (parser.b().equals("iconURL")) {
                    icon = StringCodec
                            .replace(
                                    parser.e(),
                                    "&amp;", "&");
                } else if (parser.b().equals("contentLock")) {
                    item.setContentLock((parser.e().equals("true")));
                } else if (parser.b().equals("costsNotice")) {
                    item.setCostsNotice((parser.e().equals("true")));
                } else if (parser.b().equals("gridOrder")) {
                    s = parser.e();
                    if (!s.equals("")) {
                        item.setGridOrder(Integer.parseInt(s));
                    }
                } else if (parser.b().equals("description")) {
                    item
                            .setDescription(StringCodec
                                    .replace(
                                            parser.e(),
                                            "&amp;", "&"));
                } else {
                    s = parser.e();
                }
            }
            if (name.equals("") || videoURL.equals("") || icon.equals("")) {
                Log.printAt(
                        "Required values were empty, item is not added to the list!",
                        (byte) 2);
            } else {
                item.setMenuName(name);
                item.setMenuSubtitle(videoURL);
                item.setIconUrl(icon);
                vector.addElement(item);
            }

            // Reset so the next video cannot inherit these values.
            name = "";
            videoURL = "";
            icon = "";
            parser.a(3, "", "video");

        }
        parser.a(3, "", "videos");
        return vector;
    }

}
