package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.api.ClassApi;
import com.ixvito.joyschool.teacher.database.ClassMemberDao;
import com.ixvito.joyschool.teacher.parse.ResponseJson;
import com.ixvito.joyschool.teacher.util.AppUtils;
import com.ixvito.joyschool.teacher.util.DialogUtils;
import com.ixvito.joyschool.teacher.util.NetworkUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public final class DeleteMemberTask extends AsyncTask<Object,Integer,Object> {
    /**
     * This index into activity.classMembers supplies both the SQL member_id and the entry removed
     * from memory, so the list must keep its order while the task runs.
     */
    private int position;

    public DeleteMemberTask(ClassActivity activity,int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        if(NetworkUtil.isNetworkAvailable(activity)) {
            return new ClassApi().removeMembers(activity,activity.currentUserId,activity.token,activity.currentClassId,activity.memberCache);
        }else {
            return ResponseJson.noNetworkResponse(activity);
        }
    }

    @Override
    protected final void onPostExecute(Object result) {
        super.onPostExecute(result);
        String json = (String) result;
        DialogUtils.dismissLoadingDialog();

        if(json!=null) {
            // The queue is cleared before parsing, so any non-null reply empties it, even one that
            // fails or cannot be parsed. A null reply keeps the queue.
            activity.memberCache.clear();
            try {
                JSONObject object = new JSONObject(json);
                JSONObject object2 = object.optJSONObject("result");
                String return_code = object2.getString("return_code");
                String return_msg = object2.getString("return_msg");
                if(return_code.equals("0")) { //删除班级成员
                    ToastUtil.showShort(activity, activity.getString(R.string.delete_success));
                    ClassMemberDao memberDao = activity.memberDao;
                    // member_id is read from classMembers at position before that entry is
                    // removed, so this delete must stay ahead of the removal.
                    memberDao.database.execSQL("delete from ixvito_Class_Member where class_id = ? and member_id = ?",
                            new Object[]{activity.currentClassId, activity.classMembers.get(position).memberId});

                    //重新加载
                    activity.classMembers.remove(position);
                    activity.refreshClassList();
                }else if(return_code.equals("125")||return_code.equals("121")) {
                    AppUtils.logout2(activity, activity.preferenceStore);
                }else {
                    ToastUtil.showShort(activity, return_msg);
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

    private final ClassActivity activity;
}
