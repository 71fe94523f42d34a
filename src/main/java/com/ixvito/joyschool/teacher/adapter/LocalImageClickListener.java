/*
 * Handles a tap on one thumbnail of LocalImageGridAdapter, using that adapter's mode, directory,
 * limit and listener. In modes 0 and 3 it toggles the full path (dir + "/" + name) in the static
 * selectedPaths list and updates the check icon and the dark overlay to match. In every other mode
 * it prints the path and hands it to the adapter's listener.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;

import com.ixvito.joyschool.teacher.R;

final class LocalImageClickListener implements View.OnClickListener {
    final LocalImageGridAdapter owner;
    private final String path;
    private final ImageView checkIcon;
    private final ImageView image;

    LocalImageClickListener(LocalImageGridAdapter owner, String path, ImageView checkIcon, ImageView image) {
        this.owner = owner;
        this.path = path;
        this.checkIcon = checkIcon;
        this.image = image;
    }

    @Override
    public final void onClick(View v) {
        // Adding stops at maxCount: with maxCount 9 and 9 paths already selected, a tap on an
        // unselected image changes nothing. Removing is always allowed.
        if (owner.mode == 0 || owner.mode == 3) {
            if (LocalImageGridAdapter.selectedPaths.contains(owner.dir + "/" + path)) {
                LocalImageGridAdapter.selectedPaths.remove(owner.dir + "/" + path);
                checkIcon.setImageResource(R.drawable.picture_unselected);
                image.setColorFilter(null);
            } else {
                if (LocalImageGridAdapter.selectedPaths.size() < owner.maxCount) {
                    LocalImageGridAdapter.selectedPaths.add(owner.dir + "/" + path);
                    checkIcon.setImageResource(R.drawable.pictures_selected);
                    // This is the same overlay color that getView applies to cells whose path is
                    // already selected.
                    image.setColorFilter(Color.parseColor("#77000000"));
                }
            }
        } else {
            // owner.listener is called without a null check, so it must be set before any tap in
            // these modes.
            System.out.println(owner.dir + "/" + path);
            owner.listener.onSelected(owner.dir + "/" + path);
        }
    }
}
