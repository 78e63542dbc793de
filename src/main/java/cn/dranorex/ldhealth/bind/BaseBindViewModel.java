/*
 * Base for recycler pages whose header holds a back arrow and a title and whose footer holds a
 * single action button. Each attach callback builds its view models with the header or button
 * builders and binds them into the given ViewGroup through ViewModelHelper. Subclasses supply the
 * title, the button text and both click listeners through the four abstract hooks, which are read
 * each time the header or footer attaches. getUser reads the current login user from the LDUser
 * singleton on every call.
 */
package cn.dranorex.ldhealth.bind;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.nortevex.ldlogic.BusinessLogicLayer.User.LDUser;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.EasyButtonViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.ActivityInterface;
import io.galvafen.utils.util.log.LoggerFactory;

public abstract class BaseBindViewModel extends HeaderFooterRecyclerViewModel<ActivityInterface<RecyclerPageBinding2>> {

    public BaseBindViewModel() {
        LoggerFactory.getLogger(BaseBindViewModel.class);
    }

    @Override
    public void onHeaderAttached(ViewGroup header) {
        super.onHeaderAttached(header);
        // The back arrow goes in the header slot and the title in the content slot; the arrow's
        // click action is whatever getBackClickListener returns at attach time.
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();
        ImageViewModel.ImageViewModelBuilder back = new ImageViewModel.ImageViewModelBuilder();
        back.setWidth(R.dimen.dp_46)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setImageResId(R.drawable.ic_back)
                .setBackground(R.drawable.ripple_default)
                .setOnClickListener(getBackClickListener());
        builder.addHeaderModel(back.build());
        TextViewModel.TextViewModelBuilder title = new TextViewModel.TextViewModelBuilder();
        title.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setText(getTitleText())
                .setTextColor(R.color.white)
                .setTextSize(R.dimen.font_18);
        builder.addContentModel(title.build());
        ViewModelHelper.bind(header, builder.build());
    }

    /**
     * Nothing is cached, so a login change is seen on the next call.
     */
    protected LLModelUser getUser() {
        return LDUser.sharedInstance().curLoginUser();
    }


    @Override
    public void onFooterAttached(ViewGroup footer) {
        super.onFooterAttached(footer);
        // Load-more is turned off whenever the footer attaches, before the button is bound into
        // it.
        setLoadMoreEnabled(false);
        footer.setBackgroundResource(R.color.white);
        EasyButtonViewModel.EasyButtonBuilder builder = EasyButtonViewModel.newBuilder();
        // The button wraps its text horizontally, is dp_43 tall and is inset by dp_16 at the sides
        // and dp_9 above and below.
        builder.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setHeight(R.dimen.dp_43)
                .setBackgroundColor(R.drawable.ripple_cornor_btn_main)
                .setText(getButtonText())
                .setTextColor(R.color.white)
                .setTextSize(R.dimen.font_15)
                .setMarginStart(R.dimen.dp_16)
                .setMarginEnd(R.dimen.dp_16)
                .setMarginTop(R.dimen.dp_9)
                .setMarginBottom(R.dimen.dp_9)
                .setOnClickListener(getButtonClickListener());
        ViewModelHelper.bind(footer, builder.build());
    }

    /**
     * Read once per footer attach for the button label.
     */
    protected abstract String getButtonText();

    protected abstract View.OnClickListener getButtonClickListener();

    /**
     * Read once per header attach for the back arrow.
     */
    protected abstract View.OnClickListener getBackClickListener();

    protected abstract String getTitleText();
}
