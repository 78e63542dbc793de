/*
 * Provides a screen that looks up a user by phone number. The header has a back button, a search
 * field whose text is cut to 11 characters and kept in phone, and a search button that clears
 * earlier results and then asks LDUser to search. A found user is appended as a
 * FriendSearchItemViewModel row, and a failure shows the error message as a toast. The list has no
 * load-more and hides its loading view on attach.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.SearchUserResponseHandler;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.EasyEditTextViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.common.UIHelper;
import io.galvafen.utils.util.Strings;
import io.galvafen.utils.util.log.Logger;
import io.galvafen.utils.util.log.LoggerFactory;

public class PhoneSearchViewModel extends HeaderFooterRecyclerViewModel<FragmentActivityInterface<RecyclerPageBinding2>>{

    private EasyEditTextViewModel searchInput;
    /**
     * Last non-empty text of the search field, cut to 11 characters; emptying the field leaves the
     * previous value here.
     */
    private String phone;
    private Logger logger = LoggerFactory.getLogger(PhoneSearchViewModel.class);

    /**
     * The search is asynchronous; its callback appends at most one row per search.
     */
    private void searchUser(){
        logger.d("phone: " + phone);

        LDUser.sharedInstance().searchUser(phone, new SearchUserResponseHandler() {
            @Override
            public void onSearchUserFailure(int statusCode, String error_msg) {
                super.onSearchUserFailure(statusCode, error_msg);
                ToastHelper.showMessage(getContext(),error_msg);
            }

            @Override
            public void onSearchUserSuccess(LLModelUser userFriend, boolean userExist) {
                super.onSearchUserSuccess(userFriend, userExist);
                // A success with a null user adds nothing, so the list stays empty after the
                // clear.
                if (userFriend != null){
                    getAdapter().add(new FriendSearchItemViewModel(userFriend, userExist));
                    // Notifies the last index, which is the row just added; right after a clear
                    // that is index 0.
                    getAdapter().notifyItemInserted(getAdapter().getItemCount() - 1);
                }
            }
        });
    }
    
    /**
     * The size is read before clearing so the removal range covers every row that was there; one
     * earlier result gives range (0, 1).
     */
    private void clear(){
        int size = getAdapter().getItemCount();
        getAdapter().clear();
        getAdapter().notifyItemRangeRemoved(0,size);
    }

    @Override
    public void onHeaderAttached(ViewGroup container) {
        super.onHeaderAttached(container);

        EasyEditTextViewModel.Builder builder = EasyEditTextViewModel.builder();
        builder.setWidth(R.dimen.dp_245);
        builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setLeftIcon(R.drawable.ic_search);
        builder.setPaddingStart(R.dimen.dp_5);
        builder.setPaddingBottom(R.dimen.dp_5);
        builder.setTextColor(R.color.white);
        builder.setHint(getString(R.string.input_phone));
        builder.setHintColor(R.color.white);
        builder.setBackgroundColor(R.drawable.shape_search);
        builder.setPaddingEnd(R.dimen.dp_13);
        builder.setMaxLines(InputType.TYPE_CLASS_PHONE);
        builder.setTextWatcher(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Null or empty text leaves phone unchanged.
                if ((s != null) && !Strings.isEmpty(s.toString())){
                    phone = s.toString();
                    // With 12 characters typed, phone keeps the first 11 and delete(11, 12)
                    // removes the last one from the field; that edit calls afterTextChanged again
                    // with 11 characters, which only stores them.
                    if (phone.length() > 11){
                        phone = phone.substring(0, 11);
                        s.delete(11, s.toString().length());
                    }
                }
            }
        });
        builder.setDrawablePadding(R.dimen.dp_5);
        searchInput = builder.build();
        // The cursor color is changed only once the input view is attached, because its binding
        // exists only from then on.
        searchInput.setOnViewAttachListener(new BaseViewModel.OnViewAttachListener() {
            @Override
            public void onViewAttached(BaseViewModel viewModel) {
                // 修改光标的颜色
                UIHelper.changeEditTextCursor(searchInput.getView().getBinding().input,R.drawable.shape_cursor_white);
            }
        });

        HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder backBuilder = new ImageViewModel.ImageViewModelBuilder();
        backBuilder.setWidth(R.dimen.dp_46);
        backBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        backBuilder.setImageResId(R.drawable.ic_back);
        backBuilder.setBackground(R.drawable.ripple_default);
        backBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().finish();
            }
        });
        ImageViewModel leftBtn = backBuilder.build();
        headerBuilder.addHeaderModel(leftBtn);

        headerBuilder.addContentModel(searchInput);

        TextViewModel.TextViewModelBuilder tvBtn = new TextViewModel.TextViewModelBuilder();
        tvBtn.setWidth(R.dimen.dp_57);
        tvBtn.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        tvBtn.setGravity(Gravity.CENTER);
        tvBtn.setPaddingLeft(R.dimen.dp_8);
        tvBtn.setPaddingRight(R.dimen.dp_8);
        tvBtn.setBackgroundColor(R.drawable.ripple_default);
        tvBtn.setText(getString(R.string.me_search_title));
        tvBtn.setTextColor(R.color.white);
        tvBtn.setTextSize(R.dimen.font_18);
        tvBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing first means each search shows only its own result.
                clear();
                searchUser();
            }
        });
        headerBuilder.addFooterModel(tvBtn.build());
        ViewModelHelper.bind(container, this, headerBuilder.build());
    }

    /**
     * Results come only from searches, so load-more is turned off and the loading view is hidden
     * at once.
     */
    @Override
    public void onViewAttached(View v) {
        getRecyclerViewModel().isOverScroll(false);
        getRecyclerView().setBackgroundResource(R.color.white);
        getAdapter().disableLoadMore();
        getLoadingView().setVisibility(View.GONE);
    }
}
