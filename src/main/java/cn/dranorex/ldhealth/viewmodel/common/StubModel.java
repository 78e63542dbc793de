package cn.dranorex.ldhealth.viewmodel.common;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.EcgStubBindingBase;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

/**
 * Fills the ViewStub of include_stub_view_model with a layout chosen by the caller.
 */
public class StubModel extends BaseViewModel<ViewInterface<EcgStubBindingBase>> {

    private final int layoutId;

    public StubModel(int layoutId) {
        this.layoutId = layoutId;
    }

    /**
     * Inflates the stub with the layout once; the stub binding then binds the inflated layout.
     */
    public void setup() {
        if (getView().getBinding().viewStub.isInflated()) {
            return;
        }
        getView().getBinding().viewStub.getViewStub().setLayoutResource(layoutId);
        getView().getBinding().viewStub.getViewStub().inflate();
    }

    /**
     * Looks the id up in the inflated layout; null before setup().
     */
    public View findViewById(int id) {
        if (!getView().getBinding().viewStub.isInflated()) {
            return null;
        }
        return getView().getBinding().viewStub.getBinding().getRoot().findViewById(id);
    }

    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.include_stub_view_model;
    }
}
