/*
 * Holds a background colour, a header visibility flag and three lists of child view models
 * (header, content and footer) for the include_header layout. Every value lives in a Builder. The
 * no-argument constructor makes a default Builder, the other takes one from the caller, and both
 * reject null through checkBuilder. Models added to the Builder after construction still appear in
 * the getters, because the view model reads the same Builder and the same list objects.
 */
package cn.dranorex.ldhealth.viewmodel;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.FourLayoutBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.log.LoggerFactory;

import java.util.ArrayList;
import java.util.List;

public class HeaderViewModel extends BaseViewModel<ViewInterface<FourLayoutBinding>> {
    private Builder builder;

    /**
     * Throws NullPointerException for a null builder and otherwise returns true; both constructors
     * call it, and builder is set only there.
     */
    private boolean checkBuilder() {
        if (builder == null) {
            throw new NullPointerException("builder is null");
        }
        return true;
    }

    public HeaderViewModel() {
        LoggerFactory.getLogger(HeaderViewModel.class.getSimpleName());
        builder= new Builder();
        checkBuilder();
    }

    /**
     * A colour resource id, R.color.colorPrimary by default, not a resolved colour int.
     */
    public int getBackgroundColor() {
        return builder == null ? 0 : builder.backgroundColor;
    }

    /**
     * Returns the Builder's own list, not a copy, so changes made through it are seen by every
     * reader.
     */
    public List<BaseViewModel> getContentModels() {
        return builder == null ? null : builder.contentModels;
    }

    public boolean isHeaderVisible() {
        return builder != null && builder.headerVisible;
    }

    public List<BaseViewModel> getHeaderModels() {
        return builder == null ? null : builder.headerModels;
    }

    public List<BaseViewModel> getFooterModels() {
        return builder == null ? null : builder.footerModels;
    }

    public HeaderViewModel(Builder builder) {
        LoggerFactory.getLogger(HeaderViewModel.class.getSimpleName());
        this.builder = builder;
        checkBuilder();
    }


    /**
     * @return 当前item 的layout id
     */
    @Override
    public int getItemLayoutId() {
        return R.layout.include_header;
    }

    /**
     * <p/>
     * viewModel 被添加到view container后调用
     *
     * @param view 绑定的 view
     */
    @Override
    public void onViewAttached(View view) {

    }

    /**
     * Starts with three empty ArrayLists and the header visible; the add methods append in call
     * order and accept duplicates and nulls.
     */
    public static class Builder {
        private int backgroundColor;
        private boolean headerVisible;
        private List<BaseViewModel> headerModels;
        private List<BaseViewModel> footerModels;
        private List<BaseViewModel> contentModels;

        public Builder() {
            backgroundColor = R.color.colorPrimary;
            headerVisible = true;
            headerModels = new ArrayList<>();
            footerModels = new ArrayList<>();
            contentModels = new ArrayList<>();
        }

        public Builder addContentModel(BaseViewModel model){
            contentModels.add(model);
            return this;
        }

        public Builder addHeaderModel(BaseViewModel model){
            headerModels.add(model);
            return this;
        }

        public Builder addFooterModel(BaseViewModel model){
            footerModels.add(model);
            return this;
        }
        public HeaderViewModel build(){
            return new HeaderViewModel(this);
        }

        /**
         * Leaves out the three model lists.
         */
        @Override
        public String toString() {
            return "Builder{" +
                    "background=" + backgroundColor +
                    ", headerVisible=" + headerVisible +
                    '}';
        }
    }
}
