/*
 * Walks every layout id in DataBinderMapperImpl's static layoutCodes table. For each one it
 * compares the binding the mapper builds from a plainly inflated view with the binding
 * DataBindingUtil.inflate returns. It then checks that the binding's final reference fields were
 * filled, runs pending bindings and drains the main looper. Failures are collected per layout
 * rather than thrown, so one assertion at the end reports them all.
 */
package cn.dranorex.ldhealth;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout the app's mapper maps inflates through DataBindingUtil into the binding the mapper names and binds. */
@RunWith(RobolectricTestRunner.class)
public class DataBinderMapperImplTest {

    @Test
    public void everyMappedLayoutInflatesIntoItsBinding() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // screens inflate with the manifest's theme
        Context context = new ContextThemeWrapper(app, app.getApplicationInfo().theme);
        LayoutInflater inflater = LayoutInflater.from(context);
        FrameLayout parent = new FrameLayout(context);
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        // layoutCodes is static, hence field.get(null); setAccessible lets the test read it
        // whatever its access.
        Field field = DataBinderMapperImpl.class.getDeclaredField("layoutCodes");
        field.setAccessible(true);
        SparseIntArray layoutCodes = (SparseIntArray) field.get(null);
        StringBuilder failures = new StringBuilder();
        for (int i = 0; i < layoutCodes.size(); i++) {
            int layoutId = layoutCodes.keyAt(i);
            String name = app.getResources().getResourceEntryName(layoutId);
            try {
                // With attachToRoot false, parent only supplies layout params and never gains
                // children across layouts.
                View view = inflater.inflate(layoutId, parent, false);
                ViewDataBinding expected = mapper.getDataBinder(null, view, layoutId);
                ViewDataBinding binding = DataBindingUtil.inflate(inflater, layoutId, parent, false);
                // A null mapper result, a null binding or a class mismatch each count as one
                // failure; continue skips the field check, which needs a binding.
                if (expected == null || binding == null || binding.getClass() != expected.getClass()) {
                    failures.append('\n').append(name).append(": ").append(binding).append(" but the mapper names ")
                            .append(expected == null ? null : expected.getClass().getSimpleName());
                    continue;
                }
                // every view and included binding the class holds was found in the layout
                for (Class<?> c = binding.getClass(); c != ViewDataBinding.class; c = c.getSuperclass()) {
                    for (Field f : c.getDeclaredFields()) {
                        f.setAccessible(true);
                        // Static, non-final and primitive fields are skipped; each final reference
                        // still null is reported by field name.
                        if (!Modifier.isStatic(f.getModifiers()) && Modifier.isFinal(f.getModifiers())
                                && !f.getType().isPrimitive() && f.get(binding) == null) {
                            failures.append('\n').append(name).append(": no view for ").append(f.getName());
                        }
                    }
                }
                // Running bindings and idling the looper makes errors from binding expressions or
                // posted work surface inside this try.
                binding.executePendingBindings();
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Throwable e) {
                // The innermost cause is reported with its first stack frame, so the exception at
                // the root of a wrapped chain is what appears.
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.append('\n').append(name).append(": ").append(cause).append(" at ").append(cause.getStackTrace()[0]);
            }
        }
        // The message lists every failing layout, one per line.
        assertTrue(failures.toString(), failures.length() == 0);
    }
}
