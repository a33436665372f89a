/*
 * Lets the user add or delete the front and back photos of a driving licence, recording chosen
 * file paths in a CHashMap under "drive_face" and "drive_side". The map arrives in the "data"
 * bundle and is returned the same way from onBackPressed, which the header "完成" button also calls.
 * Existing images can come from a DriverInfo stored in DataTransmitUtil, whose strings are turned
 * into bitmaps, or from paths already in the map. Tapping a slot offers deletion if it has an
 * image, otherwise it opens PhotoUtils for one photo. Permission and activity results are
 * forwarded to the latest PhotoUtils.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modpeccancypay.DriverInfo;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.DataTransmitUtil;
import com.zalvovan.cliffordapps.app.utils.PhotoUtils;
import com.zalvovan.cliffordapps.app.utils.customview.CHashMap;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;

public class PeccancyPayIdPhotosActivity extends CommonActivity implements View.OnClickListener {
    private RelativeLayout f_img_layout, f_img_b_layout, bg_img_layout, bg_img_b_layout;
    private ImageView f_drive_img, bg_drive_img;
    private RequestOptions imageOptions;
    private CHashMap cHashMap;
    /**
     * Map keys for the front and back photo paths; F_IMG also tells showPhotos which slot's
     * placeholder to toggle.
     */
    private String F_IMG = "drive_face";
    private String B_IMG = "drive_side";
    private PhotoUtils photoUtils;
    /**
     * Set only when initData finds stored data; deleting a photo clears the matching field on this
     * shared object.
     */
    private DriverInfo driverInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peccancy_pay_id_photos);
        goBackEnable(true);
        setTitle("行驶证照片");
        setActionBarRightBtn(0, "完成", 0);
        // The header button returns the photos exactly as the back key does.
        llHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PeccancyPayIdPhotosActivity.this.onBackPressed();
            }
        });
        init();
    }
    private void init() {
        f_img_layout = (RelativeLayout) findViewById(R.id.f_img_layout);
        f_img_b_layout = (RelativeLayout) findViewById(R.id.f_img_b_layout);
        f_drive_img = (ImageView) findViewById(R.id.f_drive_img);
        bg_img_layout = (RelativeLayout) findViewById(R.id.bg_img_layout);
        bg_img_b_layout = (RelativeLayout) findViewById(R.id.bg_img_b_layout);
        bg_drive_img = (ImageView) findViewById(R.id.bg_drive_img);
        f_img_layout.setOnClickListener(this);
        bg_img_layout.setOnClickListener(this);

        Bundle bundle = getIntent().getBundleExtra("data");
        // Without the bundle, initData is skipped, so stored DriverInfo images are not shown
        // either and the map starts empty.
        if (bundle != null) {
            cHashMap = (CHashMap) bundle.get("photos");
            initData();
        } else {
            cHashMap = new CHashMap();
        }
    }

    private void initData() {
        if(DataTransmitUtil.getInstance().getData("driverInfo")!=null){
            driverInfo = (DriverInfo)DataTransmitUtil.getInstance().getData("driverInfo");
            String drive_face = driverInfo.getData().getDrive_face();
            if(!TextUtils.isEmpty(drive_face)){
                f_drive_img.setImageBitmap(CustomMallTools.stringtoBitmap(drive_face));
                // The tag marks an image that exists only in DriverInfo and not in the map;
                // showPhotos reads it to decide that the slot is filled.
                f_drive_img.setTag("hasImag");
                f_img_b_layout.setVisibility(View.GONE);
            }
            String drive_side = driverInfo.getData().getDrive_side();
            if(!TextUtils.isEmpty(drive_side)){
                bg_drive_img.setImageBitmap(CustomMallTools.stringtoBitmap(drive_side));
                bg_drive_img.setTag("hasImag");
                bg_img_b_layout.setVisibility(View.GONE);
            }
        }
        // Map paths load after the DriverInfo bitmaps, so when both exist the map's photo is the
        // one displayed.
        if (cHashMap.getMap().containsKey(F_IMG)) {
            LoadImageUtil.load(f_drive_img, (String) cHashMap.getMap().get(F_IMG));
            f_img_b_layout.setVisibility(View.GONE);
        }
        if (cHashMap.getMap().containsKey(B_IMG)) {
            LoadImageUtil.load(bg_drive_img, (String) cHashMap.getMap().get(B_IMG));
            bg_img_b_layout.setVisibility(View.GONE);
        }
    }

    private void showPhotos(final ImageView imageView, final String key) {
        imageView.getBackground();
        // Parsed as inMap || (tag != null && tag is "hasImag"), so an image from either source
        // counts as present.
        if (cHashMap.getMap().containsKey(key)||(imageView.getTag()!=null)&&imageView.getTag().equals("hasImag")) {
            $.popup(this, new String[]{"删除"}, new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Deleting clears all three records of the image (map entry, tag and
                    // DriverInfo field) and shows the placeholder layout again.
                    cHashMap.getMap().remove(key);
                    imageView.setTag("");
                    LoadImageUtil.load(imageView, "null");
                    if (key.equals(F_IMG)) {
                        f_img_b_layout.setVisibility(View.VISIBLE);
                        if (driverInfo != null) {
                            driverInfo.getData().setDrive_face(null);
                        }
                    } else {
                        bg_img_b_layout.setVisibility(View.VISIBLE);
                        if (driverInfo != null) {
                            driverInfo.getData().setDrive_side(null);
                        }
                    }
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            // A fresh PhotoUtils is made for each pick, and the field keeps the latest so the
            // result callbacks below reach it.
            photoUtils = new PhotoUtils(this, new ArrayList<String>(), null);
            photoUtils.setCallback(new PhotoUtils.Callback() {
                @Override
                public ArrayList<String> onSuccess(ArrayList<String> paths) {
                    // Only the first returned path is used, matching the single photo requested by
                    // show(1).
                    LoadImageUtil.load(imageView, paths.get(0), imageOptions);
                    cHashMap.getMap().put(key, paths.get(0));
                    if (key.equals(F_IMG)) {
                        f_img_b_layout.setVisibility(View.GONE);
                    } else {
                        bg_img_b_layout.setVisibility(View.GONE);
                    }
                    return super.onSuccess(paths);
                }
            });
            photoUtils.show(1);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llHeaderLeft://返回
                onBackPressed();
                break;
            case R.id.f_img_layout://正面
                showPhotos(f_drive_img, F_IMG);
                break;
            case R.id.bg_img_layout://背面
                showPhotos(bg_drive_img, B_IMG);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results go to the helper of the current PhotoUtils, if a pick has been
        // started.
        if (photoUtils != null && photoUtils.getPermissionsHelper() != null) {
            photoUtils.getPermissionsHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoUtils != null && photoUtils.getPermissionsHelper() != null) {
            photoUtils.getPermissionsHelper().onActivityResult(requestCode, resultCode, data);
        }
        // The permission helper receives every activity result, while PhotoUtils itself only gets
        // results with RESULT_OK.
        if (resultCode == RESULT_OK && photoUtils != null) {
            photoUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Always reports RESULT_OK with the current map, including after deletions, in the same
        // bundle shape that init reads.
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putSerializable("photos", cHashMap);
        intent.putExtra("data", bundle);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only this reference is dropped; the DriverInfo entry stays in DataTransmitUtil with any
        // fields that were cleared here.
        driverInfo = null;
    }

}
