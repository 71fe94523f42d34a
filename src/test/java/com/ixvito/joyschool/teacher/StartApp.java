package com.ixvito.joyschool.teacher;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, run the way its host runs it (README: mvn test -Dtest=StartApp): the launcher
 * activity named by the manifest's MAIN/LAUNCHER filter is created with the Application, the
 * splash timer runs, and each screen the app moves on to is shown in turn. It prints each screen's
 * name and visible texts and draws the last one to target/start.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppCase {

    @Test
    public void start() throws Exception {
        Activity screen = launch();
        for (Activity shown = screen; shown != null; shown = next(shown)) {
            screen = shown;
            System.out.println("== " + screen.getClass().getName() + ": " + texts(screen));
        }
        View root = screen.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== screen drawn to " + png.getAbsolutePath());
    }
}
