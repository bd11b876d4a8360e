/*
 * Reruns DemoStartTest's scenario in native graphics mode, then renders what the player would see.
 * The main activity's decor view is drawn into a bitmap, and each SDK dialog still showing is
 * dimmed and drawn centred over it. Every visible non-empty text is printed, and the picture is
 * saved as a PNG.
 */
package launch;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.beldano.sdk.base.BaseDialog;
import com.beldano.sdk.ui.DialogManage;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.IOException;

import demo.DemoStartTest;

/** Starts the demo as DemoStartTest does, prints the texts on screen, draws it to target/demo-screen.png. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoLaunch extends DemoStartTest {

    @Override
    @Test
    public void videoCloseReachesOnVideoCloseAndLoginDialogFollows() {
        super.videoCloseReachesOnVideoCloseAndLoginDialogFollows();
        System.out.println("[demo] VideoActivity skipped -> MainActivity.onVideoClose(\"video\") -> startLogin");
        View screen = main.getWindow().getDecorView();
        // The bitmap takes the decor view's size; Bitmap.createBitmap throws if that width or
        // height is zero.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        System.out.println("[demo] on screen: " + main.getLocalClassName());
        screen.draw(canvas);
        texts(screen);
        for (BaseDialog d : DialogManage.getAllDialog()) {
            // Closed dialogs can still be listed, and drawing them would show a screen the player
            // cannot see.
            if (!d.isShowing()) continue;
            View v = d.getWindow().getDecorView();
            System.out.println("[demo] over it: " + d.className);
            canvas.drawColor(0x4D000000); // the dialog's dim, 0.3
            // Centres the dialog: a 1080-wide screen with a 900-wide dialog shifts it right by
            // (1080 - 900) / 2 = 90.
            canvas.translate((bitmap.getWidth() - v.getWidth()) / 2f, (bitmap.getHeight() - v.getHeight()) / 2f);
            v.draw(canvas);
            texts(v);
        }
        // FileOutputStream fails if the target folder does not exist, and that failure fails the
        // test through the RuntimeException below.
        try (FileOutputStream out = new FileOutputStream("target/demo-screen.png")) {
            // PNG is lossless, so Android ignores the quality value of 100.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        System.out.println("[demo] screen drawn to target/demo-screen.png");
    }

    private static void texts(View v) {
        // A view that is not visible hides its whole subtree too, so the walk stops there.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).length() > 0) {
            System.out.println("[demo]   " + ((TextView) v).getText());
        }
        // Depth-first walk in child order. For a view that is not a ViewGroup the loop runs zero
        // times.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            texts(((ViewGroup) v).getChildAt(i));
        }
    }
}
