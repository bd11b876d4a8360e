package com.beldano.sdk;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beldano.sdk.util.ResourceUtil;

import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/** Opens SDK dialogs through their own show paths; checks their views, draws them to PNG. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
abstract class DialogTestBase extends SdkTestBase {

    private static final Map<String, Class<?>> TYPES = Map.of("V", View.class, "TV", TextView.class,
            "ET", EditText.class, "IV", ImageView.class, "BT", Button.class, "RL", RelativeLayout.class,
            "RV", RecyclerView.class, "X5", com.tencent.smtt.sdk.WebView.class);

    /** Runs the dialog's show call and checks its views, given as "id TYPE id TYPE ...". */
    protected void opens(Class<?> dialog, Runnable show, String views) {
        show.run();
        assertViews(waitDialog(dialog), views);
    }

    protected static void assertViews(Dialog d, String views) {
        String[] v = views.split(" ");
        for (int i = 0; i < v.length; i += 2) {
            View view = d.findViewById(ResourceUtil.getId(d.getContext(), v[i]));
            assertTrue(v[i] + " is " + v[i + 1], TYPES.get(v[i + 1]).isInstance(view));
        }
    }

    /** Lays the dialog's window out at its width on a 1080x1920 phone, saves target/screens/NAME.png. */
    protected static void screenshot(Dialog d, String name) throws Exception {
        View decor = d.getWindow().getDecorView();
        int w = d.getWindow().getAttributes().width;
        decor.measure(MeasureSpec.makeMeasureSpec(w > 0 ? w : 1080, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(1920, MeasureSpec.AT_MOST));
        decor.layout(0, 0, decor.getMeasuredWidth(), decor.getMeasuredHeight());
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        new File("target/screens").mkdirs();
        try (FileOutputStream out = new FileOutputStream("target/screens/" + name + ".png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Set<Integer> colours = new HashSet<>();
        for (int y = 0; y < bitmap.getHeight(); y += 8) {
            for (int x = 0; x < bitmap.getWidth(); x += 8) colours.add(bitmap.getPixel(x, y));
        }
        assertTrue(name + " is not blank", colours.size() > 3);
    }
}
