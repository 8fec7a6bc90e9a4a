/*
 * Drives the address list screen in one of two modes taken from a sticky InitAddressEvent: action
 * 0 shows the addresses and lets a tap make one the default, and action 1 lets the user pick one
 * and reports it back as a sticky ResultAddressChoiceEvent. initData loads the list through the
 * address manager, keeps it in models and hands it with selectId to the view, and a sticky
 * ResultOperateSuccessEvent triggers the same reload. Row, edit and add taps either post sticky
 * events for the detail screen or change the default. Handler runnables update the kept list or
 * selection after a delay, then redraw.
 */
package com.ralnodor.youji.presenter.address;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithList;
import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitAddressDetailEvent;
import com.ralnodor.youji.data.event.init.InitAddressEvent;
import com.ralnodor.youji.data.event.result.ResultAddressChoiceEvent;
import com.ralnodor.youji.data.event.result.ResultOperateSuccessEvent;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.address.AddressModel;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressListPresenter extends BasePresenterEventImp<InitAddressEvent, AddressListContract.View> implements AddressListContract.Presenter {

    /**
     * Id of the chosen address; it is only set in mode 1, so in mode 0 it stays null and no row
     * shows a mark.
     */
    String selectId;
    /**
     * Mode from the init event. Values 0 and 1 steer onEvent and toChoiceItem; any other value
     * sets no title, and a row tap then does nothing after validation.
     */
    private int action;

    /**
     * Last loaded list, set to null after a failed load; fetchAddressBySelectId and
     * updateDefaultValue read it.
     */
    @Nullable
    private List<AddressModel> models;

    public AddressListPresenter(AddressListContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@NonNull InitAddressEvent event) {
        super.onEvent(event);
        if (event == null) {
            view.onDateError(false, "界面请求参数错误");
            return;
        }
        this.action = event.action;
        switch (action) {
            case 0:
                view.onSetTitle(R.string.txt_title_address_check);
                break;
            case 1:
                view.onSetTitle(R.string.txt_title_address_choice);
                // Only choice mode takes the preselected id, so the matching row is marked once
                // the list arrives.
                selectId = event.selectedAddressId;
                break;
        }
        initData();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onResultEvent(@NonNull ResultOperateSuccessEvent event) {
        removeOtherEvent(event);
        initData();
    }

    @Override
    public void initData() {
        view.onLoading(true);
        // Both callbacks end the loading indicator, so the spinner stops whether the load succeeds
        // or fails.
        envManager.addressManager.fetchAddressModelList(false, new CallbackWithList<AddressModel>() {
            @Override
            public void success(List<AddressModel> result, Object... extra) {
                AddressListPresenter.this.models = result;
                view.onInitData(result,selectId);
                view.onLoading(false);
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                AddressListPresenter.this.models = null;
                // Error code 1 makes the view show the failure row with errorMsg; any other code
                // shows the generic empty row.
                view.onDateError(1 == errorCode, errorMsg);
                view.onLoading(false);
            }
        });
    }

    @Override
    public void toEditItem(AddressModel addressModel) {
        // Posted sticky before navigating, so the detail screen can still receive it after it
        // starts.
        eventBus.postSticky(new InitAddressDetailEvent(addressModel));
        view.onNavigation(3);
    }

    @Override
    public void toAddItem() {
        eventBus.postSticky(new InitAddressDetailEvent());
        view.onNavigation(3);
    }

    @Override
    public void toChoiceBack() {
        // In choice mode with a selection, the id is looked up in the loaded list and reported; if
        // the list is empty or lacks the id, the event carries null. The screen finishes in every
        // case.
        if (action == 1 && !CheckUtils.isEmpty(this.selectId)) {
            AddressModel selectModel = fetchAddressBySelectId(this.selectId);
            eventBus.postSticky(new ResultAddressChoiceEvent(selectModel));
        }
        view.onFinish();
    }

    /**
     * Linear search by id; it returns null when models is null or empty, or when no id matches.
     */
    private AddressModel fetchAddressBySelectId(String selectId){
        if (!CheckUtils.isEmpty(models)){
            for (AddressModel model : models) {
                if (model.id.equals(selectId)) {
                    return model;
                }
            }
        }
        return null;
    }

    @Override
    public void toChoiceItem(AddressModel addressModel) {
        // Rows without a model or id are rejected with a toast before any mode logic runs.
        if (CheckUtils.isNull(addressModel) || CheckUtils.isEmpty(addressModel.id)) {
            view.showToast("请求参数异常");
            return;
        }
        String addressId = addressModel.id;
        switch (action) {
            case 0:
                // Tapping the current default does nothing; otherwise only a successful server
                // call updates the list.
                if (!addressModel.isDefault) {
                    setDefaultAddress(addressId);
                }
                break;
            case 1:
                // The mark moves after 250 ms while the screen closes after 500 ms, so the new
                // selection is visible briefly before finish. The choice is reported even when the
                // already selected row is tapped again.
                if (!addressId.equals(this.selectId)){
                    updateViewOnDelayed(updateSelectValue(addressId));
                }
                eventBus.postSticky(new ResultAddressChoiceEvent(addressModel));
                view.onFinish(500);
                break;
        }
    }

    private void setDefaultAddress(final String addressId) {
        envManager.addressManager.operateSetAddressDefault(addressId, new CallbackWithVoid() {
            @Override
            public void success() {
                updateViewOnDelayed(updateDefaultValue(addressId));
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                view.showToast(errorMsg);
            }
        });
    }

    @NonNull
    private Runnable updateDefaultValue(final String addressId) {
        return new Runnable() {
            @Override
            public void run() {
                // Exactly the row whose id matches ends up default; for example, ids a, b, c with
                // b chosen give false, true, false.
                for (AddressModel itemModel : models) {
                    itemModel.isDefault = addressId.equals(itemModel.id);
                }
                view.onInitData(models,selectId);
            }
        };
    }

    private Runnable updateSelectValue(final String addressId) {
        return new Runnable() {
            @Override
            public void run() {
                AddressListPresenter.this.selectId = addressId;
                // Redraws with the new selection only and keeps the adapter's current rows.
                view.onInitData(selectId);
            }
        };
    }


    /**
     * Every list update after a tap goes through the env handler with a fixed 250 ms delay.
     */
    private void updateViewOnDelayed(Runnable runnable) {
        envManager.getHandler().postDelayed(runnable, 250);
    }
}
