/*
 * Shows a pull-to-refresh list of food-court entries, with a sort selector and a popup filter for
 * consumption type and promotion. The three filter values orderType, comsumeType and promotionCode
 * are fields shared by the listeners: a change stores the new value and calls
 * mPtrFrame.autoRefresh, and the refresh handler runs refreshTask 100 ms later. refreshTask resets
 * pageNo to 1, copies the filters into the reused httpParams, replaces the adapter's list and
 * decides whether load-more is enabled. loadMoreTask then increments pageNo and appends pages
 * while content says the last page is not reached.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adaptermall.MallFoodCourtAdapter;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modmall.MallFoodCourtMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.AnyLoadState;
import com.zalvovan.cliffordapps.app.utils.MutilRadioGroup;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CAnyLoadState;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.widget.Christmas;

import java.util.ArrayList;

/**
 * 美食天地列表
 */
public class MallFoodCourtActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Built once in onCreate with addBodyParameter and reused by every request; refreshTask and
     * loadMoreTask only overwrite its values with setBodyParameter, so it must exist before either
     * runs.
     */
    private $.HttpParams httpParams;
    private MallFoodCourtAdapter adapter;
    /**
     * Last page info received; stays null until a response carries content, and loadMoreTask reads
     * its current and total page to decide whether another page exists.
     */
    private MallFoodCourtMod.Content content;// 当前分页信息数据
    /**
     * One-based page number sent with each request; refreshTask sets it back to 1 and loadMoreTask
     * increments it.
     */
    private int pageNo = 1;
    private String orderType = "0";
    /**
     * For comsumeType and promotionCode, "0" is the unset value that checkFilterState and the
     * touch listeners rely on.
     */
    private String comsumeType = "0";
    private String promotionCode = "0";
    private CAnyLoadState mAnyLoad;
    private PtrClassicFrameLayout mPtrFrame;
    private ListView mListView;


    private MutilRadioGroup rgOrderType;
    private Button btnPromotionCodeFilter;
    private LinearLayout llMallFoodCourtOptions;
    private RelativeLayout rlContent;
    private View vPopupWindowBg;
    private MutilRadioGroup rgComsumeType;
    private MutilRadioGroup rgPromotionCode;

    /**
     * Created once in initFilterPopupWindow and toggled by showPromotionCodeFilter.
     */
    private PopupWindow popupWindow;

    /**
     * The order of steps matters: httpParams, the adapter and mAnyLoad must all exist before the
     * final refreshTask call, because that call uses all three.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_food_court);

        setTitle("美食天地");
        goBackEnable(true);

        rgOrderType = (MutilRadioGroup) findViewById(R.id.rgOrderType);
        btnPromotionCodeFilter = (Button) findViewById(R.id.btnPromotionCodeFilter);
        llMallFoodCourtOptions = (LinearLayout) findViewById(R.id.llMallFoodCourtOptions);
        rlContent = (RelativeLayout) findViewById(R.id.rlContent);

        vPopupWindowBg = findViewById(R.id.vPopupWindowBg);
        mListView = (ListView) findViewById(R.id.mListView);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);

        // The default button is checked before the listener is attached, so this initial check
        // does not start a refresh of its own.
        rgOrderType.check(R.id.rbOrderTypeComprehensive);
        rgOrderType.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
                // Each sort radio button carries its order value as a tag, so the request uses the
                // tag string rather than the view id.
                orderType = findViewById(checkedId).getTag().toString();
                mPtrFrame.autoRefresh();
            }
        });

        btnPromotionCodeFilter.setOnClickListener(this);

        Button btnTxImg = new Button(this);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        // Load-more stays off until a refresh response shows that a full page came back.
        mPtrFrame.setLoadMoreEnable(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pull-down is allowed only when mListView itself can be pulled down, not the
                // content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshTask runs 100 ms after the refresh begins, so filter fields changed in
                // the same touch are already set when the request is built.
                mPtrFrame.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        refreshTask();
                    }
                }, 100);
            }
        });

        //加载更多配置
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                loadMoreTask();
            }

        });

        new Christmas(this).showAnim();

        // The parameters are added here once; later requests only replace their values.
        httpParams = new $.PGHttpParams("cfapp/app.spring?method=appNewFoodToGetMallInfo");
        httpParams.addBodyParameter("orderType", orderType);
        httpParams.addBodyParameter("comsumeType", comsumeType);
        httpParams.addBodyParameter("pageNo", pageNo + "");
        httpParams.addBodyParameter("pagesize", Constants.PAGE_SIZE + "");
        httpParams.addBodyParameter("promotionCode", promotionCode);

        // Starts with an empty list; a successful refresh swaps adapter.list for the received page
        // data.
        adapter = new MallFoodCourtAdapter(this, new ArrayList<>());
        mListView.setAdapter(adapter);

        initFilterPopupWindow();

        // Reloading from the load-state view first runs the base reload and then repeats the
        // first-page request.
        mAnyLoad = new CAnyLoadState(mPtrFrame) {
            @Override
            public void reload() {
                super.reload();
                refreshTask();
            }
        };

        mAnyLoad.setEmptyImage("没有相关商家信息", R.drawable.no_data);

        refreshTask();
    }

    /**
     * 初始化优惠活动过滤窗口
     */
    private void initFilterPopupWindow() {
        // The popup content is inflated once here, and its two radio groups drive comsumeType and
        // promotionCode.
        final View view = getLayoutInflater().inflate(R.layout.popup_mall_food_court_search, null);
        popupWindow = new PopupWindow(MallFoodCourtActivity.this);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        popupWindow.setContentView(view);
        popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Outside-touchable plus focusable, together with the background drawable, lets a touch
        // outside the popup dismiss it; the dismiss listener then hides the dim background view.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.white)));
        popupWindow.setAnimationStyle(R.style.AnimPopupTranslateFromTop);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                vPopupWindowBg.setVisibility(View.GONE);
            }
        });

        rgComsumeType = (MutilRadioGroup) view.findViewById(R.id.rgServiceType);
        RadioButton rbComsumeType_1 = (RadioButton) view.findViewById(R.id.rbComsumeType_1);
        RadioButton rbComsumeType_2 = (RadioButton) view.findViewById(R.id.rbComsumeType_2);
        rgPromotionCode = (MutilRadioGroup) view.findViewById(R.id.rgDiscountActivity);
        RadioButton rbPromotionCode_1 = (RadioButton) view.findViewById(R.id.rbPromotionCode_1);
        RadioButton rbPromotionCode_2 = (RadioButton) view.findViewById(R.id.rbPromotionCode_2);
        RadioButton rbPromotionCode_3 = (RadioButton) view.findViewById(R.id.rbPromotionCode_3);
        RadioButton rbPromotionCode_4 = (RadioButton) view.findViewById(R.id.rbPromotionCode_4);
        RadioButton rbPromotionCode_5 = (RadioButton) view.findViewById(R.id.rbPromotionCode_5);

        // These touch listeners let a tap on an already checked button uncheck it, which a plain
        // radio button would not do.
        rbComsumeType_1.setOnTouchListener(filterComsumeTypeRadioTouchListener);
        rbComsumeType_2.setOnTouchListener(filterComsumeTypeRadioTouchListener);
        rbPromotionCode_1.setOnTouchListener(filterPromotionCodeRadioTouchListener);
        rbPromotionCode_2.setOnTouchListener(filterPromotionCodeRadioTouchListener);
        rbPromotionCode_3.setOnTouchListener(filterPromotionCodeRadioTouchListener);
        rbPromotionCode_4.setOnTouchListener(filterPromotionCodeRadioTouchListener);
        rbPromotionCode_5.setOnTouchListener(filterPromotionCodeRadioTouchListener);

        rgComsumeType.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
                // When checkedId is -1 the field is left as is; the touch listener has already
                // reset it to "0" before clearing the group.
                if (checkedId != -1) {
                    RadioButton radioButton = (RadioButton) view.findViewById(checkedId);
                    if (radioButton.isChecked()) {
                        comsumeType = radioButton.getTag().toString();
                    } else {
                        comsumeType = "0";
                    }
                }
                // Every change refreshes from page 1, closes the popup and updates the filter
                // button's highlight.
                mPtrFrame.autoRefresh();
                popupWindow.dismiss();
                checkFilterState();
            }
        });

        rgPromotionCode.setOnCheckedChangeListener(new MutilRadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(MutilRadioGroup group, int checkedId) {
                if (checkedId != -1) {
                    RadioButton radioButton = (RadioButton) view.findViewById(checkedId);
                    if (radioButton.isChecked()) {
                        promotionCode = radioButton.getTag().toString();
                    } else {
                        promotionCode = "0";
                    }
                }
                mPtrFrame.autoRefresh();
                popupWindow.dismiss();
                checkFilterState();
            }
        });
    }

    /**
     * If the touched button is already checked, the field is reset to "0" and the group cleared,
     * and returning true consumes the touch so the button cannot stay checked; otherwise the event
     * proceeds normally.
     */
    private View.OnTouchListener filterComsumeTypeRadioTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            RadioButton radioButton = (RadioButton) v;
            if (radioButton.isChecked()) {
                comsumeType = "0";
                rgComsumeType.clearCheck();
                return true;
            }
            return false;
        }
    };

    /**
     * Same rule as the consumption-type listener, for the promotion group; here the group is
     * cleared before the field is reset.
     */
    private View.OnTouchListener filterPromotionCodeRadioTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            RadioButton radioButton = (RadioButton) v;
            if (radioButton.isChecked()) {
                rgPromotionCode.clearCheck();
                promotionCode = "0";
                return true;
            }
            return false;
        }
    };

    /**
     * 检查是否有选中的优惠活动
     */
    private void checkFilterState() {
        // The button is highlighted when either popup filter is set, for example comsumeType "0"
        // and promotionCode "2" gives selected true; only both at "0" clears it.
        if ("0".equals(comsumeType) && "0".equals(promotionCode)) {
            btnPromotionCodeFilter.setSelected(false);
        } else {
            btnPromotionCodeFilter.setSelected(true);
        }
    }

    /**
     * 刷新列表
     */
    public void refreshTask() {
        // All filters are copied again because any of them may have changed since the last
        // request, and the page goes back to 1.
        pageNo = 1;
        httpParams.setBodyParameter("orderType", orderType);
        httpParams.setBodyParameter("comsumeType", comsumeType);
        httpParams.setBodyParameter("promotionCode", promotionCode);
        httpParams.setBodyParameter("pageNo", pageNo + "");
        $.get(httpParams, new $.Resp<MallFoodCourtMod>(MallFoodCourtMod.class) {
            @Override
            public void setAnyLoadState(AnyLoadState anyLoad) {
                // The argument is ignored and mAnyLoad is always passed on, so load states show on
                // this screen's view.
                super.setAnyLoadState(mAnyLoad);
            }

            @Override
            public void onResult(MallFoodCourtMod mod, String msg) {
                super.onResult(mod, msg);
                // Stat "1" replaces the whole list with the first page and scrolls back to the
                // top; if content is null the old list stays.
                if ("1".equals(mod.getStat())) {
                    content = mod.getContent();
                    if (content != null) {
                        adapter.list = content.getPagedata();
                        adapter.notifyDataSetChanged();
                        mPtrFrame.loadMoreComplete(true);
                        mListView.setSelection(0);
                    }
                } else {
                    // Any other stat empties the list and shows the error message when one is
                    // present.
                    adapter.list.clear();
                    adapter.notifyDataSetChanged();
                    mPtrFrame.loadMoreComplete(true);
                    if (!TextUtils.isEmpty(mod.getErrMsg())) {
                        $.toast(mod.getErrMsg());
                    }
                }

                //列表为空
                if (adapter.list.size() == 0) {
                    mAnyLoad.showEmpty();
                }

                // Stat "0" turns load-more off; otherwise it is on only when the page is non-empty
                // and either its size exceeds totalRecord or equals pageSize. With pageSize "20",
                // 20 items enable it; 7 items with totalRecord "7" disable it.
                if ("0".equals(mod.getStat())) {
                    //加载出问题，不允许加载更多
                    mPtrFrame.setLoadMoreEnable(false);
                } else {
                    if (mod.getContent() != null && mod.getContent().getPagedata().size() != 0) {
                        if (mod.getContent().getPagedata().size() > Integer.parseInt(mod.getContent().getTotalRecord())
                                || mod.getContent().getPagedata().size() == Integer.parseInt(mod.getContent().getPageSize())) {
                            mPtrFrame.setLoadMoreEnable(true);
                        } else {
                            mPtrFrame.setLoadMoreEnable(false);
                        }
                    } else {
                        mPtrFrame.setLoadMoreEnable(false);
                    }
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // The refresh header is closed in onFinished rather than in onResult.
                mPtrFrame.refreshComplete();
            }
        });
    }

    /**
     * 加载更多
     */
    private void loadMoreTask() {
        // More pages exist only when content is set and its current page differs from its total
        // page, compared with equals. For current 2 and total 2 the else branch ends load-more
        // with false.
        if (content != null && !content.getCurrentPage().equals(content.getTotalPage())) {
            pageNo += 1;
            httpParams.setBodyParameter("pageNo", pageNo + "");
            $.get(httpParams, new $.Resp<MallFoodCourtMod>(MallFoodCourtMod.class) {
                @Override
                public void onResult(MallFoodCourtMod mod, String msg) {
                    super.onResult(mod, msg);
                    // content is replaced by the new page's info, so the next check uses its page
                    // numbers; a null content blocks further load-more calls.
                    content = mod.getContent();
                    if (content != null) {
                        adapter.list.addAll(mod.getContent().getPagedata());
                        adapter.notifyDataSetChanged();
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Load-more is marked complete once the request finishes.
                    mPtrFrame.loadMoreComplete(true);
                }
            });
        } else {
            mPtrFrame.loadMoreComplete(false);
        }
    }

    /**
     * 显示或关闭优惠筛选窗口
     */
    private void showPromotionCodeFilter() {
        // Toggles the popup: showing it also shows the dim background, and the popup drops 1 pixel
        // below the options bar.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            } else {
                vPopupWindowBg.setVisibility(View.VISIBLE);
                popupWindow.showAsDropDown(llMallFoodCourtOptions, 0, 1);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the promotion filter button uses this listener; other ids fall through to the
        // default case.
        switch (v.getId()) {
            case R.id.btnPromotionCodeFilter:
                showPromotionCodeFilter();
                break;

            default:
                break;
        }
    }
}
