// Part of the stand-in for the school's backend server (see SchoolServer): its whole state, in memory.
// Seeded from a plain data file (stubs/backend/seed.json) holding what other clients would have put there.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * The server's state: named tables of JSON rows (users, orgs, classes, members, notices, ...), access
 * tokens, and uploaded files by path. Ids come from one counter, so they are unique across the server.
 * Tests read it through {@link SchoolServer#store()}.
 */
public final class Store {

    /** Every table by name; each row is a JSON object. Tables appear on first use. */
    public final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    /** Stored files (uploads and seeded pictures) by the path they are served under. */
    public final Map<String, byte[]> files = new HashMap<>();
    public final Map<String, String> fileTypes = new HashMap<>();
    private long nextId = 1000;

    static Store load(String seedFile) throws IOException, JSONException {
        Store store = new Store();
        String text;
        File f = new File(seedFile);
        if (f.isFile()) {
            text = new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
        } else {
            try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
                if (in == null) {
                    throw new IOException("seed file not found: " + f.getAbsolutePath());
                }
                text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        }
        JSONObject seed = new JSONObject(text);
        long max = 0;
        for (Iterator<String> it = seed.keys(); it.hasNext(); ) {
            String name = it.next();
            JSONArray rows = seed.optJSONArray(name);
            if (name.startsWith("_") || rows == null) {
                continue;
            }
            for (int i = 0; i < rows.length(); i++) {
                JSONObject row = rows.getJSONObject(i);
                store.table(name).add(row);
                for (Iterator<String> keys = row.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    if (key.endsWith("_id") || key.equals("id")) {
                        long v = toLong(row.opt(key));
                        if (v < 1_000_000_000L) {
                            max = Math.max(max, v);
                        }
                    }
                }
            }
        }
        store.nextId = Math.max(store.nextId, max + 1);
        for (JSONObject file : new ArrayList<>(store.table("files"))) {
            store.makeFile(file);
        }
        return store;
    }

    // ---- tables and lookups ----

    public List<JSONObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows of a table whose values equal the given key/value pairs (compared as text). */
    public List<JSONObject> where(String table, Object... keyValues) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : table(table)) {
            if (matches(row, keyValues)) {
                out.add(row);
            }
        }
        return out;
    }

    /** The first matching row, or null. */
    public JSONObject find(String table, Object... keyValues) {
        for (JSONObject row : table(table)) {
            if (matches(row, keyValues)) {
                return row;
            }
        }
        return null;
    }

    /** The first matching row; refuses the request with code 1 when there is none. */
    public JSONObject need(String table, String what, Object... keyValues) throws SchoolServer.ApiError {
        JSONObject row = find(table, keyValues);
        if (row == null) {
            throw new SchoolServer.ApiError("1", what + "不存在");
        }
        return row;
    }

    public JSONObject add(String table, JSONObject row) {
        table(table).add(row);
        return row;
    }

    /** Removes the matching rows; returns how many. */
    public int remove(String table, Object... keyValues) {
        int before = table(table).size();
        table(table).removeIf(row -> matches(row, keyValues));
        return before - table(table).size();
    }

    /** A new id, unique across the server. */
    public synchronized long newId() {
        return nextId++;
    }

    public JSONObject user(String uid) {
        return find("users", "uid", uid);
    }

    public JSONObject org(Object orgId) {
        return find("orgs", "org_id", orgId);
    }

    // ---- tokens ----

    /** Issues a new access token for the user and keeps it in the "tokens" table. */
    public String issueToken(String uid) throws JSONException {
        String token = UUID.randomUUID().toString().replace("-", "");
        add("tokens", obj("access_token", token, "uid", uid, "create_time", now()));
        return token;
    }

    /** The user whose token and phone number (uid) the request carries, or null. */
    JSONObject caller(String uid, String token) {
        JSONObject row = token.isEmpty() ? null : find("tokens", "access_token", token);
        return row != null && row.optString("uid").equals(uid) ? user(uid) : null;
    }

    /** Days a token stays valid. */
    public static final int TOKEN_DAYS = 30;

    /** Whether the caller's token was issued more than TOKEN_DAYS ago. */
    boolean expired(String token) {
        String oldest = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
                .format(new Date(System.currentTimeMillis() - TOKEN_DAYS * 86400000L));
        return find("tokens", "access_token", token).optString("create_time").compareTo(oldest) < 0;
    }

    // ---- files ----

    /** Keeps an uploaded file under /upload/DIR/ID.EXT and returns that path. */
    public String saveFile(String dir, Req.Upload up) {
        String ext = "";
        int dot = up.filename.lastIndexOf('.');
        if (dot >= 0 && dot > up.filename.length() - 7) {
            ext = up.filename.substring(dot).toLowerCase(Locale.ROOT);
        } else if (up.type.contains("jpeg")) {
            ext = ".jpg";
        }
        String path = "/upload/" + dir + "/" + newId() + ext;
        putFile(path, up.bytes, up.type.startsWith("application/octet") ? typeOf(path) : up.type);
        return path;
    }

    public void putFile(String path, byte[] bytes, String type) {
        files.put(path, bytes);
        fileTypes.put(path, type);
    }

    public long fileSize(String path) {
        byte[] b = files.get(path);
        return b == null ? 0 : b.length;
    }

    static String typeOf(String path) {
        String p = path.toLowerCase(Locale.ROOT);
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) {
            return "image/jpeg";
        } else if (p.endsWith(".png")) {
            return "image/png";
        } else if (p.endsWith(".amr")) {
            return "audio/amr";
        } else if (p.endsWith(".txt")) {
            return "text/plain; charset=utf-8";
        }
        return "application/octet-stream";
    }

    // A seeded file: {"path", "text"} is stored as that text; {"path", "width", "height", "color"} is a
    // plain picture of that size and colour (what a parent's phone would have uploaded).
    private void makeFile(JSONObject f) throws IOException, JSONException {
        String path = f.getString("path");
        if (f.has("text")) {
            putFile(path, f.getString("text").getBytes(StandardCharsets.UTF_8), typeOf(path));
            return;
        }
        BufferedImage img = new BufferedImage(f.optInt("width", 160), f.optInt("height", 120),
                BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.decode(f.optString("color", "#8899aa")));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        String format = path.toLowerCase(Locale.ROOT).endsWith(".png") ? "png" : "jpg";
        ImageIO.write(img, format, out);
        putFile(path, out.toByteArray(), typeOf(path));
    }

    // ---- helpers for the routes ----

    /** A JSON object from key/value pairs; a null value is written as "" so that every key is present. */
    public static JSONObject obj(Object... kv) throws JSONException {
        JSONObject o = new JSONObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            o.put(String.valueOf(kv[i]), kv[i + 1] == null ? "" : kv[i + 1]);
        }
        return o;
    }

    /** Copies the named keys of a row ("" where the row lacks one). */
    public static JSONObject pick(JSONObject row, String... keys) throws JSONException {
        JSONObject o = new JSONObject();
        for (String k : keys) {
            Object v = row.opt(k);
            o.put(k, v == null || v == JSONObject.NULL ? "" : v);
        }
        return o;
    }

    /** The offset/pagesize window of a list (the whole list when pagesize is absent or 0). */
    public static <T> List<T> page(List<T> rows, Req r) {
        int offset = Math.max(0, r.num("offset"));
        int size = r.num("pagesize");
        int from = Math.min(offset, rows.size());
        int to = size <= 0 ? rows.size() : Math.min(rows.size(), from + size);
        return new ArrayList<>(rows.subList(from, to));
    }

    public static JSONArray array(List<JSONObject> rows) {
        JSONArray a = new JSONArray();
        for (JSONObject row : rows) {
            a.put(row);
        }
        return a;
    }

    public static boolean same(Object a, Object b) {
        return String.valueOf(a).equals(String.valueOf(b));
    }

    private static boolean matches(JSONObject row, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            if (!same(row.opt(String.valueOf(kv[i])), kv[i + 1])) {
                return false;
            }
        }
        return true;
    }

    static long toLong(Object v) {
        if (v instanceof Number) {
            return ((Number) v).longValue();
        }
        try {
            return v == null ? 0 : (long) Double.parseDouble(String.valueOf(v).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static JSONArray toArray(Object v) {
        if (v instanceof JSONArray) {
            return (JSONArray) v;
        }
        if (v == null || v == JSONObject.NULL) {
            return new JSONArray();
        }
        try {
            Object parsed = new JSONTokener(String.valueOf(v)).nextValue();
            return parsed instanceof JSONArray ? (JSONArray) parsed : new JSONArray();
        } catch (JSONException e) {
            return new JSONArray();
        }
    }

    /** Values of a JSON array as text. */
    public static List<String> texts(JSONArray a) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < a.length(); i++) {
            Object v = a.opt(i);
            out.add(v instanceof JSONObject ? v.toString() : String.valueOf(v));
        }
        return out;
    }

    /** MD5 as 32 lowercase hex digits: the app's password hash, and its chat user id of a phone number. */
    public static String md5(String text) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : java.security.MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x & 0xff));
            }
            return b.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    }

    public static String today() {
        return now().substring(0, 10);
    }
}
