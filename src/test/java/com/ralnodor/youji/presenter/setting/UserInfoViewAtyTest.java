/*
 * Checks the user info screen's avatar, nickname, sex and birthday edits for a signed-in user. The
 * avatar test registers a gallery for the pick intent and adds an image row to the media store. It
 * writes the PNG bytes to the file that row points to, then answers the screen's pick request with
 * the row's URI. Finally it checks the new avatar URL on the view and reads the uploaded bytes
 * back from the test server. shownUrl reads a declared field named model, by reflection, from the
 * request held in the view's tag. The other tests drive the nickname input dialog, the sex choice
 * dialog and the date picker.
 */
package com.ralnodor.youji.presenter.setting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnodor.youji.R;
import com.ralnodor.youji.ScreenTest;
import com.ralnodor.youji.data.event.init.InitUserInfoEvent;
import com.ralnodor.youji.data.model.common.ImageModel;
import com.ralnodor.youji.utils.view.dialog.DialogInputBuilderFrag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class UserInfoViewAtyTest extends ScreenTest {

    /** A 1x1 PNG. */
    private static final byte[] PNG = {(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10, 0, 0, 0, 13, 'I', 'H', 'D', 'R',
            0, 0, 0, 1, 0, 0, 0, 1, 8, 6, 0, 0, 0, 31, 21, (byte) 0xc4, (byte) 0x89, 0, 0, 0, 13, 'I', 'D', 'A', 'T',
            120, (byte) 0x9c, 99, (byte) 0xf8, (byte) 0xcf, (byte) 0xc0, (byte) 0xf0, 31, 0, 5, 0, 1, (byte) 0xff,
            (byte) 0x89, (byte) 0x99, 61, 29, 0, 0, 0, 0, 'I', 'E', 'N', 'D', (byte) 0xae, 'B', 96, (byte) 0x82};

    private UserInfoViewAty screen;

    /** Signed in, the screen as the user tab's header opens it. */
    private void openScreen() {
        signIn();
        screen = open(UserInfoViewAty.class, new InitUserInfoEvent());
    }

    private String hint(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        screen.findViewById(id).performClick();
        pump(50);
    }

    /** The URL that Glide was asked to load into the view. */
    private static String shownUrl(ImageView view) throws Exception {
        // getDeclaredField looks only at the request's own class, not its superclasses, so the
        // field must be declared on the class the tag holds.
        Object request = view.getTag();
        Field model = request.getClass().getDeclaredField("model");
        model.setAccessible(true);
        return (String) model.get(request);
    }

    @Test
    public void aPickedImageBecomesTheAvatar() throws Exception {
        openScreen();
        ImageView avatar = (ImageView) screen.findViewById(R.id.img_user_avatar);
        // The starting URL is built from the current avatar id and hash, which the later check
        // shows were replaced.
        assertEquals("http://img.imagehost.example/avatar-10001-2236e1df20aec2db@!old-md", shownUrl(avatar));
        // A gallery that answers the pick intent with a content URI of the media store.
        Intent pick = new Intent(Intent.ACTION_PICK).setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "com.example.gallery";
        gallery.activityInfo.name = "com.example.gallery.PickActivity";
        // Registering a resolver for the pick intent gives the screen an activity to start for it.
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(pick, gallery);
        // The picked image, kept by the media store.
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, "picked.png");
        row.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/png");
        // The insert returns a content URI; querying it yields the DATA column, the file path the
        // store gives the row, which is then filled with the PNG bytes.
        Uri uri = screen.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        File image;
        try (Cursor cursor = screen.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            image = new File(cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)));
        }
        // The file's folders may not exist yet, so they are created before writing.
        image.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(image)) {
            out.write(PNG);
        }

        tap(R.id.layout_user_avatar);
        // The started pick is captured with its request code and answered with RESULT_OK and the
        // inserted URI.
        ShadowActivity.IntentForResult started = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(UserInfoViewAty.ALBUM_REQUEST_CODE, started.requestCode);
        shadowOf(screen).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(uri));
        assertEquals("修改成功", waitForToast("修改成功"));

        ImageModel stored = env.getUserInfoEnvModel().avatar;
        // A stored id that differs from the original shows that a new image was uploaded.
        assertNotEquals("avatar-10001", stored.id);
        assertEquals("http://img.imagehost.example/" + stored.id + "-" + stored.hash + "@!old-md", shownUrl(avatar));
        // The bucket holds the picked file under that name.
        Request read = new Request.Builder().url(server.url() + "/img.imagehost.example/" + stored.id + "-" + stored.hash + "@").build();
        assertArrayEquals(PNG, new OkHttpClient().newCall(read).execute().body().bytes());
    }

    @Test
    public void nicknameIsSetOnce() {
        openScreen();
        assertEquals("未设置", hint(R.id.txt_user_nickname_hint));
        tap(R.id.layout_user_nickname);
        DialogInputBuilderFrag dialog = null;
        // The input dialog is found among the screen's fragments by type.
        for (Fragment fragment : screen.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DialogInputBuilderFrag) {
                dialog = (DialogInputBuilderFrag) fragment;
            }
        }
        // Confirming with an empty input gives a toast and leaves the dialog in place, so its view
        // is used again below.
        dialog.getView().findViewById(R.id.txt_operation_confirm).performClick();
        pump(50);
        assertEquals("输入内容不能为空", lastToast());
        ViewGroup inputs = (ViewGroup) dialog.getView().findViewById(R.id.layout_dialog_input_group);
        ((EditText) inputs.getChildAt(0)).setText("小优");
        dialog.getView().findViewById(R.id.txt_operation_confirm).performClick();
        pump(50);
        assertEquals("修改成功", waitForToast("修改成功"));
        assertEquals("小优", hint(R.id.txt_user_nickname_hint));
        assertEquals("小优", env.getUserInfoEnvModel().nickname);

        // Once a nickname is set, a second tap only reports that it cannot be changed.
        tap(R.id.layout_user_nickname);
        assertEquals("昵称设置后不能修改", lastToast());
    }

    @Test
    public void sexAndBirthdayAreChanged() {
        openScreen();
        assertEquals("男", hint(R.id.txt_user_sex_hint));
        assertEquals("1990-05-01", hint(R.id.txt_user_birthday_hint));

        tap(R.id.layout_user_sex);
        AlertDialog sex = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the sex dialog without touching its list switches male to female, and the
        // session stores the FEMALE constant.
        sex.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(50);
        assertEquals("修改成功", waitForToast("修改成功"));
        assertEquals("女", hint(R.id.txt_user_sex_hint));
        assertEquals("FEMALE", env.getUserInfoEnvModel().sex);

        // reset clears the recorded dialogs, so getLatestDialog below returns the date picker, not
        // the sex dialog.
        ShadowDialog.reset();
        tap(R.id.layout_user_birthday);
        DatePickerDialog birthday = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePickerDialog months count from zero, so month 2 shows as 03.
        birthday.updateDate(1992, 2, 9);
        birthday.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        pump(50);
        // The label is waited for so the save has answered before the label and session model are
        // compared.
        waitForText(screen.findViewById(R.id.txt_user_birthday_hint), "1992-03-09");
        assertEquals("1992-03-09", hint(R.id.txt_user_birthday_hint));
        assertEquals("1992-03-09", env.getUserInfoEnvModel().birthDay);
    }
}
