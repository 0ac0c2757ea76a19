// Shared helper of the ad stand-ins (Google Mobile Ads, Audience Network, IronSource): no ad service is
// asked. A load is answered later on the main thread, filled with a plain placeholder ad, unless
// stubs/resources/ads.properties names the unit under no_fill; the placeholder views are drawn here.
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;

public final class PlaceholderAds {
    public static final String BODY = "A placeholder ad of the local run.";
    public static final String CALL_TO_ACTION = "Open";

    /** The unit or placement ids that answer "no fill" (IronSource's by AD_UNIT name); a run may change it. */
    public static final Set<String> NO_FILL = new HashSet<>();

    static {
        Properties properties = new Properties();
        try (InputStream in = PlaceholderAds.class.getResourceAsStream("/ads.properties")) {
            if (in != null) {
                properties.load(in);
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        for (String unit : properties.getProperty("no_fill", "").split(",")) {
            if (!unit.trim().isEmpty()) {
                NO_FILL.add(unit.trim());
            }
        }
    }

    private PlaceholderAds() {
    }

    /** Runs loaded, or noFill for a listed unit, later on the main thread. */
    public static void answer(String unitId, Runnable loaded, Runnable noFill) {
        new Handler(Looper.getMainLooper()).post(NO_FILL.contains(unitId) ? noFill : loaded);
    }

    public static String headline(String unitId) {
        return "Ad · " + unitId;
    }

    /** A banner: one solid amber bar with "Ad" and the unit id. */
    public static TextView banner(Context context, String unitId, int heightPx) {
        TextView bar = text(context, headline(unitId), Color.rgb(255, 193, 7), Color.rgb(33, 33, 33));
        bar.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heightPx));
        return bar;
    }

    /** A native ad's panel: its headline, body and call to action on one solid light blue shape. */
    public static LinearLayout nativePanel(Context context, String unitId) {
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(nativeColor());
        panel.addView(text(context, headline(unitId), Color.TRANSPARENT, Color.rgb(13, 71, 161)));
        panel.addView(text(context, BODY, Color.TRANSPARENT, Color.rgb(33, 33, 33)));
        Button action = new Button(context);
        action.setText(CALL_TO_ACTION);
        panel.addView(action);
        return panel;
    }

    public static int nativeColor() {
        return Color.rgb(187, 222, 251);
    }

    /** A full-screen ad over the activity with a Close button; closing it runs closed. */
    public static void showFullScreen(Activity activity, String unitId, final Runnable closed) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        LinearLayout page = new LinearLayout(activity);
        page.setOrientation(LinearLayout.VERTICAL);
        page.setGravity(Gravity.CENTER);
        page.setBackgroundColor(Color.rgb(38, 50, 56));
        page.addView(text(activity, headline(unitId), Color.TRANSPARENT, Color.WHITE));
        Button close = new Button(activity);
        close.setText("Close");
        close.setOnClickListener(v -> dialog.dismiss());
        page.addView(close);
        dialog.setContentView(page);
        dialog.setCancelable(false);
        dialog.setOnDismissListener(d -> closed.run());
        dialog.show();
    }

    private static TextView text(Context context, String text, int background, int color) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(color);
        view.setBackgroundColor(background);
        view.setGravity(Gravity.CENTER);
        view.setPadding(16, 16, 16, 16);
        return view;
    }
}
