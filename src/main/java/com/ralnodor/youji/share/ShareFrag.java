/*
 * Shows a bottom sheet with share buttons for six WeChat, QQ and Weibo targets, plus a cancel
 * button. initView binds the views, gives cancel a hide action, points all six share buttons at
 * one shared listener, and initializes ShareSDK. A caller must supply a ShareModel through
 * setShareModel before the user taps. On a tap, the listener resolves a sized image URL and a
 * local icon file, fills the share parameters for that platform, and starts the share. The shared
 * platformActionListener reacts only to success: it dismisses the dialog and shows a toast.
 */
package com.ralnodor.youji.share;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetBehavior;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.favorite.WechatFavorite;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseBottomSheetFrag;
import com.ralnodor.youji.data.helper.HelperImage;
import com.ralnodor.youji.data.model.common.ImageModel;
import com.ralnodor.youji.data.model.share.ShareModel;
import com.ralnodor.youji.utils.FileUtils;

import java.io.File;
import java.util.HashMap;

public class ShareFrag extends BaseBottomSheetFrag {

    public static final String TAG = "ShareFrag";

    private ViewHolder viewHolder;

    private ShareModel shareModel;

    private View.OnClickListener onRecommendClickListener;

    private View.OnClickListener onConversationClickListener;

    /**
     * prepareImage overwrites this on every share click and returns the new value, so the initial
     * URL is replaced before it is used.
     */
    private String urlWithHttp = "http://img.cdn.example/51296/OSSf3fe2eab6fb974a1-md.jpg";

    @Override
    public int getLayoutResId() {
        // The layout must contain every id bound in ViewHolder, because initView calls
        // setOnClickListener on each bound field.
        return R.layout.layout_bottom_share;
    }

    @Override
    public void initView() {
        // Binding must come first, because every listener below is attached through the holder's
        // fields; a field left null by a missing view would throw at its setOnClickListener call.
        viewHolder = new ViewHolder(rootView);

        viewHolder.txtBottomCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only sets the bottom sheet behavior to hidden; it leaves the share model
                // and listeners untouched.
                mBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
            }
        });

        // One listener serves all six share buttons and tells them apart by view id in its switch.
        viewHolder.txtShareWechat.setOnClickListener(SHARE_LISTENER);

        viewHolder.txtShareWechatCircle.setOnClickListener(SHARE_LISTENER);

        viewHolder.txtShareWechatCollection.setOnClickListener(SHARE_LISTENER);

        viewHolder.txtShareQq.setOnClickListener(SHARE_LISTENER);

        viewHolder.txtShareQzone.setOnClickListener(SHARE_LISTENER);

        viewHolder.txtShareSina.setOnClickListener(SHARE_LISTENER);

        // The SDK is initialized here, after the listeners are attached; clicks can only arrive
        // once initView has run, so ShareSDK.getPlatform in the listener always follows this call.
        ShareSDK.initSDK(mContext);
    }

    /**
     * Must be called before any share click; while the model is null, each click only shows a
     * toast and returns.
     */
    public void setShareModel(ShareModel shareModel) {
        this.shareModel = shareModel;

    }

    public void setOnRecommendClickListener(View.OnClickListener onRecommendClickListener) {
        this.onRecommendClickListener = onRecommendClickListener;


    }

    public void setOnConversationClickListener(View.OnClickListener onConversationClickListener) {
        this.onConversationClickListener = onConversationClickListener;
    }

    static class ViewHolder {
        @Nullable
        @BindView(R.id.txt_share_wechat)
        TextView txtShareWechat;
        @Nullable
        @BindView(R.id.txt_share_wechat_circle)
        TextView txtShareWechatCircle;
        @Nullable
        @BindView(R.id.txt_share_wechat_collection)
        TextView txtShareWechatCollection;
        @Nullable
        @BindView(R.id.txt_share_qq)
        TextView txtShareQq;
        @Nullable
        @BindView(R.id.txt_share_qzone)
        TextView txtShareQzone;
        @Nullable
        @BindView(R.id.txt_share_sina)
        TextView txtShareSina;
        @Nullable
        @BindView(R.id.txt_bottom_cancel)
        TextView txtBottomCancel;

        /**
         * ButterKnife.bind fills the annotated fields through the generated
         * ShareFrag$ViewHolder_ViewBinding class.
         */
        ViewHolder(@NonNull View view) {
            ButterKnife.bind(this, view);
        }
    }

    @NonNull
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            // The dialog is dismissed directly, and the toast is posted through runOnUiThread so
            // it shows on the main thread whichever thread the SDK calls back on.
            getDialog().dismiss();
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "分享成功！", Toast.LENGTH_SHORT).show();
                }
            });
        }

        @Override
        public void onError(Platform platform, int i, Throwable throwable) {

        }

        @Override
        public void onCancel(Platform platform, int i) {

        }
    };

    @NonNull
    private View.OnClickListener SHARE_LISTENER = new View.OnClickListener() {
        @Override
        public void onClick(@NonNull View v) {

            if (null == shareModel) {
                Toast.makeText(mContext, "请指定分享内容", Toast.LENGTH_SHORT).show();
                return;
            }

            // Both values are prepared for every platform, even though only Sina uses the icon
            // path and the other five use imageUrl. An empty icon path therefore stops the share
            // for all six targets.
            String imageUrl = prepareImage(shareModel.imageModel);
            String imgIconPath = prepareIcon();

            if (CheckUtils.isEmpty(imgIconPath)) {
                Toast.makeText(mContext, "生成图片失败，请检查存储", Toast.LENGTH_SHORT).show();
                return;
            }

            // Views with any other id fall to the default branch and share nothing.
            switch (v.getId()) {
                case R.id.txt_share_wechat:
                    Wechat.ShareParams shareWechat = new Wechat.ShareParams();
                    // Every WeChat variant sends a webpage card: title, text, a remote thumbnail
                    // URL, and the link set through setUrl.
                    shareWechat.setShareType(Platform.SHARE_WEBPAGE);
                    shareWechat.setTitle(shareModel.title);
                    shareWechat.setText(shareModel.text);
                    shareWechat.setImageUrl(imageUrl);
                    shareWechat.setUrl(shareModel.url);

                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    wechat.setPlatformActionListener(platformActionListener);
                    wechat.share(shareWechat);
                    break;
                case R.id.txt_share_wechat_circle:

                    WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
                    sp.setShareType(Platform.SHARE_WEBPAGE);
                    sp.setTitle(shareModel.title);//用于分享时显示的标题
                    sp.setText(shareModel.text);//在朋友圈里分享时显示的文字描述
                    sp.setUrl(shareModel.url);
                    sp.setImageUrl(imageUrl);
                    Platform wechatMoments = ShareSDK.getPlatform(WechatMoments.NAME);
                    wechatMoments.setPlatformActionListener(platformActionListener);//回调信息，可以在这里获取详细的分享过程的信息
                    wechatMoments.share(sp);

                    break;
                case R.id.txt_share_wechat_collection:
                    WechatFavorite.ShareParams shareWechatCollection = new WechatFavorite.ShareParams();
                    shareWechatCollection.setShareType(Platform.SHARE_WEBPAGE);
                    shareWechatCollection.setTitle(shareModel.title);
                    shareWechatCollection.setText(shareModel.text);
                    shareWechatCollection.setImageUrl(imageUrl);
                    shareWechatCollection.setUrl(shareModel.url);//链接
                    Platform wechatFavorite = ShareSDK.getPlatform(WechatFavorite.NAME);
                    wechatFavorite.setPlatformActionListener(platformActionListener);//回调信息，可以在这里获取详细的分享过程的信息
                    wechatFavorite.share(shareWechatCollection);
                    break;
                case R.id.txt_share_qq:
                    QQ.ShareParams shareQq = new QQ.ShareParams();
                    shareQq.setShareType(Platform.SHARE_WEBPAGE);
                    shareQq.setTitle(shareModel.title);
                    shareQq.setText(shareModel.text);
                    shareQq.setImageUrl(imageUrl);
                    // QQ and QZone receive the link through setTitleUrl instead of setUrl.
                    shareQq.setTitleUrl(shareModel.url);
                    Platform qq = ShareSDK.getPlatform(QQ.NAME);
                    qq.setPlatformActionListener(platformActionListener);//回调信息，可以在这里获取详细的分享过程的信息
                    qq.share(shareQq);
                    break;
                case R.id.txt_share_qzone:
                    QZone.ShareParams qzone = new QZone.ShareParams();
                    qzone.setShareType(Platform.SHARE_WEBPAGE);
                    qzone.setTitle(shareModel.title);
                    qzone.setText(shareModel.text);
                    qzone.setImageUrl(imageUrl);
                    qzone.setTitleUrl(shareModel.url);
                    Platform platformQzone = ShareSDK.getPlatform(QZone.NAME);
                    platformQzone.setPlatformActionListener(platformActionListener);//回调信息，可以在这里获取详细的分享过程的信息
                    platformQzone.share(qzone);
                    break;
                case R.id.txt_share_sina:

                    SinaWeibo.ShareParams shareSina = new SinaWeibo.ShareParams();
                    // Sina gets no title or link field. The link is appended to the text after a
                    // newline, so text "Hi" and url "u" give "Hi\nu". The image is the local icon
                    // file rather than the remote URL.
                    shareSina.setShareType(Platform.SHARE_WEBPAGE);

                    shareSina.setText(shareModel.text + "\n" + shareModel.url);
                    shareSina.setImagePath(imgIconPath); //本地图片

                    Platform platformSina = ShareSDK.getPlatform(SinaWeibo.NAME);
                    platformSina.setPlatformActionListener(platformActionListener);//回调信息，可以在这里获取详细的分享过程的信息
                    platformSina.share(shareSina);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Returns the absolute path of icon.jpg in the "/icon" folder under the app's files directory.
     * It returns null when that folder cannot be created or the launcher-icon bitmap cannot be
     * written.
     */
    private String prepareIcon() {
        String imgLogoPath = null;
        File filesPath = FileUtils.createFileDirs(mContext, "/icon");
        if (null != filesPath) {
            File imgIcon = new File(filesPath.getPath(), "icon.jpg");
            // An existing file is reused as is, so the launcher icon is decoded and written only
            // when the file is absent.
            if (imgIcon.exists()) {
                imgLogoPath = imgIcon.getAbsolutePath();
            } else {
                Resources resources = mContext.getResources();
                Bitmap appIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
                imgIcon = FileUtils.writeBitmapStream(imgIcon, appIcon);
                if (null != imgIcon) {
                    imgLogoPath = imgIcon.getAbsolutePath();
                }
            }
        }

        return imgLogoPath;
    }

    /**
     * Asks HelperImage for the "md" size URI of the model's image and stores it in urlWithHttp as
     * well as returning it; imageModel is dereferenced from shareModel without a null check.
     */
    private String prepareImage(@NonNull ImageModel imageModel) {
        urlWithHttp = HelperImage.getUriWithSize(imageModel, "md");
        return urlWithHttp;
    }
}
