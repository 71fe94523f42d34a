/*
 * Flips one photo's selection when its edit-mode tap target is clicked, swapping the check icon
 * and adding or removing the photo's id in the adapter's selectedPhotos map under the row's
 * position.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.view.View;
import android.widget.ImageView;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.model.Photo;

 final class PhotoClickListener implements View.OnClickListener {
	final PhotoAdapter owner;
	private final Photo photo;
	private final ImageView checkIcon;
	private final int position;

	PhotoClickListener(PhotoAdapter adapter, Photo photo, ImageView isselected, int position) {
		owner = adapter;
		this.photo = photo;
		checkIcon = isselected;
		this.position = position;
	}

	@Override
	public final void onClick(View v) {
		photo.selected = !photo.selected;
		if (photo.selected) {
			checkIcon.setImageResource(R.drawable.icon_class_check_on);
			// Only the id is stored, so readers of the map get ids without the Photo list.
			owner.selectedPhotos.put(position, photo.id);
		} else if (!photo.selected) {
			checkIcon.setImageResource(R.drawable.icon_class_check);
			owner.selectedPhotos.remove(position);
		}
	}
}
