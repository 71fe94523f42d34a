// Part of the stand-in for the school's backend server (see SchoolServer): one request as the
// endpoints read it, a JSON body or a multipart upload.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/** A request: its JSON body (or the text parts of an upload), its file parts and its caller. */
public final class Req {

    /** A file part of a multipart upload. */
    public static final class Upload {
        public final String field;
        public final String filename;
        public final String type;
        public final byte[] bytes;

        Upload(String field, String filename, String type, byte[] bytes) {
            this.field = field;
            this.filename = filename;
            this.type = type;
            this.bytes = bytes;
        }
    }

    public final Store store;
    public final String path;
    /** The JSON body, or the text parts of a multipart upload. */
    public final JSONObject body;
    public final List<Upload> files = new ArrayList<>();
    /** The caller's user row, once the token is checked (null on open endpoints). */
    public JSONObject user;

    Req(Store store, String path, String contentType, byte[] raw) throws JSONException {
        this.store = store;
        this.path = path;
        String ct = contentType == null ? "" : contentType.toLowerCase(Locale.ROOT);
        if (!ct.startsWith("multipart/") && raw.length > 2 && raw[0] == '-' && raw[1] == '-') {
            // a multipart body sent without its Content-Type: the first line is the boundary
            int eol = indexOf(raw, new byte[] {'\r', '\n'}, 0);
            if (eol > 2) {
                contentType = "multipart/form-data; boundary=" + new String(raw, 2, eol - 2, StandardCharsets.ISO_8859_1);
                ct = "multipart/";
            }
        }
        if (ct.startsWith("multipart/")) {
            body = new JSONObject();
            parseMultipart(contentType, raw);
        } else {
            body = parseBody(new String(raw, StandardCharsets.UTF_8));
        }
    }

    /** The caller's phone number (the uid on the wire). */
    public String uid() {
        return user == null ? str("uid") : user.optString("uid");
    }

    public boolean has(String key) {
        return body.has(key) && !body.isNull(key);
    }

    /** A value as text ("" when absent). */
    public String str(String key) {
        return has(key) ? String.valueOf(body.opt(key)).trim() : "";
    }

    /** A value as a whole number (0 when absent or not a number). */
    public long lng(String key) {
        return Store.toLong(body.opt(key));
    }

    public int num(String key) {
        return (int) lng(key);
    }

    /** A list value, sent as a JSON array or as text holding one (empty when absent). */
    public JSONArray list(String key) {
        return Store.toArray(body.opt(key));
    }

    /** A nested object, sent as JSON or as text holding one (empty when absent). */
    public JSONObject object(String key) {
        Object v = body.opt(key);
        if (v instanceof JSONObject) {
            return (JSONObject) v;
        }
        try {
            Object parsed = new JSONTokener(String.valueOf(v)).nextValue();
            return parsed instanceof JSONObject ? (JSONObject) parsed : new JSONObject();
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    /** The single file part of an upload, whatever its field name. */
    public Upload file() throws SchoolServer.ApiError {
        if (files.isEmpty()) {
            throw new SchoolServer.ApiError("1", "没有收到文件");
        }
        return files.get(0);
    }

    // JSON text whatever the Content-Type; a url-encoded form is read as text fields.
    private static JSONObject parseBody(String text) {
        text = text.replace("\uFEFF", "").trim();
        if (text.startsWith("{")) {
            try {
                return new JSONObject(text);
            } catch (JSONException e) {
                return new JSONObject();
            }
        }
        JSONObject form = new JSONObject();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                try {
                    form.put(java.net.URLDecoder.decode(pair.substring(0, eq), "UTF-8"),
                            java.net.URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                } catch (Exception ignored) {
                    // a malformed pair is skipped
                }
            }
        }
        return form;
    }

    private void parseMultipart(String contentType, byte[] raw) throws JSONException {
        int b = contentType.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).split(";")[0].trim().replace("\"", "");
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(raw, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < raw.length && raw[start] == '-' && raw[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int next = indexOf(raw, delim, start);
            if (next < 0) {
                break;
            }
            int headEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0 || headEnd > next) {
                break;
            }
            String head = new String(raw, start, headEnd - start, StandardCharsets.UTF_8);
            int dataEnd = next - 2; // CRLF before the next boundary
            byte[] data = new byte[Math.max(0, dataEnd - (headEnd + 4))];
            System.arraycopy(raw, headEnd + 4, data, 0, data.length);
            String name = headerParam(head, "name");
            String filename = headerParam(head, "filename");
            if (filename != null) {
                String type = "application/octet-stream";
                for (String line : head.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                files.add(new Upload(name, filename, type, data));
            } else if (name != null) {
                body.put(name, new String(data, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String head, String param) {
        String disposition = "";
        for (String line : head.split("\r\n")) {
            if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                disposition = line;
            }
        }
        for (String piece : disposition.split(";")) {
            String p = piece.trim();
            if (p.startsWith(param + "=")) {
                return p.substring(param.length() + 1).replaceAll("^\"|\"$", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = from; i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
