/*
 * Displays a list of banner models in an ExhibitionGalleryView and turns gallery taps back into
 * models. setContent stores the list and converts each model's image into a URI for the gallery.
 * The gallery's click callback uses the tapped position to look up the stored model and hands it
 * to onPositionClick, which each subclass implements.
 */
package com.ralnodor.youji.utils.view.viewholder;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import com.ralnodor.commonality.utils.CheckUtils;
import com.ralnodor.youji.R;
import com.ralnodor.youji.data.helper.HelperImage;
import com.ralnodor.youji.data.model.banner.BannerModel;
import com.ralnodor.youji.widget.ExhibitionGalleryView;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerViewHolder extends RecyclerView.ViewHolder {
    public static final int LayoutId = R.layout.include_banner_galleryview;

    ExhibitionGalleryView galleryView;
    List<BannerModel> models;

    public BannerViewHolder(@NonNull View itemView) {
        super(itemView);
        galleryView = ButterKnife.findById(itemView, R.id.egv_container);
        galleryView.setOnGalleryItemClickListener(new MyGalleryItemClickListener());
    }

    /**
     * The list is kept so later clicks can map a position back to its model. Each URI is built
     * from the model's imageModel with an empty size argument, in list order, so URL index i
     * matches model index i.
     */
    public void setContent(@NonNull List<BannerModel> models) {
        this.models = models;
        ArrayList<String> urls = new ArrayList<>(models.size());
        for (BannerModel item : models) {
            urls.add(HelperImage.getUriWithSize(item.imageModel, ""));
        }
        galleryView.show(urls, ExhibitionGalleryView.BannerType.Home);
    }


    protected abstract void onPositionClick(BannerModel model);


    private class MyGalleryItemClickListener implements ExhibitionGalleryView.OnGalleryItemClickListener {
        @Override
        public void onItemClick(int position) {
            // This guards against clicks before setContent has run, or against a position that is
            // no longer in the list after it shrank. For example, with 2 models, position 2 is
            // ignored.
            if (!CheckUtils.isEmpty(models) && position < models.size()) {
                onPositionClick(models.get(position));
            }
        }
    }
}
