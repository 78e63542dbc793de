/*
 * Keeps at most one loading dialog in static fields, built in code as a spinner next to a text,
 * and touches it only on the main thread through Tasks.runOnUiThread. Showing always hides the
 * current dialog first, then records the message and tag and builds a new dialog.
 * setLoadingPercent rewrites the text from the stored message, and both hide paths end in hide,
 * which dismisses the dialog and clears the view and tag.
 */
package io.galvafen.utils.common;

import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import io.galvafen.utils.util.Tasks;

/**
 * 全局唯一的加载框（转圈加文字），可在任意线程调用。新显示的加载框替换旧的；
 * 按 tag 显示的只能按同一 tag 关闭（hideMaterLoading 总能关闭）。
 */
public class LoadingHelper {

    /**
     * Current dialog, or null when none is up; isShow reads it.
     */
    private static AppCompatDialog dialog;

    private static TextView messageView;

    /**
     * The plain message is kept so each percent update starts from it rather than from text that
     * already holds an earlier percent.
     */
    private static String message;

    /**
     * Tag of the current dialog; it is null for dialogs shown without a tag, which
     * hideMaterLoadingByTag cannot close because it requires a non-null match.
     */
    private static String tag;

    public static void showMaterLoading(Context context, String message) {
        showMaterLoadingByTag(context, message, null);
    }

    public static void showMaterLoadingByTag(Context context, String message, String tag) {
        Tasks.runOnUiThread(() -> {
            hide();
            LoadingHelper.message = message;
            LoadingHelper.tag = tag;
            // Converts 16 dp to pixels, e.g. a density of 2.0 gives 32 px of padding on each side.
            int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setPadding(padding, padding, padding, padding);
            layout.addView(new ProgressBar(context));
            messageView = new TextView(context);
            messageView.setPadding(padding, 0, 0, 0);
            messageView.setText(message);
            layout.addView(messageView);
            dialog = new AppCompatDialog(context);
            dialog.supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(layout);
            // A tap outside the dialog does not close it.
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        });
    }

    public static void hideMaterLoading() {
        Tasks.runOnUiThread(LoadingHelper::hide);
    }

    public static void hideMaterLoadingByTag(String tag) {
        Tasks.runOnUiThread(() -> {
            if (tag != null && tag.equals(LoadingHelper.tag)) {
                hide();
            }
        });
    }

    public static boolean isShow() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * 在文字后显示进度，如 “加载中 45%”
     */
    public static void setLoadingPercent(int percent) {
        Tasks.runOnUiThread(() -> {
            if (messageView != null) {
                // A null message yields only the number, e.g. "45%"; when no dialog is up,
                // messageView is null and nothing changes.
                messageView.setText((message == null ? "" : message + " ") + percent + "%");
            }
        });
    }

    private static void hide() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The fields are cleared even when no dialog existed, so an old tag can no longer close a
        // later dialog; message is not cleared but is replaced on the next show.
        dialog = null;
        messageView = null;
        tag = null;
    }
}
