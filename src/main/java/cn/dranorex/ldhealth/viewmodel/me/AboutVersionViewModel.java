/*
 * Builds the about screen's version label and writes it into the title text of the bound layout
 * when the view attaches.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import android.view.View;

import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.databinding.TitleBaseBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;
import io.galvafen.utils.util.Systems;

public class AboutVersionViewModel extends BaseViewModel<ViewInterface<TitleBaseBinding>> {

  @Override
  public int getItemLayoutId() {
    return R.layout.item_about_version;
  }

  @Override
  public void onViewAttached(View view) {
    // Joins the version name and the version code with a dot after a "V " prefix, so a name of 1.2
    // and a code of 5 give "V 1.2.5".
    String version = "V " + Systems.getVersionName(getContext()) + "." + Systems.getVersionCode(getContext());
    getView().getBinding().titleText.setText(version);
  }
}
