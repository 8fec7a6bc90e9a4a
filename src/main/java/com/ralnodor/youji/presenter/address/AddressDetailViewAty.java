/*
 * Android screen that shows one address for creating or editing, acting as the View for
 * AddressDetailPresenter. The name, phone and detail fields report every text change through
 * MyTextChangeListener. The area field cannot be typed into; it is filled from a CityPicker dialog
 * whose selection goes to the presenter and is shown as province>city>region. The presenter sets
 * the title, delete visibility, save-button state and initial field values. The save button and
 * the delete dialog's confirm action call back into the presenter.
 */
package com.ralnodor.youji.presenter.address;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.lljjcoder.citypickerview.widget.CityPicker;
import com.ralnodor.Route;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.address.AddressAreaModel;
import com.ralnodor.youji.data.model.address.AddressModel;
import com.ralnodor.youji.utils.view.TextViewUtils;
import com.ralnodor.youji.utils.view.TextWatcherSimpleAdapter;
import com.ralnodor.youji.utils.view.WindowsController;
import com.ralnodor.youji.utils.view.dialog.DialogHintBuilderFrag;

import java.util.Locale;

@Route
public class AddressDetailViewAty extends BaseViewActivityImp<AddressDetailContract.Presenter>
        implements AddressDetailContract.View {


    /**
     * Assigned by AddressDetailViewAty_ViewBinding. The three views that have click handlers are
     * looked up as required, and the rest are looked up as optional.
     */
    @Nullable
    @BindView(R.id.img_toolbar_left)
    ImageView imgToolbarLeft;
    @Nullable
    @BindView(R.id.layout_toolbar_left)
    LinearLayout layoutToolbarLeft;
    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;
    @Nullable
    @BindView(R.id.toolbar_center)
    LinearLayout toolbarCenter;
    @Nullable
    @BindView(R.id.txt_toolbar_right)
    TextView txtToolbarRight;
    @Nullable
    @BindView(R.id.img_toolbar_right)
    ImageView imgToolbarRight;
    @Nullable
    @BindView(R.id.layout_toolbar_right)
    LinearLayout layoutToolbarRight;
    @Nullable
    @BindView(R.id.layout_toolbar_customview)
    RelativeLayout layoutToolbarCustomview;
    @Nullable
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @Nullable
    @BindView(R.id.layout_toolbar_root)
    LinearLayout layoutToolbarRoot;
    @Nullable
    @BindView(R.id.edit_address_name)
    EditText editAddressName;
    @Nullable
    @BindView(R.id.edit_address_phone)
    EditText editAddressPhone;
    @Nullable
    @BindView(R.id.edit_address_selector)
    EditText editAddressSelector;
    @Nullable
    @BindView(R.id.edit_address_detail)
    EditText editAddressDetail;
    @Nullable
    @BindView(R.id.txt_float_button)
    TextView txtFloatButton;
    @Nullable
    @BindView(R.id.layout_float_root)
    LinearLayout layoutFloatRoot;

    /**
     * Built on first tap with the default area by onSelector, or rebuilt by onIntiData so that it
     * opens at the model's area.
     */
    private CityPicker cityPicker;


    @Override
    @NonNull
    public AddressDetailContract.Presenter getPresenter() {
        // Each call creates a new presenter wired to this view and to EnvManager.getInstance().
        return new AddressDetailPresenter(this, EnvManager.getInstance());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_edit_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Delete is visible by default; the presenter hides it through onSetDelete in create mode.
        txtToolbarRight.setVisibility(View.VISIBLE);
        txtToolbarRight.setText(R.string.txt_operation_delete);
        txtFloatButton.setText(R.string.txt_action_address_save);
        // 控件的初始化
        TextViewUtils.setUnEditable(editAddressSelector);
        // Only the three typed fields get watchers. Text set on the area field by updateAreaView
        // therefore never reaches the presenter through this path.
        editAddressName.addTextChangedListener(new MyTextChangeListener(editAddressName));
        editAddressPhone.addTextChangedListener(new MyTextChangeListener(editAddressPhone));
        editAddressDetail.addTextChangedListener(new MyTextChangeListener(editAddressDetail));
    }

    @OnClick({R.id.txt_float_button, R.id.txt_toolbar_right})
    public void onOperateClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.txt_float_button:// 保存
                presenter.toSave();
                break;
            case R.id.txt_toolbar_right:// 删除
                showDialogDelete();
                break;
        }
    }

    /**
     * Created on the first delete tap and reused for every later one.
     */
    private DialogHintBuilderFrag dialogDelete;

    private void showDialogDelete() {
        if (dialogDelete == null) {
            // Confirming this dialog is the only route in this screen to
            // presenter.toConfirmDelete.
            dialogDelete = new DialogHintBuilderFrag.DialogHintBuilder(11)
                    .setConfirmListener(new DialogHintBuilderFrag.OnDialogConfirmBackListener() {
                        @Override
                        public void onConfirm() {
                            presenter.toConfirmDelete();
                        }
                    }).build();
        }
        dialogDelete.show(getSupportFragmentManager(), "");
    }

    @OnClick(R.id.edit_address_selector)
    public void onSelector(View view) {
        // Hides the soft keyboard, passing the phone field, before the picker opens over the form.
        WindowsController.hideSoftKeyboard(mContext, editAddressPhone);
        if (cityPicker == null) {
            // A null area makes the picker start at the builder's default province, city and
            // district.
            cityPicker = buildCityPickerDialog(null);
        }
        cityPicker.show();
    }

    private CityPicker buildCityPickerDialog(AddressAreaModel addressAreaModel) {
        // Initial picker selection used when no area model is given.
        String currentProvince = "浙江省";
        String currentCity = "杭州市";
        String currentDistrict = "滨江区";
        int BackGroundColor = ContextCompat.getColor(mContext, R.color.black_normal_A54);
        int TextColorBack = ContextCompat.getColor(mContext, R.color.black_normal_A87);
        // A non-null area replaces all three defaults with the model's values, including any that
        // are null.
        if (addressAreaModel != null) {
            currentProvince = addressAreaModel.addressProvince;
            currentCity = addressAreaModel.addressCity;
            currentDistrict = addressAreaModel.addressRegion;
        }
        CityPicker cityPicker = new CityPicker.Builder(mContext)
                .textSize(20)

                .backgroundPop(BackGroundColor)
                .titleBackgroundColor("#FAF8F5")
                .title("")
                .titleTextColor("#FAF8F5")
                .confirTextColor("#DE000000")
                .cancelTextColor("#DE000000")
                .province(currentProvince)
                .city(currentCity)
                .district(currentDistrict)
                .textColor(TextColorBack)
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(7)
                .itemPadding(10)
                .onlyShowProvinceAndCity(false)
                .build();
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(@NonNull String... strings) {
                // Selection needs province, city and district; a callback with fewer than three
                // values is ignored.
                if (strings.length >= 3) {
                    // The first three values map in order to province, city and region.
                    AddressAreaModel addressAreaModel = new AddressAreaModel(strings[0], strings[1], strings[2]);
                    if (presenter != null) {
                        presenter.onChangeAddressChoose(addressAreaModel);
                    }
                    // The area text is updated here directly because the area field has no text
                    // watcher.
                    updateAreaView(addressAreaModel);
                }
            }
        });
        return cityPicker;
    }


    /**************************************************
     *    刷新界面数据
     **************************************************/
    @Override
    public void onIntiData(@NonNull AddressModel addressModel) {
        // setText fires the field watchers, so the presenter receives these same values back and
        // re-checks the save button.
        editAddressName.setText(addressModel.userName);
        editAddressPhone.setText(addressModel.userPhone);
        editAddressDetail.setText(addressModel.addressContent);
        updateAreaView(addressModel.addressAreaModel);
        // Replaces any earlier picker on every call so that its starting selection matches this
        // model's area.
        cityPicker = buildCityPickerDialog(addressModel.addressAreaModel);
    }

    private void updateAreaView(AddressAreaModel areaModel) {
        if (!CheckUtils.isNull(areaModel)) {
            // For province X, city Y and region Z, this shows X>Y>Z.
            String areaString = String.format(Locale.CHINA, "%s>%s>%s", areaModel.addressProvince, areaModel.addressCity, areaModel.addressRegion);
            editAddressSelector.setText(areaString);
        } else {
            // A null area shows the selector hint instead of an empty field.
            editAddressSelector.setText(R.string.hint_address_selector);
        }
    }

    @Override
    public void onSetDelete(boolean isOpen) {
        // GONE removes the button from the toolbar layout rather than leaving an empty gap.
        txtToolbarRight.setVisibility(isOpen ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSetTitle(@StringRes int resId) {
        TextViewUtils.setTextToView(txtToolbarTitle, resId);
    }

    @Override
    public void onSetButtonEnable(boolean isEnable) {
        txtFloatButton.setEnabled(isEnable);
    }

    /**
     * One watcher class serves the three typed fields; it forwards each change to the presenter
     * method that matches its field.
     */
    private class MyTextChangeListener extends TextWatcherSimpleAdapter {

        private EditText editText;

        public MyTextChangeListener(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void afterTextChanged(@NonNull Editable s) {
            // Routes by reference identity against the activity's bound fields. A watcher whose
            // EditText matches none of them does nothing.
            if (editText == editAddressName) {
                presenter.onChangeName(s.toString());
            } else if (editText == editAddressPhone) {
                presenter.onChangePhone(s.toString());
            } else if (editText == editAddressDetail) {
                presenter.onChangeAddressContent(s.toString());
            }
        }
    }
}
