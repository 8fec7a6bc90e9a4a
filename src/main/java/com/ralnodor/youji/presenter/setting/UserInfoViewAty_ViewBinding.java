/*
 * Binds the views of UserInfoViewAty's layout to its fields, sends clicks on its four row layouts
 * to the one target.onClick handler, and fills three string fields from resources. The constructor
 * needs the inflated layout, because a missing clickable row throws. unbind undoes all of this: it
 * clears the target's view fields, removes each row's click listener and drops the saved rows, and
 * it can run only once per binding.
 */
package com.ralnodor.youji.presenter.setting;

import android.content.Context;
import android.content.res.Resources;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralnodor.youji.R;
import com.ralnodor.youji.widget.CircleImageView;

public class UserInfoViewAty_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind call is detected.
     */
    private UserInfoViewAty target;

    /**
     * Rows are kept here, apart from the target's fields, so unbind can still remove their
     * listeners after those fields are cleared.
     */
    private View viewLayoutUserAvatar;
    private View viewLayoutUserNickname;
    private View viewLayoutUserSex;
    private View viewLayoutUserBirthday;

    @UiThread
    public UserInfoViewAty_ViewBinding(final UserInfoViewAty target, View source) {
        this.target = target;

        // An optional lookup leaves the field null when the layout lacks the id, so code that uses
        // these text fields must handle null.
        target.txtToolbarTitle = Utils.findOptionalViewAsType(source, R.id.txt_toolbar_title, "field 'txtToolbarTitle'", TextView.class);
        target.imgUserAvatar = Utils.findOptionalViewAsType(source, R.id.img_user_avatar, "field 'imgUserAvatar'", CircleImageView.class);
        // Required because a click method is bound to this row: a missing id throws here, and the
        // next line fails if the view is not a RelativeLayout.
        View view = Utils.findRequiredView(source, R.id.layout_user_avatar, "method 'onClick'");
        target.layoutUserAvatar = Utils.castView(view, R.id.layout_user_avatar, "field 'layoutUserAvatar'", RelativeLayout.class);
        viewLayoutUserAvatar = view;
        // The debouncing listener drops extra clicks that come right after one. Every row passes
        // the clicked view on, so onClick tells the rows apart by id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.txtUserNicknameHint = Utils.findOptionalViewAsType(source, R.id.txt_user_nickname_hint, "field 'txtUserNicknameHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_user_nickname, "method 'onClick'");
        target.layoutUserNickname = Utils.castView(view, R.id.layout_user_nickname, "field 'layoutUserNickname'", RelativeLayout.class);
        viewLayoutUserNickname = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.txtUserSexHint = Utils.findOptionalViewAsType(source, R.id.txt_user_sex_hint, "field 'txtUserSexHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_user_sex, "method 'onClick'");
        target.layoutUserSex = Utils.castView(view, R.id.layout_user_sex, "field 'layoutUserSex'", RelativeLayout.class);
        viewLayoutUserSex = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.txtUserBirthdayHint = Utils.findOptionalViewAsType(source, R.id.txt_user_birthday_hint, "field 'txtUserBirthdayHint'", TextView.class);
        view = Utils.findRequiredView(source, R.id.layout_user_birthday, "method 'onClick'");
        target.layoutUserBirthday = Utils.castView(view, R.id.layout_user_birthday, "field 'layoutUserBirthday'", RelativeLayout.class);
        viewLayoutUserBirthday = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });


        // The strings are read through the source view's context, so they follow that context's
        // configuration.
        Context context = source.getContext();
        Resources res = context.getResources();

        // 确定字符串变量
        target.StringChFemale = res.getString(R.string.txt_user_sex_female);
        target.StringChMale = res.getString(R.string.txt_user_sex_male);
        target.FormatDay = res.getString(R.string.txt_format_day);
    }

    @Override
    @CallSuper
    public void unbind() {
        UserInfoViewAty target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // The reference is cleared first, so any later unbind call hits the exception above.
        this.target = null;

        target.txtToolbarTitle = null;
        target.imgUserAvatar = null;
        target.layoutUserAvatar = null;
        target.txtUserNicknameHint = null;
        target.layoutUserNickname = null;
        target.txtUserSexHint = null;
        target.layoutUserSex = null;
        target.txtUserBirthdayHint = null;
        target.layoutUserBirthday = null;

        // The listeners are removed so the rows no longer hold anonymous listeners that reference
        // the target.
        viewLayoutUserAvatar.setOnClickListener(null);
        viewLayoutUserAvatar = null;
        viewLayoutUserNickname.setOnClickListener(null);
        viewLayoutUserNickname = null;
        viewLayoutUserSex.setOnClickListener(null);
        viewLayoutUserSex = null;
        viewLayoutUserBirthday.setOnClickListener(null);
        viewLayoutUserBirthday = null;
    }
}
