/*
 * Builds the breath setting page. The list holds ten RespirationItemViewModel rows with values 1
 * to 10, under a header with a back button and a title, and TrainingFooterViewModel sits in the
 * footer. Tapping any row opens the footer's value picker. If the tapped row is not the selected
 * one, selection moves to it and its getPacePerMin value goes to the footer through setMinutes.
 * addNumberItems uses footerViewModel, so it relies on onFooterAttached having run first.
 */
package cn.dranorex.ldhealth.breath;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

public class TrainingPageViewModel extends HeaderFooterRecyclerViewModel<FragmentActivityInterface<RecyclerPageBinding2>> {
    /**
     * Adapter index of the selected row; rows are never moved, so this stays valid.
     */
    private int selectedIndex;
    private TrainingFooterViewModel footerViewModel;

    // Items are inserted at the top, so the item added first ends up last in the list.
    private void addNumberItems() {
        // Index 0 ends up holding the last row added (value 10), the only row created selected.
        selectedIndex = 0;
        for (int i = 0; i < 10; ++i) {
            // The size before each insert, so row i gets position i. Its final index is total - 1
            // - position: value 1 lands at index 9, value 10 at index 0.
            final int position = getAdapter().size();
            final int total = 10;
            getAdapter().add(0, new RespirationItemViewModel(i + 1, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    footerViewModel.showValuePicker();
                    // Tapping the selected row still opens the picker but changes nothing else.
                    if (total - 1 - position == selectedIndex)
                        return;
                    ((RespirationItemViewModel) getAdapter().get(total - 1 - position)).setSelected(true);
                    ((RespirationItemViewModel) getAdapter().get(selectedIndex)).setSelected(false);
                    // The new row is selected before the old one is cleared; the row's pace then
                    // sets the footer's minutes.
                    selectedIndex = total - 1 - position;
                    footerViewModel.setMinutes(((RespirationItemViewModel) getAdapter().get(selectedIndex)).getPacePerMin());
                }
            }, i == total - 1));
        }
        // The range is notified from 0 over every item now in the adapter.
        getAdapter().notifyItemRangeInserted(0, getAdapter().getItemCount());
        // The footer starts with the pace of the row selected by default.
        footerViewModel.setMinutes(((RespirationItemViewModel) getAdapter().get(selectedIndex)).getPacePerMin());
    }

    @Override
    public void onHeaderAttached(ViewGroup viewGroup) {
        super.onHeaderAttached(viewGroup);
        HeaderViewModel.Builder headerViewModelBuilder = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder imageViewModelBuilder = new ImageViewModel.ImageViewModelBuilder();
        imageViewModelBuilder.setWidth(R.dimen.dp_46);
        imageViewModelBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        imageViewModelBuilder.setImageResId(R.drawable.ic_back);
        imageViewModelBuilder.setBackground(R.drawable.ripple_default);
        imageViewModelBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().finish();
            }
        });
        headerViewModelBuilder.addHeaderModel(imageViewModelBuilder.build());
        TextViewModel.TextViewModelBuilder textViewModelBuilder = new TextViewModel.TextViewModelBuilder();
        textViewModelBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewModelBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        textViewModelBuilder.setGravity(Gravity.CENTER);
        textViewModelBuilder.setText(getString(R.string.respiration_title));
        textViewModelBuilder.setTextColor(R.color.white);
        textViewModelBuilder.setTextSize(R.dimen.font_18);
        headerViewModelBuilder.addContentModel(textViewModelBuilder.build());
        ViewModelHelper.bind(viewGroup, headerViewModelBuilder.build());
    }

    @Override
    public void onViewAttached(View view) {
        getAdapter().onFinishLoadMore(false);
        // Rows are added between the two onFinishLoadMore calls, then loading is hidden and
        // load-more disabled.
        addNumberItems();
        getAdapter().onFinishLoadMore(true);
        getLoadingView().setVisibility(View.GONE);
        getAdapter().disableLoadMore();
    }

    @Override
    public void onFooterAttached(ViewGroup viewGroup) {
        super.onFooterAttached(viewGroup);
        viewGroup.setBackgroundResource(R.color.transparent);
        // Created here and shared with the rows, whose clicks open its picker and set its minutes.
        footerViewModel = new TrainingFooterViewModel();
        ViewModelHelper.bind(viewGroup, this, footerViewModel);
    }

}
