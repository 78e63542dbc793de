/*
 * View model behind the purchase screen binding: it supplies the description and state strings and
 * two click listeners, which the binding reads on each rebind. Tapping purchase sends a WeChat pay
 * request, sets the paid flag to false, calls notifyChange so the bound screen can reread its
 * strings, and shows the failure toast. Tapping back finishes the host activity.
 */
package cn.dranorex.ldhealth.ecg.analysis;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.PurchaseInterpretationBinding;
import cn.dranorex.ldhealth.dialog.WeChatManager;
import cn.nortevex.ldlogic.Config.NetConstants;

import com.tencent.mm.opensdk.modelpay.PayReq;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.FragmentActivityInterface;
import io.galvafen.utils.common.ToastHelper;

/**
 * 购买心电解读。此版本没有下单和支付的接口，购买始终得到未支付的结果，解读服务保持未开通。
 */
public class PurchaseInterpretationViewModel extends BaseViewModel<FragmentActivityInterface<PurchaseInterpretationBinding>> {

    private final int interpretationType;
    private final String dataItemId;
    private boolean paid = false;

    public PurchaseInterpretationViewModel(int interpretationType, String dataItemId) {
        this.interpretationType = interpretationType;
        this.dataItemId = dataItemId;
    }

    public String getDescriptionText() {
        // A null item id is formatted as an empty string, so the description never shows the text
        // "null".
        return getString(R.string.purchase_interpretation_des, dataItemId == null ? "" : dataItemId);
    }

    public String getStateText() {
        // Picks one of two string resources from the paid flag.
        return getString(paid ? R.string.purchase_interpretation_paid : R.string.purchase_interpretation_unpaid);
    }

    /**
     * A new listener is created on each call, and the binding asks for one on every rebind.
     */
    public View.OnClickListener getBackClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getView().getActivity().finish();
            }
        };
    }

    public View.OnClickListener getPurchaseClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 支付请求交给微信；没有支付成功的结果返回时，视为未支付
                PayReq req = new PayReq();
                req.appId = NetConstants.ThirdData.WE_CHAT_ID;
                // extData joins the type and the item id with a colon: type 2 with id "abc" gives
                // "2:abc", and a null id gives "2:null".
                req.extData = interpretationType + ":" + dataItemId;
                // getWxApi creates and registers the shared api on first use, so no earlier setup
                // call is needed.
                WeChatManager.getInstance().getWxApi().sendReq(req);
                // These steps run as soon as sendReq returns, without waiting for any WeChat
                // response.
                paid = false;
                notifyChange();
                ToastHelper.showMessage(getContext(), getString(R.string.purchase_interpretation_fail));
            }
        };
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.activity_purchase_interpretation;
    }

    @Override
    public void onViewAttached(View view) {

    }
}
