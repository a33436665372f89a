/*
 * Lets the user edit an existing flea-market listing and submit it again. onCreate reads the
 * listing id and type from the launching intent, initView sets up the 200-character description
 * limit and the photo grid, and loadData fetches the listing detail into item and fills the
 * fields. release checks the input, compresses photos in a background task and then posts the
 * form; httpCallback reads the reply and opens the user's own listings on success. The posted
 * request is kept in cancelable so that cancelling the progress dialog or destroying the activity
 * can stop it.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PhotosAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketDetailMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.PhotoUtils;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.WholeShowGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.task.AbsTask;
import org.xutils.x;

/**
 * 编辑求购和出售
 */
public class FleaMarketEditActivity extends CommonActivity implements View.OnClickListener {

    private Intent intent;
    private EditText etJunktitle;//物品名称
    private EditText etJunkprice;//价格
    private EditText etJunkcontent;//物品描述
    private TextView tvTextNum;
    private Button btnRelease;
    /**
     * Listing id from the "junkid" extra; loadData sends it as tradeid and release sends it back
     * as junkid, and if it is empty loadData closes the activity.
     */
    private String junkid;
    /**
     * Listing type from the "type" extra: "0" picks the transfer title and any other value the
     * purchase title, while "2" also hides the price and photo rows and skips the price check.
     */
    private String type;
    /**
     * First detail entry returned by loadData, or null until that request succeeds; release
     * refuses to submit while it is null, and its junktype decides whether photos are required and
     * uploaded.
     */
    private FleaMarketDetailMod.Content item;
    private WholeShowGridView gvPhotos;
    private PhotoUtils photoUtils;
    private final int PHOTO_GALLERY = 2;
    private final int PHOTO_PHOTOGRAPH = 3;
    private PhotosAdapter photosAdapter;
    private RelativeLayout rlPhotos;
    private RelativeLayout rlJunkprice;
    private CheckBox cbFleaMarketPublicRule;
    private LinearLayout llFleaMarketPublicRule;
    /**
     * Built in release and then completed inside the background task's onSuccess, which adds
     * newPhotos just before posting, so it has to be a field rather than a local.
     */
    private $.PGHttpParams httpParams;
    /**
     * Handle of the submit post, set only once compression succeeds; the dialog's cancel listener,
     * the task's onError and onDestroy all cancel it.
     */
    private Callback.Cancelable cancelable;
    private JSONArray jsonArray;
    private int photoPos = 0;
    private ArrayList<String> photoBitString = new ArrayList<>();
    /**
     * Initial state of the rules checkbox; because it starts false, the user has to tick it on
     * every visit before release will submit.
     */
    private boolean isCheckRule = false;
    /**
     * release sends an empty message here to open the submit progress dialog; cancelling that
     * dialog cancels the post if it has already started.
     */
    private Handler photoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UseCustomProgress.startProgressDialog(FleaMarketEditActivity.this, "正在提交中...");
            UseCustomProgress.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancelable != null && !cancelable.isCancelled()) {
                        cancelable.cancel();
                    }
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flea_market_edit);

        goBackEnable(true);

        etJunktitle = (EditText) findViewById(R.id.etJunktitle);
        etJunkprice = (EditText) findViewById(R.id.etJunkprice);
        etJunkcontent = (EditText) findViewById(R.id.etJunkcontent);
        tvTextNum = (TextView) findViewById(R.id.tvTextNum);
        btnRelease = (Button) findViewById(R.id.btnRelease);
        rlJunkprice = (RelativeLayout) findViewById(R.id.rlJunkprice);
        rlPhotos = (RelativeLayout) findViewById(R.id.rlPhotos);
        gvPhotos = (WholeShowGridView) findViewById(R.id.gvPhotos);
        cbFleaMarketPublicRule = (CheckBox) findViewById(R.id.cbFleaMarketPublicRule);
        llFleaMarketPublicRule = (LinearLayout) findViewById(R.id.llFleaMarketPublicRule);

        btnRelease.setOnClickListener(this);
        llFleaMarketPublicRule.setOnClickListener(this);

        intent = getIntent();
        type = intent.getStringExtra("type");
        junkid = intent.getStringExtra("junkid");
        setTitle(type.equals("0") ? "转让修改" : "求购修改");

        initView();
        loadData();
    }

    /* 初始化组件 */
    private void initView() {
        if (type.equals("2")) {
            rlJunkprice.setVisibility(View.GONE);
            rlPhotos.setVisibility(View.GONE);
        }

        cbFleaMarketPublicRule.setChecked(isCheckRule);

        // Scratch editor that holds a copy of the text, so the characters just typed can be
        // removed before the result is written back into the description.
        final EditText tempEdit = new EditText(this);
        etJunkcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Removes the whole insertion, not only the excess: with 198 characters, pasting 5
                // at position 198 gives 203, so characters 198 to 203 are deleted and the cursor
                // goes back to 198. The setText call fires the watcher again, but the length is
                // then back within the limit.
                if (s.length() > 200) {
                    $.toast("描述文字不能超过200字");
                    tempEdit.setText(s);
                    int editStart = start;
                    int editEnd = editStart + count;
                    tempEdit.getText().delete(editStart, editEnd);
                    etJunkcontent.setText(tempEdit.getText().toString());
                    etJunkcontent.setSelection(editStart);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the trimmed text written back above, so the
                // counter shows the final length.
                tvTextNum.setText(s.length() + "/" + 200);
            }
        });

        photosAdapter = new PhotosAdapter(this);
        gvPhotos.setAdapter(photosAdapter);
        // Adds the add-photo cell; isPlus identifies it when the grid is clicked.
        photosAdapter.addPlusItem();//增加添加照片按钮
        photoUtils = new PhotoUtils(this, new ArrayList<>(), null);
        photoUtils.setCallback(new PhotoUtils.Callback() {
            @Override
            public ArrayList<String> onSuccess(ArrayList<String> newPhotos) {
                for (int i = 0; i < newPhotos.size(); i++) {
                    HashMap<String, String> item = new HashMap<String, String>();
                    item.put("url", newPhotos.get(i));
                    photosAdapter.addItem(item);
                }
                return super.onSuccess(newPhotos);
            }
        });
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                photoPos = position;
                if (photosAdapter.isPlus(position)) {
                    // Opens the picker with only the free slots as its limit: for example, with a
                    // maximum of 9 and 3 photos already chosen, it allows 6 more.
                    photoUtils.show(photosAdapter.getMaxNum() - photosAdapter.getPhotoCount());//getPhotoCount得到已选择的照片
                } else {
                    //弹出删除菜单
                    $.popup(FleaMarketEditActivity.this, new String[]{"删除"}, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int which, long id) {
                            if (which == 0) {
                                photosAdapter.delItem(position);
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                }
            }
        });
    }

    /* 加载赋值 */
    private void loadData() {
        // Without a listing id there is nothing to load or save, so the activity closes at once.
        if (TextUtils.isEmpty(junkid)) {
            $.toast("详情信息有误！");
            finish();
            return;
        }
        UseCustomProgress.startProgressDialog(this, "请稍等...");
        $.HttpParams httpParams = new $.HttpParams("cfapp/app.spring?method=getSecondaryTradeDetail");
        httpParams.addBodyParameter("tradeid", junkid);
        $.get(httpParams, new $.Resp<FleaMarketDetailMod>(FleaMarketDetailMod.class) {
            @Override
            public void onResult(FleaMarketDetailMod mod, String errMsg) {
                super.onResult(mod, errMsg);
                // Only the first entry is used; if the list is empty, item stays null and release
                // will refuse to submit.
                if (mod.getContent().size() > 0) {
                    item = mod.getContent().get(0);

                    //物品名称
                    etJunktitle.setText(item.getJunktitle());
                    //价格
                    etJunkprice.setText(item.getJunkprice());
                    //描述
                    etJunkcontent.setText(item.getJunkcontent());
                    //照片
                    if (!TextUtils.isEmpty(item.getJunkpicture())) {

                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /* 发布 */
    private void release() {
        // Read before validation, since it is needed both for the photo check and for the
        // background compression.
        final ArrayList photos = photosAdapter.getPhotos();
        //验证物品名称
        if (TextUtils.isEmpty(etJunktitle.getText())) {
            $.toast("请输入物品名称");
            return;
        }
        //验证物品价格
        if (!type.equals("2") && TextUtils.isEmpty(etJunkprice.getText())) {
            $.toast("请输入物品价格");
            return;
        }
        //验证物品描述
        if (TextUtils.isEmpty(etJunkcontent.getText())) {
            $.toast("请输入物品描述");
            return;
        }
        if (item == null) {
            $.toast("详情信息有误！");
            return;
        }
        //验证物品照片（只有出售需要）
        if (item.getJunktype().equals("0") && photos.size() == 0) {
            $.toast("请上传图片");
            return;
        }
        if (cbFleaMarketPublicRule.isChecked() == false) {
            $.toast("请阅读并同意一万响社区公约！");
            return;
        }
        // Opens the progress dialog through the handler before any network or compression work
        // starts.
        photoHandler.sendEmptyMessage(1);
        httpParams = new $.PGHttpParams("cfapp/app.spring?method=addSecondaryTrade");
        // The same add endpoint is used for editing; sending the existing junkid ties the
        // submission to this listing.
        httpParams.addBodyParameter("junkid", junkid);      //物品Id
        httpParams.addBodyParameter("junktitle", etJunktitle.getText().toString());     //物品名称
        httpParams.addBodyParameter("junkcontent", etJunkcontent.getText().toString()); //物品描述
        httpParams.addBodyParameter("junkprice", etJunkprice.getText().toString());//价格
        // Type is taken from the loaded listing, not from the intent, so the category cannot
        // change during an edit.
        httpParams.addBodyParameter("junktype", item.getJunktype());   //分类（ 0:转让，1：求购）
        httpParams.addBodyParameter("e_photo", "");
        // Connect timeout of 1,800,000 ms, which is 30 minutes.
        httpParams.setConnectTimeout(1800000);
        // Compression runs off the main thread, and the post is sent only after it finishes, so
        // the photo list is always the last parameter added.
        x.task().start(new AbsTask<JSONArray>() {
            @Override
            protected JSONArray doBackground() throws Throwable {
                jsonArray = new JSONArray();
                // Only junktype "0" compresses and encodes photos; any other type sends an empty
                // array, which serializes as "[]".
                if (item.getJunktype().equals("0")) {
                    System.gc();
                    ArrayList<File> files = PhotoUtils.CompressTinySync(photos);
                    jsonArray = PhotoUtils.filesToJSONArray(files);
                }
                return jsonArray;
            }

            @Override
            protected void onSuccess(JSONArray result) {
                httpParams.addBodyParameter("newPhotos", result.toString());//照片
                cancelable = $.post(httpParams, httpCallback);
            }

            @Override
            protected void onError(Throwable ex, boolean isCallbackError) {
                // On a compression failure, cancels any request kept from an earlier attempt,
                // closes the dialog and shows the exception message.
                if (cancelable != null) {
                    cancelable.cancel();
                }
                UseCustomProgress.stopProgressDialog();
                $.toast("__ERROR__" + ex.getMessage());
            }
        });
    }

    private $.CCommonCallback httpCallback = new $.CCommonCallback() {
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {

        }

        @Override
        public void onResult(JSONObject jo) {
            // A reply without "content" shows the busy message, and a content of "0" shows the
            // server's errMsg or a default. Any other value counts as accepted: it shows the
            // review notice, opens the user's own listings and closes this screen.
            if (jo.has("content")) {
                String content = jo.optString("content", "");
                String errMsg = jo.optString("errMsg", "信息提交失败!");
                if (!content.equals("0")) {
                    $.toast("信息已提交审核，请等待。");
                    //跳转到 我的转让地址
                    Intent intent = new Intent();
                    // If the listings screen is already in the task, the activities above it are
                    // removed instead of another copy being stacked on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(ac_context, FleaMarketMyCenterActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    $.toast(errMsg);
                }
            } else {
                $.toast("系统繁忙请稍后重试！");
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException e) {

        }

        @Override
        public void onFinished() {
            // Closes the submit dialog after a result, an error or a cancellation.
            UseCustomProgress.stopProgressDialog();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels an unfinished submit, so its callback does not toast or start activities after
        // this screen is gone.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRelease:  //发布
                release();
                break;
            case R.id.llFleaMarketPublicRule://一万社区公约
                startActivity(new Intent(FleaMarketEditActivity.this, FleaMarketPublicRuleActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Permission results are passed to the photo helper's permission handler, so a photo
        // request that was waiting on a permission can go on.
        if (photoUtils.getPermissionsHelper() != null) {
            photoUtils.getPermissionsHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The permission helper gets every activity result, while the photo handler gets only
        // RESULT_OK results, so a cancelled pick adds nothing to the grid.
        if (photoUtils.getPermissionsHelper() != null) {
            photoUtils.getPermissionsHelper().onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK) {
            photoUtils.onActivityResult(requestCode, resultCode, data);
        }

    }

    public final class ViewHolder {
        ImageView img;
    }
}
