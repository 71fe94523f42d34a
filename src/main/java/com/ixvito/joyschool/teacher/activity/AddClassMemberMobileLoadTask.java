/*
 * Runs the member search for AddClassMemberMobileActivity off the UI thread and acts on the reply.
 * activity.mode picks the call: "teacher" searches by teacherName with apiParam, and "parent"
 * searches by mobile. onPreExecute shows the loading dialog, and doInBackground returns the raw
 * JSON text. onPostExecute closes the dialog and reads result.return_code. Depending on that code
 * it fills or empties the teacher list, opens AddClassMemberActivity under request code 2, calls
 * logout2 or shows a toast. Every step reads and writes the activity's fields directly.
 */
package com.ixvito.joyschool.teacher.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;

import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.parse.TeacherParser;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class AddClassMemberMobileLoadTask extends AsyncTask<Object, Object, String>
{
    final AddClassMemberMobileActivity activity;

    AddClassMemberMobileLoadTask(AddClassMemberMobileActivity addclassmembermobileactivity)
    {
        activity = addclassmembermobileactivity;
    }

    @Override
    protected final String doInBackground(Object... aobj)
    {
        String s;
        if (NetworkUtil.isNetworkAvailable(activity))
        {
            // mode must be non-null, because equals is called on it.
            if (activity.mode.equals("teacher"))
            {
                new ClassApi();
                s = ClassApi.searchUserByName(activity, activity.accountId, activity.token, activity.teacherName, activity.apiParam);
            } else
            if (activity.mode.equals("parent"))
            {
                new ClassApi();
                s = ClassApi.searchUserByPhone(activity, activity.accountId, activity.token, activity.mobile);
            } else
            {
                // Any other mode sends nothing. The null result makes onPostExecute return
                // right after closing the dialog.
                s = null;
            }
        } else
        {
            // Without a network, a reply built by ResponseJson takes the server's place, so
            // onPostExecute parses it through the same branches.
            s = ResponseJson.noNetworkResponse(activity);
        }
        return s;
    }

    @Override
    protected final void onPostExecute(String s)
    {
        super.onPostExecute(s);
        // The dialog closes before the null check, so it is dismissed even when no request was
        // sent.
        DialogUtils.dismissLoadingDialog();
        if (s == null)
            return;
        try
        {
            // The reply text is parsed again for each object read from it. "result" holds
            // return_code and return_msg, and "data" holds the payload.
            JSONObject jsonobject = (new JSONObject(s)).optJSONObject("result");
            String returnCode = jsonobject.getString("return_code");
            String returnMsg = jsonobject.getString("return_msg");
            if (returnCode.equals("0"))
            {
                // In parent mode, the profile's true_name and lang go to the add screen with isnew
                // false, unlike the 124 branch below.
                if (activity.mode.equals("parent"))
                {
                    JSONObject jsonobject4 = (new JSONObject(s)).optJSONObject("data");
                    JSONObject jsonobject5 = (new JSONObject(jsonobject4.toString())).optJSONObject("userProfile");
                    String trueName = jsonobject5.getString("true_name");
                    String lang = jsonobject5.getString("lang");
                    activity.intent = new Intent(activity, AddClassMemberActivity.class);
                    Bundle bundle1 = new Bundle();
                    bundle1.putBoolean("isnew", false);
                    bundle1.putString("new_mobile", activity.mobile);
                    bundle1.putString("name", trueName);
                    bundle1.putString("lang", lang);
                    bundle1.putString("tag", "parent");
                    activity.intent.putExtras(bundle1);
                    activity.startActivityForResult(activity.intent, 2);
                } else
                if (activity.mode.equals("teacher"))
                {
                    JSONObject jsonobject3 = (new JSONObject(s)).optJSONObject("data");
                    // total is compared as text, so only the exact string "0" takes the empty
                    // branch.
                    String total = jsonobject3.getString("total");
                    String user = jsonobject3.getString("user");
                    if (total.equals("0"))
                    {
                        // Clearing and notifying only when rows exist means a null teachers list
                        // is never touched. Either way the list is hidden and emptyLayout is
                        // shown.
                        if (activity.teachers != null && activity.teachers.size() > 0)
                        {
                            activity.teachers.clear();
                            activity.adapter.notifyDataSetChanged();
                        }
                        activity.listView.setVisibility(View.GONE);
                        activity.emptyLayout.setVisibility(View.VISIBLE);
                    } else
                    {
                        activity.listView.setVisibility(View.VISIBLE);
                        activity.emptyLayout.setVisibility(View.GONE);
                        // A blank user string leaves the old teachers list as it was, even though
                        // the list view has just been made visible.
                        if (!StringUtil.isBlank(user))
                        {
                            // The teachers list object is replaced here, and showTeacherList runs only
                            // when it holds rows.
                            activity.teachers = TeacherParser.parseTeachers(user);
                            if (activity.teachers != null && activity.teachers.size() > 0)
                                AddClassMemberMobileActivity.showTeacherList(activity);
                        }
                    }
                }
            } else
            if (returnCode.equals("124"))
            {
                // Code 124 opens the add screen as a new parent (isnew true) with just the typed
                // mobile, whatever mode is.
                activity.intent = new Intent(activity, AddClassMemberActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("new_mobile", activity.mobile);
                bundle.putBoolean("isnew", true);
                bundle.putString("tag", "parent");
                activity.intent.putExtras(bundle);
                activity.startActivityForResult(activity.intent, 2);
            } else
            if (returnCode.equals("125") || returnCode.equals("121"))
                AppUtils.logout2(activity, activity.preferenceStore);
            else
                ToastUtil.showShort(activity, returnMsg);
        }
        catch (JSONException jsonexception)
        {
            // If the reply is not JSON, or lacks return_code, return_msg or a field read with
            // getString, handling stops here and only the stack trace is printed.
            jsonexception.printStackTrace();
        }
    }

    @Override
    protected final void onPreExecute()
    {
        super.onPreExecute();
        DialogUtils.showLoadingDialog(activity, "");
    }
}
