/*
 * Shows the user's avatar, nickname, sex and birthday and lets the user edit each of them. The
 * presenter fills the screen through the onInit* callbacks. A click on one of the four rows opens
 * an image picker, a nickname dialog (only if the presenter allows it), a single-choice sex dialog
 * or a date picker. Each result goes back to the presenter as a file path or string. The picked
 * image comes back through onActivityResult and is recognised by ALBUM_REQUEST_CODE.
 */
package com.ralnodor.youji.presenter.setting;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;
import butterknife.OnClick;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseViewActivityImp;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.common.ImageModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.utils.FileUtils;
import com.ralnodor.youji.utils.IntentUtils;
import com.ralnodor.youji.utils.view.dialog.DialogInputBuilderFrag;
import com.ralnodor.youji.widget.CircleImageView;

import java.util.Calendar;
import java.util.Locale;

@Route
public class UserInfoViewAty extends BaseViewActivityImp<UserInfoContract.Presenter>
        implements UserInfoContract.View {

    @NonNull
    @Override
    public UserInfoContract.Presenter getPresenter() {
        // Builds a new presenter with the EnvManager singleton each time it is called.
        return new UserInfoPresenter(this, EnvManager.getInstance());
    }

    /**
     * Matched in onActivityResult to recognise the image picker's result.
     */
    public static final int ALBUM_REQUEST_CODE = 100;

    @Nullable
    @BindView(R.id.layout_user_avatar)
    RelativeLayout layoutUserAvatar;

    @Nullable
    @BindView(R.id.layout_user_nickname)
    RelativeLayout layoutUserNickname;

    @Nullable
    @BindView(R.id.layout_user_sex)
    RelativeLayout layoutUserSex;

    @Nullable
    @BindView(R.id.layout_user_birthday)
    RelativeLayout layoutUserBirthday;

    @Nullable
    @BindView(R.id.img_user_avatar)
    CircleImageView imgUserAvatar;

    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;

    @Nullable
    @BindView(R.id.txt_user_nickname_hint)
    TextView txtUserNicknameHint;

    @Nullable
    @BindView(R.id.txt_user_sex_hint)
    TextView txtUserSexHint;

    @Nullable
    @BindView(R.id.txt_user_birthday_hint)
    TextView txtUserBirthdayHint;

    /**
     * These bound strings supply the sex dialog's labels and the birthday format; they are read
     * only after binding has run.
     */
    @BindString(R.string.txt_user_sex_male)
    String StringChMale;

    @BindString(R.string.txt_user_sex_female)
    String StringChFemale;

    @BindString(R.string.txt_format_day)
    String FormatDay;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_user_info;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtToolbarTitle.setText(R.string.title_activity_user_info);
        // Stored for onShowDialogNickname, which shows its dialog fragment through this manager.
        fragmentManager = getSupportFragmentManager();
    }

    @Override
    public void onInitAvatar(@NonNull ImageModel avatar, boolean isSet) {
        // A set avatar is loaded through ImageLoadBuilder with the "md" argument; an unset one
        // shows the gray placeholder drawable.
        if (isSet) {
            ImageLoadBuilder.load(imgUserAvatar, avatar, "md")
                    .build();
        } else {
            imgUserAvatar.setImageResource(R.drawable.btn_avatar_gray);
        }
    }

    @Override
    public void onInitNickName(String nickName, boolean isSet) {
        // The activated state lets a state-based style tell set values from the "not set" hint;
        // the sex and birthday rows below follow the same pattern.
        txtUserNicknameHint.setActivated(isSet);
        if (isSet) {
            txtUserNicknameHint.setText(nickName);
        } else {
            txtUserNicknameHint.setText(R.string.hint_user_not_set);
        }
    }

    @Override
    public void onInitSex(String sex, boolean isSet) {
        txtUserSexHint.setActivated(isSet);
        if (isSet) {
            txtUserSexHint.setText(sex);
        } else {
            txtUserSexHint.setText(R.string.hint_user_not_set);
        }
    }

    @Override
    public void onInitBirthday(String birthday, boolean isSet) {
        txtUserBirthdayHint.setActivated(isSet);
        if (isSet) {
            txtUserBirthdayHint.setText(birthday);
        } else {
            txtUserBirthdayHint.setText(R.string.hint_user_not_set);
        }
    }

    @OnClick({R.id.layout_user_avatar, R.id.layout_user_nickname, R.id.layout_user_sex, R.id.layout_user_birthday})
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.layout_user_avatar:
                toChoiceFileImage();
                break;
            case R.id.layout_user_nickname:
                // The nickname row asks the presenter first, which either shows a toast or calls
                // back onShowDialogNickname.
                presenter.toChangeNickname();
                break;
            case R.id.layout_user_sex:
                onShowDialogSex();
                break;
            case R.id.layout_user_birthday:
                onShowDialogBirthday();
                break;
        }
    }

    private void toChoiceFileImage() {
        Intent intent = IntentUtils.getImagePickIntent();
        // The picker starts only if some activity can handle the intent; otherwise a toast
        // explains why nothing opened.
        if (IntentUtils.checkResolveIntent(this,intent)) {
            startActivityForResult(intent, ALBUM_REQUEST_CODE);
        }else {
            showToast(R.string.hint_image_pick_intent_empty);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick, or a result for another request code, is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == ALBUM_REQUEST_CODE) {
                try {
                    Uri uri = data.getData();
                    // Turns the returned content Uri into a file path. A path that fails
                    // checkImagePath shows a toast, while an exception during resolution is only
                    // printed and shows no toast.
                    String absolutePath = FileUtils.mapperAbsolutePathByUrl(mContext, uri);
                    if (FileUtils.checkImagePath(absolutePath)) {
                        presenter.toChangeAvatar(absolutePath);
                    }else {
                        showToast(R.string.hint_image_choice_error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private FragmentManager fragmentManager;

    @Override
    public void onShowDialogNickname() {
        DialogInputBuilderFrag inputBuilderFrag = new DialogInputBuilderFrag.DialogInputBuilder(1)
                .setConfirmListener(new DialogInputBuilderFrag.OnDialogConfirmBackListener() {
                    @Override
                    public void onConfirm(String... input) {
                        // Only the first entered value is used as the new nickname.
                        presenter.toConfirmNickname(input[0]);
                    }
                })
                .build();
        inputBuilderFrag.show(fragmentManager, "");
    }

    private int mYear;
    private int mMonth;
    private int mDay;

    private void onShowDialogBirthday() {
        // The picker opens on today's date; mYear, mMonth and mDay hold it only to pass into the
        // dialog.
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);
        DatePickerDialog pickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is zero-based, as in Calendar, so 0 becomes 1 and 11 becomes
                // 12 before formatting.
                month = month + 1;
                // FormatDay, a string resource, receives year, month and day in that order;
                // Locale.CHINA fixes how the numbers are formatted whatever the device locale is.
                String formatDay = String.format(Locale.CHINA, FormatDay, year, month, dayOfMonth);
                presenter.toChangeBirthday(formatDay);
            }
        }, mYear, mMonth, mDay);
        pickerDialog.show();
    }

    private String[] ChoiceSexData;
    private String choiceSex;

    private void onShowDialogSex() {
        // Built once, female first, so index 0 and the initially checked item are both the female
        // label.
        if (ChoiceSexData == null) {
            ChoiceSexData = new String[]{StringChFemale, StringChMale};
        }
        // the list opens with the first item checked
        choiceSex = ChoiceSexData[0];

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.title_dialog_sex_choice);
        // 指定下拉列表的显示数据
        builder.setSingleChoiceItems(ChoiceSexData, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Records the tapped label; if the user confirms without tapping, choiceSex keeps
                // the first label set before the dialog opened, matching checked index 0.
                choiceSex = ChoiceSexData[which];
            }
        });
        builder.setPositiveButton(R.string.txt_operation_confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Sends the displayed label; the presenter maps it to its enum string.
                presenter.toChangeSex(choiceSex);
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
}
