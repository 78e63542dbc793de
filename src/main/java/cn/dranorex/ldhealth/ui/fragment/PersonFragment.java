/*
 * Shows ECG history for either a patient or a user. The two factory methods store the chosen model
 * as a serializable argument under "patient" or "user", and createViewModel reads them back to
 * build an EcgHistoryListPresenter.
 */
package cn.dranorex.ldhealth.ui.fragment;

import android.os.Bundle;

import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelPatient;
import cn.nortevex.ldlogic.DataAccessLayer.Model.User.LLModelUser;
import cn.dranorex.ldhealth.viewmodel.me.EcgHistoryListPresenter;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.ViewModelFragment;

public class PersonFragment extends ViewModelFragment {
    @Override
    public BaseViewModel createViewModel() {
        // The patient argument takes priority. A fragment built by newInstanceForUser has no
        // "patient" key, so getSerializable returns null here and the user branch runs.
        LLModelPatient patient = (LLModelPatient)getArguments().getSerializable("patient");
        if(patient != null){
            return new EcgHistoryListPresenter(patient);
        }else{
            LLModelUser user  = (LLModelUser) getArguments().getSerializable("user");
            return new EcgHistoryListPresenter(user);
        }
    }

    @Override
    public void initView() {

    }

    public static PersonFragment newInstanceForPatient(LLModelPatient patient) {

        Bundle args = new Bundle();
        args.putSerializable("patient",patient);
        PersonFragment fragment = new PersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static PersonFragment newInstanceForUser(LLModelUser user) {

        Bundle args = new Bundle();
        args.putSerializable("user",user);
        PersonFragment fragment = new PersonFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewAttached(BaseViewModel view) {
    }


}
