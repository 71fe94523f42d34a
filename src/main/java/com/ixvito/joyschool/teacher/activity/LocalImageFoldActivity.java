/*
 * Shows the folders passed in the "foles" extra as a list that fills the whole window. Item taps
 * go to FoldItemClickListener. A release above the top of the list closes the screen with a
 * slide-out animation.
 */
package com.ixvito.joyschool.teacher.activity;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.LocalImageDirAdapter;
import com.ixvito.joyschool.teacher.base.BaseActivity;

import java.util.List;

public class LocalImageFoldActivity extends BaseActivity {

	private ListView dirListView;
	List folderList;

	@Override
	protected void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		setContentView(R.layout.view_localimage_list_dir);
		Window window = getWindow();
		WindowManager.LayoutParams wl = window.getAttributes();
		// -1 is MATCH_PARENT, so the window fills the screen in both directions.
		wl.width = -1;
		wl.height = -1;
		window.setAttributes(wl);
		Bundle bundle = getIntent().getExtras();
		folderList = (List) bundle.getSerializable("foles");
		dirListView = (ListView) findViewById(R.id.id_list_dir);
		// With a null or empty list no adapter is set, but the item listener below is still
		// attached.
		if (folderList != null && folderList.size() > 0) {
			dirListView.setAdapter(new LocalImageDirAdapter(LocalImageFoldActivity.this, this.folderList));
		}
		dirListView.setOnItemClickListener(new FoldItemClickListener(this));

	}

	final void closeWithAnimation() {
		finish();
		// The transition is set right after finish so it replaces the default exit animation.
		overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only touches not taken by a child view reach here; for example, a release at y=100 with
		// the list top at 300 closes the screen, while one inside the list region does nothing.
		int destHeight = dirListView.getTop();
		int location = (int) event.getY();

		if (event.getAction() == MotionEvent.ACTION_UP) {

			if (location < destHeight) {
				closeWithAnimation();

			}
		}

		// Every touch is reported as handled, whatever its action.
		return true;
	}

}
