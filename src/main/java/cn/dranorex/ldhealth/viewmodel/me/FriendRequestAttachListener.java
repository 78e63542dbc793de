/*
 * Installs the edit-toggle click handler on the header's edit text once that view attaches. It
 * keeps the list view model and the text view so the handler can reach both.
 */
package cn.dranorex.ldhealth.viewmodel.me;

import cn.dranorex.ldhealth.viewmodel.TextViewModel;

import io.galvafen.library.viewmodel.BaseViewModel;

class FriendRequestAttachListener implements BaseViewModel.OnViewAttachListener{
    FriendRequestViewModel viewModel;
    TextViewModel textViewModel;

    FriendRequestAttachListener(FriendRequestViewModel viewModel, TextViewModel textViewModel){
        this.viewModel = viewModel;
        this.textViewModel = textViewModel;
    }

    @Override
    public void onViewAttached(BaseViewModel viewModel) {
        textViewModel.setOnClickListener(new EditToggleListener(this));
    }
}
