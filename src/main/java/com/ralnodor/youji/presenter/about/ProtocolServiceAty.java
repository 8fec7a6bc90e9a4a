/*
 * Shows the service protocol screen from layout_protocol_service and sets its toolbar title.
 */
package com.ralnodor.youji.presenter.about;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import butterknife.BindView;

import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseActivity;

@Route
public class ProtocolServiceAty extends BaseActivity {
    @Nullable
    @BindView(R.id.txt_toolbar_title)
    TextView txtToolbarTitle;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_protocol_service;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The title comes from a string resource. The text view is the one the binding class finds
        // under txt_toolbar_title.
        txtToolbarTitle.setText(R.string.title_activity_protocol_service);
    }
}
