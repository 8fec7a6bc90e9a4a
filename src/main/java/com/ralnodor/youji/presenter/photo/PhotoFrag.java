/*
 * Shows a list of ImageModel items as a swipeable full-screen gallery inside a dialog fragment,
 * and lets the user save the shown image to external storage. Callers hand in data through
 * initData or appendData, before or after the view exists; the list is kept in imageModels and
 * passed by reference to the inner GalleryPagerAdapter, which builds one zoomable page per item.
 * The pending page index in position is applied in onCreateView and again in onStart. A long press
 * starts the save path: showDialog, then the storage permission check, then saveFile, with
 * onRequestPermissionsResult resuming it after an asynchronous permission prompt.
 */
package com.ralnodor.youji.presenter.photo;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;

import com.github.chrisbanes.photoview.PhotoView;
import com.meldato.logger.Logger;
import com.ralnodor.commonality.callback.CallbackWithModel;
import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.base.BaseDialogFrag;
import com.ralnodor.youji.data.manager.runtime.EnvManager;
import com.ralnodor.youji.data.model.common.ImageModel;
import com.ralnodor.youji.imageload.ImageLoadBuilder;
import com.ralnodor.youji.utils.view.PixelUtils;

import java.util.ArrayList;
import java.util.List;

public class PhotoFrag extends BaseDialogFrag {

    public static final String TAG = "PhotoFrag";

    /**
     * Echoed back in onRequestPermissionsResult to tell this fragment's storage request from any
     * other result.
     */
    private static final int REQUEST_CODE_PERMISSION_STORAGE = 0x1;

    @Nullable
    @BindView(R.id.viewpager_container)
    ViewPager viewpagerPhoto;

    private View rootView;

    private GalleryPagerAdapter pagerAdapter;

    /**
     * Same list object the adapter holds once either initData has run, so appending here also
     * changes the adapter's data.
     */
    private List<ImageModel> imageModels;

    /**
     * Page to jump to when the view is ready; -1 means nothing is pending. initData sets it to 0,
     * and setPosition or setPositionByImageModel set it only here, so the jump happens on the next
     * onStart.
     */
    private int position = -1;

    /**
     * Holds the bitmap picked in the save dialog across the asynchronous permission request, so
     * onRequestPermissionsResult can save it once access is granted.
     */
    private Bitmap bitmap;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_photo;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        super.show(manager, tag);
    }

    @Override
    protected boolean isSetDefaultStyle() {
        return false;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Makes the dialog fill the size returned by PixelUtils.getPoint on a black background,
        // and lets a tap outside or the back key close it.
        Dialog dialog = getDialog();
        Window window = dialog.getWindow();

        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);

        Point point = PixelUtils.getPoint(mContext);
        if (window != null) {
            window.setLayout(point.x, point.y);
            window.setGravity(Gravity.CENTER);
            window.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.color.black_normal));
        }

        // Applies a pending page and then clears it, so a later restart of the fragment doesn't
        // jump back to that page.
        if (viewpagerPhoto != null && position != -1) {
            viewpagerPhoto.setCurrentItem(position);
            position = -1;
        }
    }

    @Override
    public int getTheme() {
        return R.style.PhotoDialog;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View viewRoot = super.onCreateView(inflater, container, savedInstanceState);
        pagerAdapter = new GalleryPagerAdapter();

        // Data handed in before the view existed is pushed into the new adapter here; data handed
        // in afterwards goes through the pagerAdapter != null branches of initData and appendData.
        if (!CheckUtils.isEmpty(imageModels)) {
            pagerAdapter.initData(imageModels);
        }

        viewpagerPhoto.setAdapter(pagerAdapter);

        if (position >= 0 && position <= pagerAdapter.imageModels.size()) {
            viewpagerPhoto.setCurrentItem(position);
        }
        return viewRoot;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE_PERMISSION_STORAGE:
                // Only one permission is requested, so only grantResults[0] is checked; an empty
                // array, as for a cancelled prompt, counts as a denial and only shows a toast.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    saveFile(bitmap);
                } else {
                    Toast.makeText(getContext(), "要授予格子铺存储的权限才可以保存图片哟~", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * A null model is ignored, keeping whatever list was shown before.
     */
    public void initData(@Nullable ImageModel imageModel) {
        if (imageModel != null) {
            List<ImageModel> arrayList = new ArrayList<>();
            arrayList.add(imageModel);
            initData(arrayList);
        }
    }

    public void initData(List<ImageModel> imageModels) {
        initData(imageModels, 0);
    }

    /**
     * An empty or null list is ignored, so the earlier data and pending page stay as they were.
     */
    private void initData(List<ImageModel> imageModels, int position) {
        if (!CheckUtils.isEmpty(imageModels)) {
            this.imageModels = imageModels;
            if (pagerAdapter != null) {
                pagerAdapter.initData(imageModels);
            }
            this.position = position;
        }
    }

    /**
     * Appends a model unless one with an equal id is already in the list. It creates the list when
     * there is none and then refreshes the adapter, which rebuilds every page.
     */
    public void appendData(@Nullable ImageModel imageModel) {
        if (imageModel != null) {
            if (imageModels != null) {
                for (ImageModel itemModel : imageModels) {
                    if (itemModel.id.equals(imageModel.id)) {
                        return;
                    }
                }
                imageModels.add(imageModel);
            } else {
                imageModels = new ArrayList<>();
                imageModels.add(imageModel);
            }
            if (pagerAdapter != null) {
                pagerAdapter.initData(imageModels);
            }
        }
    }

    /**
     * Finds the index of the first item whose id equals the given model's id. It returns 0 both
     * for a match at the first item and when the model is null or not found, so callers can't tell
     * those cases apart.
     */
    public int getPositionFromImageModel(@Nullable ImageModel imageModel) {
        int position = 0;
        if (imageModel == null) {
            return position;
        }

        if (!CheckUtils.isEmpty(imageModels)) {
            int count = imageModels.size();
            for (int i = position; i < count; i++) {
                ImageModel itemModel = imageModels.get(i);
                if (itemModel.id.equals(imageModel.id)) {
                    return i;
                }
            }
        }
        return position;
    }

    /**
     * Like getPositionFromImageModel, but it returns false when there is no match, and on a match
     * it only stores the index as the pending page.
     */
    public boolean setPositionByImageModel(@Nullable ImageModel imageModel) {
        if (imageModel == null) {
            return false;
        }
        if (!CheckUtils.isEmpty(imageModels)) {
            int count = imageModels.size();
            for (int i = 0; i < count; i++) {
                ImageModel itemModel = imageModels.get(i);
                if (itemModel.id.equals(imageModel.id)) {
                    setPosition(i);
                    return true;
                }
            }
        }
        return false;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Offers a single save action for the long-pressed image. Only a BitmapDrawable can be saved.
     * Without write permission, Android M and later ask for it, and the result arrives in
     * onRequestPermissionsResult; older versions grant permissions at install time and can't ask
     * at runtime, so they only show a toast.
     */
    private void showDialog(final @NonNull ImageView v) {
        CharSequence[] chars = new CharSequence[1];
        chars[0] = "保存图片";

        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setItems(chars, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        if (v.getDrawable() instanceof BitmapDrawable) {
                            bitmap = ((BitmapDrawable) v.getDrawable()).getBitmap();
                            int permissionCheck = ContextCompat.checkSelfPermission(mContext,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);

                            if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
                                saveFile(bitmap);
                            } else {
                                try {
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                REQUEST_CODE_PERMISSION_STORAGE);
                                    } else {
                                        Toast.makeText(mContext, "要授予格子铺存储的权限才可以保存图片哟~", Toast.LENGTH_SHORT).show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            Toast.makeText(mContext, "该图片无法保存", Toast.LENGTH_SHORT).show();
                        }
                        break;
                    default:
                        break;
                }
            }
        }).show();
    }

    private void saveFile(Bitmap bitmap) {
        Logger.d("开始保存图片");
        // Saves into a Youji/Image folder under the external storage root; fileManager reports the
        // stored path or an error through the callback.
        String fileDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Youji/Image";
        EnvManager.getInstance().fileManager.storeFile(bitmap, fileDir, new CallbackWithModel<String>() {
            @Override
            public void success(String result) {
                showToast("已经保持至: \n" + result);
                // Scanning the new file adds it to the media store, so gallery apps can list it.
                MediaScannerConnection.scanFile(mContext, new String[]{result}, null, null);
            }

            @Override
            public void failure(int errorCode, String errorMsg) {
                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Builds one page per ImageModel. Each page's key object is its root view, which is why
     * isViewFromObject compares by identity and destroyItem removes that same view.
     */
    public class GalleryPagerAdapter extends PagerAdapter {

        @Nullable
        public List<ImageModel> imageModels = new ArrayList<>();

        GalleryPagerAdapter() {
        }

        public void initData(@Nullable List<ImageModel> imageModels) {
            if (imageModels != null) {
                this.imageModels = imageModels;
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return imageModels.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes ViewPager drop and recreate every page after
            // notifyDataSetChanged, so replaced or appended data always shows.
            return PagerAdapter.POSITION_NONE;
        }

        @Override
        public View instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_photo_content, null);
            // The view is inflated without a parent and then added with MATCH_PARENT in both
            // directions, so the page fills the pager.
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            PhotoView photoView = (PhotoView) view.findViewById(R.id.img_container);
            ImageModel imageModel = imageModels.get(position);
            if (imageModel != null) {
                ImageLoadBuilder.load(photoView, imageModel, "", PhotoFrag.this).build();
            }
            // A tap on the image closes the whole gallery, and a long press opens the save dialog;
            // returning true uses up the long press so no tap follows it.
            photoView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            photoView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showDialog((ImageView) v);
                    return true;
                }
            });
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }
}
