/*
 * Opens the wrong-question list from home tile 6, finds the row showing 36 ÷ 4 × 3 = ?, and opens
 * its detail. Tapping the first question image starts the full-size viewer. The viewer must show
 * 1/1, load a bitmap 400 wide, and finish when the image is tapped.
 */
package com.ixvito.joyschool.teacher.albums;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.ixvito.joyschool.teacher.R;

import org.junit.Test;

/** The full-size image viewer (ShowBigImageActivity) as the wrong-question detail opens it. */
public class BigImageTest extends AlbumCase {

    @Test
    public void wrongQuestionImagesOpenInTheBigImageViewer() throws Exception {
        Activity list = openFromHome(chooseClass(loginAsTeacher(), 0), 6);
        settle();
        ListView rows = (ListView) list.findViewById(R.id.pull_refresh_list);
        // getPositionForView turns the row's text view into its list position, so the test does
        // not rely on the row order.
        int row = rows.getPositionForView(withText(list, "36 ÷ 4 × 3 = ?"));
        // The same number serves as child index, position and id, which agree only while the list
        // is scrolled to the top.
        rows.performItemClick(rows.getChildAt(row), row, row);
        Activity detail = next(list);
        GridView questionImages = (GridView) detail.findViewById(R.id.question_list);
        questionImages.performItemClick(questionImages.getChildAt(0), 0, 0);
        Activity viewer = next(detail);
        assertTrue(texts(viewer).contains("1/1"));
        ImageView big = (ImageView) viewer.findViewById(R.id.image);
        waitFor(() -> shows(big, 400));
        big.performClick();
        assertTrue(viewer.isFinishing());
    }
}
