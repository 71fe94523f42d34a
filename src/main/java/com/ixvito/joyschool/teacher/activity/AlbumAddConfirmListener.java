package com.ixvito.joyschool.teacher.activity;

import android.content.DialogInterface;

import com.ixvito.joyschool.teacher.model.Album;

final class AlbumAddConfirmListener implements DialogInterface.OnClickListener {
	final PhotosAlBumActivity activity;
	private final int position;

	AlbumAddConfirmListener(PhotosAlBumActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// The id must be in albumIds before loadAlbums runs, because AlbumLoadTask sends that list
		// when removing. An id left over from a failed removal is dropped first.
		activity.albumIds.clear();
		activity.albumIds.add(((Album) activity.albums.get(position)).albumId);
		activity.loadAlbums(0, position, 1);
	}
}
