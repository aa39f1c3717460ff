// Stand-in server (see StubServer.java): the multi-screen part's book shop tab, cloud shelf and
// search, at the region lookup's client_ip (this server) + /api/elib/...; seed/shoptv.json.
// - bookstore: the tab's tiles ("tv_shop".tiles), a category's books paged (list/<category>: paper,
//   ebook or a book's category), a book's detail, the recommended paper books, whether the TV's
//   subscriber collected an e-book (ready), an e-book's chapters and their texts;
// - a paper book's pay QR code: the image PIC_IP + code (img/dll?url=...payqr/<id>) shows the
//   address of its pay page (shoptv/pay/<id>);
// - each e-book as an .epub made from its chapters (epub/<id>.epub), the address the TV's download
//   QR code carries;
// - the cloud shelf: a page of the subscriber's (the "smart" header) favourites of one kind (1 books,
//   2 learn videos, 3 listen books, 4 e-books), as the detail screens' collect form left them in
//   FirstRoutes' favourite store (target_right2);
// - the three searches: the books and courses of the books and learn tabs (BookRoutes' "msBooks",
//   "msCourses") and the shop's books, by keyword.
package stub.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

class ShopTvRoutes {
    static void register(StubServer s) {
        String api = "api/elib/";
        s.on(api + "bookstore/index", call -> ok("detail_list", shop(s).getJSONArray("tiles")));
        s.on(api + "bookstore/list", call -> {
            JSONArray found = new JSONArray();
            for (JSONObject book : books(s)) {
                String category = call.rest(0);
                if (category.equals(book.getString("kind")) || category.equals(book.getString("category"))) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", book.getString("id"));
                    item.put("name", book.getString("name"));
                    item.put("image", book.getString("img"));
                    item.put("tjurl", "/detail/" + book.getString("id"));
                    found.add(item);
                }
            }
            return page(found, call.rest(1), call.rest(2));
        });
        s.on(api + "bookstore/detail", call -> {
            JSONObject book = book(s, call.rest(0));
            if (book == null) {
                return fail();
            }
            JSONObject detail = new JSONObject(true);
            for (String key : new String[]{"id", "cp_id", "name", "author", "address", "price", "img", "introduce", "free"}) {
                detail.put(key, book.getString(key));
            }
            detail.put("tjurl", "/detail/" + book.getString("id"));
            if ("paper".equals(book.getString("kind"))) {
                detail.put("code", "payqr/" + book.getString("id"));
            }
            JSONObject count = new JSONObject();
            JSONArray chapters = book.getJSONArray("chapters");
            count.put("count", String.valueOf(chapters == null ? 0 : chapters.size()));
            JSONObject answer = ok("detail_list", FirstRoutes.one(detail));
            answer.put("basic_list", FirstRoutes.one(count));
            return answer;
        });
        s.on(api + "bookstore/recommend", call -> {
            JSONArray found = new JSONArray();
            for (JSONObject book : books(s)) {
                if (book.getBooleanValue("recommend") && found.size() < Integer.parseInt(call.rest(0))) {
                    JSONObject item = new JSONObject(true);
                    item.put("cp_id", book.getString("cp_id"));
                    item.put("book_name", book.getString("name"));
                    item.put("con_image", book.getString("img"));
                    item.put("price", book.getString("price"));
                    item.put("tjurl", "/detail/" + book.getString("id"));
                    found.add(item);
                }
            }
            return ok("detail_list", found);
        });
        s.on(api + "bookstore/ready", call -> {
            JSONObject state = new JSONObject();
            state.put("collect", find(favourites(s, call, "4"), "book_id", call.rest(0)) == null ? "0" : "1");
            return ok("detail_list", FirstRoutes.one(state));
        });
        // the chapters twice: detail_list for the e-book screen, basic_info for the reader
        s.on(api + "bookstore/chapter", call -> {
            JSONObject book = book(s, call.rest(0));
            if (book == null || book.getJSONArray("chapters") == null) {
                return fail();
            }
            JSONArray chapters = new JSONArray();
            JSONArray info = new JSONArray();
            for (int i = 0; i < book.getJSONArray("chapters").size(); i++) {
                JSONObject chapter = book.getJSONArray("chapters").getJSONObject(i);
                JSONObject item = new JSONObject(true);
                item.put("tjurl", s.url(api + "bookstore/text/" + book.getString("id") + "/" + i));
                item.put("book_chapter_name", chapter.getString("name"));
                item.put("is_charged", chapter.getString("charged"));
                chapters.add(item);
                JSONObject reader = (JSONObject) item.clone();
                reader.put("book_chapter_id", i + 1);
                info.add(reader);
            }
            JSONObject answer = ok("detail_list", chapters);
            answer.put("basic_info", info);
            return answer;
        });
        s.on(api + "bookstore/text", call -> {
            JSONObject text = new JSONObject();
            text.put("book_content", chapter(s, call.rest(0), call.rest(1)).getString("text"));
            return ok("basic_info", FirstRoutes.one(text));
        });
        s.on("img/dll", call -> {
            call.contentType = "image/png";
            String url = call.param("url");
            int at = url == null ? -1 : url.indexOf("payqr/");
            if (at >= 0) {
                return qr(s.url("shoptv/pay/" + url.substring(at + "payqr/".length())));
            }
            return HomeRoutes.png(String.valueOf(url).hashCode() & 0xFFFFFF);
        });
        s.on("shoptv/pay", call -> {
            JSONObject book = book(s, call.rest(0));
            call.contentType = "text/html; charset=utf-8";
            return "<html><body><h3>" + book.getString("name") + "</h3><p>¥" + book.getString("price")
                    + "</p><p>订单未支付</p></body></html>";
        });
        s.on("epub", call -> {
            JSONObject book = book(s, call.rest(0).replace(".epub", ""));
            if (book == null || book.getJSONArray("chapters") == null) {
                return null;
            }
            call.contentType = "application/epub+zip";
            return epub(book);
        });
        // the cloud shelf: books, learn videos, listen books, e-books
        s.on(api + "book/collect", call -> shelf(s, call, "1"));
        s.on(api + "study/collect", call -> shelf(s, call, "2"));
        s.on(api + "ting/collect", call -> shelf(s, call, "3"));
        s.on(api + "bookstore/buylist", call -> shelf(s, call, "4"));
        // the books by title (8), writer (3) or any of their words (7); the courses by name, teacher or introduction
        s.on(api + "book/search", call -> {
            String keyword = call.rest(0).toLowerCase(Locale.ROOT);
            JSONArray found = new JSONArray();
            for (Object o : s.seed.getJSONArray("msBooks")) {
                JSONObject book = (JSONObject) o;
                String title = book.getString("basic_title");
                String writer = book.getString("basic_creator");
                String text = "8".equals(call.rest(1)) ? title : "3".equals(call.rest(1)) ? writer
                        : title + " " + writer + " " + book.getString("basic_publisher") + " " + book.getString("basic_description");
                if (text.toLowerCase(Locale.ROOT).contains(keyword)) {
                    JSONObject item = new JSONObject(true);
                    item.put("basic_title", title);
                    item.put("basic_cover_url", BookRoutes.cover(book));
                    item.put("basic_title_url", book.getString("titleurl"));
                    item.put("tjurl", "/detail/" + book.getString("titleurl"));
                    found.add(item);
                }
            }
            return page(found, call.rest(2), call.rest(3));
        });
        s.on(api + "study/search", call -> {
            String keyword = call.rest(0).toLowerCase(Locale.ROOT);
            JSONArray found = new JSONArray();
            for (Object o : s.seed.getJSONArray("msCourses")) {
                JSONObject course = (JSONObject) o;
                if ((course.getString("con_name") + " " + course.getString("speak_name") + " " + course.getString("introduce")).toLowerCase(Locale.ROOT).contains(keyword)) {
                    found.add(BookRoutes.courseItem(course));
                }
            }
            return page(found, call.rest(1), call.rest(2));
        });
        s.on(api + "bookstore/search", call -> {
            String keyword = call.rest(0).toLowerCase(Locale.ROOT);
            JSONArray found = new JSONArray();
            for (JSONObject book : books(s)) {
                if ((book.getString("name") + " " + book.getString("author") + " " + book.getString("introduce")).toLowerCase(Locale.ROOT).contains(keyword)) {
                    JSONObject item = new JSONObject(true);
                    item.put("id", book.getString("id"));
                    item.put("name", book.getString("name"));
                    item.put("image", book.getString("img"));
                    item.put("attr", "paper".equals(book.getString("kind")) ? "3" : "4");
                    item.put("tjurl", "/detail/" + book.getString("id"));
                    found.add(item);
                }
            }
            return page(found, call.rest(1), call.rest(2));
        });
    }

    /** A page of the subscriber's favourites of one kind, in the fields the shelf's rows read. */
    private static JSONObject shelf(StubServer s, StubServer.Call call, String attr) {
        JSONArray rows = new JSONArray();
        for (Object o : favourites(s, call, attr)) {
            JSONObject row = new JSONObject(true);
            row.putAll((JSONObject) o);
            // the addresses of the items' details, as their lists give them
            if ("1".equals(attr)) {
                row.put("titleurl", row.getString("titleUrl"));
                row.put("tjurl", "/detail/" + row.getString("titleUrl"));
            } else if ("2".equals(attr)) {
                row.put("level_id", row.getString("Level_id"));
                row.put("tjurl", "/detail/" + row.getString("vod_id"));
            } else if ("3".equals(attr)) {
                row.put("tjurl", "/detail/" + row.getString("listen_id") + "/");
            } else {
                row.put("tjurl", "/detail/" + row.getString("book_id"));
            }
            rows.add(row);
        }
        JSONObject answer = page(rows, call.rest(0), call.rest(1));
        answer.put("basic_list", answer.remove("detail_list"));
        return answer;
    }

    /** The subscriber's ("smart" header) favourites of one kind, as the detail screens' collect forms sent them. */
    private static JSONArray favourites(StubServer s, StubServer.Call call, String attr) {
        return new JSONArray(new java.util.ArrayList<>(FirstRoutes.favourites(s, call.headers.get("smart"), attr)));
    }

    private static JSONObject find(JSONArray list, String key, String value) {
        for (int i = 0; i < list.size(); i++) {
            if (java.util.Objects.equals(list.getJSONObject(i).getString(key), value)) {
                return list.getJSONObject(i);
            }
        }
        return null;
    }

    private static JSONObject shop(StubServer s) {
        return s.seed.getJSONObject("tv_shop");
    }

    private static java.util.List<JSONObject> books(StubServer s) {
        return shop(s).getJSONArray("books").toJavaList(JSONObject.class);
    }

    private static JSONObject book(StubServer s, String id) {
        for (JSONObject book : books(s)) {
            if (book.getString("id").equals(id)) {
                return book;
            }
        }
        return null;
    }

    private static JSONObject chapter(StubServer s, String id, String index) {
        return book(s, id).getJSONArray("chapters").getJSONObject(Integer.parseInt(index));
    }

    private static JSONObject ok(String key, JSONArray list) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", "0");
        answer.put(key, list);
        return answer;
    }

    private static JSONObject fail() {
        JSONObject answer = new JSONObject();
        answer.put("code", "1");
        return answer;
    }

    /** Page (from 1) of the list, with the page count. */
    static JSONObject page(JSONArray all, String page, String size) {
        int count = Integer.parseInt(size);
        int from = Math.min(all.size(), (Integer.parseInt(page) - 1) * count);
        JSONObject answer = ok("detail_list", new JSONArray(all.subList(from, Math.min(all.size(), from + count))));
        answer.put("pageNum", String.valueOf((all.size() + count - 1) / count));
        return answer;
    }

    /** A black-on-white QR code of the text as a greyscale PNG. */
    private static byte[] qr(String text) throws Exception {
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 200, 200);
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < matrix.getHeight(); y++) {
            raw.write(0);
            for (int x = 0; x < matrix.getWidth(); x++) {
                raw.write(matrix.get(x, y) ? 0 : 255);
            }
        }
        return HomeRoutes.png(matrix.getWidth(), matrix.getHeight(), 0, raw.toByteArray());
    }

    /** An EPUB 2 book: the mimetype entry first and stored, the container, the package, a chapter a file. */
    private static byte[] epub(JSONObject book) throws IOException {
        JSONArray chapters = book.getJSONArray("chapters");
        StringBuilder manifest = new StringBuilder();
        StringBuilder spine = new StringBuilder();
        StringBuilder nav = new StringBuilder();
        for (int i = 0; i < chapters.size(); i++) {
            manifest.append("<item id=\"c").append(i).append("\" href=\"c").append(i).append(".xhtml\" media-type=\"application/xhtml+xml\"/>");
            spine.append("<itemref idref=\"c").append(i).append("\"/>");
            nav.append("<navPoint id=\"n").append(i).append("\" playOrder=\"").append(i + 1).append("\"><navLabel><text>")
                    .append(chapters.getJSONObject(i).getString("name")).append("</text></navLabel><content src=\"c").append(i).append(".xhtml\"/></navPoint>");
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            byte[] mimetype = "application/epub+zip".getBytes(StandardCharsets.US_ASCII);
            ZipEntry first = new ZipEntry("mimetype");
            first.setMethod(ZipEntry.STORED);
            first.setSize(mimetype.length);
            CRC32 crc = new CRC32();
            crc.update(mimetype);
            first.setCrc(crc.getValue());
            put(zip, first, mimetype);
            put(zip, "META-INF/container.xml", "<?xml version=\"1.0\"?><container version=\"1.0\" xmlns=\"urn:oasis:names:tc:opendocument:xmlns:container\">"
                    + "<rootfiles><rootfile full-path=\"OEBPS/content.opf\" media-type=\"application/oebps-package+xml\"/></rootfiles></container>");
            put(zip, "OEBPS/content.opf", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><package xmlns=\"http://www.idpf.org/2007/opf\" version=\"2.0\" unique-identifier=\"id\">"
                    + "<metadata xmlns:dc=\"http://purl.org/dc/elements/1.1/\"><dc:identifier id=\"id\">tvshop-" + book.getString("id") + "</dc:identifier>"
                    + "<dc:title>" + book.getString("name") + "</dc:title><dc:creator>" + book.getString("author") + "</dc:creator><dc:language>zh</dc:language></metadata>"
                    + "<manifest><item id=\"ncx\" href=\"toc.ncx\" media-type=\"application/x-dtbncx+xml\"/>" + manifest + "</manifest>"
                    + "<spine toc=\"ncx\">" + spine + "</spine></package>");
            put(zip, "OEBPS/toc.ncx", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><ncx xmlns=\"http://www.daisy.org/z3986/2005/ncx/\" version=\"2005-1\">"
                    + "<head><meta name=\"dtb:uid\" content=\"tvshop-" + book.getString("id") + "\"/></head><docTitle><text>" + book.getString("name")
                    + "</text></docTitle><navMap>" + nav + "</navMap></ncx>");
            for (int i = 0; i < chapters.size(); i++) {
                JSONObject chapter = chapters.getJSONObject(i);
                put(zip, "OEBPS/c" + i + ".xhtml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><html xmlns=\"http://www.w3.org/1999/xhtml\"><head><title>"
                        + chapter.getString("name") + "</title></head><body><h2>" + chapter.getString("name") + "</h2><p>" + chapter.getString("text") + "</p></body></html>");
            }
        }
        return bytes.toByteArray();
    }

    private static void put(ZipOutputStream zip, String name, String text) throws IOException {
        put(zip, new ZipEntry(name), text.getBytes(StandardCharsets.UTF_8));
    }

    private static void put(ZipOutputStream zip, ZipEntry entry, byte[] data) throws IOException {
        // a fixed time: the same book gives the same bytes
        entry.setTime(946684800000L);
        zip.putNextEntry(entry);
        zip.write(data);
        zip.closeEntry();
    }
}
