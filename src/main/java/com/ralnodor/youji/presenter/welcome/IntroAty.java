package com.ralnodor.youji.presenter.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralnodor.IntentContract;
import com.ralnodor.IntentMapper;
import com.ralnodor.Route;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseActivity;
import com.ralnodor.youji.data.manager.impl.PersistManager;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.widget.ExhibitionGalleryView;

/**
 * First screen of the app. On the first run of an intro version it shows the intro pages, and the
 * enter button on the last page goes on to the home screen; on later runs it goes there at once.
 */
@Route
public class IntroAty extends BaseActivity {

    /**
     * One image per intro page; placeholders until the intro art exists.
     */
    private static final int[] IntroResIds = {
            R.drawable.btn_placeholder,
            R.drawable.btn_placeholder,
            R.drawable.btn_placeholder
    };

    @Nullable
    @BindView(R.id.egv_container)
    ExhibitionGalleryView egvContainer;

    @Nullable
    @BindView(R.id.txt_intro_enter)
    TextView txtIntroEnter;

    private PersistManager persistManager;

    @Override
    protected boolean isBackIcon() {
        return false;
    }

    @Override
    protected boolean isToolbarDouble() {
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.layout_intro;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        persistManager = EnvManager.getInstance().persistManager;
        // The stored version matches the app's, so this intro has been seen already.
        if (persistManager.checkIntroVersion()) {
            // Once the intro has been seen, the activity starts the main screen and finishes
            // before any page is built, so the gallery is never filled.
            toMain();
            return;
        }

        // One ImageView per resource, so both arrays passed to show have the same length and index
        // i of each belongs to the same page.
        ImageView[] views = new ImageView[IntroResIds.length];
        for (int i = 0; i < views.length; i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            views[i] = imageView;
        }
        egvContainer.show(views, IntroResIds);
        // The enter button shows on the last page only.
        egvContainer.setOnGalleryItemChangeListener(new ExhibitionGalleryView.OnGalleryItemChangeListener() {
            @Override
            public void onItemChange(int position) {
                // With three pages, only position 2 shows the button. Until the listener first
                // fires, the button keeps the visibility the layout gives it.
                txtIntroEnter.setVisibility(position == IntroResIds.length - 1 ? View.VISIBLE : View.GONE);
            }
        });
    }

    @OnClick(R.id.txt_intro_enter)
    public void onEnterClick() {
        // The version is stored before leaving, so checkIntroVersion in onCreate skips the intro
        // on the next start.
        persistManager.updateIntroVersion();
        toMain();
    }

    /**
     * finish takes the intro off the back stack, so back from the main screen does not return
     * here.
     */
    private void toMain() {
        startActivity(new Intent(mContext, IntentMapper.getIntentClass(IntentContract.MainActivity)));
        finish();
    }
}
