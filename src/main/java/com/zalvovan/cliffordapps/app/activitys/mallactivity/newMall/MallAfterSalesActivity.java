/*
 * Lets the user file or edit an after-sales request (return, refund or exchange) for a mall order.
 * Intent extras supply the order ids, any earlier request data and two numeric flags: isReturn
 * chooses which options the list offers, and isApply equal to 4 switches to edit mode, which
 * preloads the remark, the selected option and previously stored images. Photos are picked through
 * PhotoUtils into PhotosAdapter. On submit, a background task compresses and Base64-encodes the
 * local photos, onSuccess gathers the names of images already on the server, and submit posts
 * both. Permission and activity results are forwarded to PhotoUtils so the picker can finish its
 * work.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PhotosAdapter;
import com.zalvovan.cliffordapps.app.adapters.adaptermall.MallOpTypeListAdapter;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.PhotoUtils;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.WholeShowGridView;
import com.zalvovan.cliffordapps.app.utils.WholeShowListView;
import com.zalvovan.cliffordapps.app.utils.ywxdialog.YwxAlertDialog;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.task.AbsTask;
import org.xutils.common.util.DensityUtil;
import org.xutils.x;

public class MallAfterSalesActivity extends CommonActivity {

    private Button submit_btn;

    private WholeShowGridView gvPhotos;
    private WholeShowListView opTypelist;
    private EditText input_et;
    private PhotosAdapter photosAdapter;
    private PhotoUtils photoUtils;
    private int photoPos = 0;

    private MallOpTypeListAdapter mallOpTypeListAdapter;
    private ArrayList<MallOpTypeListAdapter.MallOpType> opTypeData;
    private String refundCause;
    private String refundImgs;
    private String refundRemark;
    private String agreementId;
    private String returnGoods;
    /**
     * Parsed from the extras in initView: 1 and 4 offer return and refund, 2 offers exchange, 3
     * offers refund; any other value leaves the option list empty.
     */
    private int isReturn = -1;

    /**
     * A value of 4 puts the screen in edit mode; 2 and 3 keep the list built from isReturn.
     */
    private int isApply = -1;

    /**
     * Comma-separated file names of images already on the server, rebuilt from scratch on each
     * submit.
     */
    private String uploadRefundImgs;

    /**
     * Codes stored on each MallOpType by add; the request itself sends the adapter's selection
     * index instead.
     */
    private int ApplyReturn = 1;
    private int ApplyRefund = 2;
    private int ApplyChange = 3;

    private String mallcallnum = "";

    /**
     * Prefix that marks an adapter URL as an image already on the server; for example, imagePath +
     * "a.jpg" is sent back as "a.jpg" and is never re-encoded.
     */
    private String imagePath = Constants.HOST_NAME_ATACH + "/fuwu/uploadFiles/returnedGoods/";

    private String orderCode;
    private String orderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_after_sales);

        // Defaults that initView then overwrites with intent extras, which are null when an extra
        // is absent.
        agreementId = "";
        refundImgs = "";
        mallcallnum = "";

        initView();
    }

    private void initView(){
        goBackEnable(true);
        setTitle("售后申请");
        setActionBarRightBtn(0, "联系商家", 0);
        // ACTION_DIAL opens the dialer with the merchant number filled in but does not place the
        // call.
        llHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:" + mallcallnum);
                intent.setData(data);
                startActivity(intent);
            }
        });

        gvPhotos = (WholeShowGridView)findViewById(R.id.gvPhotos);
        opTypelist = (WholeShowListView)findViewById(R.id.mall_after_sales_opType_list);
        input_et = (EditText)findViewById(R.id.mall_after_sales_input);
        submit_btn = (Button)findViewById(R.id.mall_after_sales_submit);

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photosInit();
            }
        });

        orderCode = getIntent().getStringExtra("orderCode");
        orderId = getIntent().getStringExtra("orderId");
        refundCause = getIntent().getStringExtra("refundCause");
        refundImgs = getIntent().getStringExtra("refundImgs");
        agreementId = getIntent().getStringExtra("agreementId");
        returnGoods = getIntent().getStringExtra("returnGoods");
        refundRemark = getIntent().getStringExtra("refundRemark");
        mallcallnum = getIntent().getStringExtra("mallcallnum");
        // Both flags must arrive as numeric strings, because parseInt throws on null or
        // non-numeric text and onCreate would then fail.
        isReturn = Integer.parseInt(getIntent().getStringExtra("isReturn"));
        isApply = Integer.parseInt(getIntent().getStringExtra("isApply"));

        photosAdapter = new PhotosAdapter(MallAfterSalesActivity.this);
        gvPhotos.setAdapter(photosAdapter);
        // Adds the trailing add-photo cell that isPlus recognises in the click handler below.
        photosAdapter.addPlusItem();
        photoUtils = new PhotoUtils(MallAfterSalesActivity.this, new ArrayList<String>(), null);
        // Each picked path becomes a map under the key "url", the same shape that edit mode uses
        // for server images, so getPhotos can return both kinds.
        photoUtils.setCallback(new PhotoUtils.Callback() {
            @Override
            public ArrayList<String> onSuccess(ArrayList<String> paths) {
                for(int i = 0; i < paths.size(); i++){
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("url", paths.get(i));
                    photosAdapter.addItem(map);
                }
                return super.onSuccess(paths);
            }
        });
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position,
                                    long id) {
                photoPos = position;
                if (photosAdapter.isPlus(position)) {
                    // Requests only the free slots. For example, if getMaxNum returned 9 with
                    // three photos present, up to 6 could be picked.
                    photoUtils.show(photosAdapter.getMaxNum() - photosAdapter.getPhotoCount());
                } else {
                    // The popup has a single delete entry, so only which == 0 removes the photo at
                    // the clicked position.
                    $.popup(MallAfterSalesActivity.this, new String[] {
                                    "删除"},
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int which,
                                                        long id) {
                                    if (which == 0) {
                                        photosAdapter.delItem(position);
                                    }
                                }
                            },
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                }
                            });
                }
            }
        });


        opTypeData = new ArrayList<>();
        mallOpTypeListAdapter = new MallOpTypeListAdapter(this,opTypeData);


        if(isReturn == 1 || isReturn == 4){
            add("退货","已收到货物，需要退货并退款",ApplyReturn);
            add("退款","未收到货物，仅退款",ApplyRefund);
        }else if(isReturn == 2){
            add("换货","已收到货物，需要换货",ApplyChange);
        }else if(isReturn == 3){
            add("退款","已收到货物，需要退货并退款",ApplyRefund);
        }


        if(isApply == 2 || isApply == 3){

        }else if(isApply == 4){
            setTitle("修改售后申请");
            input_et.setText(refundRemark);

            // Edit mode rebuilds the options, so the list built above is discarded first.
            opTypeData.clear();

            if(isReturn == 1 || isReturn == 4){
                add("退货","已收到货物，需要退货并退款",ApplyReturn);
                add("退款","未收到货物，仅退款",ApplyRefund);
                // A returnGoods value of "1" preselects the first option (return); any other value
                // preselects refund.
                if(returnGoods.equals("1")) {
                    mallOpTypeListAdapter.setSelect(0);
                }else{
                    mallOpTypeListAdapter.setSelect(1);
                }
            }else if(returnGoods.equals("1")){
                add("退货","已收到货物，需要退货并退款",ApplyReturn);
            }else{
                add("换货","已收到货物，需要换货",ApplyChange);
            }

            // refundImgs holds bare names such as "a.jpg,b.jpg". Prefixing each with imagePath
            // lets the grid load it and lets submit recognise it as already uploaded.
            if(!TextUtils.isEmpty(refundImgs)) {
                String[] img = refundImgs.split(",");
                if(img.length > 0) {
                    for(String s : img){
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("url", imagePath + s);
                        photosAdapter.addItem(map);
                    }
                }
            }

        }
        // The adapter is attached only after the option list and its selection are final.
        opTypelist.setAdapter(mallOpTypeListAdapter);
    }


    /**
     * Appends one option to opTypeData. Callers add options before the list adapter is set, so no
     * change notification is sent here.
     */
    public void add(String type, String opType, int optype){
        MallOpTypeListAdapter.MallOpType mallOpType = new MallOpTypeListAdapter.MallOpType();
        mallOpType.setTitle(type);
        mallOpType.setDec(opType);
        mallOpType.setOptype(optype);
        opTypeData.add(mallOpType);
    }


    private void photosInit(){
        // An empty remark stops the submit before the progress dialog is shown or any work starts.
        if(TextUtils.isEmpty(input_et.getText().toString())){
            $.toast("请输入信息");
            return;
        }
        UseCustomProgress.startProgressDialog(MallAfterSalesActivity.this,"请稍等...");

        x.task().start(new AbsTask<JSONArray>() {
            @Override
            protected JSONArray doBackground() throws Throwable {
                JSONArray result = new JSONArray();
                // Asks for a collection before several full-size bitmaps are decoded in the loop.
                System.gc();
                for (int i = 0; i < photosAdapter.getPhotos().size(); i++) {
                    String url = photosAdapter.getPhotos().get(i);
                    // Only newly picked local photos are encoded; already uploaded ones are sent by name
                    if(!url.startsWith(imagePath)){
                        // A photo whose bitmap comes back null is skipped without any message, so
                        // it is left out of the upload.
                        Bitmap bitmap = PhotoUtils.compressToSizeFromFile(url, 1000);
                        if (bitmap != null) {
                            ByteArrayOutputStream bos = new ByteArrayOutputStream();
                            // Each photo is re-encoded as JPEG at quality 80. Base64.DEFAULT
                            // inserts line breaks into the resulting string.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, bos);
                            String photo = Base64.encodeToString(bos.toByteArray(), Base64.DEFAULT);
                            result.put(photo);
                        }
                    }

                }
                return result;
            }
            @Override
            protected void onSuccess(JSONArray result) {

                // Runs on the main thread after encoding. The reset stops a repeated submit from
                // appending names a second time.
                uploadRefundImgs = "";
                for (int i = 0; i < photosAdapter.getPhotos().size(); i++) {
                    String url = photosAdapter.getPhotos().get(i);
                    if(url.startsWith(imagePath)){
                        // For the photos [imagePath+"a.jpg", a local file, imagePath+"b.jpg"], the
                        // result is "a.jpg,b.jpg".
                        if(TextUtils.isEmpty(uploadRefundImgs)) {
                            uploadRefundImgs += url.substring(imagePath.length());
                        }else{
                            uploadRefundImgs += "," + url.substring(imagePath.length());
                        }
                    }
                }

                // The encoded photos travel as the JSON array text, and the stored images as the
                // comma list.
                submit(result.toString(), uploadRefundImgs);
            }


            @Override
            protected void onError(Throwable ex, boolean isCallbackError) {
                // If encoding fails, submit is never called, so the dialog must be closed here.
                UseCustomProgress.stopProgressDialog();
                $.toast("__ERROR__" + ex.getMessage());
            }
        });
    }


    /**
     * Posts the order-state update. opType is the selected row index of the option list, converted
     * to a string.
     */
    private void submit(String result, String uploadRefundImgs){
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=appUpdateOrderState");
        params.addBodyParameter("orderCode", orderCode);
        params.addBodyParameter("orderId", orderId);
        params.addBodyParameter("opType", mallOpTypeListAdapter.getSelect() + "");
        params.addBodyParameter("cancelOperRemark", "");
        params.addBodyParameter("refundCause", input_et.getText().toString());
        params.addBodyParameter("refundImgs", uploadRefundImgs);
        params.addBodyParameter("uploadRefundImgs", result);

        // agreementId is null when the intent carried no such extra, and in that case the
        // parameter is left out.
        if(agreementId!=null){
            params.addBodyParameter("agreementId",agreementId);
        }

        // 30 * 60000 ms is 1,800,000 ms, allowing large Base64 payloads to finish uploading.
        params.setConnectTimeout(30 * 60000); // 加载超时30分钟
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject responseObject) {

                try {
                    String stat = responseObject.getString("stat");
                    // A stat of "1" shows a confirmation whose button returns RESULT_OK to the
                    // caller and closes the screen; any other value shows the server's errMsg.
                    if(stat.equals("1")){
                        YwxAlertDialog ywxAlertDialog = $.alert(MallAfterSalesActivity.this, "请等待商家审核", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent();
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        }).setTitle("提交成功").showVerticalIconYwx();
                        ywxAlertDialog.setIcon(R.drawable.select_pre_cion);
                        ywxAlertDialog.getIconView().setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dip2px(50), DensityUtil.dip2px(50)));
                    }else{
                        $.toast(responseObject.getString("errMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onCancelled(Callback.CancelledException e) {

            }

            @Override
            public void onError(Throwable ex, boolean isCallbackError) {

            }

            @Override
            public void onFinished() {
                // Closes the dialog opened in photosInit whatever the outcome of the request.
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Lets the permission helper of PhotoUtils resume camera or storage access once the user
        // answers.
        if (photoUtils.getPermissionsHelper() != null) {
            photoUtils.getPermissionsHelper().onRequestPermissionsResult(
                    requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoUtils.getPermissionsHelper() != null) {
            photoUtils.getPermissionsHelper().onActivityResult(requestCode, resultCode, data);
        }
        // The permission helper sees every result, but the picker only receives successful ones,
        // so a cancelled pick adds nothing.
        if(resultCode == Activity.RESULT_OK) {
            photoUtils.onActivityResult(requestCode, resultCode, data);
        }
    }
}
