/*
 * Reads or writes the class's push setting in the background and shows it in pushTextView. Mode 0
 * fetches the class properties and sets the label from the evalpush entry. Mode 1 sends
 * activity.pushMode and, on success, updates both labels and stores the mode in preferences.
 * Unlike the other tasks here, it shows no loading dialog.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;

import com.ixvito.joyschool.teacher.api.EvalApi;
import com.ixvito.joyschool.teacher.model.Ranking;
import com.ixvito.joyschool.teacher.parse.MarkJsonParser;
import com.ixvito.joyschool.teacher.util.StringUtil;
import com.ixvito.joyschool.teacher.util.ToastUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

final class SettingSaveTask extends AsyncTask {

    public SettingSaveTask(EvaSettingActivity activity, int mode) {
        this.activity = activity;
        this.mode = mode;
    }

    @Override
    protected final Object doInBackground(Object... params) {
        String result = null;
        if (mode == 0) {
            EvalApi api = new EvalApi();
            result = api.listEvalProps(activity, activity.userId, activity.accessToken, activity.classId);
        } else if (mode == 1) {
            EvalApi api = new EvalApi();
            // pushMode is 100 or 101, as set by SettingOptionListener.
            result = api.updateEvalProp(activity, activity.userId, activity.accessToken, activity.classId, activity.pushMode);
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
        String response = (String)result;
        super.onPostExecute(response);
        // Only a return_code of 0 changes anything; other codes, blank responses and parse
        // failures leave the screen as it was.
        if (!StringUtil.isBlank(response)) {
            System.out.println(response);
            try {
                JSONObject json_object = (new JSONObject(response)).optJSONObject("result");
                String resultCode = json_object.getString("return_code");
                if (resultCode.equals("0")) {
                    // data is fetched in both modes but read only in mode 0.
                    JSONObject data_object = (new JSONObject(response)).optJSONObject("data");
                    if (mode == 1) {
                        ToastUtil.showShort(activity, "设置成功");
                        // 100 selects the 告知 labels and any other value selects the other pair, so
                        // pushMode 101 writes 不告知 and the shorter description.
                        if (activity.pushMode == 100) {
                            activity.pushTextView.setText("告知");
                            activity.descrTextView.setText("(有小红点,有推送消息)");
                        } else {
                            activity.pushTextView.setText("不告知");
                            activity.descrTextView.setText("(只有小红点)");
                        }
                        // The editor is taken from prefs just before use and committed after its
                        // single put of EVAPUSHMESSAGE.
                        activity.preferenceStore.editor = activity.preferenceStore.prefs.edit();
                        activity.preferenceStore.editor.putInt("EVAPUSHMESSAGE", activity.pushMode);
                        activity.preferenceStore.editor.commit();
                    } else {
                        if (mode == 0) {
                            String propArray = data_object.getString("prop_array");
                            if (!StringUtil.isBlank(propArray)) {
                                // Mode 0 changes only pushTextView, not descrTextView. If several
                                // entries are named evalpush, the last one decides: points of 100
                                // give 告知 and any other value gives 不告知.
                                ArrayList props = MarkJsonParser.parseClassProperties(propArray);
                                if (props.size() > 0) {
                                    Iterator iterator = props.iterator();
                                    while (iterator.hasNext()) {
                                        Ranking prop = (Ranking) iterator.next();
                                        if (prop.name.equals("evalpush")) {
                                            if (prop.points == 100) {
                                                activity.pushTextView.setText("告知");
                                            } else {
                                                activity.pushTextView.setText("不告知");
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

    final EvaSettingActivity activity;

    private int mode;
}
