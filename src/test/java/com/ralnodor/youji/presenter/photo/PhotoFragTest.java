/*
 * Drives the photo viewer under Robolectric, starting from a commodity detail. The test taps a
 * gallery picture so that the viewer fragment opens, then tries the long-press save twice: first
 * with the storage permission refused, then with it granted. It ends by closing the viewer with a
 * single tap. The static save helper serves both attempts and leaves the first item of the choice
 * dialog clicked. Each attempt's outcome is read back only through the latest toast and, on
 * success, the saved file.
 */
package com.ralnodor.youji.presenter.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.widget.ImageView;
import android.widget.ListView;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitMarketDetailEvent;
import com.ralnodor.youji.presenter.commodity.DetailCommodityViewAty;
import com.ralnodor.youji.widget.ExhibitionGalleryView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PhotoFragTest extends ScreenTest {

    /** Long-presses the picture and picks "保存图片". */
    private static void save(ImageView picture) {
        // performLongClick returns true only when a listener consumed the press, so the test fails
        // here before it looks for a dialog that never opened.
        assertTrue(picture.performLongClick());
        pump(50);
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // The dialog lists exactly one choice; texts ends each entry with " |", so a single entry
        // reads as its label followed by that mark.
        assertEquals("保存图片 |", texts(items));
        items.performItemClick(items.getChildAt(0), 0, 0);
    }

    @Test
    public void opensOnTheTappedPictureSavesItAndClosesOnATap() {
        DetailCommodityViewAty detail = open(DetailCommodityViewAty.class, new InitMarketDetailEvent("1001"));
        waitForText(detail.getWindow().getDecorView(), "常见问题");
        ViewPager gallery = (ViewPager) ((ExhibitionGalleryView) detail.findViewById(R.id.egv_container)).getChildAt(0);
        // Item 2 is the last of the three pictures, but getChildAt(0) is only the pager's first
        // child view, so the viewer's current item is asserted below rather than assumed.
        gallery.setCurrentItem(2);
        gallery.getChildAt(0).performClick();
        pump(100);

        PhotoFrag photos = (PhotoFrag) detail.getSupportFragmentManager().findFragmentByTag("PhotoFrag");
        ViewPager pager = (ViewPager) photos.getView().findViewById(R.id.viewpager_container);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(2, pager.getCurrentItem());
        final ImageView picture = (ImageView) pager.getChildAt(0).findViewById(R.id.img_container);
        // The save attempts start only after the picture has loaded as a BitmapDrawable.
        assertTrue(eventually(() -> picture.getDrawable() instanceof BitmapDrawable));

        // Without the storage permission the user is asked, and a refusal is told.
        save(picture);
        // The denial is delivered straight to the fragment's permission callback with request code
        // 1.
        photos.onRequestPermissionsResult(1, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("要授予格子铺存储的权限才可以保存图片哟~", lastToast());

        shadowOf(detail.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        save(picture);
        assertTrue(eventually(() -> lastToast() != null && lastToast().startsWith("已经保持至: \n")));
        // The toast's fixed prefix ends in a newline, so cutting that many characters leaves only
        // the path, which must lie under the app's folder in external storage and name a non-empty
        // file.
        String path = lastToast().substring("已经保持至: \n".length());
        assertTrue(path, path.startsWith(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Youji/Image/"));
        assertTrue(path, new File(path).length() > 0);

        // A plain tap on the picture removes the viewer fragment from its activity.
        picture.performClick();
        pump(100);
        assertFalse(photos.isAdded());
    }
}
