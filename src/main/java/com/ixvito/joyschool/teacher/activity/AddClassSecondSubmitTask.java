/*
 * Sends the new class to ClassApi.createClass off the UI thread, using the fields
 * AddClassSecondSubmitListener filled in just before execute. A loading dialog shows while the
 * call runs. Without a network, a reply built by ResponseJson is parsed in place of the server's.
 * onPostExecute closes the dialog and branches on result.return_code from the reply.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

final class AddClassSecondSubmitTask extends AsyncTask<Object, Object, String>
{
    final AddClassSecondActivity activity;

    AddClassSecondSubmitTask(AddClassSecondActivity addclasssecondactivity)
    {
        activity = addclasssecondactivity;
    }

    @Override
    protected final String doInBackground(Object... aobj)
    {
        String s;
        if (NetworkUtil.isNetworkAvailable(activity))
        {
            new ClassApi();
            // selectedIndex is the int the submit listener parsed from getLocationCode. schoolYear
            // and term come from preferenceStore, and the other values come from the form and the
            // activity.
            s = ClassApi.createClass(activity, activity.accountId, activity.token, activity.schoolName, activity.selectedIndex, activity.className, activity.schoolYear, activity.term, activity.startDate, activity.endDate, activity.apiParam);
        } else
        {
            s = ResponseJson.noNetworkResponse(activity);
        }
        return s;
    }

    @Override
    protected final void onPostExecute(String s)
    {
        super.onPostExecute(s);
        // The dialog is closed before the null check, so it goes away even for a null reply.
        DialogUtils.dismissLoadingDialog();
        if (s == null)
            return;
        try
        {
            JSONObject jsonobject = (new JSONObject(s)).optJSONObject("result");
            String returnCode = jsonobject.getString("return_code");
            String returnMsg = jsonobject.getString("return_msg");
            // Success hands off to showCreatedDialog. "125" and "121" log the user out, and other codes
            // toast return_msg.
            if (returnCode.equals("0"))
                AddClassSecondActivity.showCreatedDialog(activity);
            else
            if (returnCode.equals("125") || returnCode.equals("121"))
                AppUtils.logout2(activity, activity.preferenceStore);
            else
                ToastUtil.showShort(activity, returnMsg);
        }
        catch (JSONException jsonexception)
        {
            // If the reply is not JSON, or lacks return_code or return_msg, only the stack trace
            // is printed and the user sees nothing.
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
