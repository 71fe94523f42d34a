// Part of the stand-in for the school's backend server (see SchoolServer): class photo albums and
// their photos (uploads kept as files, with a thumbnail).
package backend;

import static backend.Store.obj;
import static backend.Store.same;

import backend.SchoolServer.ApiError;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tables: "albums" {album_id, class_id, album_name, desc, owner (uid), album_type, stat, create_time,
 * update_time}; "photos" {photo_id, album_id, owner (uid), photo_name, url, thumb, desc, upload_time,
 * shoot_time}; "relations" {relation, name} (parent relation names).
 */
final class AlbumRoutes {

    private AlbumRoutes() {
    }

    static void register(SchoolServer s) {
        Store st = s.store;

        s.post("/album/list/", r -> {
            JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
            JSONArray out = new JSONArray();
            for (JSONObject a : Store.page(HomeworkRoutes.newestFirst(st.where("albums", "class_id", c.opt("class_id"))), r)) {
                out.put(albumView(st, a));
            }
            return obj("album", out);
        });

        s.post("/album/new/", r -> {
            JSONObject c = ClassRoutes.classFor(st, r, r.num("class_id"));
            if (r.str("album_name").isEmpty()) {
                throw new ApiError("1", "请输入相册名称");
            }
            st.add("albums", obj("album_id", st.newId(), "class_id", c.optInt("class_id"),
                    "album_name", r.str("album_name"), "desc", r.str("desc"), "owner", r.uid(), "album_type", 1,
                    "stat", 0, "create_time", Store.now(), "update_time", Store.now()));
            return null;
        });

        s.post("/album/update/", r -> {
            JSONObject a = ownAlbum(st, r, r.num("album_id"));
            if (r.str("album_name").isEmpty()) {
                throw new ApiError("1", "请输入相册名称");
            }
            a.put("album_name", r.str("album_name")).put("update_time", Store.now());
            return null;
        });

        s.post("/album/remove/", r -> {
            for (String id : Store.texts(r.list("albumid_array"))) {
                if (st.find("albums", "album_id", id) != null) {
                    st.table("albums").remove(ownAlbum(st, r, id));
                    for (JSONObject p : st.where("photos", "album_id", id)) {
                        removePhoto(st, p);
                    }
                }
            }
            return null;
        });

        s.post("/photo/list/", r -> {
            JSONObject a = album(st, r, r.num("album_id"));
            JSONArray out = new JSONArray();
            for (JSONObject p : Store.page(HomeworkRoutes.newestFirst(st.where("photos", "album_id", a.opt("album_id")), "upload_time"), r)) {
                JSONObject owner = st.user(p.optString("owner"));
                out.put(obj("photo_id", p.optInt("photo_id"), "photo_name", p.optString("photo_name"), "stat", 0,
                        "owner_id", owner == null ? 0 : owner.optInt("user_id"), "url", p.optString("url"),
                        "upload_time", p.optString("upload_time"), "shoot_time", p.optString("shoot_time"),
                        "desc", p.optString("desc"), "thumb", p.optString("thumb"), "album_id", a.optInt("album_id")));
            }
            return obj("photo", out);
        });

        s.post("/photo/remove/", r -> {
            List<JSONObject> photos = new ArrayList<>();
            for (String id : Store.texts(r.list("photoid_array"))) {
                JSONObject p = st.find("photos", "photo_id", id);
                if (p == null) {
                    continue;
                }
                JSONObject a = album(st, r, p.opt("album_id"));
                if (!same(p.opt("owner"), r.uid()) && !same(a.opt("owner"), r.uid())
                        && !ClassRoutes.manages(st, r.user, st.find("classes", "class_id", a.opt("class_id")))) {
                    throw new ApiError("1", "只能删除自己上传的照片");
                }
                photos.add(p);
            }
            for (JSONObject p : photos) {
                removePhoto(st, p);
            }
            return null;
        });

        s.post("/photo/upload/v2/", r -> {
            JSONObject a = album(st, r, r.num("album_id"));
            Req.Upload up = r.file();
            String url = st.saveFile("photo", up);
            String thumb = url.replaceFirst("(\\.[a-z]+)?$", "_thumb.jpg");
            st.putFile(thumb, thumbnail(up.bytes), "image/jpeg");
            st.add("photos", obj("photo_id", st.newId(), "album_id", a.optInt("album_id"), "owner", r.uid(),
                    "photo_name", up.filename, "url", url, "thumb", thumb, "desc", "", "upload_time", Store.now(),
                    "shoot_time", Store.now()));
            a.put("update_time", Store.now());
            return null;
        });
    }

    private static JSONObject albumView(Store st, JSONObject a) throws JSONException {
        List<JSONObject> photos = HomeworkRoutes.newestFirst(st.where("photos", "album_id", a.opt("album_id")), "upload_time");
        JSONObject owner = st.user(a.optString("owner"));
        JSONObject member = null;
        for (JSONObject m : st.where("members", "class_id", a.opt("class_id"), "uid", a.opt("owner"))) {
            member = ClassRoutes.memberView(st, m);
        }
        JSONObject relation = member == null ? null : st.find("relations", "relation", member.opt("relation"));
        return obj("album_id", a.optInt("album_id"), "album_name", a.optString("album_name"), "stat", a.optInt("stat"),
                "owner_id", owner == null ? 0 : owner.optInt("user_id"), "album_type", a.optInt("album_type", 1),
                "class_id", a.optInt("class_id"), "create_time", a.optString("create_time"),
                "update_time", a.optString("update_time"), "desc", a.optString("desc"),
                "cover", photos.isEmpty() ? "" : photos.get(0).optString("thumb"),
                "photo_amount", String.valueOf(photos.size()),
                "member_type", member == null ? "" : member.optString("member_type"),
                "student_name", member == null ? "" : member.optString("student_name"),
                "relation", member == null ? "" : member.optString("relation"),
                "relation_name", relation == null ? "" : relation.optString("name"),
                "true_name", owner == null ? "" : owner.optString("true_name"));
    }

    /** An album of a class the caller teaches in. */
    private static JSONObject album(Store st, Req r, Object albumId) throws ApiError, JSONException {
        JSONObject a = st.find("albums", "album_id", albumId);
        if (a == null) {
            throw new ApiError("1", "相册不存在");
        }
        ClassRoutes.classFor(st, r, a.opt("class_id"));
        return a;
    }

    /** An album the caller may change: their own, or any in a class they run. */
    private static JSONObject ownAlbum(Store st, Req r, Object albumId) throws ApiError, JSONException {
        JSONObject a = album(st, r, albumId);
        if (!same(a.opt("owner"), r.uid())
                && !ClassRoutes.manages(st, r.user, st.find("classes", "class_id", a.opt("class_id")))) {
            throw new ApiError("1", "只能修改自己创建的相册");
        }
        return a;
    }

    private static void removePhoto(Store st, JSONObject p) {
        st.table("photos").remove(p);
        st.files.remove(p.optString("url"));
        st.files.remove(p.optString("thumb"));
    }

    /** A JPEG at most 200 pixels wide; the upload itself when it is not a picture Java can read. */
    private static byte[] thumbnail(byte[] image) {
        try {
            BufferedImage src = ImageIO.read(new ByteArrayInputStream(image));
            if (src == null) {
                return image;
            }
            int w = Math.min(200, src.getWidth());
            int h = Math.max(1, src.getHeight() * w / src.getWidth());
            BufferedImage dst = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = dst.createGraphics();
            g.drawImage(src, 0, 0, w, h, null);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(dst, "jpg", out);
            return out.toByteArray();
        } catch (Exception e) {
            return image;
        }
    }
}
