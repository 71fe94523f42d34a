/*
 * Opens the album-name editor for one album when its view is clicked, passing the album and an
 * "update" tag in a Bundle so the target screen edits this existing entry.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvito.joyschool.teacher.activity.PhotoUpdateAlbumName;
import com.ixvito.joyschool.teacher.model.Album;

final class AlbumNameClickListener implements View.OnClickListener {
	final AlbumAdapter activity;
	private final Album entity;

	AlbumNameClickListener(AlbumAdapter adapter, Album entity) {
		activity = adapter;
		this.entity = entity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent(activity.context2, PhotoUpdateAlbumName.class);
		Bundle bundle = new Bundle();
		bundle.putString("tag", "update");
		// putSerializable takes a Serializable, so Album must implement it for this call to
		// compile.
		bundle.putSerializable("entity", entity);
		intent.putExtras(bundle);
		activity.context2.startActivity(intent);
	}
}
