package cn.dranorex.ldhealth.viewmodel.me;

import static android.view.ViewGroup.LayoutParams.FILL_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.view.activity.login.TermsActivity;
import cn.dranorex.ldhealth.viewmodel.DividerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderFooterRecyclerViewModel;
import cn.dranorex.ldhealth.viewmodel.HeaderViewModel;
import cn.dranorex.ldhealth.viewmodel.ImageViewModel;
import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.ViewModelHelper;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class AboutViewModel extends HeaderFooterRecyclerViewModel<FragmentActivityInterface<RecyclerPageBinding2>> {
    @Override public void onHeaderAttached (ViewGroup container) {
        // The superclass handles the container first. The toolbar is then bound into it with this
        // view model as parent.
        super.onHeaderAttached(container);
        HeaderViewModel.Builder builder = new HeaderViewModel.Builder();

        ImageViewModel.ImageViewModelBuilder back = new ImageViewModel.ImageViewModelBuilder();
        back.setWidth(R.dimen.dp_46).setHeight(WRAP_CONTENT)
                .setImageResId(R.drawable.ic_back)
                .setBackground(R.drawable.ripple_default)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        getView().getActivity().finish();
                    }
                });

        builder.addHeaderModel(back.build());
        TextViewModel.TextViewModelBuilder text = new TextViewModel.TextViewModelBuilder();
        text.setWidth(WRAP_CONTENT)
                .setHeight(WRAP_CONTENT)
                .setGravity(Gravity.CENTER)
                .setText(getString(R.string.me_about))
                .setTextColor(R.color.white)
                .setTextSize(R.dimen.font_18);

        builder.addContentModel(text.build());

        ViewModelHelper.bind(container, this, builder.build());
    }

    @Override public void onViewAttached (View view) {
        // Rows appear in the order they are added: version, divider, terms, divider, privacy,
        // divider.
        getAdapter().add(new
                                 AboutVersionViewModel());
        getAdapter().add(buildDivider());

        getAdapter().add(buildMenuItem(getString(R.string.register_terms), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The terms row opens `TermsActivity` with the terms page address and the same
                // string used as the row's text.
                Intent intent = TermsActivity.newIntentWithUrl(getContext(),"https://api.ecgcare.example:5000/terms.html",getString(R.string.register_terms));
                getView().getActivity().startActivity(intent);
            }
        }));
        getAdapter().add(buildDivider());
        getAdapter().add(buildMenuItem(getString(R.string.register_privacy), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same as the terms row, but with the privacy page address and the privacy title.
                Intent intent = TermsActivity.newIntentWithUrl(getContext(),"https://api.ecgcare.example:5000/privacy.html", getString(R.string.register_privacy));
                getView().getActivity().startActivity(intent);
            }
        }));
        getAdapter().add(buildDivider());


        // Hides the page's loading indicator and stops the adapter asking for more rows, since
        // every row is already present.
        getLoadingView().setVisibility(View.GONE);
        getAdapter().disableLoadMore();
    }

    /**
     * A new divider is built on each call, so each divider position holds its own view model:
     * gray-toned background with white colour.
     */
    private DividerViewModel buildDivider () {
        DividerViewModel.DividerBuilder builder = DividerViewModel.newBuilder();
        builder.setBackgroundColor(R.color.bg_dc);
        builder.setColor(R.color.white);

        return builder.build();
    }

    @Override public void onFooterAttached (ViewGroup container) {
        super.onFooterAttached(container);
        // Load-more is also turned off on the binding's model, in addition to the adapter call in
        // `onViewAttached`.
        getView().getBinding().getModel().setLoadMoreEnabled(false);

        GregorianCalendar calendar = new GregorianCalendar();
        calendar.setTime(new Date());

        // The year comes from the device clock each time the footer attaches.
        int year = calendar.get(Calendar.YEAR);

        String copy =
                getString(R.string.me_about_copyright_des, getString(R.string.m_company_name), String.valueOf(year), getString(R
                        .string.m_company_name_english_short));

        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
        // Up to 3 centred gray lines at 12-size font, with bottom padding.
        builder.setWidth(WRAP_CONTENT).setHeight(FILL_PARENT).setGravity(Gravity.CENTER)
                .setPaddingBottom(R.dimen.dp_5)
                .setText(copy).setTextColor(R.color.gray)
                .setTextSize(R.dimen.font_12).setMaxLines(3);
        ViewModelHelper.bind(container, this, builder.build());
    }


    /**
     * Each menu row is a left-aligned black 15-size text, 40 high, with padding and a white ripple
     * background, and it runs `listener` on tap.
     */
    private TextViewModel buildMenuItem (String title, View.OnClickListener listener) {
        TextViewModel.TextViewModelBuilder builder = new TextViewModel.TextViewModelBuilder();
        builder.setWidth(WRAP_CONTENT).setHeight(R.dimen.dp_40).setBackgroundColor(R.drawable.ripple_bg_white)
                .setText(title).setTextSize(R.dimen.font_15).setTextColor(R.color.black).setGravity(Gravity.LEFT)
                .setPadding(R.dimen.dp_10)
                .setOnClickListener(listener);

        return builder.build();
    }
}
