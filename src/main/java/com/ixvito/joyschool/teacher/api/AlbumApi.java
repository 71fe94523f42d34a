/*
 * Builds JSON request bodies for class photo-album operations (listing albums and their photos,
 * renaming and creating albums, deleting photos and albums) and posts each one through
 * HttpClient.post, returning the string that call yields without parsing it. Every method follows
 * the same path: create a JSONObject, put the fixed client_type string plus the caller's uid and
 * access token, add the operation's own fields, serialize with toString and post to an endpoint
 * fixed per method. Nothing is kept between calls, so the methods can run in any order, and each
 * call needs the caller's uid and token.
 */
package com.ixvito.joyschool.teacher.api;

import android.content.Context;

import com.ixvito.joyschool.teacher.net.HttpClient;
import com.ixvito.joyschool.teacher.net.RequestFacade;

import java.util.ArrayList;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Only static request builders live here; the class has no fields and no instance state.
 */
public final class AlbumApi{
	

	/**
	 * 根据指定的班级ID，查询班级的相册
	 */
	public static String listAlbums( Context context, String uid, String accessToken, int classId,
									 int pageSize, int offset ){
		// Every put below shares one try block, so if one put throws, the exception is printed and
		// the puts after it in that block are skipped.
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/album/list/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			json.put( "class_id", classId );
			// offset and pagesize are passed through unchanged, so the caller has to work out the
			// paging values.
			json.put( "offset", offset );
			json.put( "pagesize", pageSize );
		}catch( Exception e){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() );
	}
	
	/**
	 * 查询指定相册中的照片列表
	 */
	public static String listAlbumPhotos( Context context, String uid, String accessToken, int albumId, 
										int classId, int pageSize, int offset ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/photo/list/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			// The photo list request carries both album_id and class_id, so the caller must supply
			// the class the album belongs to.
			json.put( "album_id", albumId );
			json.put( "class_id", classId );
			json.put( "offset", offset );
			json.put( "pagesize", pageSize );
		}catch( Exception e){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() );
	}
	
	/**
	 * 更新相册名称
	 */
	public static String updateAlbum( Context context, String uid, String accessToken, long ownerId,
									  int albumId, int classId, String newName ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/album/update/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			// ownerId is a primitive long here, so owner_id is always present; with Android's
			// org.json, putting a null newName removes album_name from the body instead of sending
			// a null.
			json.put( "owner_id", ownerId );
			json.put( "class_id", classId );
			json.put( "album_name", newName );
			json.put( "album_id", albumId );
		}catch( Exception e){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() );
	}
	
	/**
	 * 创建新的相册
	 */
	public static String createAlbum( Context context, String uid, String accessToken, Long ownerId,
									int classId, String albumName,String desc ){
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/album/new/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			// ownerId is a boxed Long, so put takes the Object overload; with Android's org.json a
			// null ownerId, albumName or desc removes that key rather than sending JSON null.
			json.put( "owner_id", ownerId );
			json.put( "class_id", classId );
			json.put( "album_name", albumName );
			json.put( "desc",desc);
		}catch( Exception e){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() );
	}
	
	/**
	 * 删除指定的照片
	 */
	public static String removePhotos( Context context, String uid, String accessToken, ArrayList idList ){
		// idList must be non-null because size() is called on it first. Elements are copied in
		// list order and as they are, with duplicates kept, so the JSON holds numbers or strings
		// depending on what the caller stored; an empty list posts an empty photoid_array.
		JSONArray array = new JSONArray();
		for( int i=0; i<idList.size(); i++ ){
			array.put( idList.get(i) );
		}
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/photo/remove/";
		
		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			json.put( "photoid_array", array );

		}catch( Exception e){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() );
	}
	
	/**
	 * 删除指定的相册
	 */
	public static String removeAlbums( Context context, String uid, String accessToken, Set<Integer> idSet ){

		JSONArray array = new JSONArray();
		// The size check only skips the loop. An empty set still posts an empty albumid_array, and
		// ids follow the set's iteration order; each element is unboxed to int, so a null element
		// throws NullPointerException before the body is built.
		if( idSet.size() > 0 ){
			for( int albumsId:idSet ){
				array.put( albumsId );
			}
		}
		JSONObject json = null;
		String httpUrl = "http://203.0.113.10:81/album/remove/";

		try{
			json = new JSONObject();
			json.put( "client_type", "1302" );
			json.put( "uid", uid );
			json.put( "access_token", accessToken );
			json.put("albumid_array", array);
		}catch( Exception e){
			e.printStackTrace();
		}
		
		RequestFacade facade = new RequestFacade();
		return HttpClient.post(context, httpUrl, json.toString() );
	}
}
