/*
 * Edits an existing listing on an Android screen. Title, store name, address and body text are
 * prefilled from the launching Intent, and the user can add up to six qualification photos and six
 * item photos, each set in its own grid adapter. Three server lookups run on open: one fills the
 * fee label, one fills a prompt, and one sets a flag that makes qualification photos required. On
 * submit, subPreData checks the form, compresses both photo lists on a background task and passes
 * the JSON strings to subInfo, which posts the listing. A returned id opens a pay dialog unless
 * status is "3"; paying, closing the dialog or status "3" all lead to finishBack.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PhotosAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.FleaSecondaryTradeFeeMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.PhotoUtils;
import com.zalvovan.cliffordapps.app.utils.permissionshelper.PermissionsHelper;
import com.zalvovan.education.utils.albumPick.AlbumPickUtil;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.WholeShowGridView;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.util.pay.RecoverUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.task.AbsTask;
import org.xutils.x;

/**
 * 描述：二手修改
 */

public class FleaMarketBenefitEditActivity extends CommonActivity implements View.OnClickListener {

    //view
    EditText etTitle;//标题
    EditText etStoreName;//店铺名称
    EditText etStoreAddress;//店铺地址
    EditText etContent;//内容

    private WholeShowGridView gvAptitudePhotos;
    private WholeShowGridView gvProductPhotos;

    private CheckBox cbFleaMarketPublicRule;
    private View llFleaMarketPublicRule;

    private View btnSub;
    private TextView tvFee;

    private TextView tvPrompt, tvTextNum;

    //properties
    private final int TYPE_APTITUDE = 1; // 资质照片
    /**
     * Both type constants are passed to photoUtils.setType before picking, and they come back as
     * the tag in onSuccess to send the picked paths to the right grid.
     */
    private final int TYPE_PRODUCT = 2; // 宝贝图片

    //util
    private PhotoUtils photoUtils;
    private PhotosAdapter aptitudeAdapter;
    private PhotosAdapter productAdapter;

    /**
     * Stays false until the getSecondaryCompanyPic reply carries val "1". That reply is
     * asynchronous, so a submit made before it arrives skips the qualification-photo check.
     */
    private boolean isNeelAptitudePhotos = false;// 首次进入默认不需要上传
    private boolean isCheckRule = false;
    /**
     * Taken from the Intent and sent back unchanged as the junkid body parameter of the submit
     * request.
     */
    private String junkid;
    /**
     * Taken from the Intent; only the value "3" skips the pay dialog after a successful submit.
     */
    private String status;
    /**
     * Created only after a successful submit, so it is null before then; onActivityResult and
     * onSaveInstanceState check for that.
     */
    private FleaPayTool fleaPayTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById there looks up views
        // in this layout.
        setContentView(R.layout.activity_flea_market_benefit_edit);
        goBackEnable(true);
        setTitle("有着数修改");
        initView();

    }

    private void initView() {
        etTitle = (EditText) findViewById(R.id.etTitle);
        etStoreName = (EditText) findViewById(R.id.etStoreName);
        etStoreAddress = (EditText) findViewById(R.id.etStoreAddress);
        etContent = (EditText) findViewById(R.id.etContent);

        gvAptitudePhotos = (WholeShowGridView) findViewById(R.id.gvAptitudePhotos);
        gvProductPhotos = (WholeShowGridView) findViewById(R.id.gvProductPhotos);

        cbFleaMarketPublicRule = (CheckBox) findViewById(R.id.cbFleaMarketPublicRule);
        llFleaMarketPublicRule = findViewById(R.id.llFleaMarketPublicRule);

        btnSub = findViewById(R.id.btnSub);
        tvFee = (TextView) findViewById(R.id.tvFee);
        tvPrompt = (TextView) findViewById(R.id.flea_market_benefit_prompt);

        tvTextNum = (TextView) findViewById(R.id.tvTextNum);
        // A scratch EditText that is never shown; it rebuilds the text with the just-inserted
        // range removed, without touching etContent's own Editable while it is being changed.
        final EditText temp_ET = new EditText(ac_context);
        etContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Undoes the whole insertion that pushed the text past 200 characters. Example:
                // with 198 characters, pasting 5 at start 198 gives length 203; deleting [198,
                // 203) brings it back to 198, and the cursor returns to 198. The setText call runs
                // this watcher again, but the restored length is within the limit, so it does not
                // repeat.
                if (s.length() > 200) {
                    $.toast("描述文字不能超过200字");
                    temp_ET.setText(s);
                    temp_ET.getText().delete(start, start + count);
                    etContent.setText(temp_ET.getText().toString());
                    etContent.setSelection(start);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The watcher is added before the prefill at the setText below, so the counter and
                // the 200-character cap also apply to the prefilled content.
                tvTextNum.setText(s.length() + "/200");
            }
        });
        junkid = getIntent().getStringExtra("junkid");
        String companyName = getIntent().getStringExtra("company_name");
        String companyAddress = getIntent().getStringExtra("company_address");
        String junkContent = getIntent().getStringExtra("junKcontent");
        String junktitle = getIntent().getStringExtra("junktitle");
        status = getIntent().getStringExtra("status");
        etTitle.setText(junktitle);
        etStoreName.setText(companyName);
        etStoreAddress.setText(companyAddress);
        etContent.setText(junkContent);

        // Capacity is 6; addPlusItem adds the add tile that isPlus later detects in the grid's
        // click handler.
        aptitudeAdapter = new PhotosAdapter(ac_context, 6);
        gvAptitudePhotos.setAdapter(aptitudeAdapter);
        aptitudeAdapter.addPlusItem();

        productAdapter = new PhotosAdapter(ac_context, 6);
        gvProductPhotos.setAdapter(productAdapter);
        productAdapter.addPlusItem();

        // One PhotoUtils serves both grids; the type set just before show decides which adapter
        // receives the paths in onSuccess.
        photoUtils = new PhotoUtils(ac_context, new ArrayList<String>(), null);
        photoUtils.setCallback(new PhotoUtils.Callback() {
            @Override
            public ArrayList<String> onSuccess(ArrayList<String> SDPathList, int tag) {
                if (tag == TYPE_APTITUDE) {
                    for (int i = 0; i < SDPathList.size(); i++) {
                        // Each picked path becomes an adapter item: a map whose "url" key holds
                        // the local path.
                        HashMap<String, String> imgUrlTempMap = new HashMap<>();
                        imgUrlTempMap.put("url", SDPathList.get(i));
                        aptitudeAdapter.addItem(imgUrlTempMap);
                    }
                } else if (tag == TYPE_PRODUCT) {
                    for (int i = 0; i < SDPathList.size(); i++) {
                        HashMap<String, String> imgUrlTempMap = new HashMap<>();
                        imgUrlTempMap.put("url", SDPathList.get(i));
                        productAdapter.addItem(imgUrlTempMap);
                    }
                }
                return super.onSuccess(SDPathList);
            }
        });

        gvAptitudePhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (aptitudeAdapter.isPlus(position)) {
                    photoUtils.setType(TYPE_APTITUDE);
                    // Asks only for the free slots. Example: max 6 with 2 photos already added
                    // opens the picker for up to 4.
                    photoUtils.show(aptitudeAdapter.getMaxNum() - aptitudeAdapter.getPhotoCount());
                } else {
                    // A one-option popup; choosing option 0 removes the item at the tapped
                    // position, which is captured as final for the inner listener.
                    $.popup(ac_context, new String[]{"删除"},
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                                    if (pos == 0) {
                                        aptitudeAdapter.delItem(position);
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

        gvProductPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Same flow as the qualification grid, but it sets TYPE_PRODUCT so picks land in
                // productAdapter.
                if (productAdapter.isPlus(position)) {
                    photoUtils.setType(TYPE_PRODUCT);
                    photoUtils.show(productAdapter.getMaxNum() - productAdapter.getPhotoCount());
                } else {

                    $.popup(ac_context, new String[]{"删除"},
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
                                    if (pos == 0) {
                                        productAdapter.delItem(position);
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
        // The activity is the click listener for both the submit button and the rule row; onClick
        // tells them apart by view id.
        btnSub.setOnClickListener(this);
        llFleaMarketPublicRule.setOnClickListener(this);

        // These three requests are independent and can finish in any order; each one only updates
        // its own label or flag.
        getSecondaryTradeFee();
        getDictRemark();
        getSecondaryCompanyPic();
        // The agreement box starts unchecked, so every edit needs the rule accepted again before
        // submitting.
        cbFleaMarketPublicRule.setChecked(false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSub:
                subPreData();
                break;
            case R.id.llFleaMarketPublicRule:
                startActivity(new Intent(ac_context, FleaMarketPublicRuleActivity.class));
                break;
        }
    }

    /**
     * 压缩图片
     */
    public void subPreData() {

        // Both lists are read before validation. The checks run in order: title, store name,
        // address, qualification photos when required, content, item photos, agreement. The first
        // failure shows a toast and returns. Item photos are checked only when content is present.
        final ArrayList<String> aptitudePhotos = aptitudeAdapter.getPhotos();
        final ArrayList<String> productPhotos = productAdapter.getPhotos();

        if (TextUtils.isEmpty(etTitle.getText())) {
            $.toast("请输入标题名称");
            return;
        }
        if (TextUtils.isEmpty(etStoreName.getText())) {
            $.toast("请输入公司/店铺名称");
            return;
        }
        if (TextUtils.isEmpty(etStoreAddress.getText())) {
            $.toast("去输入公司/店铺地址:");
            return;
        }
        if (isNeelAptitudePhotos) {
            if (aptitudePhotos.size() == 0) {
                $.toast("请上传店铺/个人资质");
                return;
            }
        }
        if (TextUtils.isEmpty(etContent.getText())) {
            $.toast("请输入具体内容");
            return;
        } else {
            if (productPhotos.size() == 0) {
                $.toast("请上传图片");
                return;
            }
        }
        if (!cbFleaMarketPublicRule.isChecked()) {
            $.toast("请阅读并同意星河社区公约！");
            return;
        }
        // The progress dialog opened here is closed by onError, or by subInfo's onFinished after
        // the post completes.
        UseCustomProgress.startProgressDialog(ac_context, "");
        x.task().start(new AbsTask<JSONArray>() {
            @Override
            protected JSONArray doBackground() throws Throwable {
                JSONArray jArray = new JSONArray();
                System.gc();
                // Compression runs synchronously inside doBackground, so it stays off the main
                // thread. Each compressed list is turned into a JSONArray of file data.
                JSONArray company_pic = PhotoUtils.filesToJSONArray(PhotoUtils.CompressTinySync(aptitudePhotos));
                JSONArray newPhotos = PhotoUtils.filesToJSONArray(PhotoUtils.CompressTinySync(productPhotos));
                // Order matters: index 0 holds the item photos and index 1 the qualification
                // photos, each stored as a JSON string. onSuccess reads them back in that order
                // into subInfo's two parameters.
                jArray.put(newPhotos.toString());
                jArray.put(company_pic.toString());

                return jArray;
            }

            @Override
            protected void onSuccess(JSONArray result) {
                try {
                    // The casts hold because both entries were put as Strings by toString in
                    // doBackground.
                    subInfo((String) result.get(0), (String) result.get(1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(Throwable ex, boolean isOnCallback) {
                UseCustomProgress.stopProgressDialog();
                // Closes the progress dialog and shows the raw exception message in the toast.
                $.toast("__ERROR__" + ex.getMessage());
            }
        });

    }

    /**
     * 二手交易(post)
     */
    public void subInfo(String newPhotos, String company_pic) {

        // Besides the form fields, the post sends an empty junkprice and a fixed junktype "3",
        // plus the photo JSON strings built in subPreData.
        $.HttpParams params = new $.PGHttpParams("cfapp/app.spring?method=addSecondaryTrade");
        params.addBodyParameter("junkid", junkid);
        params.addBodyParameter("junktitle", etTitle.getText().toString());
        params.addBodyParameter("junkcontent", etContent.getText().toString());
        params.addBodyParameter("junkprice", "");
        params.addBodyParameter("junktype", "3");
        params.addBodyParameter("company_name", etStoreName.getText().toString());
        params.addBodyParameter("company_address", etStoreAddress.getText().toString());
        params.addBodyParameter("newPhotos", newPhotos);
        params.addBodyParameter("company_pic", company_pic);

        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject data) {
                // Three outcomes: no "content" key gives the busy toast; content "0" (also the
                // fallback) gives the failure toast; any other value is used as the listing id for
                // the pay tool.
                if (data.has("content")) {
                    String res = data.optString("content", "0");
                    if (!res.equals("0")) {
                        if (!status.equals("3")) {
                            fleaPayTool = new FleaPayTool(ac_context);
                            fleaPayTool.setOrderType("flea");
                            fleaPayTool.setJunId(res);
                            // Both a completed payment and a closed pay dialog go to finishBack,
                            // so the screen is left either way.
                            fleaPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
                                @Override
                                public void OnPaySuccess() {
                                    super.OnPaySuccess();
                                    finishBack();
                                }

                                @Override
                                public void onPayClose() {
                                    super.onPayClose();
                                    finishBack();
                                }
                            });
                            // Type "2" matches the type sent to getSecondaryTradeFee, so the
                            // dialog and the fee label use the same fee kind.
                            fleaPayTool.setType("2");
                            fleaPayTool.show();
                        } else {
                            finishBack();
                        }
                    } else {
                        $.toast("信息提交失败！");
                    }

                } else {
                    $.toast("系统繁忙请稍后重试！");
                }
            }

            @Override
            public void onFinished() {

                // Runs after every outcome of the post, so the progress dialog from subPreData is
                // always closed here.
                UseCustomProgress.stopProgressDialog();
            }

        });
    }

    public void finishBack() {
        Intent it = new Intent();
        // CLEAR_TOP clears any activities above an existing instance of the center screen, this
        // one included, and brings that instance forward. The finish call removes this screen when
        // no earlier instance exists.
        it.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        it.setClass(ac_context, FleaMarketMyCenterActivity.class);
        startActivity(it);
        finish();
    }

    public void getSecondaryTradeFee() {
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getSecondaryTradeFee");
        params.addBodyParameter("type", "2");
        $.post(params, new $.Resp<FleaSecondaryTradeFeeMod>(FleaSecondaryTradeFeeMod.class) {
            @Override
            public void onResult(FleaSecondaryTradeFeeMod module, String html) {
                super.onResult(module, html);
                // Only the first fee entry is shown, followed by the per-item suffix; an empty
                // content list leaves the label unchanged.
                if (module.getStat().equals("0")) {
                    if (module.getStat().equals("0")) {
                        if (module.getContent().size() > 0) {
                            tvFee.setText(module.getContent().get(0).getFee() + "/条");
                        }
                    }
                }
            }
        });
    }

    /**
     * 二手交易中心提示(用于发布二手交易信息时提示用语
     */
    private void getDictRemark() {
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        params.addBodyParameter("dictType", "SecondaryTradeTip");
        params.addBodyParameter("dictKey", "SecondaryTradeTip");
        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod module, String html) {
                super.onResult(module, html);
                // The prompt view is shown only when the reply status is "1" and the content text
                // is non-empty; otherwise it keeps its layout visibility.
                if (module.getHead().getStatus().equals("1")) {
                    String msg = module.getBody().getContent();
                    if (!TextUtils.isEmpty(msg)) {
                        tvPrompt.setVisibility(View.VISIBLE);
                        tvPrompt.setText(msg);
                    }
                }
            }
        });
    }

    /**
     * 二手交易图片上传要求
     */
    private void getSecondaryCompanyPic() {
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        params.addBodyParameter("dictType", "SecondaryCompanyPic");
        params.addBodyParameter("dictKey", "SecondaryCompanyPic");
        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod module, String html) {
                super.onResult(module, html);
                if (module.getHead().getStatus().equals("1")) {
                    String msg = module.getBody().getVal();
                    // Only val "1" turns the requirement on; no reply turns it off, so after it is
                    // set it lasts for the life of the screen.
                    if (msg.equals("1")) {
                        isNeelAptitudePhotos = true;
                    }
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards permission results to the helper inside photoUtils, so a camera or album
        // request waiting on a permission can continue.
        if (photoUtils.getPermissionsHelper() != null) {
            photoUtils.getPermissionsHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoUtils != null) {
            // The settings request goes to the permissions helper only when one exists. The album
            // and camera requests reach photoUtils only with RESULT_OK. Anything else falls
            // through to the pay tool.
            if (photoUtils.getPermissionsHelper() != null && PermissionsHelper.REQUEST_CODE_SETTING == requestCode) {
                photoUtils.getPermissionsHelper().onActivityResult(requestCode, resultCode, data);
                return;
            } else if ((requestCode == AlbumPickUtil.REQUEST_CODE_CHOOSE || requestCode == PhotoUtils.REQUEST_CODE_CAMERA) && resultCode == RESULT_OK) {
                photoUtils.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }

        // Gets only requests that were not consumed above, and only after a submit has created the
        // pay tool.
        if (fleaPayTool != null) {
            fleaPayTool.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fleaPayTool != null) {
            // Saves the pending order code so a recreated screen can tell that a payment was in
            // progress.
            RecoverUtil.onSaveInstanceState(outState, fleaPayTool.getOrderCode());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // If the saved state holds recovery data, the rebuilt form is not shown again; the user
        // goes straight to the center screen through finishBack.
        if (RecoverUtil.hasRestoreInstanceState(savedInstanceState)) {
            finishBack();
        }
    }

}
