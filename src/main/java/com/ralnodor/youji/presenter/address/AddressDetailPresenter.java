/*
 * Drives the address create/edit screen. A sticky InitAddressDetailEvent selects create or edit
 * mode and the working AddressModel. Each field change from the view is written into that model,
 * and the presenter then re-checks whether saving is allowed. Save and delete hand the model or
 * its id to envManager.addressManager. Success posts a sticky ResultOperateSuccessEvent and
 * finishes the view, while failure only shows the returned message.
 */
package com.ralnodor.youji.presenter.address;

import android.support.annotation.Nullable;

import com.ralnodor.commonality.callback.CallbackWithVoid;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BasePresenterEventImp;
import com.ralnodor.youji.data.event.init.InitAddressDetailEvent;
import com.ralnodor.youji.data.event.result.ResultOperateSuccessEvent;
import com.ralnodor.youji.data.manager.mapper.MapperAddress;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.address.AddressAreaModel;
import com.ralnodor.youji.data.model.address.AddressModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AddressDetailPresenter extends BasePresenterEventImp<InitAddressDetailEvent, AddressDetailContract.View>
        implements AddressDetailContract.Presenter {

    /**
     * Working model that the view edits. It is null until onEvent assigns it, so the field
     * handlers, toSave and toConfirmDelete all check for null first.
     */
    private AddressModel addressModel;
    /**
     * Defaults to 0, so before any event arrives the presenter reads as being in create mode.
     */
    private int action;

    public AddressDetailPresenter(AddressDetailContract.View view, EnvManager envManager) {
        super(view, envManager);
    }

    @Override
    protected InitAddressDetailEvent getSaveEventData() {
        return new InitAddressDetailEvent(action, addressModel);
    }

    @Override
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(@Nullable InitAddressDetailEvent event) {
        // The base handling runs even for a null event, but everything below needs a non-null one.
        super.onEvent(event);
        if (event != null) {
            this.action = event.action;
            // 0: create, 1: edit
            switch (event.action) {
                case 0:
                    view.onSetTitle(R.string.txt_title_address_create);
                    // No delete in create mode. The view shows the delete button by default, so it
                    // has to be hidden explicitly here.
                    view.onSetDelete(false);
                    // Create mode starts from an empty model unless a saved one is restored, so the
                    // save button stays disabled until all four required fields are filled.
                    if (event.model != null) {
                        addressModel = event.model;
                        view.onIntiData(addressModel);
                    } else {
                        addressModel = new AddressModel();
                    }
                    break;
                case 1:
                    view.onSetTitle(R.string.txt_title_address_edit);
                    if (event.model != null) {
                        // Edit mode works on the result of copyAddressMoodel rather than on
                        // event.model. A null result falls back to an empty model.
                        addressModel = MapperAddress.copyAddressMoodel(event.model);
                        if (addressModel == null) {
                            addressModel = new AddressModel();
                        }
                        view.onSetDelete(true);
                        view.onIntiData(addressModel);
                    } else {
                        // Without a model only a toast appears: addressModel keeps its previous
                        // value, the delete visibility is left untouched, and updateSaveView then
                        // decides the button state.
                        view.showToast("界面请求参数错误");
                    }
                    break;
            }
            // Runs for every action, so an edit model whose four required fields are already
            // filled enables saving straight away.
            updateSaveView();
        }
    }

    @Override
    public void toSave() {
        if (addressModel == null) {
            view.showToast("请求参数异常");
            return;
        }
        // An edit without an id is rejected before any request is made.
        if (action == 1 && CheckUtils.isEmpty(addressModel.id)) {
            view.showToast("请求参数异常");
            return;
        }
        // Disabled before the request so that repeated taps cannot submit again while it runs. On
        // failure the button stays disabled until a field change re-runs updateSaveView.
        view.onSetButtonEnable(false);
        CallbackWithVoid callbackWithVoid = new CallbackWithVoid() {
            @Override
            public void success() {
                view.showToast(R.string.txt_operation_save_success);
                eventBus.postSticky(new ResultOperateSuccessEvent());
                view.onFinish();
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                view.showToast(errorMsg);
            }
        };
        // Add and edit share the same callback, so both end the same way on success.
        switch (action) {
            case 0:
                envManager.addressManager.operateAddAddress(addressModel, callbackWithVoid);
                break;
            case 1:
                envManager.addressManager.operateEditAddress(addressModel, callbackWithVoid);
                break;
            default:
                // No request was started, so the button is turned back on here.
                view.onSetButtonEnable(true);
                view.showToast("关键参数失效，请退出重试");
                break;
        }
    }

    /**
     * Enables saving only when name, phone and detail pass CheckUtils.isEmpty and the area passes
     * CheckUtils.isNull. For example, with name, phone and detail filled but no area chosen, the
     * button stays disabled.
     */
    private void updateSaveView() {

        boolean buttonEnableNew = false;
        if (addressModel == null) {
            view.onSetButtonEnable(buttonEnableNew);
            return;
        }
        // 检查是否允许提交保存
        if (!CheckUtils.isEmpty(addressModel.userName)
                && !CheckUtils.isEmpty(addressModel.userPhone)
                && !CheckUtils.isNull(addressModel.addressAreaModel)
                && !CheckUtils.isEmpty(addressModel.addressContent)) {
            buttonEnableNew = true;
        }
        view.onSetButtonEnable(buttonEnableNew);
    }

    @Override
    public void toConfirmDelete() {
        // Any model without an id is rejected before operateRemoveAddress is called.
        if (addressModel == null || CheckUtils.isEmpty(addressModel.id)) {
            view.showToast("请求参数异常");
            return;
        }
        // Unlike toSave, no button is disabled while the removal request runs.
        envManager.addressManager.operateRemoveAddress(addressModel.id, new CallbackWithVoid() {
            @Override
            public void success() {
                view.showToast(R.string.txt_operation_delete_success);
                eventBus.postSticky(new ResultOperateSuccessEvent());
                view.onFinish();
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                view.showToast(errorMsg);
            }
        });
    }

    @Override
    public void onChangeName(String name) {
        if (addressModel == null) {
            return;
        }
        addressModel.userName = name;
        updateSaveView();
    }

    @Override
    public void onChangePhone(String phone) {
        if (addressModel == null) {
            return;
        }
        addressModel.userPhone = phone;
        updateSaveView();
    }

    @Override
    public void onChangeAddressChoose(AddressAreaModel areaModel) {
        if (addressModel == null) {
            return;
        }
        addressModel.addressAreaModel = areaModel;
        updateSaveView();
    }

    @Override
    public void onChangeAddressContent(String content) {
        if (addressModel == null) {
            return;
        }
        addressModel.addressContent = content;
        updateSaveView();
    }
}
