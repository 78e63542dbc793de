/*
 * Describes one row of the personal-info list: a title, an optional subtitle, an optional summary
 * or icon, a visibility flag and an optional click action. Every constructor ends in the
 * five-argument one. Setters change one field and notify the matching binding id, except
 * setSummary, which refreshes everything. The visibility and padding getters derive layout choices
 * from whether the subtitle, summary and icon are present.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.graphics.drawable.Drawable;
import android.view.View;

import cn.dranorex.ldhealth.BR;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.EmptyBinding2;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Strings;

public class PersonInfoViewModel extends BaseViewModel<ViewInterface<EmptyBinding2>> {

    private String title;
    private String subtitle;
    private String summary;
    /**
     * -1 means no icon. setIconRes and the summary getters test for this exact value.
     */
    private int iconRes = -1;

    private View.OnClickListener clickListener;
    private boolean visible;

    public PersonInfoViewModel(String title, String subtitle, View.OnClickListener clickListener) {
        // Convenience constructors: a row with a listener is visible by default, and a row built
        // with only a visibility flag has no listener and no summary.
        this(title, subtitle, clickListener, true);
    }

    public PersonInfoViewModel(String title, String subtitle, boolean visible) {
        this(title, subtitle, null, visible);
    }

    public PersonInfoViewModel(String title, String subtitle, View.OnClickListener clickListener, boolean visible) {
        this(title, subtitle, null, clickListener, visible);
    }

    public PersonInfoViewModel(String title, String subtitle, String summary, View.OnClickListener clickListener, boolean visible) {
        this.title = title;
        this.subtitle = subtitle;
        this.summary = summary;
        this.clickListener = clickListener;
        this.visible = visible;
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_person_info;
    }

    @Override
    public void onViewAttached(View view) {

    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        // Only the content binding refreshes for subtitle changes. Subtitle visibility is not
        // notified here.
        notifyPropertyChanged(BR.content);
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
        // Notifies placeHolder so the icon drawable is re-read. The summary area's visibility also
        // depends on the icon but is not notified by this setter.
        notifyPropertyChanged(BR.placeHolder);
    }

    public void setSummary(String summary) {
        this.summary = summary;
        // Refreshes every binding, since summary affects the text, the summary visibility and the
        // padding.
        notifyChange();
    }

    public boolean hasClickListener() {
        return clickListener != null;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getVisibility() {
        return visible ? View.VISIBLE : View.GONE;
    }

    public int getSubtitleVisibility() {
        // Empty or null subtitles collapse the subtitle view instead of leaving a blank line.
        return Strings.isEmpty(subtitle) ? View.GONE : View.VISIBLE;
    }

    public int getSummaryVisibility() {
        // The summary area shows when there is text or an icon. Empty text with an icon set stays
        // VISIBLE, and only empty text with iconRes -1 gives GONE.
        return (Strings.isEmpty(summary) && iconRes == -1) ? View.GONE : View.VISIBLE;
    }

    public View.OnClickListener getClickListener() {
        return clickListener;
    }

    public int getSummaryPadding() {
        // Uses the smaller dp_9 offset when there is no summary text, for example an icon-only
        // row, and dp_15 when text is present.
        return getDimensionPixelOffset(Strings.isEmpty(summary) ? R.dimen.dp_9 : R.dimen.dp_15);
    }

    public Drawable getIconDrawable() {
        // Returns null for the -1 value, so no drawable lookup is made when no icon was set.
        return iconRes == -1 ? null : getDrawable(iconRes);
    }

    public String getTitle() {
        return title;
    }

    public String getSummary() {
        return summary;
    }
}
