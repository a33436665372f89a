/*
 * Loads an existing pet-circle post by the id passed as the "cId" extra, lets the user change its
 * circle type, title, description (capped at 500 characters) and photos, then saves it back.
 * onCreate wires the views, initView builds the photo grid and picker, and getCircleDetail fills
 * the form before calling getCircleTypes to check the chosen type against the current list.
 * release validates the form, keeps already uploaded photos as names or URLs and compresses new
 * local files on a background task, then posts everything to saveCircle. The shared cancelable
 * lets the progress dialog's cancel, a compression error and onDestroy abort that post, and
 * httpCallback handles its reply.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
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
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketPublicRuleActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PhotosAdapter;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modlife.petCircle.PetCircleDetailMod;
import com.zalvovan.cliffordapps.app.models.modlife.petCircle.PetCircleTypeMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.PhotoUtils;
import com.zalvovan.cliffordapps.app.utils.Tools;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.WholeShowGridView;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CTypesPop;
import com.zalvovan.cliffordapps.util.OnMultiClickListener;
import com.zalvovan.cliffordapps.util.XClickTool;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.task.AbsTask;
import org.xutils.x;

public class PetCircleEditActivity extends CommonActivity implements View.OnClickListener {
    private WholeShowGridView gvPhotos;
    private PhotoUtils photoUtils;
    private PhotosAdapter photosAdapter;
    private final int PHOTO_GALLERY = 2;
    private final int PHOTO_PHOTOGRAPH = 3;
    private int photoPos = 0;
    private EditText etJunktitle;//标题
    private EditText etJunkcontent;
    private TextView tvTextNum;
    private RelativeLayout rlJunkprice;//价格
    private RelativeLayout rlPhotos;
    private Button btnRelease;
    private ArrayList<String> photoBitString = new ArrayList<>();
    private $.PGHttpParams httpParams;
    private LinearLayout llFleaMarketPublicRule;
    private CheckBox cbFleaMarketPublicRule;
    /**
     * Initial checked state of the rule checkbox, applied in initView; the checkbox itself is what
     * release reads.
     */
    private boolean isCheckRule = false;
    /**
     * Post id read from the intent; sent both when loading the post and when saving it.
     */
    private String cId;
    private $.CCommonCallback httpCallback;
    private JSONArray jsonArray;
    /**
     * Handle of the saveCircle post, set only once compression succeeds; the progress dialog's
     * cancel listener, a compression error and onDestroy cancel it.
     */
    private Callback.Cancelable cancelable;
    private View llType;
    private View mllTypeLine;
    private TextView mTVType;
    /**
     * Selected type id; an empty string means none is chosen, which release rejects only when a
     * non-empty type list is loaded.
     */
    private String tId = "";

    /**
     * Stays null until getCircleTypes gets a stat of "1"; the type row's click handler uses null
     * to decide whether to fetch first.
     */
    private ArrayList<PetCircleTypeMod.ContentBean> types;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_circle_edit);
        goBackEnable(true);
        setTitle("编辑");


        llType = findViewById(R.id.llType);
        mllTypeLine = findViewById(R.id.mllTypeLine);
        mTVType = (TextView) findViewById(R.id.mTVType);
        etJunktitle = (EditText) findViewById(R.id.etJunktitle);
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
        // Scratch editor used to cut the just-typed characters out of the text when the
        // 500-character cap is passed.
        final EditText temp = new EditText(this);
        etJunkcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Over 500 characters, the count characters just inserted at start are removed and
                // the rest written back with the cursor at start. E.g. 498 characters plus a
                // 5-character paste at 498 gives 503, characters 498 to 503 are deleted and 498
                // remain; that setText calls the watcher again, now under the cap.
                if (s.length() > 500) {
                    $.toast("描述文字不能超过500字");
                    temp.setText(s);
                    temp.getText().delete(start, start + count);
                    etJunkcontent.setText(temp.getText().toString());
                    etJunkcontent.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the write-back above, so the counter shows
                // the trimmed length.
                tvTextNum.setText(s.length() + "/500");

            }
        });
        // Must be read before getCircleDetail, which sends it.
        cId = getIntent().getStringExtra("cId");
        // initView has to run first because the detail response adds photos to the adapter it
        // creates.
        initView();
        getCircleDetail();
        llType.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // With no types loaded yet, this tap only fetches them behind a progress dialog;
                // getCircleTypes does not open the popup, so a second tap is needed to pick one.
                if (types == null) {
                    UseCustomProgress.startProgressDialog(PetCircleEditActivity.this, "");
                    getCircleTypes();
                } else {
                    // Names are added in the same order as types, so the popup's position indexes
                    // straight into types.
                    final ArrayList<String> temp = new ArrayList<String>();
                    for (int i = 0; i < types.size(); i++) {
                        temp.add(types.get(i).getT_name());
                    }
                    final CTypesPop pop = new CTypesPop(ac_context);
                    pop.setData(temp);
                    pop.maxViewHeight(6);
                    pop.setOnItemClickListener(new CTypesPop.OnItemClickListener() {

                        @Override
                        public void onItemClickListener(int position) {
                            tId = types.get(position).getT_id();
                            mTVType.setText(types.get(position).getT_name());
                            // A chosen type is left-aligned; getCircleTypes right-aligns the label
                            // when it clears it.
                            mTVType.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            pop.dismiss();
                        }
                    });
                    pop.show();
                }
            }
        });
    }

    /**
     * Replaces types with the server list when stat is "1" and clears tId and its label if the
     * current id is not in that list. An empty list hides the type row and its divider, and
     * release then skips the type check. The progress dialog is stopped in onFinished whatever the
     * outcome.
     */
    public void getCircleTypes() {

        $.PGHttpParams httpParams = new $.PGHttpParams("/cfapp/circle.spring?method=getCircleTypes");
        $.post(httpParams, new $.Resp<PetCircleTypeMod>(PetCircleTypeMod.class) {
            @Override
            public void onResult(PetCircleTypeMod mod, String msg) {
                super.onResult(mod, msg);
                if (mod.getStat().equals("1")) {
                    boolean find = false;
                    types = new ArrayList<>(mod.getContent());
                    for (PetCircleTypeMod.ContentBean type : types) {
                        if (type.getT_id().equals(tId)) {
                            find = true;
                            break;
                        }
                    }
                    if (!find) {
                        tId = "";
                        mTVType.setText("");
                        mTVType.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                    }
                    llType.setVisibility(types.size() > 0 ? View.VISIBLE : View.GONE);
                    mllTypeLine.setVisibility(types.size() > 0 ? View.VISIBLE : View.GONE);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * Shows the submit progress dialog when release sends a message; cancelling the dialog cancels
     * the saveCircle post if it has started and is not already cancelled.
     */
    Handler photoHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UseCustomProgress.startProgressDialog(PetCircleEditActivity.this, "正在提交中...");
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

    /**
     * Permission results go to PhotoUtils' helper whenever it has one.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (photoUtils.getPermissionsHelper() != null)
            photoUtils.getPermissionsHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Results always reach the permissions helper, but reach the photo picker only on RESULT_OK,
     * so a cancelled pick or capture adds nothing.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoUtils.getPermissionsHelper() != null)
            photoUtils.getPermissionsHelper().onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            photoUtils.onActivityResult(requestCode, resultCode, data);
        }
    }

    private void initView() {
        cbFleaMarketPublicRule.setChecked(isCheckRule);

        // The plus tile is added before any photos; the grid's click handler uses isPlus to tell
        // it apart.
        photosAdapter = new PhotosAdapter(this);
        gvPhotos.setAdapter(photosAdapter);
        photosAdapter.addPlusItem();

        photoUtils = new PhotoUtils(this, new ArrayList<ImageView>(), null);

        // Each picked file path becomes a map under "url", the same key used for photos loaded
        // from the server.
        photoUtils.setCallback(new PhotoUtils.Callback() {
            @Override
            public ArrayList<String> onSuccess(ArrayList<String> filepaths) {
                for (int i = 0; i < filepaths.size(); i++) {
                    HashMap<String, String> map = new HashMap<>();
                    map.put("url", filepaths.get(i));
                    photosAdapter.addItem(map);
                }
                return super.onSuccess(filepaths);
            }
        });

        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                photoPos = position;
                // The plus tile opens the picker limited to the free slots; e.g. if getMaxNum
                // returned 9 with 3 photos, up to 6 can be picked.
                if (photosAdapter.isPlus(position))
                    photoUtils.show(photosAdapter.getMaxNum() - photosAdapter.getPhotoCount());
                else {
                    $.popup(PetCircleEditActivity.this, new String[]{"删除"}, new AdapterView.OnItemClickListener() {
                        public void onItemClick(AdapterView<?> parent, View view, int position2, long id) {
                            // The popup has a single "delete" entry, so position2 0 removes the
                            // tile at the grid position captured from the outer click.
                            if (position2 == 0) {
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

    /**
     * Fetches the post by cId and, on a code of "0", fills the type, title, description and
     * photos. This call checks getCode for "0", while getCircleTypes checks getStat for "1".
     */
    public void getCircleDetail() {
        UseCustomProgress.startProgressDialog(this, "请稍等...");
        $.HttpParams params = new $.PGHttpParams("/cfapp/circle.spring?method=getCircleDetail");
        params.addBodyParameter("cId", cId);
        $.post(params, new $.Resp<PetCircleDetailMod>(PetCircleDetailMod.class) {
            @Override
            public void onResult(PetCircleDetailMod mod, String msg) {
                super.onResult(mod, msg);
                if (mod.getCode().equals("0")) {
                    PetCircleDetailMod.ContentBean bean = mod.getContent();
                    // The type is applied only when the post has a non-empty t_id; otherwise the
                    // label stays blank.
                    if (!(bean.getT_id() == null || bean.getT_id().isEmpty())) {
                        tId = bean.getT_id();
                        mTVType.setText(bean.getT_name());
                        mTVType.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                    }
                    etJunktitle.setText(bean.getC_title());
                    // This goes through the text watcher, so the counter is updated from the
                    // loaded description.
                    etJunkcontent.setText(bean.getC_detail());

                    if (!TextUtils.isEmpty(bean.getC_pic())) {
                        // c_pic is a comma-separated list. A bare name such as "a.jpg" becomes
                        // HOST_NAME_ATACH + "fuwu/uploadFiles/circles/a.jpg", and entries starting
                        // with "http" are kept as they are.
                        String[] photoUrls = bean.getC_pic().split(",");
                        for (int i = 0; i < photoUrls.length; i++) {
                            HashMap<String, String> map = new HashMap<>();
                            String path = photoUrls[i];
                            if (!path.startsWith("http"))
                                path = Constants.HOST_NAME_ATACH + "fuwu/uploadFiles/circles/" + path;
                            map.put("url", path);
                            photosAdapter.addItem(map);
                        }
                    }
                    // Types are fetched only after the detail, so the tId just loaded is checked
                    // against the current list.
                    getCircleTypes();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * The checks run in order (type, title, content, at least one photo, rules accepted). The
     * first one that fails shows a toast and stops the save.
     */
    private void release() {

        ArrayList<String> photos = photosAdapter.getPhotos();


        // The type check applies only once a non-empty type list is loaded; with types still null,
        // no type is required.
        if (types != null && types.size() > 0 && TextUtils.isEmpty(tId)) {
            $.toast("请选择参与的圈子");
            return;
        }
        if (TextUtils.isEmpty(etJunktitle.getText().toString().trim())) {
            $.toast("请输入标题");
            return;
        }
        if (TextUtils.isEmpty(etJunkcontent.getText().toString().trim())) {
            $.toast("请输入内容");
            return;
        }
        if (photos.size() == 0) {
            $.toast("请上传图片");
            return;
        }

        if (!cbFleaMarketPublicRule.isChecked()) {
            $.toast("请阅读并同意示例社区公约！");
            return;
        }

        // Already uploaded photos are sent by file name, new local ones are compressed and uploaded
        final ArrayList<String> photosTemp = new ArrayList<>();
        final ArrayList<String> photos2 = new ArrayList<>();
        final String path = Constants.HOST_NAME_ATACH + "fuwu/uploadFiles/circles/";
        for (int i = 0; i < photos.size(); i++) {
            // An http URL that begins with this prefix, the one added when loading, is cut back to
            // its file name; any other full URL is sent as it was loaded.
            if (photos.get(i).startsWith("http")) {
                photosTemp.add(photos.get(i).startsWith(path) ? photos.get(i).substring(path.length()) : photos.get(i));
            } else {
                // Anything not starting with "http" is taken as a local file path to compress and
                // upload.
                photos2.add(photos.get(i));
            }
        }
        // The progress dialog is shown through photoHandler rather than directly.
        photoHandler.sendEmptyMessage(1);
        httpParams = new $.PGHttpParams("/cfapp/circle.spring?method=saveCircle");
        httpParams.addBodyParameter("cId", cId);
        httpParams.addBodyParameter("tId", tId);
        httpParams.addBodyParameter("cTitle", etJunktitle.getText().toString());
        httpParams.addBodyParameter("cDetail", etJunkcontent.getText().toString());
        // Joined with ',' to match the comma split used when the post is loaded.
        httpParams.addBodyParameter("ePhoto", Tools.listToString(photosTemp, ','));
        // 1800000 ms is 30 minutes; the same value is set again inside doBackground.
        httpParams.setConnectTimeout(1800000);
        x.task().start(new AbsTask<JSONArray>() {
            @Override
            protected JSONArray doBackground() throws Throwable {
                jsonArray = new JSONArray();
                httpParams.setConnectTimeout(1800000);
                System.gc();
                jsonArray = new JSONArray();
                // Only the new local photos are compressed; the resulting files are turned into
                // the JSON array sent as cPic.
                ArrayList<File> files = PhotoUtils.CompressTinySync(photos2);
                jsonArray = PhotoUtils.filesToJSONArray(files);
                return jsonArray;
            }

            @Override
            protected void onSuccess(JSONArray result) {
                // The post starts only after compression succeeds, and its handle is kept so the
                // dialog, an error or onDestroy can cancel it. The reply goes to httpCallback.
                httpParams.addBodyParameter("cPic", result.toString());
                cancelable = $.post(httpParams, httpCallback);
            }

            @Override
            protected void onError(Throwable ex, boolean isOnCallback) {
                // A compression failure cancels any earlier post still held, closes the dialog and
                // shows the exception message.
                if (cancelable != null) {
                    cancelable.cancel();
                }
                UseCustomProgress.stopProgressDialog();
                $.toast("__ERROR__" + ex.getMessage());
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Aborts a saveCircle post that is still pending when the activity is destroyed.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
    }

    public final class ViewHolder {
        ImageView img;
    }

    @Override
    public void onClick(View v) {
        // Fast repeated taps are dropped, so one double tap cannot start two saves.
        if (XClickTool.isFastDoubleClick()) return;
        switch (v.getId()) {
            case R.id.btnRelease: {
                release();
                break;
            }
            case R.id.llFleaMarketPublicRule: {
                Intent intent = new Intent(this, FleaMarketPublicRuleActivity.class);
                // The rules screen receives "CircleProtocol" as its dicttype.
                intent.putExtra("dicttype", "CircleProtocol");
                startActivity(intent);
                break;
            }
        }
    }

    {
        // Built in an instance initializer, so the callback exists before release can use it.
        httpCallback = new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject result) {
                try {

                    // getString throws JSONException when stat, errMsg or content is missing. The
                    // catch only prints the stack trace, so no toast appears, and content is read
                    // for that check alone.
                    String stat = result.getString("stat");
                    String errMsg = result.getString("errMsg");
                    result.getString("content");
                    // A stat of "1" means the save went through: the activity returns RESULT_OK
                    // and closes.
                    if (stat.equals("1")) {
                        $.toast("信息已提交审核，请等待。");
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        $.toast(errMsg);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onFinished() {
                // Closes the dialog shown by photoHandler after success or failure.
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // Any transport failure gets a fixed "submission failed" toast.
                $.toast("提交失败，请稍后重试");
            }
        };
    }
}
