/*
 * Collects a second-hand item listing and submits it: title, price, a description capped at 200
 * characters, photos, and agreement to the community rules. release validates the form in order
 * and shows a progress dialog through photoHandler. It then compresses the chosen photos in an
 * xUtils background task, whose success posts addSecondaryTrade with the photos as a JSON array.
 * httpCallback reads the reply and, on success, opens FleaMarketMyCenterActivity and finishes the
 * host activity. PhotoUtils supplies the photos and receives the fragment's permission and
 * activity results; onDestroy cancels whichever of the compression and upload tasks is still
 * pending.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmentlife.FleaMarket;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketMyCenterActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketPublicRuleActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PhotosAdapter;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.PhotoUtils;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.WholeShowGridView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;
import org.xutils.common.task.AbsTask;
import org.xutils.x;

public class FleaMarketZhuanRangFragment extends Fragment implements View.OnClickListener {

    private View view;

    /**
     * Set in onAttach, so it is available by the time onCreateView builds the adapter and
     * listeners.
     */
    private Context mContext;

    private EditText etJunktitle;
    private EditText etJunkprice;
    private EditText etJunkcontent;
    private TextView tvTextNum;
    private Button btnRelease;
    private WholeShowGridView gvPhotos;
    private LinearLayout llFleaMarketPublicRule;

    /**
     * Built inside the background task, then completed and posted in that task's onSuccess, so
     * both steps use the same parameter object.
     */
    private $.PGHttpParams httpParams;
    /**
     * Handle of the upload request; it is set only after compression succeeds.
     */
    private Cancelable cancelable;
    /**
     * Handle of the compression task started by release, kept so onDestroy can cancel it.
     */
    private Cancelable compressTask;
    private JSONArray jsonArray;

    private PhotoUtils photoUtils;
    private PhotosAdapter photosAdapter;
    private CheckBox cbFleaMarketPublicRule;

    private final int PHOTO_GALLERY = 0x02;
    private final int PHOTO_PHOTOGRAPH = 0x03;
    /**
     * Position of the last grid cell tapped.
     */
    private int photoPos = 0;

    private boolean isCheckRule = false;

    @Override
    public void onAttach(Context context){
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view =  inflater.inflate(R.layout.fragment_flea_market_zhuan_rang, container, false);

        etJunktitle = view.findViewById(R.id.etJunktitle);
        etJunkprice = view.findViewById(R.id.etJunkprice);
        etJunkcontent = view.findViewById(R.id.etJunkcontent);
        tvTextNum = view.findViewById(R.id.tvTextNum);
        btnRelease =  view.findViewById(R.id.btnRelease);
        gvPhotos = view.findViewById(R.id.gvPhotos);
        cbFleaMarketPublicRule = view.findViewById(R.id.cbFleaMarketPublicRule);
        llFleaMarketPublicRule = view.findViewById(R.id.llFleaMarketPublicRule);
        btnRelease.setOnClickListener(this);
        llFleaMarketPublicRule.setOnClickListener(this);

        // Scratch editor used to rebuild the description without the characters just typed.
        final EditText tempEdit = new EditText(this.getActivity());
        etJunkcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // When the text exceeds 200 characters, removes the inserted range from start to
                // start+count and restores the rest. For example, 198 characters plus a
                // 5-character paste at the end gives start 198, count 5 and length 203; characters
                // 198 to 203 are deleted, leaving 198 with the cursor at 198. The setText call
                // re-enters this watcher with the length from before the insert.
                if (s.length() > 200) {
                    $.toast("描述文字不能超过200字");
                    tempEdit.setText(s);
                    Editable editable = tempEdit.getText();
                    int editStart = start;
                    int editEnd = start + count;
                    //新输入的字符无效
                    editable.delete(editStart, editEnd);
                    etJunkcontent.setText(tempEdit.getText().toString());
                    etJunkcontent.setSelection(editStart);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //s:变化后的所有字符
                tvTextNum.setText(s.length() + "/"
                        + 200);
            }
        });

        photosAdapter = new PhotosAdapter(mContext);
        gvPhotos.setAdapter(photosAdapter);
        // Adds the grid cell that opens the photo picker.
        photosAdapter.addPlusItem();
        // Starts with an empty selection; picked photos reach the grid through the callback below.
        photoUtils = new PhotoUtils(getActivity(), new ArrayList<String>(), null);
        photoUtils.setCallback(new PhotoUtils.Callback() {
            @Override
            public ArrayList<String> onSuccess(ArrayList<String> res) {
                // Each returned path is added to the grid as a map with the key "url".
                for (int i = 0; i < res.size(); i++)
                {
                    HashMap map = new HashMap<String, String>();
                    map.put("url", res.get(i));
                    photosAdapter.addItem(map);
                }
                return super.onSuccess(res);
            }
        });
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                photoPos = position;
                // The plus cell asks PhotoUtils for only the remaining slots; for example, a
                // maximum of 9 with 3 photos allows 6 more. Any photo cell instead offers a
                // one-item menu whose only entry deletes that photo.
                if (photosAdapter.isPlus(position)) {
                    photoUtils.show(photosAdapter.getMaxNum() - photosAdapter.getPhotoCount());
                } else {
                    $.popup(getActivity(), new String[]{"删除"}, new AdapterView.OnItemClickListener() {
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
        // The rules box starts unchecked each time the view is built, so it must be ticked again
        // before release passes.
        cbFleaMarketPublicRule.setChecked(false);
        return view;
    }

    private void release() {
        // Validation stops at the first empty field, missing photo or unchecked rules box, showing
        // a toast that names it; nothing is sent in that case.
        final ArrayList photos = photosAdapter.getPhotos();
        if (TextUtils.isEmpty(etJunktitle.getText())) {
            $.toast("请输入物品名称");
            return;
        }
        if (TextUtils.isEmpty(etJunkprice.getText())) {
            $.toast("请输入物品价格");
            return;
        }
        if (TextUtils.isEmpty(etJunkcontent.getText())) {
            $.toast("请输入物品描述");
            return;
        }
        if (photos.size() == 0) {
            $.toast("请上传图片");
            return;
        }
        if (!cbFleaMarketPublicRule.isChecked()){
            $.toast("请阅读并同意青禾社区公约！");
            return;
        }

        // Sends a message to the handler, which shows the progress dialog on the main thread
        // before the background work begins.
        photoHandler.sendEmptyMessage(1);
        compressTask = x.task().start(new AbsTask<JSONArray>() {
            @Override
            protected JSONArray doBackground() throws Throwable {
                // junkid and junktype are sent as the fixed value "0" for every listing made here.
                httpParams = new $.PGHttpParams("cfapp/app.spring?method=addSecondaryTrade");
                httpParams.addBodyParameter("junkid", "0");
                httpParams.addBodyParameter("junktitle", etJunktitle.getText().toString());
                httpParams.addBodyParameter("junkcontent", etJunkcontent.getText().toString());
                httpParams.addBodyParameter("junkprice", etJunkprice.getText().toString());
                httpParams.addBodyParameter("junktype", "0");
                // 30 * 60 * 1000 ms is a 30-minute connect timeout (1,800,000 ms).
                httpParams.setConnectTimeout(30 * 60 * 1000);
                System.gc();
                jsonArray = new JSONArray();
                // Compresses the photos synchronously on the background thread, then turns the
                // resulting files into the JSON array sent as newPhotos.
                ArrayList<File> files = PhotoUtils.CompressTinySync(photos);
                jsonArray = PhotoUtils.filesToJSONArray(files);
                return jsonArray;
            }

            @Override
            protected void onSuccess(JSONArray result) {

                // Runs after compression; it adds the photos and starts the upload, keeping the
                // upload's handle so it can be cancelled.
                httpParams.setBodyParameter("newPhotos", result.toString());
                cancelable = $.post(httpParams, httpCallback);
            }

            @Override
            protected void onError(Throwable ex, boolean isCallbackError) {

                // Cancels any upload handle still held, closes the dialog, and shows the error
                // message with a "__ERROR__" prefix.
                if (cancelable != null)
                    cancelable.cancel();
                UseCustomProgress.stopProgressDialog();
                $.toast("__ERROR__" + ex.getMessage());
            }
        });

    }

    /**
     * Any message shows the "submitting" progress dialog. Cancelling the dialog cancels the upload
     * request if one is held, but does not touch compressTask.
     */
    private Handler photoHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            UseCustomProgress.startProgressDialog(FleaMarketZhuanRangFragment.this.getActivity(), "正在提交中...");
            UseCustomProgress.progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    if (cancelable != null && !cancelable.isCancelled()) {
                        cancelable.cancel();
                    }
                }
            });
        }
    };

    private $.CCommonCallback httpCallback = new $.CCommonCallback() {
        @Override
        public void onResult(JSONObject json) {
            try {
                if (json.has("content")) {
                    String content = json.getString("content");
                    String errMsg = json.optString("errMsg", "信息提交失败！");
                    if (!content.equals("0")) {
                        $.toast("信息已提交审核，请等待。");
                        Intent intent = new Intent();
                        // With CLEAR_TOP, an existing FleaMarketMyCenterActivity in the task has
                        // the activities above it closed, rather than another copy being stacked.
                        // finish() then closes the activity hosting this form.
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.setClass(mContext, FleaMarketMyCenterActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                    } else {
                        $.toast(errMsg);
                    }
                } else {
                    $.toast("系统繁忙请稍后重试！");
                }


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Errors and cancellation show nothing here; onFinished still closes the dialog.
        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(CancelledException cex) {
        }

        @Override
        public void onFinished() {
            // Closes the dialog once the request ends, whatever its result.
            UseCustomProgress.stopProgressDialog();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the upload and then the compression, so neither reports back after the fragment
        // is destroyed.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        if (compressTask != null && !compressTask.isCancelled()) {
            compressTask.cancel();
        }

    }

    @Override
    public void onClick(View v) {

        // Routes the two click targets: the release button submits, and the rules row opens
        // FleaMarketPublicRuleActivity.
        switch (v.getId()) {
            case R.id.btnRelease:
                release();
                break;
            case R.id.llFleaMarketPublicRule:
                Intent intent = new Intent(getActivity(), FleaMarketPublicRuleActivity.class);
                startActivity(intent);
                break;

            default:
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to PhotoUtils' helper when it has one.
        if (photoUtils.getPermissionsHelper() != null) {
            photoUtils.getPermissionsHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The helper receives every result, while photoUtils itself only sees results with
        // RESULT_OK.
        if (photoUtils.getPermissionsHelper() != null) {
            photoUtils.getPermissionsHelper().onActivityResult(requestCode, resultCode, data);
        }
        if (resultCode == Activity.RESULT_OK) { // 用户操作完成, 结果码返回是-1 即RESULT_OK

            photoUtils.onActivityResult(requestCode, resultCode, data);
        }
    }
}
