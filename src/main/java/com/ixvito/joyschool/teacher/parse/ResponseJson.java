/*
 * Builds fixed status replies of the shape {"result":{"return_code":code,"return_msg":msg}} and
 * returns them as strings; it also parses a subject list. Builders that take a Context fill
 * return_msg from a string resource, and the others leave it empty. Every builder nests a fresh
 * inner object inside a fresh outer one, so callers can read all replies the same way.
 */
package com.ixvito.joyschool.teacher.parse;

import android.content.Context;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.model.Credential;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseJson {

	/**
	 * Code "22" with an empty message, built like successResponse.
	 */
	public static String failureCode22() {
		JSONObject result = new JSONObject();
		JSONObject rs = new JSONObject();
		try {
			result.put("return_code", "22");
			result.put("return_msg", "");
			rs.put("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rs.toString();
	}

	/**
	 * Code "11" with the time_out string resource as the message.
	 */
	public static String timeoutResponse(Context context) {
		JSONObject result = new JSONObject();
		JSONObject rs = new JSONObject();
		try {
			result.put("return_code", "11");
			result.put("return_msg", context
					.getString(R.string.time_out));
			rs.put("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rs.toString();
	}

	/**
	 * Each element's subject_id goes into Credential.username and subject_name into
	 * Credential.password; a JSONException stops the loop and returns the subjects parsed so far.
	 */
	public static ArrayList parseSubjects(String rs) {
		ArrayList subjects = new ArrayList();
		try {
			JSONArray array = new JSONArray(rs);
			for (int i = 0; i < array.length(); i++) {
				Credential credential = new Credential();
				JSONObject o = (JSONObject) array.opt(i);
				credential.username = o
						.getString("subject_id");
				credential.password = o
						.getString("subject_name");
				subjects.add(credential);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return subjects;
	}

	/**
	 * Code "0" with an empty message; failResponse below differs only in using "1".
	 */
	public static String successResponse() {
		JSONObject result = new JSONObject();
		JSONObject rs = new JSONObject();
		try {
			result.put("return_code", "0");
			result.put("return_msg", "");
			rs.put("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rs.toString();
	}

	/**
	 * Code "13" with connect_error; noNetworkResponse and unConnectResponse follow the same
	 * pattern with "12"/not_network and "500"/un_connect.
	 */
	public static String connectErrorResponse(Context context) {
		JSONObject result = new JSONObject();
		JSONObject rs = new JSONObject();
		try {
			result.put("return_code",
					"13");
			result.put("return_msg", context
					.getString(R.string.connect_error));
			rs.put("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rs.toString();
	}

	public static String failResponse() {
		JSONObject result = new JSONObject();
		JSONObject rs = new JSONObject();
		try {
			result.put("return_code", "1");
			result.put("return_msg", "");
			rs.put("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rs.toString();
	}

	public static String noNetworkResponse(Context context) {
		JSONObject result = new JSONObject();
		JSONObject rs = new JSONObject();
		try {
			result.put("return_code",
					"12");
			result.put("return_msg", context
					.getString(R.string.not_network));
			rs.put("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rs.toString();
	}

	public static String unConnectResponse(Context context) {
		JSONObject result = new JSONObject();
		JSONObject rs = new JSONObject();
		try {
			result.put("return_code",
					"500");
			result.put("return_msg", context
					.getString(R.string.un_connect));
			rs.put("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rs.toString();
	}

	/**
	 * Shares code "1" with failResponse, so a caller that checks only return_code cannot tell them
	 * apart; only the message, taken from get_image_fail, differs.
	 */
	public static String imageFailResponse(Context context) {
		JSONObject result = new JSONObject();
		JSONObject rs = new JSONObject();
		try {
			result.put("return_code", "1");
			result.put("return_msg", context
					.getString(R.string.get_image_fail));
			rs.put("result", result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return rs.toString();
	}
}
