/*
 * Walks the user info screen through an avatar change and through address editing, handing results
 * back by hand with receiveResult because Robolectric runs no activity stack. In the avatar test,
 * info starts the picker and the picker asks for content. A written PNG is returned as the pick,
 * the crop screen's result goes back to the picker, and the picker's result goes back to info,
 * which uploads the image and stores its path. The address tests share fill, which types the form
 * fields, and list, which lays out the address ListView so its rows exist. The address test
 * relaunches the list intent to show what is read back from storage each time.
 */
package com.lorreto.ibookapp.UserSetting;

import static com.lorreto.ibookapp.TestSupport.launch;
import static com.lorreto.ibookapp.TestSupport.nextStarted;
import static com.lorreto.ibookapp.TestSupport.texts;
import static com.lorreto.ibookapp.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.TestSupport;
import com.lorreto.ibookapp.UserSetting.activity.ClipImageActivity;
import com.lorreto.ibookapp.UserSetting.activity.MyBoxingActivity;
import com.lorreto.ibookapp.UserSetting.activity.SaveAddressActivity;
import com.lorreto.ibookapp.UserSetting.activity.UpdateAddressActivity;
import com.lorreto.ibookapp.UserSetting.activity.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import stub.server.StubServer;

/** Job 17: the avatar is picked, cropped, uploaded and shown; addresses are added, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh server and a stored USER_ID, the same number the avatar path is
        // later stored under.
        server = TestSupport.server();
        SharedPreferencesUtil.getInstance().putString("USER_ID", "13800138000");
    }

    @Test
    public void anAvatarPickedAndCroppedIsUploadedAndShown() throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        assertTrue(texts(info.getWindow().getDecorView()).contains("138****8000"));
        info.toClipImage(null);
        Intent boxingIntent = nextStarted();
        MyBoxingActivity boxing = launch(boxingIntent);
        Intent pick = nextStarted();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        // A real 300 by 200 PNG in the app's files dir, so the crop screen gets an image it can
        // decode.
        File photo = new File(RuntimeEnvironment.getApplication().getFilesDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Feeds the file back as the content request's result; the picker answers by starting the
        // crop screen.
        shadowOf(boxing).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent clipIntent = nextStarted();
        ClipImageActivity clip = launch(clipIntent);
        ((TextView) clip.findViewById(R.id.tobar_right_tv)).performClick();
        // Tapping the toolbar's right text confirms the crop and must set RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(clip).getResultCode());

        // The crop result goes to the picker, which then finishes; the picker's own code and
        // intent then go to info, matched by the intent info started it with.
        shadowOf(boxing).receiveResult(clipIntent, Activity.RESULT_OK, shadowOf(clip).getResultIntent());
        assertTrue(boxing.isFinishing());
        shadowOf(info).receiveResult(boxingIntent, shadowOf(boxing).getResultCode(), shadowOf(boxing).getResultIntent());
        // The upload runs on an OkHttp thread, so the success toast is awaited. Then the stored
        // path must be a non-empty PNG and the server must hold a positive value for the user.
        waitFor(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
        String path = SharedPreferencesUtil.getInstance().getString("13800138000");
        assertTrue(path, path.endsWith(".png") && new File(path).length() > 0);
        assertTrue(server.seed.getJSONObject("avatars").getIntValue("13800138000") > 0);
        ImageView avatar = info.findViewById(R.id.user_img);
        // Glide loads asynchronously, so the avatar is polled until it holds a Glide drawable.
        waitFor(() -> avatar.getDrawable() instanceof GlideDrawable);
    }

    /**
     * Fills every field but the region, which comes from the popup or, in aShortDetailIsRefused,
     * is typed directly.
     */
    private static UpdateAddressActivity fill(Intent intent, String name) throws Exception {
        UpdateAddressActivity form = launch(intent);
        ((TextView) form.findViewById(R.id.name)).setText(name);
        ((TextView) form.findViewById(R.id.phone_num)).setText("13900000000");
        ((TextView) form.findViewById(R.id.detail)).setText("福华一路一号大厦");
        ((TextView) form.findViewById(R.id.num_add)).setText("518000");
        return form;
    }

    /**
     * measure(0, 0) is UNSPECIFIED in both directions; layout then creates the row views that
     * getChildAt reads, so this is called again after each change.
     */
    private static ListView list(SaveAddressActivity addresses) {
        ListView list = addresses.findViewById(R.id.address_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void anAddressIsAddedEditedAndDeletedAndKeptAcrossRestarts() throws Exception {
        UserInfoActivity info = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        info.addressIntent(null);
        Intent listIntent = nextStarted();
        SaveAddressActivity addresses = launch(listIntent);
        ((TextView) addresses.findViewById(R.id.tobar_right_tv)).performClick();
        UpdateAddressActivity form = fill(nextStarted(), "张三");
        form.findViewById(R.id.select_address).performClick();
        // The popup is confirmed without scrolling, so the region it selects first is the one
        // written into the select field.
        android.widget.PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().findViewById(R.id.address_sure).performClick();
        assertEquals("广东省深圳市福田区", ((TextView) form.findViewById(R.id.select)).getText().toString());
        ((TextView) form.findViewById(R.id.tobar_right_tv)).performClick();
        assertTrue(form.isFinishing());

        // a new list screen reads the address table again
        addresses = launch(listIntent);
        // The region and the detail are joined with no separator in a single text view.
        assertTrue(texts(list(addresses)).contains("广东省深圳市福田区福华一路一号大厦"));
        list(addresses).getChildAt(0).findViewById(R.id.updata).performClick();
        UpdateAddressActivity edit = launch(nextStarted());
        assertEquals("张三", ((TextView) edit.findViewById(R.id.name)).getText().toString());
        ((TextView) edit.findViewById(R.id.name)).setText("李四");
        ((TextView) edit.findViewById(R.id.tobar_right_tv)).performClick();
        assertTrue(edit.isFinishing());

        addresses = launch(listIntent);
        assertTrue(texts(list(addresses)).contains("李四"));
        list(addresses).getChildAt(0).findViewById(R.id.delete).performClick();
        // Deleting empties the adapter at once, and a new list screen also reads none, so the
        // removal was stored.
        assertEquals(0, list(addresses).getAdapter().getCount());
        assertEquals(0, ((ListView) launch(listIntent).findViewById(R.id.address_list)).getAdapter().getCount());
    }

    @Test
    public void aShortDetailIsRefused() throws Exception {
        // Launched directly with tag "add", skipping the list screen.
        UpdateAddressActivity form = fill(new Intent(RuntimeEnvironment.getApplication(), UpdateAddressActivity.class).putExtra("tag", "add"), "张三");
        ((TextView) form.findViewById(R.id.select)).setText("北京市北京市东城区");
        ((TextView) form.findViewById(R.id.detail)).setText("东城五号");
        ((TextView) form.findViewById(R.id.tobar_right_tv)).performClick();
        // The detail was set to four characters, fewer than the six the form requires.
        assertEquals("详细地址不能少于6个字", ShadowToast.getTextOfLatestToast());
    }
}
