/*
 * Screen for composing a post and sending it to the circle service. On creation it wires the text
 * counter, the photo grid and the category picker, then loads the categories from the server.
 * release() validates the form, shows a progress dialog via photoHandler, compresses the photos on
 * a background task and posts them with the text, and httpCallback handles the server reply. The
 * category popup sets tId, which release() reads. The upload's handle is stored in cancelable so
 * that cancelling the dialog or destroying the activity can abort it. Permission and activity
 * results are passed on to PhotoUtils.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketPublicRuleActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PhotosAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.petCircle.PetCircleTypeMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.PhotoUtils;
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

//发布
public class PetCircleAddActivity extends CommonActivity implements View.OnClickListener {
    private WholeShowGridView gvPhotos;
    private EditText etJunktitle;
    private EditText etJunkcontent;
    private TextView tvTextNum;
    private Button btnRelease;
    private CheckBox cbFleaMarketPublicRule;
    private LinearLayout llFleaMarketPublicRule;

    /**
     * Created inside the background task and read again in its onSuccess to add cPic, so the two
     * steps share this field rather than a local.
     */
    private $.PGHttpParams httpParams;
    /**
     * Handle of the final save request; it stays null until photo compression finishes and the
     * post starts.
     */
    private Callback.Cancelable cancelable;
    private JSONArray jsonArray;
    private PhotosAdapter photosAdapter;
    private PhotoUtils photoUtils;
    /**
     * Any message sent here shows the submit progress dialog on the main thread; the message's
     * what value is not read. Cancelling the dialog aborts the save request if one is running.
     */
    private Handler photoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UseCustomProgress.startProgressDialog(PetCircleAddActivity.this, "正在提交中...");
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

    private LinearLayout llType;
    private View mllTypeLine;
    private TextView mTVType;
    private ArrayList<PetCircleTypeMod.ContentBean> types;//圈子分类
    /**
     * An empty string means no category has been picked; release() only requires a pick when the
     * category list is non-empty.
     */
    private String tId = "";//分类id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_circle_add);
        setTitle("发布");
        goBackEnable(true);
        llType = (LinearLayout) findViewById(R.id.llType);
        mllTypeLine = (View) findViewById(R.id.mllTypeLine);
        mTVType = (TextView) findViewById(R.id.mTVType);
        etJunktitle = (EditText) findViewById(R.id.etJunktitle);
        etJunkcontent = (EditText) findViewById(R.id.etJunkcontent);
        tvTextNum = (TextView) findViewById(R.id.tvTextNum);
        btnRelease = (Button) findViewById(R.id.btnRelease);
        gvPhotos = (WholeShowGridView) findViewById(R.id.gvPhotos);
        cbFleaMarketPublicRule = (CheckBox) findViewById(R.id.cbFleaMarketPublicRule);
        llFleaMarketPublicRule = (LinearLayout) findViewById(R.id.llFleaMarketPublicRule);
        btnRelease.setOnClickListener(this);
        llFleaMarketPublicRule.setOnClickListener(this);
        photosAdapter = new PhotosAdapter(this);
        gvPhotos.setAdapter(photosAdapter);
        // Adds the grid's add-photo cell, which isPlus() later tells apart from real photos.
        photosAdapter.addPlusItem();
        // Off-screen editor used as scratch space to build the truncated text without firing this
        // watcher in the middle of an edit.
        final EditText tempEdit = new EditText(this);
        etJunkcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Rejects the whole insertion that pushed the text past 500 characters. Example:
                // with 498 characters, pasting 5 at the end gives start=498, count=5 and length
                // 503; deleting 498..503 brings it back to 498 and puts the caret at 498. The
                // resulting setText fires the watcher again, but the shorter text does not pass
                // this check.
                if (s.length() > 500) {
                    $.toast("描述文字不能超过500字");
                    tempEdit.setText(s);
                    Editable editable = tempEdit.getText();
                    editable.delete(start, start + count);
                    etJunkcontent.setText(tempEdit.getText().toString());
                    etJunkcontent.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counter shows the current length against the 500 limit, e.g. "498/500".
                tvTextNum.setText(s.length() + "/500");
            }
        });

        photoUtils = new PhotoUtils(this, new ArrayList<String>(), null);
        photoUtils.setCallback(new PhotoUtils.Callback() {
            @Override
            public ArrayList<String> onSuccess(ArrayList<String> selectedPhotos) {
                for (int i = 0; i < selectedPhotos.size(); i++) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("url", selectedPhotos.get(i));
                    photosAdapter.addItem(map);
                }

                return super.onSuccess(selectedPhotos);
            }
        });
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (photosAdapter.isPlus(position)) {
                    // The picker is limited to the free slots. Example: if getMaxNum() returns 9
                    // and 3 photos are present, the picker is asked for 6.
                    photoUtils.show(photosAdapter.getMaxNum() - photosAdapter.getPhotoCount());
                } else {
                    // One-item menu; choosing index 0 deletes the photo at the outer position
                    // captured from the grid tap, not the menu index.
                    $.popup(PetCircleAddActivity.this, new String[]{"删除"},
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position1, long id) {
                                    if (position1 == 0) {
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
        cbFleaMarketPublicRule.setChecked(false);

        llType.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // types stays null until getCircleTypes() succeeds, so taps before then do
                // nothing.
                if (types == null) {
                    return;
                }
                ArrayList<String> list = new ArrayList<>();
                for (int i = 0; i < types.size(); i++) {
                    list.add(types.get(i).getT_name());
                }
                final CTypesPop cTypesPop = new CTypesPop(ac_context);
                cTypesPop.setData(list);
                cTypesPop.maxViewHeight(6);
                cTypesPop.setOnItemClickListener(new CTypesPop.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position) {
                        // The popup index maps straight into types because the name list was built
                        // in the same order.
                        tId = types.get(position).getT_id();
                        mTVType.setText(types.get(position).getT_name());
                        mTVType.setGravity(Gravity.LEFT | Gravity.CENTER);
                        cTypesPop.dismiss();
                    }
                });
                cTypesPop.show();
            }
        });
        getCircleTypes();

    }

    /**
     * Posts an empty body parameter to the category endpoint. When stat is "1", it copies the
     * content into types and shows the category row and its divider only if at least one category
     * came back. The progress dialog is closed in onFinished for every outcome.
     */
    public void getCircleTypes() {
        UseCustomProgress.startProgressDialog(this, "");
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/circle.spring?method=getCircleTypes");
        httpParams.addBodyParameter("", "");
        $.post(httpParams, new $.Resp<PetCircleTypeMod>(PetCircleTypeMod.class) {
            @Override
            public void onResult(PetCircleTypeMod mod, String errMsg) {
                super.onResult(mod, errMsg);
                if (mod.getStat().equals("1")) {
                    types = new ArrayList<PetCircleTypeMod.ContentBean>(mod.getContent());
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
     * Checks run in order: category (only when categories exist), title, body, at least one photo,
     * then the rules checkbox. The first check that fails shows a toast and stops. The title and
     * body are trimmed only for the emptiness checks; the untrimmed text is what gets sent.
     */
    private void release() {
        final ArrayList<String> photos = photosAdapter.getPhotos();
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
        } else if (!cbFleaMarketPublicRule.isChecked()) {
            $.toast("请阅读并同意一万响社区公约！");
            return;
        }
        // Shows the progress dialog before the background work so the user sees it during
        // compression.
        photoHandler.sendEmptyMessage(1);
        x.task().start(new AbsTask<JSONArray>() {
            @Override
            protected JSONArray doBackground() throws Throwable {
                // The request is built off the main thread. The connect timeout of 1800000 ms is
                // 30 minutes, which leaves room for slow uploads of several images.
                httpParams = new $.PGHttpParams("/cfapp/circle.spring?method=saveCircle");
                httpParams.addBodyParameter("cId", "");
                httpParams.addBodyParameter("tId", tId);
                httpParams.addBodyParameter("cTitle", etJunktitle.getText().toString());
                httpParams.addBodyParameter("cDetail", etJunkcontent.getText().toString());
                httpParams.setConnectTimeout(1800000);
                // Asks the runtime for a collection before compressing images, which can allocate
                // large bitmaps.
                System.gc();
                jsonArray = new JSONArray();
                ArrayList<File> cPhotos;
                // Compresses every selected photo synchronously on this background thread, then
                // turns the resulting files into the JSON array sent as cPic.
                cPhotos = PhotoUtils.CompressTinySync(photos);
                jsonArray = PhotoUtils.filesToJSONArray(cPhotos);
                return jsonArray;
            }

            @Override
            protected void onSuccess(JSONArray result) {
                // cPic can only be added here, once compression has produced the array; the post's
                // handle is stored so the dialog and onDestroy can cancel it.
                httpParams.setBodyParameter("cPic", result.toString());
                cancelable = $.post(httpParams, httpCallback);
            }

            @Override
            protected void onError(Throwable ex, boolean isCallbackError) {
                // The handle here can only be one from an earlier submission, because this
                // attempt's post has not started yet. The dialog is closed and the exception
                // message is shown in a toast.
                if (cancelable != null) {
                    cancelable.cancel();
                }
                UseCustomProgress.stopProgressDialog();
                $.toast("__ERROR__" + ex.getMessage());
            }
        });
    }

    /**
     * Reads stat, errMsg and content with getString, so a reply missing any of them throws
     * JSONException, which is printed with no toast shown. When stat is "1", it opens the user's
     * circle centre and finishes this screen; otherwise it shows errMsg. onFinished closes the
     * dialog after success, failure or cancel.
     */
    private $.CCommonCallback httpCallback = new $.CCommonCallback() {
        @Override
        public void onResult(JSONObject rst) {
            try {
                String stat = rst.getString("stat");
                String errMsg = rst.getString("errMsg");
                String content = rst.getString("content");
                if (stat.equals("1")) {
                    $.toast("信息已提交审核，请等待。");
                    Intent intent = new Intent();
                    intent.setClass(ac_context, PetCircleMyCenterActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    $.toast(errMsg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onError(Throwable error, boolean canCallback) {
        }

        @Override
        public void onFinished() {
            UseCustomProgress.stopProgressDialog();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Aborts an unfinished save request so its callback does not run against a destroyed
        // activity.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }

    }

    @Override
    public void onClick(View v) {
        // Rapid repeat taps are dropped so release() cannot start two uploads at once.
        if (XClickTool.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.btnRelease: {
                this.release();
                break;
            }
            case R.id.llFleaMarketPublicRule:
                Intent intent = new Intent(this, FleaMarketPublicRuleActivity.class);
                // The rules screen is opened with the "dicttype" extra set to "CircleProtocol".
                intent.putExtra("dicttype", "CircleProtocol");
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Lets PhotoUtils' permission helper finish a camera or storage request that it started.
        if (photoUtils.getPermissionsHelper() != null) {
            photoUtils.getPermissionsHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The permission helper receives every result, including cancelled ones.
        if (photoUtils.getPermissionsHelper() != null) {
            photoUtils.getPermissionsHelper().onActivityResult(requestCode, resultCode, data);
        }

        // Photo results are passed on only when RESULT_OK, so a cancelled pick or capture adds
        // nothing to the grid.
        if (resultCode == this.RESULT_OK) {
            photoUtils.onActivityResult(requestCode, resultCode, data);
        }
    }
}
