/*
 * Lets the user crop and rotate an image loaded from a file path, then saves the crop as a JPEG.
 * The path, source tag and base file name come from the intent, or from saved state after
 * recreation, and onSaveInstanceState writes them back under the same keys. initViews decodes the
 * full-size bitmap and hands it to CropImageView and a CropImageController, which rotate it and
 * produce the cropped bitmap. Confirming saves the crop, deletes the original when it came from
 * the camera, and returns the saved path as the result.
 */
package com.fentera.maxrian.vp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.fentera.maxrian.R;
import com.fentera.maxrian.utils.BitmapUtils;
import com.fentera.maxrian.utils.CommonUtils;
import com.fentera.maxrian.utils.WindowUtils;
import com.fentera.maxrian.widget.cropimage.CropImageController;
import com.fentera.maxrian.widget.cropimage.CropImageView;

import java.io.File;
import java.io.FileOutputStream;

public class CropImageActivity extends Activity implements View.OnClickListener {

    private CropImageView cropImageView; // 裁剪框
    private Bitmap bitmap; // 需要裁剪的图片
    private CropImageController cropHelper;
    private Button okButton;
    private Button cancelButton;
    private Button rotateLeftButton, rotateRightButton;
    /**
     * 是拍照进来的，还是从照片中选取的图片.
     */
    private String comeFrom;
    /**
     * 原图保存路径.
     */
    private String path = "CropImageActivity";
    /**
     * 原图保存名字.
     */
    private String fileName = "";

    public int screenWidth = 0;
    public int screenHeight = 0;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_of_crop_image);
        WindowUtils.setFullScreen(this);
        // After recreation the three values are read from saved state; a first launch reads the
        // same keys from the intent. Either way the field defaults are replaced.
        if (savedInstanceState != null) {
            comeFrom = savedInstanceState.getString("comeFrom");
            path = savedInstanceState.getString("PATH");
            fileName = savedInstanceState.getString("fileName");
        } else {
            comeFrom = getIntent().getStringExtra("comeFrom");
            path = getIntent().getStringExtra("PATH");
            fileName = getIntent().getStringExtra("fileName");
        }
        initViews();
    }

    /**
     * 横竖屏切换时，activity就会被重新创建一遍 在这个方法中把你想保存的临时数据保存起来
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("comeFrom", comeFrom);
        outState.putString("PATH", path);
        outState.putString("fileName", fileName);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only drops this field's reference; the bitmap itself is not recycled here.
        if (bitmap != null) {
            bitmap = null;
        }
    }

    /**
     * 初始化组件.
     */
    private void initViews() {
        initScreenSize();
        cropImageView = (CropImageView) findViewById(R.id.crop_image);
        okButton = (Button) findViewById(R.id.okBtn);
        cancelButton = (Button) findViewById(R.id.cancelBtn);

        rotateLeftButton = (Button) findViewById(R.id.rotateLeft);
        rotateRightButton = (Button) findViewById(R.id.rotateRight);
        okButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        rotateLeftButton.setOnClickListener(this);
        rotateRightButton.setOnClickListener(this);


        File mFile = new File(path);
        try {
            BitmapFactory.Options opt = new BitmapFactory.Options();
            // A sample size of 1 decodes at full resolution, so cropping works on every source
            // pixel.
            opt.inSampleSize = 1; // 原图

            bitmap = BitmapUtils.decodeFile(mFile, opt);

            // A file that fails to decode yields null and closes the screen with a toast; the
            // catch below handles thrown exceptions the same way.
            if (bitmap == null) {
                Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                setupCropView(bitmap);
            }

        } catch (Exception e) {
            Toast.makeText(this, "没有找到图片", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /***
     * 得到屏幕尺寸.
     */
    private void initScreenSize() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
    }

    /**
     * 设置裁剪框信息.
     *
     * @param bm 剪切的图片
     */
    private void setupCropView(Bitmap bm) {
        cropImageView.clearCropBoxes(); // 清除多余的裁剪框

        cropImageView.setImageBitmap(bm);
        cropImageView.setImageBitmapResetBase(bm, true); // 设置原始图片，用于裁剪
        cropHelper = new CropImageController(this, cropImageView, handler);
        cropHelper.setBitmap(bm);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rotateLeft: // 向左旋转
                // A 270-degree turn is a quarter turn in the opposite direction to rotateRight's
                // 90 degrees.
                cropHelper.rotateBitmap(270.0F);
                break;
            case R.id.cancelBtn:
                finish();
                break;
            case R.id.okBtn:
                String corpPath = null;

                corpPath = saveCroppedImage(cropHelper.getCroppedBitmap());
                // A null or empty path means saving failed; in that case the original is kept,
                // even for a camera photo.
                if (!TextUtils.isEmpty(corpPath)) {
                    // 裁剪图已保存并且图片是拍照的，删除原图
                    if ("takePhoto".equals(comeFrom)) {
                        File tempFile = new File(path);
                        if (tempFile.exists()) {
                            tempFile.delete();
                        }
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("PATH", corpPath);
                // RESULT_OK is set even when saving failed, in which case the PATH extra is null,
                // so the caller has to check it.
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.rotateRight: // 向右旋转
                cropHelper.rotateBitmap(90.0F);
                break;
        }
    }

    /**
     * 保存剪切的图片.
     *
     * @param bitmap 剪切后的图片
     * @return 保存路径，失败时为null
     */
    public String saveCroppedImage(Bitmap bitmap) {
        String filePath;
        // With fileName "avatar" this gives "<image dir>/avatar.crop.jpg"; a null fileName becomes
        // "null.crop.jpg" through string concatenation.
        String mFileName = fileName + ".crop" + ".jpg";
        filePath = CommonUtils.getImageDir().getPath() + File.separator + mFileName;
        try {
            FileOutputStream fos = new FileOutputStream(filePath);
            try {
                // Written at JPEG quality 100; the finally block closes the stream even if
                // compress or flush throws.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure inside the try, such as a null bitmap or a file that cannot be opened,
            // returns null.
            filePath = null;
        }
        return filePath;
    }


    /**
     * 消息处理器.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
        }
    };
}
