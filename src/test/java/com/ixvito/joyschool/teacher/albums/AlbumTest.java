/*
 * Exercises the class album grid against the SchoolServer store. It covers the seeded albums of
 * class 101, paging and reload by pulling, class switching, and create, rename, info and delete.
 * It also covers the home-tile dot, JPush broadcasts, and the replies for a lost class or an
 * expired session. Each test reaches the grid through albums() or from the home screen, then
 * checks both the visible names and the server rows.
 */
package com.ixvito.joyschool.teacher.albums;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import backend.SchoolServer;
import backend.Store;

import cn.jpush.android.api.JPushInterface;

import com.ixvito.joyschool.teacher.R;
import com.ixvito.joyschool.teacher.activity.LoginActivity;
import com.ixvito.joyschool.teacher.activity.MainActivity;
import com.ixvito.joyschool.teacher.activity.PhotoPicturesActivity;
import com.ixvito.joyschool.teacher.database.DatabaseHelper;

import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The class album grid: list, paging, class switch, create, rename, info, delete, home dot and push. */
public class AlbumTest extends AlbumCase {

    @Test
    public void gridShowsTheClassAlbumsWithCoversAndFollowsTheClassSwitch() throws Exception {
        Activity a = albums();
        // Class 101 starts with these two albums, in this grid order.
        assertEquals(List.of("亲子阅读", "开学典礼"), names(a));
        ImageView cover = (ImageView) cell(a, 0).findViewById(R.id.image);
        // The cover is decoded on the image loader's threads, so waitFor settles until a bitmap
        // 150 wide is in place.
        waitFor(() -> shows(cover, 150));
        // The app also keeps the list in its local table ixvito_album; two rows for class 101
        // match the two grid cells.
        Cursor cached = DatabaseHelper.getInstance(a).getReadableDatabase()
                .rawQuery("select album_name from ixvito_album where album_class_id = 101", null);
        assertEquals(2, cached.getCount());
        cached.close();

        // Class 102 gets an album only now, so seeing just 春游 after the switch proves the grid
        // reloaded for the new class.
        addAlbum(102, "春游", "2025-04-01 09:00:00");
        withText(a, "切换班级").performClick();
        Activity select = next(a);
        // Picks the second entry in the class picker, which the assertion below shows to be class
        // 102.
        tapItem(select, R.id.pick_grade, 1);
        back(select, a);
        settle();
        assertEquals(List.of("春游"), names(a));
        // The screen title shows the class name now stored in prefs.
        assertTrue(texts(a).contains(prefs().getClassName()));
    }

    @Test
    public void pullingUpLoadsTheNextPageAndPullingDownReloadsTheFirst() throws Exception {
        // Adds 21 albums with seconds 10 to 30, giving 23 for class 101 with the two seeded ones.
        // The counts below fit a first page of 20 albums plus one extra cell, and then all 23 plus
        // that cell.
        for (int i = 10; i < 31; i++) {
            addAlbum(101, "相册" + i, "2025-01-01 08:00:" + i);
        }
        Activity a = albums();
        assertEquals(21, gridOf(a).getAdapter().getCount());
        pull(a, -400);
        assertEquals(24, gridOf(a).getAdapter().getCount());
        pull(a, -400);
        // A second pull up finds nothing more, so the count stays at 24.
        assertEquals(24, gridOf(a).getAdapter().getCount());

        addAlbum(101, "新相册", "2025-05-01 08:00:00");
        // Pulling down reloads from the first page, dropping back to 21 cells with the newest
        // album first.
        pull(a, 400);
        assertEquals(21, gridOf(a).getAdapter().getCount());
        assertEquals("新相册", names(a).get(0));
    }

    @Test
    public void createRenameShowInfoAndDelete() throws Exception {
        Activity a = albums();
        // Position 2 is the cell after the two albums, which opens the create screen.
        tapItem(a, R.id.pull_refresh_grid, 2);
        Activity add = next(a);
        withText(add, "保存").performClick();
        // An empty name is refused with a toast before anything reaches the server.
        assertEquals("相册名称不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) add.findViewById(R.id.e_title)).setText("运动会");
        ((EditText) add.findViewById(R.id.e_describe)).setText("秋季运动会");
        withText(add, "保存").performClick();
        settle();
        // back returns to the grid; the settle after it lets the reload place the new album first.
        back(add, a);
        settle();
        assertEquals(List.of("运动会", "亲子阅读", "开学典礼"), names(a));
        JSONObject row = SchoolServer.store().find("albums", "album_name", "运动会");
        assertEquals("秋季运动会", row.getString("desc"));
        assertEquals(101, row.getInt("class_id"));

        // The edit button on a cell opens the rename screen filled with the current name.
        cell(a, 0).findViewById(R.id.edit).performClick();
        Activity rename = next(a);
        EditText name = (EditText) rename.findViewById(R.id.e_album_name);
        assertEquals("运动会", name.getText().toString());
        name.setText("春季运动会");
        withText(rename, "修改").performClick();
        settle();
        back(rename, a);
        settle();
        assertEquals("春季运动会", names(a).get(0));

        assertTrue(shows(cell(a, 0).findViewById(R.id.iv_detail)));
        cell(a, 0).findViewById(R.id.iv_detail).performClick();
        Activity info = next(a);
        // The info screen lists the album name and the owner's display name; its texts are the
        // failure message.
        assertTrue(texts(info).toString(), texts(info).containsAll(List.of("春季运动会", "张伟老师")));

        // Calls the long-click listener directly on position 0, the album just renamed, which asks
        // for delete confirmation.
        gridOf(a).getOnItemLongClickListener().onItemLongClick(gridOf(a), cell(a, 0), 0, 0);
        tapInDialog("确定");
        assertEquals(List.of("亲子阅读", "开学典礼"), names(a));
        // Deleting also removes the server row.
        assertNull(SchoolServer.store().find("albums", "album_name", "春季运动会"));
    }

    @Test
    public void newAlbumsPutADotOnTheHomeTileAndTheirPushReloadsTheGrid() throws Exception {
        Activity home = chooseClass(loginAsTeacher(), 0);
        GridView tiles = (GridView) home.findViewById(R.id.view_func);
        // The dot on tile 2 appears after the home screen's check finishes on other threads, so
        // waitFor settles until it is visible. Opening the grid then hides it.
        waitFor(() -> tiles.getChildAt(2).findViewById(R.id.im_tag).getVisibility() == View.VISIBLE);
        Activity a = openFromHome(home, 2);
        assertEquals(View.INVISIBLE, tiles.getChildAt(2).findViewById(R.id.im_tag).getVisibility());

        addAlbum(101, "家长的相册", Store.now());
        // Store.now makes the album newer than any seen so far. The broadcast carries push_type
        // 2703 for class 101 and makes the open grid reload.
        a.sendBroadcast(new Intent(JPushInterface.ACTION_NOTIFICATION_RECEIVED).putExtra(JPushInterface.EXTRA_EXTRA,
                "{\"push_type\":2703,\"tag\":\"101\",\"alias\":\"\",\"class_id\":101}"));
        settle();
        assertEquals("家长的相册", names(a).get(0));
        assertEquals(View.VISIBLE, tiles.getChildAt(2).findViewById(R.id.im_tag).getVisibility());
    }

    @Test
    public void aScreenOpenedByItsPushOpensTheTappedAlbumAndGoesHomeWhenLeft() throws Exception {
        Activity home = chooseClass(loginAsTeacher(), 0);
        // Opening that notification starts the album screen straight from the home screen.
        push(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"push_type\":2703,\"tag\":\"101\",\"alias\":\"\",\"class_id\":101}");
        Activity a = next(home);
        tapItem(a, R.id.pull_refresh_grid, 1);
        new Instrumentation().callActivityOnPause(a);
        Activity photos = next(a);
        assertTrue(String.valueOf(photos), photos instanceof PhotoPicturesActivity);
        photos.finish();
        back(photos, a);
        // Finishing a grid that a push opened leads to MainActivity rather than simply ending.
        a.finish();
        new Instrumentation().callActivityOnPause(a);
        assertTrue(next(a) instanceof MainActivity);
    }

    @Test
    public void parentsAlbumInfoNamesTheChildAndRelation() throws Exception {
        Activity a = albums();
        cell(a, 0).findViewById(R.id.iv_detail).performClick();
        Activity info = next(a);
        // The first album is owned by a parent, so its info shows the date and the child's name
        // with the relation.
        assertTrue(texts(info).toString(), texts(info).containsAll(List.of("亲子阅读", "2025-03-02", "赵小雨妈妈")));
    }

    @Test
    public void leavingTheClassEmptiesTheGridAndResetsTheClass() throws Exception {
        Activity a = albums();
        Store st = SchoolServer.store();
        // Removing the teacher's membership and giving class 101 another master makes the server
        // report the class as gone on the next pull.
        st.remove("members", "class_id", 101, "uid", TEACHER);
        st.find("classes", "class_id", 101).put("master", "13800000002");
        pull(a, 400);
        assertEquals(List.of(), names(a));
        assertEquals("班级不存在或您已不在该班级", ShadowToast.getTextOfLatestToast());
        // After that reply the app resets the stored class id to 0.
        assertEquals(0, prefs().getClassId());
    }

    @Test
    public void anExpiredSessionLeadsToTheLoginForm() throws Exception {
        Activity a = albums();
        // Clearing every token makes the next request fail its session check, and the app moves to
        // the login form.
        SchoolServer.store().table("tokens").clear();
        pull(a, 400);
        assertTrue(next(a) instanceof LoginActivity);
    }
}
