/*
 * Sets an EditText's cursor drawable from a resource id, using the public API on Android 10 and
 * above and a reflective write to a TextView field below that.
 */
package io.galvafen.utils.common;

import android.os.Build;
import android.widget.EditText;
import android.widget.TextView;

import java.lang.reflect.Field;

/**
 * 界面小工具
 */
public class UIHelper {

    /**
     * 换输入框光标的样式
     */
    public static void changeEditTextCursor(EditText editText, int drawableRes) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            editText.setTextCursorDrawable(drawableRes);
            return;
        }
        try {
            // If the field is missing or cannot be written, the stack trace is printed and the
            // cursor stays unchanged.
            Field field = TextView.class.getDeclaredField("mCursorDrawableRes");
            field.setAccessible(true);
            field.set(editText, drawableRes);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
