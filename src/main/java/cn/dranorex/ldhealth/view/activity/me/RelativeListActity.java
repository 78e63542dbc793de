/*
 * Hosts the relative list screen by pairing RecyclerPageBinding2 with a new FriendListViewModel2
 * that needs no intent input; onViewAttached adds nothing.
 */
package cn.dranorex.ldhealth.view.activity.me;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.me.FriendListViewModel2;

import io.galvafen.library.viewmodel.ViewModelActivity;

public class RelativeListActity extends ViewModelActivity<RecyclerPageBinding2, FriendListViewModel2> {


    @Override
    public FriendListViewModel2 createViewModel() {
        return new FriendListViewModel2();
    }

    @Override
    public void onViewAttached(FriendListViewModel2 viewModel) {

    }
}
