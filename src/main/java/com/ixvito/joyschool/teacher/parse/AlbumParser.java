/*
 * Turns JSON array text from the server into lists of Album or Photo objects, one per array
 * element, copying each known key into a field. Both methods work the same way. Each parses the
 * whole text as a JSONArray and builds objects in array order. On a JSONException it prints the
 * stack trace and returns whatever was added before the failure, so a bad element cuts the list
 * short instead of failing the call.
 */
package com.ixvito.joyschool.teacher.parse;

import com.ixvito.joyschool.teacher.model.Album;
import com.ixvito.joyschool.teacher.model.Photo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AlbumParser {

	public static List parseAlbums(String response) {
		List ret = new ArrayList();
		try {
			JSONArray array = new JSONArray(response);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				Album curAlbum = new Album();
				// Each element must be a JSON object. Any other value makes this cast throw
				// ClassCastException, which the JSONException handler does not catch.
				JSONObject cur = (JSONObject) array.opt(i);
				curAlbum.albumId = cur.getInt("album_id");
				curAlbum.name = cur.getString("album_name");
				curAlbum.stat = cur.getInt("stat");
				curAlbum.ownerId = cur.getInt("owner_id");
				curAlbum.albumType = cur.getInt("album_type");
				curAlbum.classId = cur.getInt("class_id");
				curAlbum.createTime = cur.getString("create_time");
				curAlbum.updateTime = cur.getString("update_time");
				curAlbum.desc = cur.getString("desc");
				curAlbum.coverPath = cur.getString("cover");
				// photo_amount is kept as a string, while ids and stat are read with getInt.
				curAlbum.photoCount = cur.getString("photo_amount");
				curAlbum.memberType = cur.getString("member_type");
				curAlbum.studentName = cur.getString("student_name");
				curAlbum.relation = cur.getString("relation");
				curAlbum.relationName = cur.getString("relation_name");
				curAlbum.trueName = cur.getString("true_name");
				ret.add(curAlbum);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}

	public static List parsePhotos(String response) {
		List ret = new ArrayList();
		try {
			JSONArray array = new JSONArray(response);
			int length = array.length();
			for (int i = 0; i < length; i++) {
				Photo curPhoto = new Photo();
				// Every listed key is required. One missing key throws JSONException and stops the
				// loop, so for three photos failing on the second, only the first is returned.
				JSONObject cur = (JSONObject) array.opt(i);
				curPhoto.id = cur.getInt("photo_id");
				curPhoto.photoName = cur.getString("photo_name");
				curPhoto.stat = cur.getInt("stat");
				curPhoto.ownerId = cur.getInt("owner_id");
				curPhoto.url = cur.getString("url");
				curPhoto.uploadTime = cur.getString("upload_time");
				curPhoto.shootTime = cur.getString("shoot_time");
				curPhoto.desc = cur.getString("desc");
				curPhoto.imagePath = cur.getString("thumb");
				curPhoto.albumId = cur.getInt("album_id");
				ret.add(curPhoto);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return ret;
	}
}
