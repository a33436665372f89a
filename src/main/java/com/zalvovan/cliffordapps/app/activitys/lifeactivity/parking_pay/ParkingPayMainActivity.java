/*
 * Runs the parking payment entry screen: the user picks a parking lot, chooses a parking type, and
 * enters either a plate number or a phone/card number, then asks the server for the fee. The
 * parking lot list, plate history and fee lookup are server requests. Their results fill the
 * shared fields parks, area, pid, pidName and carNo, which the fee request and the next screen
 * read. A custom plate keyboard feeds the plate entry view. The selected state of the next-step
 * button doubles as the "input complete" flag that decides whether the fee request is sent.
 * Touches outside the keyboard, scrolling and history picks all hide that keyboard.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.parking_pay;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.parking_pay.CarNoListMod;
import com.zalvovan.cliffordapps.app.models.modlife.parking_pay.ParkingLotListMod;
import com.zalvovan.cliffordapps.app.models.modlife.parking_pay.TagMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.ParkingPayKeyBoardInjection;
import com.zalvovan.cliffordapps.app.utils.ParkingPayNumberInjection;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.AdvertisementCycleView;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CTypesPop;
import com.zalvovan.education.utils.KeyBoardUtil;
import com.google.android.flexbox.AlignItems;
import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;
import com.google.android.flexbox.JustifyContent;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;

/**
 * Activity that owns the entry views and the two input helpers, and routes clicks on the parking
 * lot row, the score exchange button and the next-step button through its own onClick.
 */
public class ParkingPayMainActivity extends CommonActivity implements View.OnClickListener {

    private View                                     mLLCarPark;//选择停车场
    private TextView                                 mTVCarPark;
    private TextView                                 mTVInputCartNo;//输入车牌号
    private View                                     mRLHistory;//历史记录
    private RecyclerView                             mRVHistory;
    private TextView                                 mTVInputNumber;//输入手机/卡号
    private EditText                                 mETNumber;//手动输入
    private View                                     mBTSure;//下一步
    private View                                     mLLNumber;//输入手机/卡号
    private ViewGroup                                mLLCartNumber;//输入车牌号
    private View                                     mLLKeyBoard;//键盘
    private NestedScrollView                         mNSScrollView;
    private ViewGroup                                mRLAdvert;
    private ViewGroup                                mLLAdvert;
    private View                                     mParentView;
    private View                                     mBTIntegralExchange;
    private ViewGroup                                mLLParkType;
    private AdvertisementCycleView                   advertisementCycleView;
    private ParkingPayKeyBoardInjection              parkingPayKeyBoardInjection;
    private ParkingPayNumberInjection                parkingPayNumberInjection;
    /**
     * Shows at most four history plates, trimmed in getCarNoList; the list starts empty and is
     * replaced there.
     */
    private BaseQuickAdapter<CarNoListMod.ContentBean.DataBean, BaseViewHolder>
                                                     searchHistoryAdapter;
    /**
     * Parking lots from the last successful list request, kept in server order. The picker builds
     * its names in this same order, so a picker position indexes straight into this list.
     */
    private ArrayList<ParkingLotListMod.ContentBean.DataBean>
                                                     parks          = new ArrayList<>();
    /**
     * Pending fee request; it is cancelled before a new one starts and in onStop, so only the
     * latest response opens the payment screen.
     */
    private Callback.Cancelable                      cacheCallback;
    private Callback.Cancelable                      getParkingLotListCallback;
    private String                                   carNo;
    /**
     * Area of the chosen lot. It stays null until the lot list loads or the user picks a lot, and
     * appGetCarFee refuses to run while it is null.
     */
    private String                                   area;
    private String                                   number;
    /**
     * Values of the parkType field; they must equal the string tags on the children of
     * mLLParkType, because selection matches on the tag.
     */
    private String                                   oneTime        = "0";//分时
    private String                                   month          = "1";//小月
    private String                                   idCard         = "2";//身份证
    private String                                   parkType       = oneTime;//停车方式
    private String                                   pid            = "";//小区
    private String                                   pidName        = "";//小区名称

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parking_pay_main);
        goBackEnable(true);
        setTitle("停车缴费");
        goBackEnable(true, R.drawable.back_icon);
        setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
        setActionBarRightBtn(R.drawable.park_bill, "", 0);
        // The right header button opens the payment record screen.
        llHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(ParkingPayMainActivity.this, ParkingPayRecordActivity.class);
                startActivity(intent);
            }
        });
        // initView must run first, because rsetLayout and initChoiceParkType use the views it
        // looks up.
        initView();
        rsetLayout();
        initChoiceParkType();
    }

    /**
     * 根据内容区高度设置最小高度
     */
    private void rsetLayout() {
        final FrameLayout flContent = (FrameLayout) findViewById(android.R.id.content);
        // Posting defers the read until after layout; before that the content frame's height is
        // still zero. For example, a 1800 px content area at density 3 gives a minimum height of
        // 1800 - 120 = 1680 px.
        flContent.post(new Runnable() {
            @Override
            public void run() {
                int           height     = flContent.getHeight();
                mParentView.setMinimumHeight(height - DensityUtil.dip2px(40f));
            }
        });
    }

    /**
     * 初始化
     */
    private void initView() {
        mNSScrollView = (NestedScrollView) findViewById(R.id.mNSScrollView);
        mParentView = findViewById(R.id.mParentView);
        mLLCarPark = findViewById(R.id.mLLCarPark);
        mTVCarPark = (TextView) findViewById(R.id.mTVCarPark);
        mTVInputCartNo = (TextView) findViewById(R.id.mTVInputCartNo);
        mRLHistory = findViewById(R.id.mRLHistory);
        mTVInputNumber = (TextView) findViewById(R.id.mTVInputNumber);
        mETNumber = (EditText) findViewById(R.id.mETNumber);
        mBTSure = findViewById(R.id.mBTSure);
        mBTIntegralExchange = findViewById(R.id.mBTIntegralExchange);
        mLLParkType = (ViewGroup) findViewById(R.id.mLLParkType);
        mBTIntegralExchange.setSelected(true);
        mBTIntegralExchange.setOnClickListener(this);
        mLLCartNumber = (ViewGroup) findViewById(R.id.mLLCartNumber);
        mLLNumber = findViewById(R.id.mLLNumber);
        mLLKeyBoard = findViewById(R.id.mLLKeyBoard);
        mLLAdvert = (ViewGroup) findViewById(R.id.mLLAdvert);
        mRLAdvert = (ViewGroup) findViewById(R.id.mRLAdvert);
        mRVHistory = (RecyclerView) findViewById(R.id.mRVHistory);
        // History plates are laid out in one row from the start, without wrapping.
        FlexboxLayoutManager layoutManager = new FlexboxLayoutManager(this);
        layoutManager.setFlexWrap(FlexWrap.NOWRAP);
        layoutManager.setFlexDirection(FlexDirection.ROW);
        layoutManager.setAlignItems(AlignItems.STRETCH);
        layoutManager.setJustifyContent(JustifyContent.FLEX_START);
        mRVHistory.setLayoutManager(layoutManager);
        searchHistoryAdapter = new BaseQuickAdapter<CarNoListMod.ContentBean.DataBean, BaseViewHolder>(R.layout
                .item_parking_pay_history, new ArrayList<CarNoListMod.ContentBean.DataBean>()) {
            @Override
            protected void convert(BaseViewHolder helper, CarNoListMod.ContentBean.DataBean item) {
                // Writes the plate text into the item view whose id is mRVHistory in the item
                // layout.
                helper.setText(R.id.mRVHistory, item.getCar_no());
            }
        };
        searchHistoryAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CarNoListMod.ContentBean.DataBean item = ((CarNoListMod.ContentBean.DataBean) adapter
                        .getItem(position));
                // Picking a history plate fills the whole plate at once, which also fires the
                // value listener below and so updates carNo and the button state.
                parkingPayNumberInjection.inputPreAll(item.getCar_no());
                parkingPayKeyBoardInjection.gone();

            }
        });
        mRVHistory.setAdapter(searchHistoryAdapter);
        mLLCarPark.setOnClickListener(this);
        // The number helper must exist before the keyboard listener and the value listener are
        // wired. The keyboard starts hidden until the plate entry asks for it.
        parkingPayNumberInjection = new ParkingPayNumberInjection(mLLCartNumber);
        parkingPayKeyBoardInjection = new ParkingPayKeyBoardInjection(mLLKeyBoard);
        parkingPayKeyBoardInjection.gone();
        // The keyboard only reports key events; every character, delete and close is forwarded to
        // the plate entry, which keeps the actual text.
        parkingPayKeyBoardInjection.setOnInputListener(new ParkingPayKeyBoardInjection.OnInputListener() {
            @Override
            public void input(TagMod tagMod) {
                parkingPayNumberInjection.inPut(tagMod);
            }

            @Override
            public void delete() {
                parkingPayNumberInjection.delete();
            }

            @Override
            public void close() {
                parkingPayNumberInjection.clearSelected();
            }
        });
        mNSScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                parkingPayKeyBoardInjection.gone();
            }
        });
        mTVInputCartNo.setSelected(true);
        mLLCartNumber.setVisibility(View.VISIBLE);
        mTVInputCartNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Plate tab: hides the system keyboard left open by the phone/card field, and
                // shows history only if plates were loaded. The button is recomputed, because its
                // state may belong to the other tab.
                mTVInputCartNo.setSelected(true);
                mTVInputNumber.setSelected(false);
                mLLCartNumber.setVisibility(View.VISIBLE);
                KeyBoardUtil.closeKeybord(mETNumber, ParkingPayMainActivity.this);
                mLLNumber.setVisibility(View.GONE);
                if (searchHistoryAdapter.getData().size() > 0){
                    mRLHistory.setVisibility(View.VISIBLE);
                }
                mBTSure.setSelected(parkingPayNumberInjection.isInputFinish());
            }
        });
        mTVInputNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTVInputCartNo.setSelected(false);
                mTVInputNumber.setSelected(true);
                mLLCartNumber.setVisibility(View.GONE);
                mLLNumber.setVisibility(View.VISIBLE);
                mRLHistory.setVisibility(View.GONE);
                // Number tab: history is hidden, and the button is ready only when the phone/card
                // field already has text.
                mBTSure.setSelected(!mETNumber.getText().toString().isEmpty());
            }
        });
        parkingPayNumberInjection.setValueListener(new ParkingPayNumberInjection.ValueListener() {
            @Override
            public void input(String pi, String pn, String cm, boolean isFinish) {
                // The plate entry reports pid, its name and the plate text along with whether
                // input is complete. These fields are what appGetCarFee sends in plate mode.
                mBTSure.setSelected(isFinish);
                pid = pi;
                pidName = pn;
                carNo = cm;
            }

            @Override
            public void changeKeyBoardType(String type) {
                parkingPayKeyBoardInjection.changeType(type);
            }

            @Override
            public void onClick(View v) {
                parkingPayKeyBoardInjection.visible();
            }

            @Override
            public void closeKeyBoard() {
                parkingPayKeyBoardInjection.gone();
            }
        });
        mETNumber.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Marks the button ready as soon as the phone/card field is non-empty; no format
                // is checked here.
                mBTSure.setSelected(s.length() != 0);
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        mBTSure.setOnClickListener(this);
        //广告
        advertisementCycleView = new AdvertisementCycleView(this, "ParkingPay", mLLAdvert, 0);
        // The advert height is a third of the screen width minus 40 dp, for example (1080 - 120) /
        // 3 = 320 px at density 3.
        advertisementCycleView.setHeight((DensityUtil.getScreenWidth() - DensityUtil.dip2px(40f)) / 3);
        advertisementCycleView.setOnGetDataListener(new AdvertisementCycleView.OnGetDataListener() {
            @Override
            public void data(ArrayList<String> datas) {
                // The advert block is shown only when the advert view reports at least one item.
                mRLAdvert.setVisibility(datas.size() > 0 ? View.VISIBLE : View.GONE);
            }
        });
        // The silent load (init false) preselects the first lot; the plate history loads in
        // parallel.
        getParkingLotList(false);
        getCarNoList();
    }

    /**
     * 获取停车场数据
     */
    public void getParkingLotList(final boolean init) {
        // With init true the call comes from a tap on the lot row while no lots are loaded. A
        // progress dialog is shown, and after loading the picker is reopened.
        if (init) {
            UseCustomProgress.startProgressDialog(this, "请稍等...");
        }
        $.HttpParams params = new $.PGHttpParams("/cfapp/parkingCharge.spring?method=getParkingLotList");
        // Any earlier list request is cancelled, so an older response cannot overwrite parks.
        if (getParkingLotListCallback != null) {
            getParkingLotListCallback.cancel();
        }
        getParkingLotListCallback = $.post(params, new $.Resp<ParkingLotListMod>(ParkingLotListMod.class) {
            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the progress dialog after every finished request, including silent ones
                // that never started it.
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onResult(ParkingLotListMod mod, String rul) {
                super.onResult(mod, rul);
                if (mod.getStat().equals("1")) {
                    parks.clear();
                    parks.addAll(mod.getContent().getData());
                    // After an explicit tap the picker opens through performClick, now that parks
                    // is non-empty. A silent load instead defaults to the first lot. An empty
                    // result leaves the lot text and area unchanged.
                    if (init && parks.size() > 0) {
                        mLLCarPark.performClick();
                    } else {
                        if (parks.size() > 0) {
                            mTVCarPark.setText(parks.get(0).getParking_lot_name());
                            area = parks.get(0).getArea();
                        }
                    }
                }
            }
        });
    }

    /**
     * 获取停车费用
     */
    public void appGetCarFee() {
        $.HttpParams params = new $.PGHttpParams("/cfapp/parkingCharge.spring?method=appGetCarFee");
        final String areaName  = mTVCarPark.getText().toString();
        // Checked before the progress dialog starts, so this early return leaves no dialog open.
        if (area == null) {
            $.toast("请选择停车场");
            return;
        }
        UseCustomProgress.startProgressDialog(this, "请稍等...");
        String tag = "0";//查询方式：0-通过车牌;1-通过手机/卡号；
        String tNo = "";
        // The selected tab picks the lookup: checkType 0 sends the plate reported by the plate
        // entry, and 1 sends the typed phone/card text.
        if (mTVInputCartNo.isSelected()) {
            tag = "0";
            tNo = carNo;
        } else {
            tag = "1";
            tNo = mETNumber.getText().toString();
        }
        params.addBodyParameter("checkType", tag);
        params.addBodyParameter("carNo", tNo);
        params.addBodyParameter("pid", pid);
        params.addBodyParameter("area", area);
        params.addBodyParameter("parkType", parkType);
        if (cacheCallback != null) {
            cacheCallback.cancel();
        }
        // The check type and number are copied at request time. pid, area, parkType and pidName
        // are fields, so they are read when the response arrives.
        final String checkType = tag;
        final String carNoStr = tNo;
        cacheCallback = $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject object) {
                String stat = object.optString("stat", "");
                String errMsg = object.optString("errMsg", "获取失败");
                // Only stat "1" opens the payment screen. It gets the request values plus the full
                // response as a JSON string under "data"; otherwise errMsg is shown, with "获取失败"
                // as the default.
                if (stat.equals("1")) {
                    Intent intent = new Intent();
                    intent.putExtra("checkType", checkType);
                    intent.putExtra("carNo", carNoStr);
                    intent.putExtra("pid", pid);
                    intent.putExtra("area", area);
                    intent.putExtra("areaName", areaName);
                    intent.putExtra("parkType", parkType);
                    intent.putExtra("pidName", pidName);
                    intent.putExtra("data", object.toString());
                    intent.setClass(ParkingPayMainActivity.this, ParkingPayToPayActivity.class);
                    startActivity(intent);
                } else {
                    $.toast(errMsg);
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
     * 获取历史车牌号
     */
    public void getCarNoList() {
        // Loads the user's earlier plates, which back the history chips.
        $.HttpParams params = new $.HttpParams("/cfapp/parkingCharge.spring?method=getCarNoList");
        $.post(params, new $.Resp<CarNoListMod>(CarNoListMod.class) {
            @Override
            public void onResult(CarNoListMod mod, String rul) {
                super.onResult(mod, rul);
                if (mod.getStat().equals("1")) {
                    // An empty history hides the history row. A non-empty one is shown and loaded
                    // only while the plate tab text view is visible.
                    if (mod.getContent().getData().size() == 0){
                        mRLHistory.setVisibility(View.GONE);
                    }else if (mTVInputCartNo.getVisibility() == View.VISIBLE){
                        mRLHistory.setVisibility(View.VISIBLE);
                        ArrayList<CarNoListMod.ContentBean.DataBean> datas = new ArrayList<>();
                        // More than four plates are cut to the first four; for example, seven
                        // plates give the first four in server order. Four or fewer are used as
                        // they are.
                        if (mod.getContent().getData().size() > 4) {
                            datas.add(mod.getContent().getData().get(0));
                            datas.add(mod.getContent().getData().get(1));
                            datas.add(mod.getContent().getData().get(2));
                            datas.add(mod.getContent().getData().get(3));
                            searchHistoryAdapter.setNewData(datas);
                        } else {
                            searchHistoryAdapter.setNewData(mod.getContent().getData());
                        }
                    }
                }
            }
        });
    }

    /**
     * 点击事件监听
     */
    private void initChoiceParkType() {
        //停车类型点击事件监听
        View.OnClickListener parkTypeOnClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every child of mLLParkType needs a string tag, because the tag is cast to String
                // here and toString is called on each child's tag.
                String tag = (String) v.getTag();
                // The tapped child's tag becomes the parking type sent with the fee request, and
                // exactly the children with that tag are selected.
                parkType = tag;
                int childCount = mLLParkType.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View      childAt   = mLLParkType.getChildAt(i);
                    if (v.getTag().toString().equals(childAt.getTag().toString())) {
                        childAt.setSelected(true);
                    } else {
                        childAt.setSelected(false);
                    }
                }
            }
        };
        // Starts in the time-based mode (tag "0") and selects the matching child; all children
        // share one listener.
        parkType = oneTime;
        int childCount = mLLParkType.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View      childAt   = mLLParkType.getChildAt(i);
            if (childAt.getTag().toString().equals(parkType)) {
                childAt.setSelected(true);
            }
            childAt.setOnClickListener(parkTypeOnClick);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the advert cycling that onStop stopped.
        advertisementCycleView.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        advertisementCycleView.stop();
        // Pending requests are cancelled when the screen stops, so their callbacks do not open
        // screens or touch views while it is not visible.
        if (cacheCallback != null) {
            cacheCallback.cancel();
        }
        if (getParkingLotListCallback != null) {
            getParkingLotListCallback.cancel();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        advertisementCycleView.destroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int x = (int) ev.getRawX();
        int y = (int) ev.getRawY();
        // Every touch event, including moves, hides the plate keyboard when it lands outside both
        // the keyboard and the plate entry. The event is always passed on, so the touched view
        // still gets it.
        if (!isTouchPointInView(mLLKeyBoard, x, y) && !isTouchPointInView(mLLCartNumber, x, y)) {
            parkingPayKeyBoardInjection.gone();
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 判断触摸点是否在视图内
     */
    private boolean isTouchPointInView(View view, int x, int y) {
        // A null view counts as not touched.
        if (view == null) {
            return false;
        }
        // Raw event coordinates are screen coordinates, so the view's screen position is used. The
        // edges count as inside, and the measured size is used, which is zero before the first
        // measure.
        int[] leftTop = {0, 0};
        //获取视图位置
        view.getLocationOnScreen(leftTop);
        int left   = leftTop[0];
        int top    = leftTop[1];
        int bottom = top + view.getMeasuredHeight();
        int right  = left + view.getMeasuredWidth();
        if (y >= top && y <= bottom && x >= left && x <= right) {
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLLCarPark:
                // With no lots loaded, a tap starts a loading request instead of opening the
                // picker. That request opens the picker itself if it returns lots.
                if (parks.size() == 0) {
                    getParkingLotList(true);
                    return;
                }
                ArrayList<String> areas = new ArrayList<>();
                for (int i = 0; i < parks.size(); i++) {
                    areas.add(parks.get(i).getParking_lot_name());
                }
                final CTypesPop cTypesPop = new CTypesPop(this);
                cTypesPop.setData(areas);
                // The picker gets the lot names in parks order, so the position it returns maps to
                // the same lot.
                cTypesPop.maxViewHeight(6);
                cTypesPop.setOnItemClickListener(new CTypesPop.OnItemClickListener() {
                    @Override
                    public void onItemClickListener(int position) {
                        ParkingLotListMod.ContentBean.DataBean dataBean = parks.get(position);
                        mTVCarPark.setText(dataBean.getParking_lot_name());
                        // Choosing a lot updates both the shown name and the area sent with the
                        // fee request.
                        area = dataBean.getArea();
                        cTypesPop.dismiss();
                    }
                });
                cTypesPop.show();
                break;
            case R.id.mBTIntegralExchange:
                openPGUrl("parking/parkScore.html");
                break;
            case R.id.mBTSure:
                // A selected button means the current tab's input is complete, so the fee is
                // requested. Otherwise the toast asks for the plate or the phone/card number,
                // depending on the tab.
                if (v.isSelected()) {
                    appGetCarFee();
                } else {
                    if (mTVInputCartNo.isSelected()) {
                        $.toast("请填写正确车牌");
                    } else if (mTVInputNumber.isSelected()) {
                        $.toast("请填写手机/卡号");
                    }
                }
                break;
        }
    }
}
