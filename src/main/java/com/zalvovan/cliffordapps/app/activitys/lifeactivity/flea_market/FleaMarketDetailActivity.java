/*
 * Shows one flea-market post fetched by its id and, for posts the viewer owns, offers a popup menu
 * of delete, edit, status, refund and cancel actions. onCreate only reads the intent extras. Each
 * onResume calls loadData, which posts the id, stores the first returned Content in item, may
 * switch type to TYPE_MY, and then calls initView to inflate the matching header and wire its
 * actions before filling the views. So initView always runs after item is set, and it runs again
 * on every resume, rebuilding the header and the list adapter. The action methods post to the
 * server, and on a "1" result they either finish with RESULT_OK or reload the detail.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.FleaMarketAdapter;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.FleaMarketDetailAdapter;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.CommonMod;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketDetailMod;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketDetailRvMod;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketItemMod;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.customFleaMarket.CustomFleaMarkRefundDialog;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.util.DensityUtil;

/**
 * The screen is a header view of post fields above a list of photo rows and payment rows, all
 * driven by a single FleaMarketDetailAdapter.
 */
public class FleaMarketDetailActivity extends CommonActivity implements View.OnClickListener {

    /**
     * Request code for both edit screens. The detail is refreshed on return anyway, because
     * onResume calls loadData.
     */
    public static final int REQUEST_REFRESH = 1;

    private TextView tvJunktitle, tvJunkprice, tvJunkcontent, tvJunkdate, tvUsercode, tvStatus, tvApprovereason, tvRegmobilestr;

    private RelativeLayout rlUserInfo;
    private LinearLayout llRegmobile;
    private RecyclerView mPhotos, rvCompanyPic;
    private ImageView ivAvatar, tvJunkicon;
    private View headView;

    /**
     * Set from the "type" extra, with -1 when it is absent. Only the comparison with
     * FleaMarketActivity.TYPE_MY matters here, and loadData can switch it to that value once the
     * server marks the post as the user's own.
     */
    private int type;
    /**
     * Post category code, matched against the TYPE_ strings below. It is never null after
     * onCreate, and loadData replaces it with the server's value before initView reads it.
     */
    private String junktype;
    /**
     * Post id from the "junkid" extra. It is sent as tradeid or junkid in every request here, and
     * loadData finishes the screen when it is empty.
     */
    private String tradeid;
    private RelativeLayout.LayoutParams layoutParams;
    /**
     * Created only in the own-post branch of initView, so any use of it is reachable only for own
     * posts.
     */
    private PopupWindow popupWindow;
    private LinearLayout llFleaMarketDel, llFleaMarketEdit, llFleaMarketYiGou, llFleaMarketYiZhuan, llFleaMarketRefund, llFleaMarketCancel;
    //申请不通过原因
    private LinearLayout llApplyResult;
    private RequestOptions imageOptions;

    private FleaMarketDetailAdapter myAdapter;
    /**
     * Null until the first detail response arrives. The collect and edit handlers check for null,
     * while the own-post setup in initView relies on loadData having set it.
     */
    private FleaMarketDetailMod.Content item;
    private Intent intent;
    /**
     * Category codes compared as strings with equals. They are the same values getTypeTitle maps
     * to titles.
     */
    public String TYPE_ZHUANRANG = "0";
    public String TYPE_QIUGOU = "2";
    public String TYPE_BENEFIT = "3";


    //有着数
    private TextView tvCompanyName, tvCompanyAddress;
    /**
     * Company rows for the benefit category. loadData makes them visible only when junktype is
     * TYPE_BENEFIT.
     */
    private View ll_company_address, ll_company_name;
    private TextView tvPrompt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flea_market_detail);
        goBackEnable(true);

        // The intent is kept in a field, but after this method reads the three extras below it is
        // not read again.
        intent = getIntent();
        // -1 means no type was passed. Only TYPE_MY (own post) gets special handling, and loadData may
        // still switch to it once the server marks the post as the user's own.
        type = intent.getIntExtra("type", -1);
        junktype = intent.getStringExtra("junktype");
        // Defaulting to an empty string keeps the equals calls in getTypeTitle and initView from
        // failing on a missing extra. An empty code falls through to the generic title.
        if (junktype == null) {
            junktype = "";
        }
        tradeid = intent.getStringExtra("junkid");
        // A provisional title from the extra. loadData sets it again from the server's junktype.
        setTitle(getTypeTitle(junktype));

        layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        int dp10 = DensityUtil.dip2px(10);
        layoutParams.setMargins(0, dp10, 0, 0);

        // Circle-cropped avatar options with a default placeholder, used when loadData loads the
        // poster's avatar.
        imageOptions = new LoadImageUtil.LoadImageRequestOptions()
                .placeholder(R.drawable.default_avatar)
                .circleCrop();

    }

    @Override
    public void onClick(View view) {
    }


    /**
     * Builds the header and the list for the loaded item, and must run only after loadData has set
     * item and type. Each call inflates a fresh header and adapter that replace the previous ones
     * on mRecyclerView, so repeated resumes do not stack headers.
     */
    private void initView() {
        //温馨提示
        tvPrompt = (TextView) findViewById(R.id.mTVPrompt);

        // The own-post layout is the only one that has the company picture grid. rvCompanyPic
        // stays unset for other posts, and loadData only touches it when type is TYPE_MY.
        if (type == FleaMarketActivity.TYPE_MY)//自己发布的使用另一种头部布局
        {
            // Only the own-post layout has the company picture grid, which uses three columns.
            headView = LayoutInflater.from(FleaMarketDetailActivity.this).inflate(R.layout.item_flea_market_detail_head_my, null);
            ll_company_address = headView.findViewById(R.id.ll_company_address);
            ll_company_name = headView.findViewById(R.id.ll_company_name);
            tvCompanyName = (TextView) headView.findViewById(R.id.tv_company_name);
            tvCompanyAddress = (TextView) headView.findViewById(R.id.tv_company_address);

            rvCompanyPic = (RecyclerView) headView.findViewById(R.id.rv_company_pic);
            rvCompanyPic.setLayoutManager(new GridLayoutManager(FleaMarketDetailActivity.this, 3));
        } else {
            headView = LayoutInflater.from(ac_context).inflate(R.layout.item_flea_market_detail_head, null);
            ll_company_address = headView.findViewById(R.id.ll_company_address);
            ll_company_name = headView.findViewById(R.id.ll_company_name);
            tvCompanyName = (TextView) headView.findViewById(R.id.tv_company_name);
            tvCompanyAddress = (TextView) headView.findViewById(R.id.tv_company_address);
        }

        llRegmobile = (LinearLayout) headView.findViewById(R.id.llRegmobile);
        llApplyResult = (LinearLayout) headView.findViewById(R.id.llApplyResult);
        rlUserInfo = (RelativeLayout) headView.findViewById(R.id.rlUserInfo);
        ivAvatar = (ImageView) headView.findViewById(R.id.ivAvatar);
        tvUsercode = (TextView) headView.findViewById(R.id.tvUsercode);
        tvJunkdate = (TextView) headView.findViewById(R.id.tvJunkdate);
        tvStatus = (TextView) headView.findViewById(R.id.tvStatus);
        tvJunkprice = (TextView) headView.findViewById(R.id.tvJunkprice);
        tvJunktitle = (TextView) headView.findViewById(R.id.tvJunktitle);
        tvJunkcontent = (TextView) headView.findViewById(R.id.tvJunkcontent);
        tvApprovereason = (TextView) headView.findViewById(R.id.tvApprovereason);
        tvJunkicon = (ImageView) headView.findViewById(R.id.tvJunkicon);
        tvRegmobilestr = (TextView) headView.findViewById(R.id.tvRegmobilestr);

        // mRecyclerView is in the activity layout, not in the header, so it is looked up on the
        // activity.
        mPhotos = (RecyclerView) findViewById(R.id.mRecyclerView);

        //设置布局管理者
        mPhotos.setLayoutManager(new LinearLayoutManager(context));
        // Starts empty. loadData fills it through setNewData after the header fields are set.
        myAdapter = new FleaMarketDetailAdapter(new ArrayList<FleaMarketDetailRvMod>());
        myAdapter.addHeaderView(headView);
        mPhotos.setAdapter(myAdapter);

        // Want-to-buy and benefit posts carry no price, so the price view is hidden for those
        // categories.
        if (junktype.equals(TYPE_QIUGOU) || junktype.equals(TYPE_BENEFIT)) {
            tvJunkprice.setVisibility(View.GONE);
        }

        // Status "5" picks a badge icon by category. Any other status or category leaves the icon
        // as the layout defines it.
        if (item != null) {
            if (item.getStatus().equals("5") && item.getJunktype().equals(TYPE_ZHUANRANG)) {
                tvJunkicon.setVisibility(View.VISIBLE);
                tvJunkicon.setImageResource(R.drawable.transform_pre_icon);
            } else if (item.getStatus().equals("5") && item.getJunktype().equals(TYPE_QIUGOU)) {
                tvJunkicon.setVisibility(View.VISIBLE);
                tvJunkicon.setImageResource(R.drawable.buy_pre_icon);
            } else if (item.getStatus().equals("5") && item.getJunktype().equals(TYPE_BENEFIT)) {
                tvJunkicon.setVisibility(View.VISIBLE);
                tvJunkicon.setImageResource(R.drawable.flea_ment_cancel);
            }
        }

        // For want-to-buy posts the contact row text is replaced.
        if (junktype.equals(TYPE_QIUGOU)) {
            tvRegmobilestr.setText("联系买家");
        }

        // Other people's posts get a collect button, and own posts get an overflow menu. A new
        // right button is set up on every call.
        if (type != FleaMarketActivity.TYPE_MY) {
            setActionBarRightBtn(R.drawable.icon_collect_white, "", 0);
            UseCustomProgress.startProgressDialog(this, "请稍等...");
            // setActionBarRightBtn returns the button view, so the listener is attached to the
            // view returned by this second call.
            setActionBarRightBtn(R.drawable.icon_collect_white, "", 0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (!$.isLogin()) {
                        $.toLogin(FleaMarketDetailActivity.this);
                        return;
                    }

                    if (item == null) {
                        return;
                    }

                    // The type parameter requests an add when the item is not collected ("0") and
                    // a removal otherwise. For example, collect "0" sends type "0", and on success
                    // collect becomes "1", so the next tap sends "1".
                    $.HttpParams params = new $.PGHttpParams("cfapp/app.spring?method=toFavourite&collecttype=4");
                    params.addBodyParameter("tradeid", tradeid);
                    params.addBodyParameter("type",
                            (item.getCollect().equals("0") ? "0" : "1"));

                    $.post(params, new $.Resp<CommonMod>(CommonMod.class) {
                        @Override
                        public void onResult(CommonMod t, String jsonStr) {
                            super.onResult(t, jsonStr);
                            try {
                                // The raw JSON "content" field decides the outcome: "0" means
                                // failure and any other value means success. A missing field shows
                                // no toast at all.
                                JSONObject object = new JSONObject(jsonStr);
                                if (object.has("content")) {
                                    String result = object.getString("content");//0:失败，1:成功
                                    String action = item.getCollect().equals("0") ? "加入收藏" : "取消收藏";

                                    if (result.equals("0")) {
                                        $.toast(action + "失败");
                                    } else {
                                        $.toast(action + "成功");
                                        // Flipping the local flag and the icon on success keeps
                                        // the next tap's request in step without reloading the
                                        // detail.
                                        if (item.getCollect().equals("0")) {
                                            item.setCollect("1");
                                            setActionBarRightBtn(R.drawable.icon_collect_fill_white, "", 0);
                                        } else {
                                            item.setCollect("0");
                                            setActionBarRightBtn(R.drawable.icon_collect_white, "", 0);
                                        }
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                $.toast("操作异常！请稍后重试！");
                            }
                        }

                        @Override
                        public void onFinished() {
                            super.onFinished();
                            UseCustomProgress.stopProgressDialog();
                        }
                    });
                }
            });
        } else {
            // The poster's own identity and contact row are hidden on their own post.
            rlUserInfo.setVisibility(View.GONE);
            llRegmobile.setVisibility(View.GONE);

            View vPopup = getLayoutInflater().inflate(R.layout.popup_menu_flea_market, null);
            // A focusable popup with a background drawable, which lets touches outside the popup
            // dismiss it.
            popupWindow = new PopupWindow(vPopup, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            setActionBarRightBtn(R.drawable.icon_more_white, "", 0).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popupWindow.showAsDropDown(llHeaderRight);
                }
            });
            // The menu button starts hidden and is shown only if at least one entry below becomes
            // visible.
            llHeaderRight.setVisibility(View.GONE);

            llFleaMarketDel = (LinearLayout) vPopup.findViewById(R.id.llFleaMarketDel);
            llFleaMarketEdit = (LinearLayout) vPopup.findViewById(R.id.llFleaMarketEdit);
            llFleaMarketYiGou = (LinearLayout) vPopup.findViewById(R.id.llFleaMarketYiGou);
            llFleaMarketYiZhuan = (LinearLayout) vPopup.findViewById(R.id.llFleaMarketYiZhuan);
            llFleaMarketRefund = (LinearLayout) vPopup.findViewById(R.id.llFleaMarketRefund);
            llFleaMarketCancel = (LinearLayout) vPopup.findViewById(R.id.llFleaMarketCancel);

            // Every entry starts hidden, and each is then shown only by its own condition.
            llFleaMarketDel.setVisibility(View.GONE);
            llFleaMarketEdit.setVisibility(View.GONE);
            llFleaMarketYiGou.setVisibility(View.GONE);
            llFleaMarketYiZhuan.setVisibility(View.GONE);
            llFleaMarketRefund.setVisibility(View.GONE);
            llFleaMarketCancel.setVisibility(View.GONE);


            // For status "1" the category selects one status action: mark transferred for "0",
            // mark bought for "2", or cancel for "3". All three post changeStatus.
            if (item.getStatus().equals("1") && item.getJunktype().equals(TYPE_ZHUANRANG)) {
                llFleaMarketYiZhuan.setVisibility(View.VISIBLE);
                llHeaderRight.setVisibility(View.VISIBLE);
            } else if (item.getStatus().equals("1") && item.getJunktype().equals(TYPE_QIUGOU)) {
                llFleaMarketYiGou.setVisibility(View.VISIBLE);
                llHeaderRight.setVisibility(View.VISIBLE);
            } else if (item.getStatus().equals("1") && item.getJunktype().equals(TYPE_BENEFIT)) {
                llFleaMarketCancel.setVisibility(View.VISIBLE);
                llHeaderRight.setVisibility(View.VISIBLE);
            }

            // The server's permission flags add entries on their own. For example, status "1",
            // category "0" and canDelete "1" show both the transfer and delete entries. loadData
            // can still hide the whole button for status "0" or "5".
            if (item.getCanDelete().equals("1")) {
                llFleaMarketDel.setVisibility(View.VISIBLE);
                llHeaderRight.setVisibility(View.VISIBLE);
            }

            if (item.getCanRefund().equals("1")) {
                llFleaMarketRefund.setVisibility(View.VISIBLE);
                llHeaderRight.setVisibility(View.VISIBLE);
            }
            if (item.getCanModify().equals("1")) {
                llFleaMarketEdit.setVisibility(View.VISIBLE);
                llHeaderRight.setVisibility(View.VISIBLE);
            }

            llFleaMarketDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    del();
                }
            });

            //编辑按钮
            llFleaMarketEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    popupWindow.dismiss();

                    // The popup can open before item is set, so edit does nothing until data has
                    // arrived.
                    if (item == null) {
                        return;
                    }

                    //编辑，跳转不同界面
                    if (item.getJunktype().equals(TYPE_BENEFIT)) {
                        Intent intent = new Intent(FleaMarketDetailActivity.this, FleaMarketBenefitEditActivity.class);
                        intent.putExtra("junkid", item.getJunkid());
                        intent.putExtra("junktitle", item.getJunktitle());
                        intent.putExtra("company_name", item.getCompany_name());
                        intent.putExtra("company_address", item.getCompany_address());
                        intent.putExtra("junKcontent", item.getJunkcontent());
                        intent.putExtra("status", item.getStatus());
                        startActivityForResult(intent, REQUEST_REFRESH);
                    } else {
                        Intent intent = new Intent(FleaMarketDetailActivity.this, FleaMarketEditActivity.class);
                        intent.putExtra("type", item.getJunktype());
                        intent.putExtra("junkid", tradeid);
                        startActivityForResult(intent, REQUEST_REFRESH);
                    }
                }
            });

            llFleaMarketYiZhuan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changeStatus();
                }
            });

            llFleaMarketYiGou.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changeStatus();
                }
            });

            llFleaMarketRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    //退款
                    CustomFleaMarkRefundDialog customFleaMarkRefundDialog = new CustomFleaMarkRefundDialog(ac_context) {
                        @Override
                        public void OnClickEnsure(String content) {
                            if (TextUtils.isEmpty(content) || content.trim().length() == 0) {
                                $.toast("请输入退款原因");
                            } else {
                                applyRefundSecondaryTrade(content);
                                dismiss();
                            }
                        }
                    };
                    // Shows the amount of the last pay entry, if there is one, with a currency
                    // suffix.
                    if (item.getPayList() != null && item.getPayList().size() > 0) {
                        customFleaMarkRefundDialog.setTvFeel(item.getPayList().get(item.getPayList().size() - 1).getPay_amt() + "元");
                    }
                    customFleaMarkRefundDialog.show();
                }
            });

            llFleaMarketCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    changeStatus();
                }
            });
        }

        // The tip text is fetched again on every rebuild and fills tvPrompt, which was just looked
        // up above.
        getDictRemark();

    }

    /**
     * Fetches the post by id and refreshes the whole screen. It runs on every resume and after a
     * successful refund.
     */
    private void loadData() {
        // Without an id there is nothing to show, so the screen closes before any request is made.
        if (TextUtils.isEmpty(tradeid)) {
            $.toast("详情信息有误！");
            finish();
            return;
        }

        UseCustomProgress.startProgressDialog(this, "请稍等...");

        $.HttpParams oParams = new $.PGHttpParams("cfapp/app.spring?method=getSecondaryTradeDetail");
        oParams.addBodyParameter("tradeid", tradeid);
        $.post(oParams, new $.Resp<FleaMarketDetailMod>(FleaMarketDetailMod.class) {
            @Override
            public void onResult(FleaMarketDetailMod t, String jsonStr) {
                super.onResult(t, jsonStr);
                // Only the first content entry is used. An empty content list leaves the screen
                // unchanged apart from closing the progress dialog.
                if (t.getContent().size() > 0) {
                    item = t.getContent().get(0);
                    //判断是自己的
                    if (item.getMy() != null && item.getMy().equals("1")) {
                        type = FleaMarketActivity.TYPE_MY;
                    }
                    junktype = item.getJunktype();
                    setTitle(getTypeTitle(junktype));
                    initView();

                    //头像
                    String imageUrl = item.getLogoimgurl();
                    // Server logo paths can be relative, so any URL without "http" is prefixed
                    // with the attachment host.
                    if (!imageUrl.contains("http")) {
                        imageUrl = Constants.HOST_NAME_ATACH + item.getLogoimgurl();
                    }
                    LoadImageUtil.load(ivAvatar, imageUrl, imageOptions);

                    tvUsercode.setText(item.getUsercode());
                    tvJunkdate.setText(item.getJunkdate());
                    tvJunkprice.setText("¥" + item.getJunkprice());
                    tvJunktitle.setText(item.getJunktitle());
                    tvJunkcontent.setText(item.getJunkcontent());
                    tvApprovereason.setText(item.getApprovereason());

                    //有着数
                    if (item.getJunktype().equals(TYPE_BENEFIT)) {
                        ll_company_address.setVisibility(View.VISIBLE);
                        ll_company_name.setVisibility(View.VISIBLE);
                        tvCompanyAddress.setText(item.getCompany_address());
                        tvCompanyName.setText(item.getCompany_name());
                        if (type == FleaMarketActivity.TYPE_MY) {
                            String list = item.getCompany_pic();
                            final List<String> pic = Arrays.asList(list.split(","));
                            for (int i = 0; i < pic.size(); i++) {
                                if (!pic.get(i).contains("http")) {
                                    pic.set(i, Constants.HOST_NAME_ATACH + "fuwu/uploadFiles/upFileSecondaryTrade/" + pic.get(i));
                                }
                            }
                            // A local 80dp override that shadows the avatar options field, used
                            // for the grid thumbnails.
                            RequestOptions imageOptions = new LoadImageUtil.LoadImageRequestOptions().override(DensityUtil.dip2px(80));
                            BaseQuickAdapter adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_image, pic) {
                                @Override
                                protected void convert(BaseViewHolder baseViewHolder, String s) {
                                    String url = s;
                                    if (!url.contains("http")) {
                                        url = Constants.HOST_NAME_ATACH + "fuwu/uploadFiles/upFileSecondaryTrade/" + url;
                                    }
                                    LoadImageUtil.load((ImageView) baseViewHolder.getView(R.id.item_flea_marker_detail_iv), url, imageOptions);
                                }
                            };
                            rvCompanyPic.setAdapter(adapter);
                            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                                    // The preview gets a copy of the resolved URLs and starts at
                                    // the tapped index.
                                    $.previewImages(FleaMarketDetailActivity.this, new ArrayList<>(pic), i);
                                }
                            });
                        }
                    }


                    // The status text comes from the adapter's map. Status "5" shows the category
                    // text from junktypeMap instead, and an unknown status clears the text.
                    if (FleaMarketAdapter.statusMap.containsKey(item.getStatus())) {
                        tvStatus.setText(FleaMarketAdapter.statusMap.get(item.getStatus()));
                        if (item.getStatus().equals("5")) {
                            tvStatus.setText(FleaMarketAdapter.junktypeMap.get(item.getJunktype()));
                        }
                    } else {
                        tvStatus.setText("");
                    }

                    //申请不通过
                    if (item.getMy() != null && item.getMy().equals("1")
                            && (item.getStatus().equals("3") || item.getStatus().equals("2"))) {
                        llApplyResult.setVisibility(View.VISIBLE);
                    }

                    // On others' posts the collect icon reflects the server's flag at load time.
                    if (type != FleaMarketActivity.TYPE_MY) {

                        if (item.getCollect().equals("0")) {
                            setActionBarRightBtn(R.drawable.icon_collect_white, "", 0);
                        } else {
                            setActionBarRightBtn(R.drawable.icon_collect_fill_white, "", 0);
                        }
                    }

                    // Status "0" or "5" hides the right button whatever initView enabled, whether
                    // that was the collect button or the menu.
                    if (item.getStatus().equals("0") || item.getStatus().equals("5")) {
                        llHeaderRight.setVisibility(View.GONE);
                    }

                    // The contact row needs a mobile number, a post that is not the viewer's own,
                    // and a status other than "5". Tapping it opens the dialer with the number
                    // filled in, without placing the call.
                    if (TextUtils.isEmpty(item.getRegmobile()) || "1".equals(item.getMy()) || item.getStatus().equals("5")) {
                        llRegmobile.setVisibility(View.GONE);
                    } else {
                        llRegmobile.setVisibility(View.VISIBLE);
                        final String tel = item.getRegmobile();
                        llRegmobile.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent("android.intent.action.DIAL");
                                intent.setData(Uri.parse("tel:" + tel));
                                startActivity(intent);
                            }
                        });
                    }

                    // Rows are one photo (view type 1) per comma-separated junkpicture name,
                    // followed by the payment rows (view type 2).
                    List<FleaMarketDetailRvMod> list = new ArrayList<>();

                    if (!TextUtils.isEmpty(item.getJunkpicture())) {
                        String[] strings = item.getJunkpicture().split(",");
                        for (int i = 0; i < strings.length; i++) {
                            FleaMarketDetailRvMod mod = new FleaMarketDetailRvMod(1);
                            mod.setIcon(strings[i]);
                            list.add(mod);
                        }
                    }

                    // Payment rows (view type 2) are added only for own posts. For other posts the
                    // own-post check stops the loop before the first pass.
                    for (int i = 0; type == FleaMarketActivity.TYPE_MY && i < item.getPayList().size(); i++) {
                        FleaMarketItemMod.PayBean payBean = item.getPayList().get(i);
                        FleaMarketDetailRvMod mod = new FleaMarketDetailRvMod(2);
                        mod.setPay_amt(payBean.getPay_amt());
                        mod.setPay_code(payBean.getPay_code());
                        mod.setPay_status(payBean.getPay_status());
                        mod.setRecord_type(payBean.getRecord_type());
                        mod.setPay_time(payBean.getPay_time());
                        mod.setPay_key_str(payBean.getPay_key_str());
                        list.add(mod);
                    }

                    // Replaces the adapter's data, so a reload does not duplicate rows.
                    myAdapter.setNewData(list);
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading here refreshes the detail on first display and after returning from the edit
        // screens.
        loadData();
    }

    /**
     * Maps category codes to titles: "0", "2" and "3" have their own titles, and anything else,
     * including an empty code, gets the generic one.
     */
    private String getTypeTitle(String type) {
        if (type.equals("0")) {
            return "转让详情";
        } else if (type.equals("2")) {
            return "求购详情";
        } else if (type.equals("3")) {
            return "有着数详情";
        }
        return "跳蚤详情";

    }

    /**
     * Deletes the post by id. The result content "1" means success, in which case the screen
     * returns RESULT_OK and closes. Any other value only shows a failure toast.
     */
    private void del() {
        $.HttpParams oParams = new $.PGHttpParams("cfapp/app.spring?method=deleteSecondaryTrade");
        oParams.addBodyParameter("junkid", tradeid);
        UseCustomProgress.startProgressDialog(this, "删除中..");
        $.post(oParams, new $.Resp<CommonMod>(CommonMod.class) {
            @Override
            public void onResult(CommonMod t, String jsonStr) {
                super.onResult(t, jsonStr);

                if (CommonMod.getResultContent(jsonStr).equals("1")) {
                    //0 失败 1 成功
                    $.toast("删除成功!");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    $.toast("删除失败!");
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
     * One server call serves all of the mark-transferred, mark-bought and cancel entries. Success
     * returns RESULT_OK and closes the screen, as delete does.
     */
    private void changeStatus() {
        $.HttpParams oParams = new $.PGHttpParams("cfapp/app.spring?method=confirmSecondaryTrade");
        oParams.addBodyParameter("junkid", tradeid);
        UseCustomProgress.startProgressDialog(this, "请稍后...");
        $.post(oParams, new $.Resp<CommonMod>(CommonMod.class) {
            @Override
            public void onResult(CommonMod t, String jsonStr) {
                super.onResult(t, jsonStr);

                if (CommonMod.getResultContent(jsonStr).equals("1")) {
                    //0 失败 1 成功
                    $.toast("操作成功!");
                    Intent intent = new Intent();
                    setResult(RESULT_OK, intent);
                    finish();
                } else {
                    $.toast("操作失败!");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }


    //申请退款
    private void applyRefundSecondaryTrade(String refundReason) {
        // Submits a refund request with the reason from the dialog. Unlike delete and status
        // changes, a success reloads the detail instead of closing the screen.
        $.HttpParams oParams = new $.PGHttpParams("cfapp/app.spring?method=applyRefundSecondaryTrade");
        oParams.addBodyParameter("junkid", tradeid);
        oParams.addBodyParameter("refundReason", refundReason);
        UseCustomProgress.startProgressDialog(this, "请稍后...");
        $.post(oParams, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject result) {
                // The progress dialog is closed here and in onError, because this callback type
                // has no onFinished override here.
                UseCustomProgress.stopProgressDialog();
                String stat = result.optString("stat", "");
                String code = result.optString("code", "");
                // Outer stat and code must both be "0" before the inner content is read. Inner
                // code "1" triggers a reload, and the server's msg is shown as a toast in either
                // case.
                if (stat.equals("0") && code.equals("0")) {
                    try {
                        JSONObject jsonObject = result.getJSONObject("content");
                        String code1 = jsonObject.optString("code", "0");
                        String msg = jsonObject.optString("msg", "");
                        if (code1.equals("1")) {
                            //成功
                            loadData();
                        }
                        $.toast(msg);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                UseCustomProgress.stopProgressDialog();
            }
        });
    }


    /**
     * Loads the tip text shown above the list. Head status "1" means the body content is usable.
     * tvPrompt is set in initView, which is always the caller, so the null check only guards
     * against other callers.
     */
    private void getDictRemark() {
        $.PGHttpParams oParams = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        oParams.addBodyParameter("dictType", "SecondaryIndexTip");
        oParams.addBodyParameter("dictKey", "SecondaryIndexTip");

        $.post(oParams, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod t, String jsonStr) {
                super.onResult(t, jsonStr);
                if (t.getHead().getStatus().equals("1")) {
                    String message = t.getBody().getContent();
                    if (tvPrompt != null) {
                        tvPrompt.setText(message);
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }
}
