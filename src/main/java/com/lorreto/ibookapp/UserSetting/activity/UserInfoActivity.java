/*
 * Shows the user's profile, with a masked user id and a circular avatar. Tapping the avatar opens
 * the Boxing picker in MyBoxingActivity with a crop step. onActivityResult shows the chosen image
 * and uploads it through OkHttpClientManager. When the server answers "OK", the local file path is
 * saved in SharedPreferences under a key equal to the user id, and onCreate loads the avatar from
 * that key next time. The Boxing media loader and crop engine are set up in onCreate, before
 * toClipImage can start the picker.
 */
package com.lorreto.ibookapp.UserSetting.activity;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.BoxingCrop;
import com.bilibili.boxing.BoxingMediaLoader;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing.model.config.BoxingCropOption;
import com.bilibili.boxing.model.entity.BaseMedia;
import com.bilibili.boxing.utils.BoxingFileHelper;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorreto.BookCommonBusines.BaseActivity;
import com.lorreto.BookCommonBusines.utils.IntentUtils;
import com.lorreto.BookCommonBusines.view.TopBarView;
import com.lorreto.booksdkmodule.okhttp.OkHttpClientManager;
import com.lorreto.booksdkmodule.utils.SharedPreferencesUtil;
import com.lorreto.ibookapp.R;
import com.lorreto.ibookapp.UserSetting.utils.BoxingGlideLoader;
import com.lorreto.ibookapp.UserSetting.utils.BoxingUcrop;
import com.lorreto.ibookapp.Utils.UserSettingIP;
import com.squareup.okhttp.Request;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * user_address:点击管理我的收货地址
 * addressIntent（）
 */
public class UserInfoActivity extends BaseActivity{

    public static final String IMAGE_FILE_NAME = "clip_temp.jpg";
    public static final String PASS_PATH = "pass_path";
    public static final String RESULT_PATH = "result_path";

    private TextView username;
    private ImageView user_img;
    private final int LOCAL = 1;
    private final int CAMERA = 2;
    private final int CUT = 3;
    /**
     * Read once when the activity is created; it is used both for display and as the user_id form
     * field in the upload.
     */
    public String userId = SharedPreferencesUtil.getInstance().getString("USER_ID");


    /**
     * Links the picker started in toClipImage to the branch that handles its result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE = 1024;
    private static final int COMPRESS_REQUEST_CODE = 2048;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both Boxing singletons are set up here, before any picker is launched from this screen.
        BoxingMediaLoader.getInstance().init(new BoxingGlideLoader());
        BoxingCrop.getInstance().init(new BoxingUcrop());
        setContentView(R.layout.activity_user_info);

        username = (TextView)findViewById(R.id.username);
        user_img = (ImageView)findViewById(R.id.user_img);//设置圆形VIEW ImageView
        TopBarinit();

        // When the id is empty or null, username keeps the text from the layout.
        if (!TextUtils.isEmpty(userId)) {
            username.setText( getUserName(userId));
        }

        // Loads whatever path is stored under the key equal to the user id, which uploadImage
        // writes after a successful upload. Disk and memory caching are turned off so the image is
        // decoded fresh each time, and a missing or bad path shows the default icon.
        Glide
                .with(UserInfoActivity.this)
                .load(SharedPreferencesUtil.getInstance().getString(SharedPreferencesUtil.getInstance().getString("USER_ID"))).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .error(R.mipmap.user_black_icon)
                .placeholder(R.mipmap.user_black_icon)
                .bitmapTransform(new CropCircleTransformation(this))
                .into(user_img);
    }

    /**
     * 将11位手机号码中间四位*处理
     */
    private String getUserName(String userId) {
        // Only 11-character ids are masked. Example: "13812345678" becomes "138" + "****" + "5678"
        // = "138****5678". Any other length is returned unchanged.
        if (userId.length() == 11) {
            String startName = userId.substring(0, 3);
            String endName = userId.substring(7);
            userId = startName + "****" + endName;
        }
        return userId;
    }

    /**
     * Top导航条数据初始化
     */
    public void TopBarinit() {
        TopBarView topMenu = new TopBarView(getWindow().getDecorView());
        topMenu.tobar_title_tv.setText("个人资料");
        topMenu.topbar_back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /*
    * 进入我的地址界面
    * */
    public void addressIntent(View view){
        // Opens the saved-address list; IntentUtils performs the launch.
        IntentUtils.getInstance().startActivity(SaveAddressActivity.class);
    }

    /**
     * @param view 裁剪照片
     */
    public void toClipImage(View view) {
        final String cachePath = BoxingFileHelper.getCacheDir(this);
        // Without a cache directory there is no place for the crop output, so a toast is shown and
        // the picker is not started.
        if (TextUtils.isEmpty(cachePath)) {
            Toast.makeText(getApplicationContext(), R.string.boxing_storage_deny, Toast.LENGTH_SHORT).show();
            return;
        }


        // Builds a file URI in the cache directory named after the current time in milliseconds
        // plus ".png", so each crop writes a new file.
        Uri uri = new Uri.Builder().scheme("file").appendPath(cachePath)
                .appendPath(String.format(Locale.US, "%s.png", System.currentTimeMillis())).build();
        // Single-image mode with a camera entry; the crop output goes to the URI built above.
        BoxingConfig singleCropImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.mipmap.camera_white)
                .withCropOption(new BoxingCropOption(uri))
                .withMediaPlaceHolderRes(R.mipmap.ic_default_image);
        Boxing.of(singleCropImgConfig).withIntent(UserInfoActivity.this, MyBoxingActivity.class).start(UserInfoActivity.this, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {

            final ArrayList<BaseMedia> medias = Boxing.getResult(data);
            // Only the first media item is used. Results from other request codes, and empty
            // results, are ignored.
            if (requestCode == REQUEST_CODE && medias != null && medias.size() > 0) {

            final BaseMedia baseMedia = medias.get(0);
            final String  path = baseMedia.getPath();
                Log.i("onActivityResult", "===d===="+path);

            // The preview is shown before the upload finishes; if the upload fails, the view still
            // shows the new image but the stored path is unchanged.
            Glide
                    .with(UserInfoActivity.this)
                    .load(path).dontAnimate().diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true)
                    .error(R.mipmap.user_black_icon)
                    .placeholder(R.mipmap.user_black_icon)
                    .bitmapTransform(new CropCircleTransformation(this))
                    .into(user_img);
                uploadImage(path);
        }
    }
    }

    private void uploadImage(final String path) {
        String url = UserSettingIP.UPLOAD_HEAD_IMAGE;
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id",userId);
        // The image file at path is posted together with the user_id form field; onError and
        // non-"OK" replies both end in the failure toast.
        OkHttpClientManager.getInstance().postAsynUpLoadImage(url, this, map, path, new OkHttpClientManager.ResultCallback() {
            @Override
            public void onError(Request request, Exception e) {
                Toast.makeText(UserInfoActivity.this,"头像修改失败",Toast.LENGTH_SHORT).show();
            }
            @Override
            public void onResponse(Object response) {

                try {
                    JSONObject json = new JSONObject(response.toString());
                    // getString throws if "msg" is missing, which ends in the catch below with a
                    // failure toast.
                    String result =  json.getString("msg");
                    if(result.equals("OK")){
                        // The key is the user id itself, the same lookup onCreate uses to load the
                        // avatar.
                        SharedPreferencesUtil.getInstance().putString(SharedPreferencesUtil.getInstance().getString("USER_ID"),path);
                        Toast.makeText(UserInfoActivity.this,"头像修改成功",Toast.LENGTH_SHORT).show();
                    } else{
                        Toast.makeText(UserInfoActivity.this,"头像修改失败",Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(UserInfoActivity.this,"头像修改失败",Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
    /**
     * Passes the image path to ClipImageActivity under PASS_PATH. Request code 3 has the same
     * value as CUT, but onActivityResult here only acts on REQUEST_CODE.
     */
    private void startCropImageActivity(final String path) {//点击头像更换
        Intent intent = new Intent(UserInfoActivity.this,ClipImageActivity.class);
        intent.putExtra(PASS_PATH,path);
        startActivityForResult(intent,3);
    }

    /**
     * 根据URI获取绝对路径地址
     *
     * @param mUri
     * @return
     */
    public String getFilePath(Uri mUri) {
        String mImagePath = null;

        // A "file" URI gives its path directly. Any other scheme is resolved through the content
        // resolver, and a FileNotFoundException there turns into a null result.
        if(mUri.getScheme().equals("file"))
        {
            mImagePath = mUri.getPath();
        }
        else
        {
            try
            {
                mImagePath = getFilePathByUri(mUri);
            }
            catch (FileNotFoundException e)
            {
                return null;
            }
        }
        return mImagePath;
    }


    private String getFilePathByUri(Uri mUri) throws FileNotFoundException {
        // Queries the URI for all columns; the cursor is closed in the finally block whether or
        // not the read succeeds.
        Cursor cursor = getContentResolver().query(mUri, null, null, null,null);
        try {
            cursor.moveToFirst();
            // Takes the data column of the first row as the path.
            return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
        } finally {
            cursor.close();
        }
    }

}
