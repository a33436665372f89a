/*
 * Collects a flea-market benefit listing (title, store name and address, a description capped at
 * 200 characters, qualification photos and product photos), validates it, compresses the photos on
 * a background task and posts it, then opens a payment sheet for the record id the server returns.
 * One photoUtils instance serves both photo grids. A plus-tile click sets the type before show,
 * and onSuccess uses that type to choose the adapter. Setup fires three separate requests: one for
 * the fee, one for a prompt text and one for the flag that makes qualification photos required.
 * Closing the payment sheet, or paying, returns to the my-center screen and finishes the host
 * activity.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmentlife.FleaMarket;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketMyCenterActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketPublicRuleActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaPayTool;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PhotosAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.FleaSecondaryTradeFeeMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.PhotoUtils;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.WholeShowGridView;
import com.zalvovan.cliffordapps.app.utils.permissionshelper.PermissionsHelper;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.util.pay.RecoverUtil;
import com.zalvovan.education.utils.albumPick.AlbumPickUtil;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.task.AbsTask;
import org.xutils.x;

/**
 * Registered as click listener only for btnSub and llFleaMarketPublicRule; any other view id falls
 * through the switch in onClick with no effect.
 */
public class FleaMarketBenefitFragment extends Fragment implements View.OnClickListener {

    private View llFleaMarketPublicRule;
    private CheckBox cbFleaMarketPublicRule;
    private WholeShowGridView gvAptitudePhotos;//资质图片
    private PhotosAdapter aptitudeAdapter;

    /**
     * Tag passed to photoUtils.setType before show so the shared onSuccess callback knows which
     * adapter gets the picked paths; it must differ from TYPE_PRODUCT or both grids would receive
     * the same photos.
     */
    private final int TYPE_APTITUDE = 1;

    private WholeShowGridView gvProductPhotos;//产品图片
    private PhotosAdapter productAdapter;

    private final int TYPE_PRODUCT = 2;
    private View btnSub;
    private PhotoUtils photoUtils;
    private FleaPayTool fleaPayTool;
    /**
     * Kept so onDestroy can cancel a compression still running when the fragment goes away.
     */
    private Cancelable compressTask;
    /**
     * Set in onAttach, so it is available by the time onCreateView and initView build the
     * adapters, dialogs and pay tool.
     */
    private Context mContext;
    private EditText etTitle;
    private EditText etContent;
    private EditText etStoreName;
    private EditText etStoreAddress;
    private TextView tvFee;
    private TextView tvPrompt;

    public FleaMarketBenefitFragment() {
    }

    /**
     * Starts false and is only switched to true by the getSecondaryCompanyPic response; if the
     * user submits before that response arrives, qualification photos are not demanded.
     */
    private boolean isNeelAptitudePhotos = false;

    private boolean isCheckRule = false;

    private TextView tvTextNum;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    public static FleaMarketBenefitFragment newInstance(String param1, String param2) {
        FleaMarketBenefitFragment fragment = new FleaMarketBenefitFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_flea_market_benefit, container, false);

        etTitle = (EditText) inflate.findViewById(R.id.etTitle);
        etStoreName = (EditText) inflate.findViewById(R.id.etStoreName);
        etStoreAddress = (EditText) inflate.findViewById(R.id.etStoreAddress);
        etContent = (EditText) inflate.findViewById(R.id.etContent);
        gvAptitudePhotos = (WholeShowGridView) inflate.findViewById(R.id.gvAptitudePhotos);
        gvProductPhotos = (WholeShowGridView) inflate.findViewById(R.id.gvProductPhotos);
        cbFleaMarketPublicRule = (CheckBox) inflate.findViewById(R.id.cbFleaMarketPublicRule);
        llFleaMarketPublicRule = inflate.findViewById(R.id.llFleaMarketPublicRule);
        tvFee = (TextView) inflate.findViewById(R.id.tvFee);
        tvPrompt = (TextView) inflate.findViewById(R.id.flea_market_benefit_prompt);
        btnSub = inflate.findViewById(R.id.btnSub);//提交审核


        tvTextNum = (TextView) inflate.findViewById(R.id.tvTextNum);
        // Off-screen scratch editor: the over-long text is copied here and trimmed, so etContent
        // can then be reset in one setText call.
        final EditText tempEdit = new EditText(getActivity());


        etContent.addTextChangedListener(new TextWatcher() {


            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Example: with 198 characters, pasting 5 at start 198 gives length 203; deleting
                // 198..203 restores the 198 characters and the cursor returns to 198. The setText
                // below fires this watcher again, but the length is then at most 200, so it does
                // not loop.
                if (s.length() > 200) {
                    $.toast("描述文字不能超过200字");
                    // Drop the text just entered and put the cursor back where it was
                    tempEdit.setText(s);
                    tempEdit.getText().delete(start, start + count);
                    etContent.setText(tempEdit.getText().toString());
                    etContent.setSelection(start);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after the trim as well, so the counter shows the length that was kept, e.g.
                // "198/200".
                tvTextNum.setText(s.length() + "/200");

            }
        });


        initView();
        return inflate;
    }

    private void initView() {
        // Each grid gets its own adapter with a trailing plus item; tapping that item opens the
        // picker and any other item offers deletion.
        aptitudeAdapter = new PhotosAdapter(mContext, 6);
        gvAptitudePhotos.setAdapter(aptitudeAdapter);
        aptitudeAdapter.addPlusItem();

        productAdapter = new PhotosAdapter(mContext, 6);
        gvProductPhotos.setAdapter(productAdapter);
        productAdapter.addPlusItem();

        // Shared by both grids; the callback below reads the type last set by a plus-tile click to
        // route the returned paths.
        photoUtils = new PhotoUtils(getActivity(), new ArrayList<String>(), null);
        photoUtils.setCallback(new PhotoUtils.Callback() {
            @Override
            public ArrayList<String> onSuccess(ArrayList<String> strings, int type) {
                // Each picked path is wrapped in a map under the "url" key and added without
                // refreshing, then the grid is redrawn once after the loop.
                if (type == TYPE_APTITUDE) {
                    int size = strings.size();
                    for (int i = 0; i < size; i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("url", strings.get(i));
                        aptitudeAdapter.addItemNoRefresh(map);
                    }
                    aptitudeAdapter.notifyDataSetChanged();
                } else if (type == TYPE_PRODUCT) {
                    int size = strings.size();
                    for (int i = 0; i < size; i++) {
                        HashMap<String, String> map = new HashMap<String, String>();
                        map.put("url", strings.get(i));
                        productAdapter.addItemNoRefresh(map);
                    }
                    productAdapter.notifyDataSetChanged();
                }
                return super.onSuccess(strings);
            }
        });


        gvAptitudePhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // The picker is asked for only the free slots, e.g. getMaxNum of 6 with 2 photos
                // already present requests 4.
                if (aptitudeAdapter.isPlus(position)) {
                    photoUtils.setType(TYPE_APTITUDE);
                    photoUtils.show(aptitudeAdapter.getMaxNum() - aptitudeAdapter.getPhotoCount());
                } else {
                    // A one-entry popup; choosing index 0 deletes the photo at the tapped position
                    // captured from the outer click.
                    $.popup(getActivity(), new String[]{"删除"}, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            switch (i) {
                                case 0://删除
                                    aptitudeAdapter.delItem(position);
                                    break;
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }
        });

        gvProductPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long l) {
                // Same routing as the qualification grid, but tagged TYPE_PRODUCT so picked paths
                // land in productAdapter.
                if (productAdapter.isPlus(position)) {
                    photoUtils.setType(TYPE_PRODUCT);
                    photoUtils.show(productAdapter.getMaxNum() - productAdapter.getPhotoCount());
                } else {
                    $.popup(getActivity(), new String[]{"删除"}, new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            switch (i) {
                                case 0://删除
                                    productAdapter.delItem(position);
                                    break;
                            }
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                        }
                    });
                }
            }
        });
        btnSub.setOnClickListener(this);
        llFleaMarketPublicRule.setOnClickListener(this);

        // These three requests run independently and their responses may arrive in any order; each
        // updates only its own view or flag.
        getSecondaryTradeFee();
        //获取提示文字
        getDictRemark();
        //数据字典获取是否需要上传资质照片
        getSecondaryCompanyPic();

        // The rule checkbox starts unchecked, so the user must tick it before subPreData lets a
        // submission through.
        cbFleaMarketPublicRule.setChecked(false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.llFleaMarketPublicRule:
                Intent intent = new Intent(getActivity(), FleaMarketPublicRuleActivity.class);
                startActivity(intent);
                break;
            case R.id.btnSub:
                subPreData();
                break;
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure with a toast. The photo lists
     * are captured before the checks as finals so the background task can read them. Only after
     * every check passes is the progress dialog shown and compression started.
     */
    public void subPreData() {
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

        // Qualification photos are required only when the server flag has set
        // isNeelAptitudePhotos; product photos are always required.
        if (isNeelAptitudePhotos) {
            if (aptitudePhotos.size() == 0) {
                $.toast("请上传店铺/个人资质");
                return;
            }
        }


        if (TextUtils.isEmpty(etContent.getText())) {
            $.toast("请输入具体内容");
            return;
        }
        if (productPhotos.size() == 0) {
            $.toast("请上传图片");
            return;
        }
        if (!cbFleaMarketPublicRule.isChecked()) {
            $.toast("请阅读并同意示例社区公约！");
            return;
        }

        // Closed by onError below or by subInfo's onFinished once the upload request ends.
        UseCustomProgress.startProgressDialog(mContext, "");

        // Both lists are compressed and turned into JSON arrays off the main thread. Product goes
        // in at index 0 and qualification at index 1, and onSuccess reads them back in that order
        // as subInfo(product, aptitudePic); swapping either side would send each photo set under
        // the other's parameter.
        compressTask = x.task().start(new AbsTask<JSONArray>() {
            @Override
            protected JSONArray doBackground() throws Throwable {
                JSONArray jsonArray = new JSONArray();
                System.gc();
                JSONArray aptitude = PhotoUtils.filesToJSONArray(PhotoUtils.CompressTinySync(aptitudePhotos));
                JSONArray product = PhotoUtils.filesToJSONArray(PhotoUtils.CompressTinySync(productPhotos));
                jsonArray.put(product.toString());
                jsonArray.put(aptitude.toString());

                return jsonArray;
            }

            @Override
            protected void onSuccess(JSONArray jsonArray) {
                try {
                    subInfo((String) jsonArray.get(0), (String) jsonArray.get(1));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            protected void onError(Throwable throwable, boolean isCallbackError) {
                UseCustomProgress.stopProgressDialog();
                // Hides the dialog and shows the throwable's message prefixed with a marker, so a
                // failed compression never reaches subInfo.
                $.toast("__ERROR__" + throwable.getMessage());
            }
        });
    }


    //获取二手交易缴费
    public void getSecondaryTradeFee() {
        // Requests the fee list with type "2" and shows only the first entry as "¥<fee>/条";
        // nothing is written when stat is not "0" or the list is empty.
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getSecondaryTradeFee");
        params.addBodyParameter("type", "2");
        $.post(params, new $.Resp<FleaSecondaryTradeFeeMod>(FleaSecondaryTradeFeeMod.class) {
            @Override
            public void onResult(FleaSecondaryTradeFeeMod result, String rawResult) {
                super.onResult(result, rawResult);
                if (result.getStat().equals("0")) {
                    if (result.getStat().equals("0") && result.getContent().size() > 0) {
                        tvFee.setText("¥" + result.getContent().get(0).getFee() + "/条");
                    }
                }
            }
        });

    }


    /**
     * Posts the listing with junkid "0", junktype "3" and an empty price; product and aptitudePic
     * are the JSON array strings built by the compression task.
     */
    public void subInfo(String product, String aptitudePic) {

        $.HttpParams params = new $.PGHttpParams("cfapp/app.spring?method=addSecondaryTrade");

        params.addBodyParameter("junkid", "0");
        params.addBodyParameter("junktitle", etTitle.getText().toString());
        params.addBodyParameter("junkcontent", etContent.getText().toString());
        params.addBodyParameter("junkprice", "");
        params.addBodyParameter("junktype", "3");
        params.addBodyParameter("company_name", etStoreName.getText().toString());
        params.addBodyParameter("company_address", etStoreAddress.getText().toString());
        params.addBodyParameter("newPhotos", product);
        params.addBodyParameter("company_pic", aptitudePic);

        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject json) {
                // The server's content is read as the new record id: missing content shows a busy
                // message, "0" shows errMsg or its default, and any other value is handed to the
                // pay tool as the junk id.
                if (json.has("content")) {
                    String content = json.optString("content", "0");
                    String errMsg = json.optString("errMsg", "信息提交失败！");
                    if (!content.equals("0")) {
                        fleaPayTool = new FleaPayTool(mContext);
                        fleaPayTool.setOrderType("flea");
                        fleaPayTool.setJunId(content);
                        // Success and close do the same thing: open the my-center activity with
                        // CLEAR_TOP and finish the host activity, so the form is left either way.
                        fleaPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
                            @Override
                            public void OnPaySuccess() {
                                super.OnPaySuccess();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(mContext, FleaMarketMyCenterActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }

                            @Override
                            public void onPayClose() {
                                super.onPayClose();
                                Intent intent = new Intent();
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.setClass(mContext, FleaMarketMyCenterActivity.class);
                                startActivity(intent);
                                getActivity().finish();
                            }
                        });
                        // The pay tool is kept in a field so onActivityResult, onSaveInstanceState
                        // and onDestroy can reach it.
                        fleaPayTool.setType("2");
                        fleaPayTool.show();
                    } else {
                        $.toast(errMsg);
                    }
                } else {
                    $.toast("系统繁忙请稍后重试！");
                }
            }

            @Override
            public void onFinished() {
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * Loads the tip text for the SecondaryTradeTip key; the prompt view stays as laid out unless
     * the status is "1" and the content is non-empty, then it is shown with that text.
     */
    private void getDictRemark() {
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        params.addBodyParameter("dictType", "SecondaryTradeTip");
        params.addBodyParameter("dictKey", "SecondaryTradeTip");
        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod result, String rawResult) {
                super.onResult(result, rawResult);
                if (result.getHead().getStatus().equals("1")) {
                    if (!TextUtils.isEmpty(result.getBody().getContent())) {
                        String str = result.getBody().getContent();
                        tvPrompt.setVisibility(View.VISIBLE);
                        tvPrompt.setText(str);
                    }
                }
            }
        });

    }

    /**
     * Reads the SecondaryCompanyPic dictionary entry; a status of "1" with val "1" makes
     * qualification photos mandatory in subPreData, and any other answer leaves the flag
     * unchanged.
     */
    private void getSecondaryCompanyPic() {
        $.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        params.addBodyParameter("dictType", "SecondaryCompanyPic");
        params.addBodyParameter("dictKey", "SecondaryCompanyPic");
        $.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod result, String rawResult) {
                super.onResult(result, rawResult);
                if (result.getHead().getStatus().equals("1")) {
                    if (result.getBody().getVal().equals("1")) {
                        isNeelAptitudePhotos = true;
                    }
                }
            }
        });

    }

    /**
     * Permission answers go to the helper that photoUtils created when it asked for camera or
     * storage access.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (photoUtils.getPermissionsHelper() != null) {
            photoUtils.getPermissionsHelper().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Routing order matters. The settings request goes to the permissions helper first. The album
     * and camera requests go to photoUtils only with RESULT_OK. Everything else, including cancelled picker results, falls
     * through to the pay tool.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (photoUtils != null) {
            if (photoUtils.getPermissionsHelper() != null && PermissionsHelper.REQUEST_CODE_SETTING == requestCode) {
                photoUtils.getPermissionsHelper().onActivityResult(requestCode, resultCode, data);
                return;
            }
            if ((requestCode == AlbumPickUtil.REQUEST_CODE_CHOOSE || requestCode == PhotoUtils.REQUEST_CODE_CAMERA) && resultCode == Activity.RESULT_OK) {
                photoUtils.onActivityResult(requestCode, resultCode, data);
                return;
            }
        }
        if (fleaPayTool != null) {
            fleaPayTool.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fleaPayTool != null) {
            fleaPayTool.cancel();
        }
        if (compressTask != null && !compressTask.isCancelled()) {
            compressTask.cancel();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        if (fleaPayTool != null) {
            RecoverUtil.onSaveInstanceState(outState, fleaPayTool.getOrderCode());
        }
    }
}
