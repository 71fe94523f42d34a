/*
 * Manages the list of evaluation items, each held as an Exam, letting the user add, edit and
 * delete them through dialogs. Every request goes through CommentSettingTask with a mode, started
 * by loadItems after any unfinished task is cancelled; onCreate starts with mode 0. showItems
 * attaches the adapter on first use and enables or disables the edit button, and that button
 * toggles editMode, hiding the add button and making the adapter's rows editable. onDelete stores
 * the chosen item's id and position in selectedId and selectedPosition before showing the confirm
 * dialog, and clearSelection resets the position to -1.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.EvaSettingAdapter;
import com.ixvito.joyschool.teacher.adapter.EvaSettingListener;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.model.Exam;
import com.ixvito.joyschool.teacher.view.ConfirmDialog;
import com.ixvito.joyschool.teacher.view.ConfirmDialog2;

import java.util.ArrayList;

public class CommentSettingActivity extends BaseActivity implements
		EvaSettingListener {
	ListView itemList;
	Button editButton;
	private TextView addButton;
	EvaSettingAdapter adapter;
	private CommentSettingTask loadTask;
	ArrayList<Exam> items = new ArrayList<Exam>();
	 
	/**
	 * -1 means no row is selected; onDelete sets it and clearSelection resets it.
	 */
	int selectedPosition = -1;
	int roleType ;
	String itemName ;
	String token ;
	String sessionId ;

	/**
	 * mode goes to the task unchanged; a pending or running task is cancelled first, so only one
	 * is kept.
	 */
	private void loadItems(int mode) {
		if (loadTask != null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
			loadTask.cancel(true);
		}

		loadTask = new CommentSettingTask(this, mode);
		loadTask.execute();
	}

	// mode 为 1 时新增，为 3 时编辑已有评价项
	private void showEditDialog(int mode, Exam exam) {
		ConfirmDialog2 dialog = new ConfirmDialog2(this);

		dialog.label = "名称：";
		if (mode == 1) {
			dialog.hint = "请输入评价项名称";
		} else if (mode == 3 && exam != null) {
			// Pre-fills the current name for editing; mode 3 with a null exam opens an empty
			// dialog without a hint.
			dialog.text = exam.subject;
		}

		// The input listener receives mode and exam, so one listener class serves both the add and
		// the edit dialog.
		dialog.setPositiveButton(getString(R.string.confirm),
				new CommentSettingInputListener(this, mode,
						exam)).setNegativeButton(getString(R.string.cancel),
				new CommentSettingCancelListener(this));

		dialog.create().show();
	}

	static void loadPage(CommentSettingActivity activity, int mode) {
		activity.loadItems(mode);
	}

	static void showItems(CommentSettingActivity activity) {
		if (activity.adapter == null) {
			// The adapter's listener is this activity, so row edit and delete actions arrive in
			// onEdit(Exam) and onDelete.
			activity.adapter = new EvaSettingAdapter(activity, activity.items);
			activity.adapter.listener = activity;
			activity.itemList.setAdapter(activity.adapter);
		} else {
			activity.adapter.notifyDataSetChanged();
		}
		// Editing is disabled only for an empty list outside editing mode. A null list leaves it enabled.
		if (activity.items != null && activity.items.size() == 0 && activity.editMode) {
			activity.editButton.setEnabled(false);
		} else {
			activity.editButton.setEnabled(true);
		}
	}

	static void clearSelection(CommentSettingActivity activity) {
		activity.selectedPosition = -1;
	}

	static void showAddDialog(CommentSettingActivity activity) {
		activity.showEditDialog(1, null);
	}

	@Override
	public final void onEdit(Exam item) {
		showEditDialog(3, item);
	}

	@Override
	public final void onDelete(Exam item, int index) {
		// Kept on the activity because the confirm listener runs later and only receives the
		// activity.
		selectedId = item.examId;

		 
		selectedPosition = index;

		ConfirmDialog dialog = new ConfirmDialog(CommentSettingActivity.this);
		dialog.message = getString(R.string.comfirm_delete_item);
		dialog.setPositiveButton(getString(R.string.confirm),new CommentSettingDeleteConfirmListener(this)).
				setNegativeButton(getString(R.string.cancel), new CommentSettingDismissListener(this));

		dialog.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_comment_setting);
		roleType = preferenceStore.getOrgId();
		token = preferenceStore.getAccessToken();
		sessionId = preferenceStore.getMobile();
setTitleText("评分设置");
setLeftText("");
View.OnClickListener listener= new  CommentSettingCloseListener (this ) ;
setLeftClickListener( listener);

		editButton = (Button) findViewById(R.id.btn_edit);
		addButton = (TextView) findViewById(R.id.tv_add);
		itemList = (ListView) findViewById(R.id.list);
		addButton.setOnClickListener(new CommentSettingSaveListener(this));

		loadItems(0);
	}

	int selectedId;

	/**
	 * true is the normal view with the add button shown; false means the rows are editable.
	 */
	private boolean editMode = true;

	/**
	 * Does nothing until showItems has created the adapter.
	 */
	public void onEdit(View view) {
		if (adapter == null) {
			return;
		}
		// Enter editing: hide the add button, make rows editable and relabel the button; the else
		// branch reverses each of these steps.
		if (editMode == true) {
			addButton.setVisibility(View.GONE);
			editMode = false;
			adapter.editable = true;
			editButton.setText("完成");
		} else {
			addButton.setVisibility(View.VISIBLE);
			editMode = true;
			adapter.editable = false;
			editButton.setText("编辑");
		}
		// Redraws the rows so they show the new editable state.
		adapter.notifyDataSetChanged();
	}
}
