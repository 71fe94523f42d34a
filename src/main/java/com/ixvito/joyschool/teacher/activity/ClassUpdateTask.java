/*
 * Sends an edited class to the server off the main thread and, on success, mirrors the change into
 * the local class table and the saved class name. onPreExecute shows a loading dialog.
 * doInBackground calls ClassApi.updateClass with the fields ClassUpdateSaveListener filled in, or
 * builds a no-network response. onPostExecute dismisses the dialog and branches on return_code:
 * success finishes the activity, 125 logs out, and any other code restores the master fields and
 * shows the server message.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.ContentValues;
import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.database.ClassDao;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.OptionUtils;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClassUpdateTask extends AsyncTask<Object, Integer, String> {
	final ClassUpdateInfoActivity activity;
	
	public ClassUpdateTask(ClassUpdateInfoActivity activity) {
		this.activity = activity;
	}
	
	protected final String doInBackground(Object... params) {
		String responseJson = null;
		if (NetworkUtil.isNetworkAvailable(activity)) {
			ClassApi api = new ClassApi();
			responseJson = api.updateClass(activity, activity.userMobile, activity.token, activity.classId, 
					activity.classState, activity.gradeName, activity.classRole,
					activity.classCode, activity.schoolName, activity.masterId, activity.stayClassFlag);
		} else {
			// A locally built response is parsed in onPostExecute through the same return-code
			// branches as a server reply.
			responseJson = ResponseJson.noNetworkResponse(activity);
		}
		return responseJson;
	}
	
	@Override
	protected final void onPostExecute(String responseJson) {
		super.onPostExecute(responseJson);
		DialogUtils.dismissLoadingDialog();
		if (responseJson != null) {
			try {
				JSONObject responseObj = new JSONObject(responseJson);
				JSONObject resultObj = responseObj.optJSONObject("result");
				// A missing return_code or return_msg throws JSONException, which is caught below,
				// leaving the screen as it is apart from the dismissed dialog.
				String returnCode = resultObj.getString("return_code");
				String returnMsg = resultObj.getString("return_msg");
				if (returnCode.equals("0")) {
					// update the locally stored class
					ClassDao classDao = activity.dataHelper;
					int classId = activity.classId;
					// Turns the numeric classState back into its grade label for class_grade, the
					// reverse of the lookup done in ClassUpdateSaveListener.
					String gradeLabel = OptionUtils.getLocationName(activity, String.valueOf(activity.classState), activity.roleCode);
					// Column sources: class_name from gradeName, class_start_date from classCode,
					// class_end_date from schoolName, class_master_name from gradeCode,
					// class_master_PHONE from masterId.
					ContentValues values = new ContentValues();
					values.put("class_name", activity.gradeName);
					values.put("class_grade", gradeLabel);
					values.put("class_org_id", Integer.valueOf(activity.classRole));
					values.put("class_start_date", activity.classCode);
					values.put("class_end_date", activity.schoolName);
					values.put("class_master_name", activity.gradeCode);
					values.put("class_master_PHONE", activity.masterId);
					// Holding ClassDao.LOCK keeps this update from interleaving with other writers
					// that take the same lock.
					synchronized (ClassDao.LOCK) {
						classDao.database.beginTransaction();
						classDao.database.update("ixvito_Class", values, "class_id=?", new String[]{String.valueOf(classId)});
						classDao.database.setTransactionSuccessful();
						classDao.database.endTransaction();
					}
					// The saved class name is built from the current on-screen text, not from the
					// fields just sent. With roleCode "1101", name "3" and grade "Grade 2" it
					// stores "Class-3Grade 2", and with grade "All Grade" it stores just
					// "Class-3".
					String classRole = activity.gradeText.getText().toString();
					String gradeName = activity.classNameEdit.getText().toString();
					if (activity.roleCode.equals("1101")) {
						if (!gradeName.contains("Class")) {
							gradeName = "Class" + "-" + gradeName;
						}
						
						if (classRole.equals("All Grade")) {
							classRole = "";
						}
						
						activity.preferenceStore.setClassName(gradeName + classRole);
					} else if (activity.roleCode.equals("1100")) {
						if (!gradeName.contains("班")) {
							gradeName += "班";
						}

						if (classRole.equals("跨年级")) {
							classRole = "";
						}

						activity.preferenceStore.setClassName(classRole + gradeName);
					}
					activity.finish();
				} else if (returnCode.equals("125")) {
					AppUtils.logout2(activity, activity.preferenceStore);
				} else {
					activity.masterNameText.setText(activity.classInfo.masterName);
					activity.masterMobileText.setText(activity.classInfo.masterMobile);
					activity.gradeCode = activity.masterNameText.getText().toString();
					activity.masterId = activity.masterMobileText.getText().toString();
					ToastUtil.showShort(activity, returnMsg);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		DialogUtils.showLoadingDialog(activity, "");
	}
}
