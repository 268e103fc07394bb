package com.example.yunfangcar;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.example.yunfangcar.com.example.yunfanfcar.Activity.SplashActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The program's start: the back-end stand-in, then MyApplication and the launcher screen under
 * Robolectric (the Android host). Prints what the home tab shows and saves it as target/launch.png.
 * Not a test: run it with  mvn -q test -Dtest=Launch
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch extends AppHarness {

    @Test
    public void start() throws Exception {
        SplashActivity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
        waitFor("the buyer count", () -> text(screen, R.id.home_text).contains("人正在这里买车"));
        settle();
        View root = screen.getWindow().getDecorView();
        System.out.println("---- " + getClass().getSimpleName() + ": the start screen ----");
        System.out.print(shown(root));
        Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(picture));
        File png = new File("target/launch.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("---- saved " + png.getAbsolutePath());
    }
}
