/*
 * Shows a change-password form. The header holds a back button that closes the activity and a
 * title; the list holds a spacer, three password fields separated by dividers, and a confirm
 * button. The button reads the three fields and checks them in order, showing a toast for the
 * first problem, then asks LDUser to change the password of the user loaded at attach time. A
 * server failure shows its message, while success shows a toast and closes the activity.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.nortevex.ldlogic.NetCallback.UpdateUserPassResponseHandler;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.EasyButtonViewModel;
import cn.dranorex.ldhealth.viewmodel.EasyEditTextViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.ui.adapter.v7.ListAdapter;
import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.common.ToastHelper;
import io.galvafen.utils.util.Strings;

public class ResetPasswordViewModel extends HeaderFooterRecyclerViewModel<ActivityInterface<RecyclerPageBinding2>> {

    /**
     * Loaded in onViewAttached; if it is null, the confirm button does nothing.
     */
    private LLModelUser currentUser; // 当前用户
    /**
     * Kept in fields so the click handler can read the typed text from each field's bound input.
     */
    private EasyEditTextViewModel oldPwdItem, newPwdItem, confirmPwdItem;

    /**
     * A plain divider on the bg_e5 background, placed between the password fields.
     */
    private DividerViewModel createDividerItem(){
        DividerViewModel.DividerBuilder builder = DividerViewModel.newBuilder();
        builder.setBackgroundColor(R.color.bg_e5);
        return builder.build();
    }

    /**
     * Every password field shares this style; only the hint differs. The hint is drawn in white on
     * the primary-color background.
     */
    private EasyEditTextViewModel createEditItem(String hint){
        EasyEditTextViewModel.Builder builder = EasyEditTextViewModel.builder();
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(R.dimen.dp_46);
        builder.setHintColor(R.color.white);
        builder.setHint(hint);
        builder.setTextColor(R.color.font_aa);
        builder.setTextSize(R.dimen.font_15);
        builder.setBackgroundColor(R.color.colorPrimary);
        builder.setPaddingStart(R.dimen.dp_18);
        builder.setPaddingEnd(R.dimen.dp_18);
        return builder.build();
    }

    @Override
    public void onHeaderAttached(ViewGroup header) {
        super.onHeaderAttached(header);
        HeaderViewModel.Builder headerBuilder = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder backBuilder = new ImageViewModel.ImageViewModelBuilder();
        backBuilder.setWidth(R.dimen.dp_46);
        backBuilder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        backBuilder.setImageResId(R.drawable.ic_back);
        backBuilder.setBackground(R.drawable.ripple_default);
        backBuilder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back simply finishes the activity; nothing typed is kept.
                getView().getActivity().finish();
            }
        });
        headerBuilder.addHeaderModel(backBuilder.build());
        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        builder.setGravity(Gravity.CENTER);
        builder.setText(getString(R.string.me_reset_pst));
        builder.setTextColor(R.color.white);
        builder.setTextSize(R.dimen.font_18);
        headerBuilder.addContentModel(builder.build());
        ViewModelHelper.bind(header, headerBuilder.build());
    }

    @Override
    public void onViewAttached(View view) {
        currentUser = LDUser.sharedInstance().curLoginUser();
        getRecyclerView().setBackgroundResource(R.color.bg_f5);
        getRecyclerViewModel().isOverScroll(false);
        ListAdapter adapter = getAdapter();
        DividerViewModel.DividerBuilder dividerBuilder = DividerViewModel.newBuilder();
        // Leading transparent spacer above the first field, padded by the dp_10 dimension
        // resource.
        dividerBuilder.setStartPadding(R.dimen.dp_10);
        dividerBuilder.setBackgroundColor(R.color.transparent);
        adapter.add(dividerBuilder.build());
        oldPwdItem = createEditItem("输入旧密码");
        newPwdItem = createEditItem("输入新密码");
        confirmPwdItem = createEditItem("再次输入新密码");
        getAdapter().add(oldPwdItem);
        getAdapter().add(createDividerItem());
        getAdapter().add(newPwdItem);
        getAdapter().add(createDividerItem());
        getAdapter().add(confirmPwdItem);
        // This is the same adapter as getAdapter(), so the button is appended after the confirm
        // field as the last row.
        ListAdapter buttonAdapter = getAdapter();
        EasyButtonViewModel.EasyButtonBuilder buttonBuilder = EasyButtonViewModel.newBuilder();
        buttonBuilder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        buttonBuilder.setHeight(R.dimen.dp_43);
        buttonBuilder.setText(getString(R.string.ok));
        buttonBuilder.setTextColor(R.color.a40_white);
        buttonBuilder.setCornerRadius(R.dimen.font_15);
        buttonBuilder.setMarginTop(R.dimen.dp_93);
        buttonBuilder.setBackgroundColor(R.drawable.ripple_cornor_btn_main);
        buttonBuilder.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Silent return when no user was logged in at attach time.
                        if(currentUser == null){
                            return;
                        }
                        // Text is read through each item's bound view at click time, so it
                        // reflects what is typed when the button is pressed.
                        String oldPwd = oldPwdItem.getView().getBinding().input.getText().toString();
                        String newPwd = newPwdItem.getView().getBinding().input.getText().toString();
                        String confirmNewPwd = confirmPwdItem.getView().getBinding().input.getText().toString();
                        // The checks stop at the first failure: old empty, then new empty, then
                        // confirm empty, then mismatch. For example, new "abc" with confirm "abd"
                        // shows the mismatch toast and sends nothing.
                        if(Strings.isEmpty(oldPwd)){
                            ToastHelper.showMessage(getContext(), "请输入旧密码");
                            return;
                        }
                        if(Strings.isEmpty(newPwd)){
                            ToastHelper.showMessage(getContext(), "请输入新密码");
                            return;
                        }
                        if(Strings.isEmpty(confirmNewPwd)){
                            ToastHelper.showMessage(getContext(), "请再次输入新密码");
                            return;
                        }
                        if(!Strings.isEquals(newPwd, confirmNewPwd)){
                            ToastHelper.showMessage(getContext(), "两次输入新密码不一致");
                            return;
                        }
                        // Only the old and new values are sent; the confirmation is only compared
                        // locally.
                        LDUser.sharedInstance().updatePassword(currentUser, oldPwd, newPwd, new UpdateUserPassResponseHandler(){
                            @Override
                            public void onUpdateUserPassFailure(int code, String errMsg) {
                                super.onUpdateUserPassFailure(code, errMsg);
                                // The failure message from the server is shown as it was received.
                                ToastHelper.showMessage(getContext(), errMsg);
                            }

                            @Override
                            public void onUpdateUserPassSuccess() {
                                super.onUpdateUserPassSuccess();
                                ToastHelper.showMessage(getContext(), "修改成功");
                                // Finishes the activity after the success toast, returning to the
                                // previous screen.
                                getView().getActivity().finish();
                            }
                        });
                    }
                });
        buttonAdapter.add(buttonBuilder.build());
        // The form is a fixed list, so load-more is disabled and the loading view is hidden as
        // soon as the rows are added.
        getAdapter().disableLoadMore();
        getLoadingView().setVisibility(View.GONE);
    }
}
