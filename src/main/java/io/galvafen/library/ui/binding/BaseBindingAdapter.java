/*
 * Static setters that binding classes call to apply view attributes. Many treat a sentinel (null,
 * zero or a negative value) as "leave the view unchanged", so a binding expression can opt out. A
 * weak-keyed map remembers the watcher each EditText last received, so a new one replaces it
 * instead of stacking. The RecyclerView helpers skip anything already set, so repeated bindings
 * are harmless.
 */
package io.galvafen.library.ui.binding;

import android.animation.LayoutTransition;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.text.HtmlCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.galvafen.library.ui.adapter.v7.ViewModelAdapter;
import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 绑定类调用的属性设置方法。尺寸均为像素，资源参数均为资源 id。
 */
public class BaseBindingAdapter {

    /**
     * Values are weak as well, because a watcher that refers back to its EditText would otherwise
     * keep the key reachable.
     */
    private static final Map<EditText, WeakReference<TextWatcher>> TEXT_WATCHERS = new WeakHashMap<>();

    public static void visibility(View view, int visibility) {
        view.setVisibility(visibility);
    }

    public static void visible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * @param resId 背景资源（颜色或图片），0 去掉背景，负数不改变
     */
    public static void background(View view, int resId) {
        // Zero still goes to setBackgroundResource, which removes the background.
        if (resId >= 0) {
            view.setBackgroundResource(resId);
        }
    }

    /**
     * @param html 为 null 时不改变文字（同一视图的文字可能另由 text 绑定）
     */
    public static void fromHtml(TextView textView, String html) {
        if (html != null) {
            textView.setText(HtmlCompat.fromHtml(html, HtmlCompat.FROM_HTML_MODE_LEGACY));
        }
    }

    public static void setHeight(View view, int height) {
        // Before the view has a parent, layoutParams supplies wrap-content params.
        ViewGroup.LayoutParams params = layoutParams(view);
        params.height = height;
        view.setLayoutParams(params);
    }

    public static void setWidth(View view, int width) {
        ViewGroup.LayoutParams params = layoutParams(view);
        params.width = width;
        view.setLayoutParams(params);
    }

    public static void setMargin(View view, int left, int top, int right, int bottom) {
        ViewGroup.LayoutParams params = layoutParams(view);
        if (!(params instanceof ViewGroup.MarginLayoutParams)) {
            // Copies width and height into margin-capable params, so the size survives when
            // margins are added.
            params = new ViewGroup.MarginLayoutParams(params);
        }
        ((ViewGroup.MarginLayoutParams) params).setMargins(left, top, right, bottom);
        view.setLayoutParams(params);
    }

    /**
     * @param maxLength 不大于 0 时不限长度
     */
    public static void setMaxLength(TextView textView, int maxLength) {
        // An empty array also removes any other input filters the view had.
        textView.setFilters(maxLength > 0 ? new InputFilter[]{new InputFilter.LengthFilter(maxLength)} : new InputFilter[0]);
    }

    /**
     * @param unit TypedValue 的单位，0 为像素
     * @param size 不大于 0 时不改变（view model 未设字号时为 0）
     */
    public static void setTextSize(TextView textView, int unit, int size) {
        if (size > 0) {
            // Unit 0 with size 14 gives 14 px; TypedValue.COMPLEX_UNIT_SP with 14 gives 14 sp.
            textView.setTextSize(unit, size);
        }
    }

    /**
     * @param colorRes 带选中状态的颜色资源，不大于 0 时不改变
     */
    public static void setTextSelectColor(TextView textView, int colorRes) {
        if (colorRes > 0) {
            textView.setTextColor(ContextCompat.getColorStateList(textView.getContext(), colorRes));
        }
    }

    public static void setTextWatcher(EditText editText, TextWatcher textWatcher) {
        // The old watcher is removed first; otherwise each rebinding adds another one and every
        // edit fires all of them. If the weak reference has been cleared, there is nothing to
        // remove.
        WeakReference<TextWatcher> previousRef = TEXT_WATCHERS.remove(editText);
        TextWatcher previous = previousRef != null ? previousRef.get() : null;
        if (previous != null) {
            editText.removeTextChangedListener(previous);
        }
        // Passing null only clears the registration.
        if (textWatcher != null) {
            editText.addTextChangedListener(textWatcher);
            TEXT_WATCHERS.put(editText, new WeakReference<>(textWatcher));
        }
    }

    /**
     * 不可编辑时隐去输入框背景，看起来像普通文本
     */
    public static void setEditTextBackground(EditText editText, boolean enable) {
        Drawable background = editText.getBackground();
        if (background != null) {
            // mutate keeps the alpha change from reaching other views that share this drawable's
            // state.
            background.mutate().setAlpha(enable ? 255 : 0);
        }
    }

    public static void setOnCheckedChangeListener(CompoundButton button, CompoundButton.OnCheckedChangeListener listener) {
        button.setOnCheckedChangeListener(listener);
    }

    public static void setAnimateLayoutChanges(ViewGroup viewGroup, boolean animate) {
        viewGroup.setLayoutTransition(animate ? new LayoutTransition() : null);
    }

    /**
     * 开启时抬起 4dp
     */
    public static void setEnableElevation(View view, boolean enable) {
        // Converts 4 dp to pixels; at density 2.0 that is 8 px.
        ViewCompat.setElevation(view, enable ? 4 * view.getResources().getDisplayMetrics().density : 0);
    }

    /**
     * 容器内容换成这些 view model 的视图
     */
    public static void appendViewList(ViewGroup container, List<? extends BaseViewModel> viewModels) {
        // Cleared on every call, so a null or empty list leaves the container empty.
        container.removeAllViews();
        if (viewModels == null) {
            return;
        }
        for (BaseViewModel viewModel : viewModels) {
            ViewModelHelper.bind(container, viewModel);
        }
    }

    public static void itemDecoration(RecyclerView recyclerView, RecyclerView.ItemDecoration decoration) {
        if (decoration == null) {
            return;
        }
        // Skips a decoration instance that is already added, so repeated bindings don't draw it
        // twice.
        for (int i = 0; i < recyclerView.getItemDecorationCount(); i++) {
            if (recyclerView.getItemDecorationAt(i) == decoration) {
                return;
            }
        }
        recyclerView.addItemDecoration(decoration);
    }

    public static void overScroll(RecyclerView recyclerView, boolean overScroll) {
        recyclerView.setOverScrollMode(overScroll ? View.OVER_SCROLL_IF_CONTENT_SCROLLS : View.OVER_SCROLL_NEVER);
    }

    /**
     * 重复绑定时不重设已设置的适配器和布局管理器
     */
    public static void initRecyclerView(RecyclerView recyclerView, ViewModelAdapter adapter,
                                        RecyclerView.LayoutManager layoutManager,
                                        GridLayoutManager.SpanSizeLookup spanSizeLookup) {
        // The span lookup is set on the manager before the manager is attached.
        if (layoutManager instanceof GridLayoutManager && spanSizeLookup != null) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(spanSizeLookup);
        }
        // Identity checks avoid re-setting the adapter or manager, which would drop the scroll
        // position and recreate the rows.
        if (layoutManager != null && recyclerView.getLayoutManager() != layoutManager) {
            recyclerView.setLayoutManager(layoutManager);
        }
        if (adapter != null && recyclerView.getAdapter() != adapter) {
            recyclerView.setAdapter(adapter);
        }
    }

    private static ViewGroup.LayoutParams layoutParams(View view) {
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // The fallback params are not attached here; each setter applies them through
        // setLayoutParams.
        return params != null ? params : new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
