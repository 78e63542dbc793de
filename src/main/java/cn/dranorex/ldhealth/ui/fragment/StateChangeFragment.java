/*
 * Hosts an EmergencyContactViewModel on a recycler page and passes it an integer state plus an
 * optional serializable argument. The factories store both in the arguments Bundle and
 * createViewModel reads them back. After that, setStateWithArg pushes changes straight into the
 * live view model.
 */
package cn.dranorex.ldhealth.ui.fragment;

import android.os.Bundle;

import cn.dranorex.ldhealth.databinding.RecyclerPageBinding2;
import cn.dranorex.ldhealth.viewmodel.me.EmergencyContactViewModel;

import io.galvafen.library.viewmodel.ViewModelFragment;
import io.galvafen.utils.util.log.LoggerFactory;

import java.io.Serializable;

public class StateChangeFragment extends ViewModelFragment<RecyclerPageBinding2, EmergencyContactViewModel> {

    public StateChangeFragment() {
        LoggerFactory.getLogger(StateChangeFragment.class);
    }

    public static StateChangeFragment newInstance(int state) {
        return newInstanceWithArg(state, null);
    }

    public static StateChangeFragment newInstanceWithArg(int state, Serializable arg) {
        StateChangeFragment stateFragment = new StateChangeFragment();
        Bundle params = new Bundle();
        params.putInt("simple_change_state", state);
        // A null arg is not stored, so createViewModel's getSerializable returns null for the
        // missing key.
        if(null != arg) {
            params.putSerializable("simple_change_arg", arg);
        }
        stateFragment.setArguments(params);
        return stateFragment;
    }

    @Override
    public void initView() {

    }

    @Override
    public EmergencyContactViewModel createViewModel() {
        // If the state key is missing, the state falls back to 1.
        return new EmergencyContactViewModel(getArguments().getInt("simple_change_state", 1),
                getArguments().getSerializable("simple_change_arg"));
    }

    public void setState(int state) {
        // This also clears the argument, because setDevice receives null.
        setStateWithArg(state, null);
    }

    public void setStateWithArg(int state, Serializable arg) {
        // Before the view model exists the call is dropped, so a state set too early is lost
        // rather than queued.
        if(null == getViewModel()) {
            return;
        }
        getViewModel().setMode(state);
        getViewModel().setDevice(arg);
    }

    @Override
    public void onViewAttached(EmergencyContactViewModel view) {

    }
}
