/*
 * Builds a gender-change page on a header-and-footer recycler screen. The header gets a back
 * button and a title, and the list gets a divider followed by a single ChangeGenderViewModel2
 * item. All content is added at once when the view attaches, so load-more and the loading
 * indicator are turned off.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.ui.adapter.v7.ListAdapter;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;

public class ChangeGenderViewModel extends HeaderFooterRecyclerViewModel<ActivityInterface<RecyclerPageBinding2>> {

    /**
     * Only header and content models are added, with no footer, so the bar shows the back image,
     * which finishes the activity, and the centred title.
     */
    @Override
    public void onHeaderAttached(ViewGroup headerContent) {
        super.onHeaderAttached(headerContent);
        HeaderViewModel.Builder customBuilder = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder headerBuilder = new ImageViewModel.ImageViewModelBuilder();
        headerBuilder.setWidth(R.dimen.dp_46);
        headerBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        headerBuilder.setImageResId(R.drawable.ic_back);
        headerBuilder.setBackground(R.drawable.ripple_default);
        headerBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().finish();
            }
        });
        customBuilder.addHeaderModel(headerBuilder.build());
        TextViewModel.TextViewModelBuilder contentBuilder = new TextViewModel.TextViewModelBuilder();
        contentBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        contentBuilder.setGravity(Gravity.CENTER);
        contentBuilder.setText(getString(R.string.change_gender_title));
        contentBuilder.setTextColor(R.color.white);
        contentBuilder.setTextSize(R.dimen.font_18);
        customBuilder.addContentModel(contentBuilder.build());
        ViewModelHelper.bind(headerContent, customBuilder.build());
    }

    @Override
    public void onViewAttached(View view) {
        getRecyclerViewModel().isOverScroll(false);
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        ListAdapter adapter = getAdapter();
        DividerViewModel.DividerBuilder customBuilder = DividerViewModel.newBuilder();
        customBuilder.setStartPadding(R.dimen.dp_10);
        customBuilder.setBackgroundColor(R.color.transparent);
        // The divider is added before the gender item, so it sits above it, with a 10dp start
        // padding and a transparent background.
        adapter.add(customBuilder.build());
        getAdapter().add(new ChangeGenderViewModel2());
        // Both items are added synchronously and no further pages are requested, so load-more is
        // disabled and the loading view is hidden.
        getAdapter().disableLoadMore();
        getLoadingView().setVisibility(View.GONE);
    }
}
