/*
 * Collects feedback text and up to six photos, then submits them as a new feedback record. Photos
 * chosen through PhotoUtils are added to the PhotosAdapter grid, where the plus cell opens the
 * picker and any other cell offers deletion. On submit, photosInit checks the text, then
 * compresses and Base64-encodes each photo in a background task and passes the resulting JSON
 * array string to submit. submit posts it with the communityid and dictid extras, then opens the
 * record list and closes the form on success. Permission and activity results are forwarded to
 * PhotoUtils.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.feedback;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PhotosAdapter;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.PhotoUtils;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.WholeShowGridView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.task.AbsTask;
import org.xutils.x;

public class FeedbackSubActivity extends CommonActivity {
    /**
     * Read from the launching Intent and sent unchanged; getStringExtra yields null when an extra
     * is absent.
     */
    private String communityid;
    private String dictid;

    private TextView feedback_sub_tv;
    private TextView feedback_sub_et;
    private Button feedback_sub_submit;
    private WholeShowGridView gvPhotos;
    private PhotoUtils photoUtils;
    private int photoPos = 0;
    private PhotosAdapter photosAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_sub);
        setTitle("填写反馈");
        goBackEnable(true);

        communityid = getIntent().getStringExtra("communityid");
        dictid = getIntent().getStringExtra("dictid");

        gvPhotos = (WholeShowGridView) findViewById(R.id.gvPhotos);

        // Starts with an empty selection; the callback wraps each picked path in a map under the
        // key "url" and adds it to the grid.
        photoUtils = new PhotoUtils(this, new ArrayList<String>(), null);
        photoUtils.setCallback(new PhotoUtils.Callback() {
            @Override
            public ArrayList<String> onSuccess(final ArrayList<String> photos) {
                for (int i = 0; i < photos.size(); i++) {
                    HashMap<String, String> m = new HashMap<>();
                    m.put("url", photos.get(i));
                    photosAdapter.addItem(m);
                }
                return super.onSuccess(photos);
            }
        });

        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, final int position, long id) {
                photoPos = position;
                if (photosAdapter.isPlus(position)) {
                    // Asks only for the free slots: with a maximum of 6 and 2 photos chosen, the
                    // picker is offered 4.
                    photoUtils.show(photosAdapter.getMaxNum() - photosAdapter.getPhotoCount());
                } else {
                    // A photo cell opens a one-entry popup; choosing entry 0 deletes the photo at
                    // the clicked position, and the dismiss listener does nothing.
                    $.popup(FeedbackSubActivity.this, new String[]{"删除"}, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView2, View view2, int index, long id2) {
                            if (index == 0) {
                                photosAdapter.delItem(position);
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View clicked) {
                        }
                    });
                }
            }
        });

        // Created after the listeners are set, which is safe because those listeners run only on
        // later user actions.
        photosAdapter = new PhotosAdapter(this, 6);
        gvPhotos.setAdapter(photosAdapter);
        // Adds the plus cell that opens the picker.
        photosAdapter.addPlusItem();

        feedback_sub_tv = (TextView) findViewById(R.id.feedback_sub_tv);
        feedback_sub_et = (TextView) findViewById(R.id.feedback_sub_et);
        feedback_sub_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the current length against 200; this watcher displays the count but does
                // not cap the text.
                feedback_sub_tv.setText("问题和意见(" + editable.length() + "/200)");
            }
        });

        feedback_sub_submit = (Button) findViewById(R.id.feedback_sub_submit);
        feedback_sub_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                photosInit();
            }
        });
    }

    /**
     * Rejects empty or whitespace-only text before any work starts. The progress dialog opened
     * here is closed either by submit's onFinished or by this task's onError.
     */
    private void photosInit() {
        String str = feedback_sub_et.getText().toString();
        if (TextUtils.isEmpty(str) || str.trim().isEmpty()) {
            $.toast("请描述问题和意见");
            return;
        }
        UseCustomProgress.startProgressDialog(FeedbackSubActivity.this, "请稍等...");
        x.task().start(new AbsTask<JSONArray>() {
            @Override
            protected JSONArray doBackground() throws Throwable {
                JSONArray arr = new JSONArray();
                System.gc();
                for (int i = 0; i < photosAdapter.getPhotos().size(); i++) {
                    // Each photo is decoded through compressToSizeFromFile with 1000, re-encoded
                    // as JPEG at quality 80, and Base64-encoded with DEFAULT flags. Photos that
                    // fail to decode are skipped, so the array can be shorter than the selection.
                    Bitmap bitmap = PhotoUtils.compressToSizeFromFile(photosAdapter.getPhotos().get(i), 1000);
                    if (bitmap != null) {
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                        arr.put(Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT));
                    }
                }
                return arr;
            }

            @Override
            protected void onSuccess(JSONArray array) {
                // Hands the JSON array string to submit, for example "[]" when no photos were
                // chosen.
                submit(array.toString());
            }

            @Override
            protected void onError(final Throwable ex, boolean isOnCallback) {
                UseCustomProgress.stopProgressDialog();
                $.toast("__ERROR__" + ex.getMessage());
            }
        });
    }

    private void submit(final String json) {
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=addAdvise");
        params.addBodyParameter("newPhotos", json);
        params.addBodyParameter("dictid", dictid);
        params.addBodyParameter("communityid", communityid);
        params.addBodyParameter("a_content", feedback_sub_et.getText().toString());
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject json2) {
                try {
                    // If stat is missing, getString throws JSONException, which is only printed,
                    // so no message is shown; errMsg falls back to a fixed failure text.
                    String stat = json2.getString("stat");
                    String mess = json2.optString("errMsg", "提交失败");
                    if (stat.equals("1")) {
                        $.toast("提交成功");
                        Intent intent = new Intent();
                        // On success the record list is opened and the form is finished, so Back
                        // does not return to it.
                        intent.setClass(FeedbackSubActivity.this, FeedbackRecordListActivity.class);
                        startActivity(intent);
                        finish();
                    } else {
                        $.toast(mess);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(Throwable error, boolean fromServer) {
                super.onError(error, fromServer);
                $.toast("提交失败");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded only when PhotoUtils has created a permissions helper.
        if (photoUtils.getPermissionsHelper() != null) {
            photoUtils.getPermissionsHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoUtils.getPermissionsHelper() != null) {
            photoUtils.getPermissionsHelper().onActivityResult(requestCode, resultCode, data);
        }
        // The permissions helper sees every result, but PhotoUtils handles a result only when it
        // is RESULT_OK.
        if (resultCode == RESULT_OK) {
            photoUtils.onActivityResult(requestCode, resultCode, data);
        }
    }
}
