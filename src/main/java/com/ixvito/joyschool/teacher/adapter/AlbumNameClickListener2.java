/*
 * Click handler that opens PhotoUpdateAlbumName for one album. It bundles the string info under
 * the key tag and the Album itself as a serializable extra under entity, then starts the activity
 * from the adapter's context2.
 */
package com.ixvito.joyschool.teacher.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixvito.joyschool.teacher.activity.PhotoUpdateAlbumName;
import com.ixvito.joyschool.teacher.model.Album;

final class AlbumNameClickListener2 implements View.OnClickListener {

    final AlbumAdapter adapter;
    private final Album albumInfo;

    AlbumNameClickListener2(AlbumAdapter albumAdapter, Album album) {
        this.adapter = albumAdapter;
        this.albumInfo = album;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(adapter.context2, PhotoUpdateAlbumName.class);
        Bundle b = new Bundle();
        b.putString("tag", "info");
        b.putSerializable("entity", albumInfo);
        intent.putExtras(b);
        adapter.context2.startActivity(intent);
    }

}
