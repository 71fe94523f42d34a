/*
 * Shows the images of one directory as a grid. Each cell loads dir + "/" + name from disk and gets
 * a LocalImageClickListener that reads this adapter's mode, dir, maxCount and listener. The mode
 * decides what a tap does. In modes 1 and 4 the check mark is hidden. In modes 0 and 3 a tap
 * toggles the image in the static selectedPaths list, up to maxCount. In all other modes a tap
 * sends the path to listener. Because selectedPaths is static, the selection is shared by every
 * instance and is not tied to any single grid.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.adapter2.ItemListAdapter;
import com.ixvito.joyschool.teacher.adapter2.ViewHolder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.LinkedList;
import java.util.List;

/**
 * 选择本地图片
 *
 */
public final class LocalImageGridAdapter extends ItemListAdapter {
    /**
     * Entries are full paths (dir + "/" + name). The same file name in two directories therefore
     * counts as two separate selections.
     */
    public static List selectedPaths = new LinkedList();

    private Context context;
    /**
     * dir, mode and maxCount are package-private so that LocalImageClickListener can read them.
     */
    String dir;
    int mode;
    int maxCount;
    private List paths;
    /**
     * Receives the tapped path in any mode other than 0 and 3. It must be assigned before such a
     * tap.
     */
    public OnPathSelectListener listener;

    protected ImageLoader imageLoader = ImageLoader.getInstance();
    private DisplayImageOptions displayOptions;

    public LocalImageGridAdapter(Context context, List paths, String dir, int mode, int maxCount) {
        super(context, paths);
        this.dir = dir;
        this.context = context;
        this.mode = mode;
        this.paths = paths;
        this.maxCount = maxCount;

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        builder.showImageOnLoading(R.drawable.bg_ablum_default);
        builder.showImageOnFail(R.drawable.bg_ablum_default);
        builder.showImageForEmptyUri(R.drawable.bg_ablum_default);
        builder.resetViewBeforeLoading(true);
        builder.cacheOnDisk(true);
        builder.imageScaleType(ImageScaleType.IN_SAMPLE_INT);

        DisplayImageOptions.Builder rgbBuilder = builder.bitmapConfig(Bitmap.Config.RGB_565);
        rgbBuilder.considerExifParams(true);
        displayOptions = rgbBuilder.build();
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder helper = ViewHolder.obtain(context, convertView, parent,
                R.layout.view_localimage_grid_item, position);
        ImageView image = (ImageView) helper.findView(R.id.id_item_image);
        ImageView select = (ImageView) helper.findView(R.id.id_item_select);

        // Both icons are reset before loading because the cell may be a reused view that still
        // shows the previous image and its check state.
        image.setImageResource(R.drawable.pictures_no);
        select.setImageResource(R.drawable.picture_unselected);
        String path = (String) paths.get(position);
        String uri = "file://" + dir + "/" + path;
        imageLoader.displayImage(uri, image, displayOptions);

        // Only modes 1 and 4 hide the check mark. Mode 2, for example, shows the mark, but a tap
        // goes to the listener and does not toggle it.
        if (mode == 1 || mode == 4) {
            select.setVisibility(View.GONE);
        } else {
            select.setVisibility(View.VISIBLE);
        }

        // The overlay is cleared first and then reapplied only for selected paths, so a reused
        // cell never keeps a stale dim.
        image.setColorFilter(null);
        // A new listener is created on each bind so that it holds this cell's current path and
        // views.
        image.setOnClickListener(new LocalImageClickListener(this, path, select, image));
        if (selectedPaths.contains(dir + "/" + path)) {
            select.setImageResource(R.drawable.pictures_selected);
            image.setColorFilter(Color.parseColor("#77000000"));
        }

        return helper.rootView;
    }


}
