/*
 * Shows the about screen from layout_about. It sets the toolbar title and a version line built
 * from a format string resource.
 */
package com.ralnodor.youji.presenter.about;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindString;
import butterknife.BindView;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseActivity;

import java.util.Locale;

@Route
public class AboutAty extends BaseActivity {

    @BindString(R.string.txt_format_version)
    String FormatVersion;
    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;
    @Nullable
    @BindView(R.id.txt_about_version)
    TextView txtAboutVersion;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both TextViews are the fields the binding class fills by looking up their ids in the
        // inflated view.
        txtToolbarTitle.setText(R.string.title_activity_about);
        // Locale.CHINA fixes the formatting locale, so the version text does not change with the
        // device locale. The literal version string is the format's only argument.
        txtAboutVersion.setText(String.format(Locale.CHINA, FormatVersion, "1.2"));
    }

}
