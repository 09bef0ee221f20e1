/*
 * The start command's launcher (Robolectric runs only inside its JUnit runner, and Surefire picks
 * this class only when named): starts MainActivity on a device with NFC on, clicks the mode button
 * named by -Dmode (COS_B0, COS_B1, COS_start, custom_info, COS_B1_info, COS_B2_1, COS_B2_2, COS_C0,
 * COS_C0_64), presents the tag files named by -Dtag (comma-separated, one after the other), then
 * prints the screen, toast and log lines.
 */
package tagsim;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;

import com.demo.readnfc.MainActivity;
import com.demo.readnfc.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class TapTag {

    @Test
    public void run() throws Exception {
        ActivityController<MainActivity> controller = Host.start();
        MainActivity activity = controller.get();
        String mode = System.getProperty("mode", "");
        if (!mode.isEmpty()) activity.findViewById(R.id.class.getField("btn_" + mode).getInt(null)).performClick();
        ShadowLog.clear();
        String tag = System.getProperty("tag", "");
        for (String file : tag.isEmpty() ? new String[0] : tag.split(",")) Host.tap(controller, SimTag.load(file));

        StringBuilder out = new StringBuilder("\n== readnfc ==\n");
        for (Field f : R.id.class.getFields()) {
            if (!f.getName().startsWith("btn_")) continue;
            Drawable background = ((Button) activity.findViewById(f.getInt(null))).getBackground();
            int color = background instanceof ColorDrawable ? ((ColorDrawable) background).getColor() : 0;
            out.append(String.format("[%s] %s%n", color == Color.BLUE ? "blue" : color == Color.GRAY ? "grey" : " ", f.getName()));
        }
        out.append("text: ").append(((TextView) activity.findViewById(R.id.tv_main_text)).getText()).append('\n');
        out.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.type == Log.ERROR) out.append("log ").append(item.tag).append(": ").append(item.msg).append('\n');
        }
        System.out.println(out);
    }
}
