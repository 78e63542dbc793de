/*
 * Keeps a two-part percentage bar in step with "param_energy_ingredient_bar" events. Each payload
 * sets the first percent from G and the second from F on the main thread. Payloads matching what
 * the bar already shows are filtered out before they reach the buffer. The subscription is created
 * on attach and released in onDestroy.
 */
package cn.dranorex.ldhealth.calorie;

import android.view.View;

import cn.nortevex.ldlogic.BusinessLogicLayer.ViewData.LDViewDataEnergyIngredient;
import cn.dranorex.ldhealth.R;
import cn.dranorex.ldhealth.bus.RxBus2;
import cn.dranorex.ldhealth.databinding.EnergyIngredientBinding;

import io.galvafen.library.viewmodel.BaseViewModel;
import io.galvafen.library.viewmodel.view.ViewInterface;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class EnergyIngredientBarViewModel  extends BaseViewModel<ViewInterface<EnergyIngredientBinding>> {

    private Subscription ingredientSubscription;

    @Override
    public void onDestroy() {
        super.onDestroy();
        RxBus2.unsubscribeAll(ingredientSubscription);
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_energy_ingredient_bar;
    }

    @Override
    public void onViewAttached(View view) {
        // Subscribing on attach means the binding already exists when the filter and the update
        // read it.
        ingredientSubscription = RxBus2.getInstance().observeEvent(LDViewDataEnergyIngredient.class, "param_energy_ingredient_bar")
                .subscribeOn(Schedulers.computation())
                .filter(new Func1<LDViewDataEnergyIngredient, Boolean>() {
                    @Override
                    public Boolean call(LDViewDataEnergyIngredient data) {
                        // skip values the bar already shows
                        if(getView().getBinding().ingredient.getSecondPercent() == data.F && getView().getBinding().ingredient.getFirstPercent() == data.G){
                            return false;
                        }
                        return true;
                    }
                })
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<LDViewDataEnergyIngredient>() {
                    @Override
                    public void call(LDViewDataEnergyIngredient data) {
                        // G goes to the first segment and F to the second, the same pairing the
                        // filter compares.
                        getView().getBinding().ingredient.setPercents(data.G,data.F);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                });
    }
}
