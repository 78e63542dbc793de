/*
 * Wraps a level bar item whose only behaviour is passing a level number straight to the bound
 * levelBar's setCurLevel.
 */
package cn.dranorex.ldhealth.analysis.report;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.RecoverLevelBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

public class RecoverLevelViewModel extends BaseViewModel<ViewInterface<RecoverLevelBinding>> {


    @Override
    public int getItemLayoutId() {
        return R.layout.item_recover_level_bar;
    }

    @Override
    public void onViewAttached(View itemView) {

    }

    /**
     * No range check is done here; the given level goes unchanged to the levelBar.
     */
    public void setLevel(int level){
        getView().getBinding().levelBar.setCurLevel(level);
    }
}
