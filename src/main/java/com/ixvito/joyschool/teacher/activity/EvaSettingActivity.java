/*
 * Manages the current class's evaluation items and its notice mode. onCreate reads the mode stored
 * under "EVAPUSHMESSAGE" and checks whether the user's mobile equals the class's master mobile
 * from ClassDao. For any other user it hides the editing controls. It then starts two independent
 * tasks, SettingSaveTask through loadItems and SettingDataTask through loadSettings, each
 * cancelling only its own unfinished predecessor. Edit and delete requests arrive from the adapter
 * through EvaSettingListener. A delete first records deleteId and deleteIndex, then asks for
 * confirmation.
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.EvaSettingAdapter;
import com.ixvito.joyschool.teacher.adapter.EvaSettingListener;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.database.ClassDao;
import com.ixvito.joyschool.teacher.model.ClassInfo;
import com.ixvito.joyschool.teacher.model.Exam;
import com.ixvito.joyschool.teacher.util.ListViewUtil;
import com.ixvito.joyschool.teacher.util.PreferenceStore;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;
import com.ixvito.joyschool.teacher.view.ConfirmDialog2;
import com.ixvito.joyschool.teacher.view.OptionPopupWindow;

import java.util.ArrayList;

public class EvaSettingActivity extends BaseActivity implements EvaSettingListener {

    OptionPopupWindow popupWindow;

    private Button editButton;

    TextView pushTextView;
    TextView descrTextView;

    ListView listView;
    private TextView addView;
    EvaSettingAdapter adapter;

    /**
     * Shared by reference with the adapter built in refreshAdapter.
     */
    ArrayList items = new ArrayList();

    int requestCode = 3503;

    String selectedName;
    int behaviorType = 3700;

    String defaultScore = "10";

    private boolean editable = true;

    private SettingSaveTask loadTask;

    /**
     * Called with action 0 from onCreate and with 1 from submitItems and onSubmit.
     */
    private void loadItems(int action) {
        if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancel(true);
        }

        loadTask = new SettingSaveTask(this, action);
        loadTask.execute();
    }

    // Action 1 adds a new item, action 3 edits the given one.
    private void showEditDialog(int action, Exam target) {
        ConfirmDialog2 editDialog = new ConfirmDialog2(this);
        editDialog.label = "名称：";
        // For any other action, neither a hint nor a text is set. An edit with a null target opens
        // with an empty field.
        switch (action) {
            case 1:
                editDialog.hint = "请输入评价项名称";
                break;
            case 3:
                if (target != null) {
                    editDialog.text = target.subject;
                }
                break;
        }
        editDialog
                .setPositiveButton(getString(R.string.confirm), new EvaluationOptionListener(this, action, target))
                .setNegativeButton(getString(R.string.cancel), new DismissDialogListener(this));
        Dialog dialog = editDialog.create();
        dialog.show();
    }

    static void submitItems(EvaSettingActivity activity) {
        activity.loadItems(1);
    }

    static void requestSettings(EvaSettingActivity activity, int action) {
        activity.loadSettings(action);
    }

    static void refreshAdapter(EvaSettingActivity activity) {
        if (activity.adapter == null) {
            activity.adapter = new EvaSettingAdapter(activity, activity.items);
            activity.adapter.listener = activity;
            activity.listView.setAdapter(activity.adapter);
        } else {
            activity.adapter.notifyDataSetChanged();
        }
        new ListViewUtil();
        // The height is measured from the current rows, so it is recomputed after both creating
        // and notifying the adapter.
        ListViewUtil.setListViewHeightByChildren(activity.listView);
    }

    static void resetDeleteIndex(EvaSettingActivity activity) {
        // -1 marks that no deletion is pending.
        activity.deleteIndex = -1;
    }

    static void showAddDialog(EvaSettingActivity activity) {
        activity.showEditDialog(1, null);
    }

    View.OnClickListener itemClickListener=new SettingOptionListener(this);


    int pushMode;

    String userId, accessToken;
    int classId;

    private boolean isTeacher = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_eva_setting);
        userId = preferenceStore.getMobile();
        accessToken = preferenceStore.getAccessToken();
        classId = preferenceStore.getClassId();

        PreferenceStore store = preferenceStore;
        // A missing key gives mode 0.
        if (store.prefs.contains("EVAPUSHMESSAGE")) {
            pushMode = store.prefs.getInt("EVAPUSHMESSAGE", 0);
        } else {
            pushMode = 0;
        }
        ClassDao tmpDao = new ClassDao(this);
        ClassInfo class1 = tmpDao.findById(classId);
        String teacherId = null;
        if (class1 != null) {
            teacherId = class1.masterMobile;
        }

        // teacherId stays null when the class is not found, so the user is not treated as the
        // class master.
        if (userId.equals(teacherId)) {
            isTeacher = true;
        }

        editButton = (Button) this.findViewById(R.id.btn_edit);
        addView = (TextView) this.findViewById(R.id.tv_add);
        listView = (ListView) this.findViewById(R.id.list);
        descrTextView = (TextView) this.findViewById(R.id.tv_descr);
        pushTextView = (TextView) this.findViewById(R.id.tv_push);

        addView.setOnClickListener(new ReloadClickListener(this));
        pushTextView.setOnClickListener(new NoticeDialogOpener(this));
        // Only mode 100 shows "告知"; 0 and every other value show "不告知".
        if (pushMode == 0) {
            pushTextView.setText("不告知");
            descrTextView.setText("(只有小红点)");
        } else if (pushMode == 100) {
            pushTextView.setText("告知");
            descrTextView.setText("(有小红点,有推送消息)");
        } else {
            pushTextView.setText("不告知");
            descrTextView.setText("(只有小红点)");
        }


        // Non-masters cannot add, edit or change the notice mode, but the items are still loaded
        // below.
        if (!isTeacher) {
            addView.setVisibility(View.GONE);
            editButton.setVisibility(View.GONE);
            pushTextView.setEnabled(false);
            Toast toast = Toast.makeText(EvaSettingActivity.this, "只有班主任才能进行设置", Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }



        loadItems(0);

        loadSettings(0);
    }

    public void back(View v){
        this.finish();
    }

    private SettingDataTask deleteTask;

    /**
     * Owns deleteTask, a SettingDataTask, separate from the SettingSaveTask used by loadItems.
     */
    private void loadSettings(int action) {
        if (deleteTask != null && deleteTask.getStatus() != AsyncTask.Status.FINISHED) {
            deleteTask.cancel(true);
        }

        deleteTask = new SettingDataTask(this, action);
        deleteTask.execute();
    }

    int deleteId;
    /**
     * -1 means no position is awaiting deletion.
     */
    int deleteIndex = -1;
    @Override
    public final void onEdit(Exam target) {
        showEditDialog(3, target);
    }

    @Override
    public final void onDelete(Exam target, int position) {
        // Kept on the activity so the dialog listeners can reach them after the dialog closes.
        deleteId = target.examId;
        deleteIndex = position;

        ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.message = getString(R.string.comfirm_delete_item);

        dialog.setPositiveButton(getString(R.string.confirm),new ConfirmDialogListener(this))
                .setNegativeButton(getString(R.string.cancel), new CancelDialogListener(this));

        Dialog actionDialog = dialog.create();
        actionDialog.show();
    }





    public void onEdit(View v){
        // editable is the opposite of adapter.editable: true here means not editing, with the "编辑"
        // button shown. Taps before refreshAdapter has set up the adapter are ignored.
        if (adapter == null) {
            return;
        }
        if (editable) {
            addView.setVisibility(View.GONE);
            editable = false;
            adapter.editable = true;
            editButton.setText("完成");
        } else {
            addView.setVisibility(View.VISIBLE);
            editable = true;
            adapter.editable = false;
            editButton.setText("编辑");
        }

        // Needed so the rows redraw with the new adapter.editable value.
        adapter.notifyDataSetChanged();
    }

    public void onSubmit(View v){
        // Same save path as submitItems.
        loadItems(1);
    }

}
