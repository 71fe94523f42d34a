/*
 * Lets the user pick images from one folder on external storage and returns the picks to the
 * caller. onCreate reads the mode from the "TAG" extra, which sets maxSelect and whether the done
 * button shows, and clears the adapter's shared selection. If storage is mounted it then shows a
 * loading dialog and starts ImageScanRunnable on a new thread. showImages binds the grid from
 * currentDir, and a folder picked through the bottom bar comes back with codes 22/22 and rebinds
 * it the same way. Both result paths answer with result code 12: onSelected sends one path under
 * "image" and onRightClick sends a list under "images".
 */
package com.ixvito.joyschool.teacher.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter.LocalImageGridAdapter;
import com.ixvito.joyschool.teacher.adapter.OnPathSelectListener;
import com.ixvito.joyschool.teacher.base.BaseActivity;
import com.ixvito.joyschool.teacher.util.ToastUtil;
import com.ixvito.joyschool.teacher.model2.PushItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

public class LocalImageActivity extends BaseActivity implements OnPathSelectListener {

	private TextView chooseDirView;
	TextView totalCountView;
	GridView gridView;
	private RelativeLayout bottomLayout;// 底部栏目
	private RelativeLayout rightLayout;// 完成
	private TextView rightText;
	private TextView titleView;
	LocalImageGridAdapter imageAdapter;
	private int screenHeight;
	File currentDir;// 当前目录文件
	/**
	 * Fixed-size list from Arrays.asList, holding bare file names that the adapter resolves
	 * against currentDir's absolute path.
	 */
	List imageNames;// 当前目录文件名数组
	/**
	 * 0 allows up to 10 picks with the done button shown, 3 allows 1 with it shown, and 1 and 4
	 * hide it and leave maxSelect at 0.
	 */
	int mode;
	/**
	 * Emptied by onScanFinished once the scan has counted every folder.
	 */
	HashSet checkedSet = new HashSet();

	int dirCount;
	ProgressDialog loadingDialog;
	List pathList = new ArrayList();
	/**
	 * Shown as the total count text by showImages, for example 42 becomes "42张".
	 */
	int imageCount = 0;
	int maxSelect = 0;

	Handler handler = new LocalImageHandler(this);

	/**
	 * 扫描完成后为GridView绑定当前目录的图片
	 */
	static void showImages(LocalImageActivity activity) {
		// A null currentDir means no folder was set for display, so the grid is left unbound and
		// only a toast is shown.
		if (activity.currentDir == null) {
			Toast.makeText(activity.getApplicationContext(), "擦，一张图片没扫描到", Toast.LENGTH_SHORT).show();
		} else {
			// Lists the image entries of the folder with ImageFileFilter, as a folder picked through
			// onActivityResult is.
			activity.imageNames = Arrays.asList(activity.currentDir.list(new ImageFileFilter(activity)));
			activity.imageAdapter = new LocalImageGridAdapter(activity.getApplicationContext(), activity.imageNames,
					activity.currentDir.getAbsolutePath(), activity.mode, activity.maxSelect);
			// Setting the listener routes single-image picks back to onSelected.
			activity.imageAdapter.listener = activity;
			activity.gridView.setAdapter(activity.imageAdapter);
			activity.totalCountView.setText(activity.imageCount + "张");
		}
	}

	@Override
	public final void onSelected(String path) {
		Intent data = new Intent();
		data.putExtra("image", path);
		// Result code 12 is the same one onRightClick uses, so the caller gets one code for both
		// the single-path and the list result.
		setResult(12, data);
		finish();

	}

	public void back(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both codes must be 22, so results from other requests are ignored.
		if (resultCode == 22 && requestCode == 22) {
			// The PushItem fields are reused: title is the folder path, type is the count text and
			// time is the folder label.
			PushItem item = (PushItem) data.getSerializableExtra("imagefole");
			if (item != null) {
				currentDir = new File(item.title);
				imageNames = Arrays.asList(currentDir.list(new ImageFileFilter(this)));
				imageAdapter = new LocalImageGridAdapter(this.getApplicationContext(), imageNames,
						currentDir.getAbsolutePath(), mode, maxSelect);
				imageAdapter.listener = this;
				gridView.setAdapter(imageAdapter);
				totalCountView.setText(item.type + "张");
				chooseDirView.setText(item.time);

			}
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.view_localimage);
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

		screenHeight = outMetrics.heightPixels;

		Bundle bundle = this.getIntent().getExtras();
		// Defaults to mode 0, which allows ten picks, when the "TAG" extra is absent.
		mode = bundle.getInt("TAG", 0);

		titleView = (TextView) findViewById(R.id.tv_title_name);
		titleView.setText("图片");

		gridView = (GridView) findViewById(R.id.id_gridView);
		chooseDirView = (TextView) findViewById(R.id.id_choose_dir);
		totalCountView = (TextView) findViewById(R.id.id_total_count);
		bottomLayout = (RelativeLayout) findViewById(R.id.id_bottom_ly);
		rightLayout = (RelativeLayout) findViewById(R.id.rl_right);
		rightText = (TextView) findViewById(R.id.iv_right);
		if (mode == 0) {
			maxSelect = 10;
			rightLayout.setVisibility(View.VISIBLE);
			rightText.setText(getString(R.string.done));
		} else if (mode == 1) {
			rightLayout.setVisibility(View.GONE);
		} else if (mode == 3) {
			maxSelect = 1;
			rightLayout.setVisibility(View.VISIBLE);
			rightText.setText(getString(R.string.done));
		} else if (mode == 4) {
			rightLayout.setVisibility(View.GONE);
		}

		// selectedPaths is static and outlives each adapter, so it is cleared here to drop picks
		// left from an earlier visit.
		LocalImageGridAdapter.selectedPaths.clear();
		// 判断SDCard状态
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, "暂无外部存储", Toast.LENGTH_SHORT).show();
		} else {
			// Without mounted storage no dialog is shown and no scan starts, so the grid stays
			// empty.
			loadingDialog = ProgressDialog.show(this, null, "正在加载...");

			// 新线程扫描图片
			new Thread(new ImageScanRunnable(this)).start();
		}

		// 打开指定的文件夹
		bottomLayout.setOnClickListener(new LocalImageFoldClickListener(this));

	}

	/**
	 * Called by the scan when every folder is counted; the set of seen folders is no longer
	 * needed.
	 */
	void onScanFinished() {
		checkedSet.clear();
	}

	public void onRightClick(View view) {
		// The static list is copied into a new ArrayList because putStringArrayListExtra takes an
		// ArrayList; with nothing selected, a toast is shown and the screen stays open.
		List selectedPaths = LocalImageGridAdapter.selectedPaths;
		if (selectedPaths.size() > 0) {
			Intent data = new Intent();
			data.putStringArrayListExtra("images", new ArrayList(selectedPaths));
			setResult(12, data);
			finish();
		} else {
			ToastUtil.showShort(this, "请选择要上传的图片");
		}
	}

}
