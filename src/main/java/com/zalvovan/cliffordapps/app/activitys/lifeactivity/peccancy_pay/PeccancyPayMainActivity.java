/*
 * Lists the user's cars with their unhandled violation count, fine total and points, loaded from
 * the server on every resume and on pull-to-refresh. Each car row can open a payment list for that
 * car, or ask the server to re-query that car, after which the whole list is reloaded. A footer
 * row after the cars opens the authentication screen. Once per calendar day, the first successful
 * list load also sends every car in one batch query and toasts whether violations exist.
 * checkAllPeccancy in init sets the isCheckHasVio flag, and the list callback clears it and runs
 * the batch query.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.peccancy_pay;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modpeccancypay.VioProList;
import com.zalvovan.cliffordapps.app.models.modpeccancypay.VioProList2;
import com.zalvovan.cliffordapps.app.models.modpeccancypay.ViolationList;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.customview.AdvertisementCycleView;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.CustomMallTools;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class PeccancyPayMainActivity extends CommonActivity {

    private LinearLayout peccancy_main_layout;
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView recyclerView;
    private MyAdapter myAdapter;

    private List<VioProList.DataBean.CarListBean> carList;
    private final String PECCANCYPAY_SP_NAME = "PECCANCYPAY_SP_NAME";
    private AdvertisementCycleView advertisementCycleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_peccancy_pay_main);

        setTitle("违章缴费");
        // The right action-bar button opens the payment history screen.
        setActionBarRightBtn(0, "缴费记录", 0);
        goBackEnable(true);
        llHeaderRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ac_context, PeccancyPayHistoryActivity.class);
                startActivity(intent);
            }
        });

        // init must run first: it finds peccancy_main_layout, which the advertisement view needs,
        // and sets the daily flag before the first onResume load. The waiting dialog opened here
        // stays up until that first list request returns.
        init();
        UseCustomProgress.startProgressDialog(this, "请稍等...");

        advertisementCycleView = new AdvertisementCycleView(this, "ViolationPay", peccancy_main_layout, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume means counts changed on the payment screens show up when the
        // user comes back.
        getVioProList();
        advertisementCycleView.onResume();
    }

    private void init() {
        peccancy_main_layout = (LinearLayout) findViewById(R.id.peccancy_main_layout);
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        recyclerView = (RecyclerView) findViewById(R.id.peccancy_main_recyclerView);
        myAdapter = new MyAdapter(this);
        recyclerView.setAdapter(myAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        mPtrFrame.setPtrHandler(new PtrHandler() {

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull only starts a refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(final PtrFrameLayout frame) {
                // The list request's onFinished calls refreshComplete, which ends the pull
                // animation after success and failure alike.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        getVioProList();
                    }
                }, 100);
            }
        });

        // Runs before the first onResume fetch, so that fetch can already see the daily flag.
        this.checkAllPeccancy();
    }

    /**
     * Asks the server to re-query one car's violations. On code "1" the dialog is left open and
     * the whole list is reloaded, and that reload's result closes it. Any other code shows the
     * server message and closes the dialog here, as does a network error.
     */
    private void getViolationList(final VioProList.DataBean.CarListBean carListBean) {
        UseCustomProgress.startProgressDialog(this, "请稍等...");

        $.HttpParams params = new $.PGHttpParams("/cfapp/violate.spring?method=getViolationList");
        params.addBodyParameter("ProvinceID", carListBean.getProvinceID());
        params.addBodyParameter("carNo", carListBean.getCarNo());
        params.addBodyParameter("carCode", carListBean.getCar_code());
        params.addBodyParameter("engineNumber", carListBean.getEngine_number());
        // The car type is turned into a string by concatenating it onto an empty string.
        params.addBodyParameter("carType", "" + carListBean.getCar_type());

        $.post(params, new $.Resp<ViolationList>(ViolationList.class) {
            @Override
            public void onResult(ViolationList result, String json) {
                super.onResult(result, json);

                if (result.getCode().equals("1")) {
                    getVioProList();
                } else {
                    $.toast(result.getMsg());
                    UseCustomProgress.stopProgressDialog();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });
    }

    /**
     * Fetches the car list and replaces carList with it, then redraws the adapter. A non-"1" code
     * keeps the old list and only shows the message.
     */
    private void getVioProList() {
        $.post(new $.PGHttpParams("/cfapp/violate.spring?method=getVioProList"), new $.Resp<VioProList>(VioProList.class) {
            @Override
            public void onResult(VioProList result, String json) {
                super.onResult(result, json);

                // Called before the code check, so the dialog step runs for both success and
                // failure codes.
                UseCustomProgress.stopProgressDialog2();

                if (result.getCode().equals("1")) {
                    carList = result.getData().getCarList();
                    myAdapter.notifyDataSetChanged();

                    // The flag is cleared before the batch query starts. Later resumes and
                    // refreshes that call this again therefore don't repeat the daily check.
                    if (isCheckHasVio) {
                        isCheckHasVio = false;
                        checkHasVio();
                    }
                } else {
                    $.toast(result.getMsg());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                $.toast("获取失败");
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPtrFrame.refreshComplete();
            }
        });
    }

    /**
     * Set by checkAllPeccancy and read once by the next successful getVioProList result.
     */
    private boolean isCheckHasVio = false;

    /**
     * Packs the cars into five parallel comma-separated strings, one per field, all in carList
     * order, so entry k of each string belongs to the same car. For example, two cars with
     * province ids 11 and 12 give "11,12". With no cars it returns without sending anything.
     */
    private void checkHasVio() {
        StringBuilder p = new StringBuilder();
        StringBuilder c = new StringBuilder();
        StringBuilder c_c = new StringBuilder();
        StringBuilder e_n = new StringBuilder();
        StringBuilder c_t = new StringBuilder();
        if (carList == null || carList.size() == 0)
            return;
        for (int i = 0; i < carList.size(); i++) {
            VioProList.DataBean.CarListBean carListBean = carList.get(i);
            // A separator goes before each entry except the first, so no string has a leading or
            // trailing comma.
            if (i != 0) {
                p.append(",");
                c.append(",");
                c_c.append(",");
                e_n.append(",");
                c_t.append(",");
            }
            p.append(carListBean.getProvinceID());
            c.append(carListBean.getCarNo());
            c_c.append(carListBean.getCar_code());
            e_n.append(carListBean.getEngine_number());
            c_t.append(carListBean.getCar_type());
        }
        getVioProList2(p.toString(), c.toString(), c_c.toString(), e_n.toString(), c_t.toString());
    }

    /**
     * Sends every car in one request. If the result holds any data entries, the user is told
     * violations were found; otherwise that none were. A null result shows no toast. onFinished
     * ends the pull animation and closes the dialog in all cases.
     */
    private void getVioProList2(String Province, String carNo, String Car_code, String Engine_number, String Car_type) {
        UseCustomProgress.startProgressDialog(this, "请稍等...");

        $.PGHttpParams params = new $.PGHttpParams("/cfapp/violate.spring?method=getViolationList2");
        params.addBodyParameter("ProvinceIDs", Province);
        params.addBodyParameter("carNos", carNo);
        params.addBodyParameter("carCodes", Car_code);
        params.addBodyParameter("engineNumbers", Engine_number);
        params.addBodyParameter("carTypes", Car_type);

        $.post(params, new $.Resp<VioProList2>(VioProList2.class) {
            @Override
            public void onResult(VioProList2 result, String json) {
                super.onResult(result, json);
                if (result != null) {
                    if (result.getData() != null && result.getData().size() != 0) {
                        $.toast("已自动查询，请尽快办理违章");
                    } else {
                        $.toast("已自动查询，恭喜暂无违章记录");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();

                mPtrFrame.refreshComplete();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * Compares today's date, formatted yyyy-MM-dd in the device's default time zone, with the date
     * stored at the last check. The new date is saved at once. The check therefore counts as done
     * for today even if the later request fails or there are no cars.
     */
    private void checkAllPeccancy() {
        SharedPreferences sf = CustomMallTools.getUserInfoSf();
        String format = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis()));
        // The empty default never equals a formatted date, so the first launch always triggers the
        // check.
        if (!sf.getString("PeccancyPay_checkAll", "").equals(format)) {
            isCheckHasVio = true;
            sf.edit().putString("PeccancyPay_checkAll", format).apply();
        }
    }

    /**
     * Stops the advertisement cycle while the screen isn't visible. onResume starts it again.
     */
    @Override
    protected void onStop() {
        super.onStop();
        advertisementCycleView.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        advertisementCycleView.destroy();
    }

    /**
     * Shows one row per car followed by one footer row. Row content comes straight from the
     * activity's carList, so every change to that list must be followed by notifyDataSetChanged.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyHolder> {
        private int CELL = 0x01;
        private int FOOT = 0x02;
        private int HEAD = 0x03;
        private Context context;
        /**
         * The colors are resolved once here, not on every bind.
         */
        private int red;
        private int green_light;

        public MyAdapter(Context context) {
            this.context = context;
            red = ContextCompat.getColor(context, R.color.red_10000);
            green_light = ContextCompat.getColor(context, R.color.green_light);
        }

        @Override
        public MyAdapter.MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Every view type other than CELL gets the footer layout.
            if (viewType == CELL)
                return new CellHolder(LayoutInflater.from(context).inflate(R.layout.item_peccancy_main_item, parent, false));
            else
                return new FootHolder(LayoutInflater.from(context).inflate(R.layout.item_peccancy_main_foot, parent, false));
        }

        @Override
        public void onBindViewHolder(MyAdapter.MyHolder holder, int position) {
            // The footer's only action is to open the authentication screen.
            if (getItemViewType(position) == FOOT) {
                ((FootHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PeccancyPayAuthenticationActivity.class);
                        startActivity(intent);
                    }
                });
            } else {
                // Safe to index here: only the last position is the footer, so position is always
                // below carList.size().
                final VioProList.DataBean.CarListBean bean = carList.get(position);
                CellHolder vh = (CellHolder) holder;
                vh.handing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(context, PeccancyPayListActivity.class);
                        intent.putExtra("ProvinceID", bean.getProvinceID());
                        // carName carries getCar_no, the same label shown in the row, while carNo
                        // carries getCarNo.
                        intent.putExtra("carName", bean.getCar_no());
                        intent.putExtra("carNo", bean.getCarNo());
                        intent.putExtra("carCode", bean.getCar_code());
                        intent.putExtra("engineNumber", bean.getEngine_number());
                        intent.putExtra("carType", "" + bean.getCar_type());

                        startActivity(intent);
                    }
                });
                vh.refreshData.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Re-queries just this car; the list reload that follows redraws every
                        // row.
                        getViolationList(bean);
                    }
                });
                vh.car_name.setText(bean.getCar_no());
                vh.car_fine.setText("" + bean.getFee());
                vh.car_integral.setText("" + bean.getDegree());
                vh.car_num.setText("" + bean.getCou());
                // With zero violations the count badge and the handle button are hidden. Both are
                // set visible again in the other branch, because recycled rows may still carry the
                // hidden state.
                if (bean.getCou() == 0) {
                    vh.car_num.setVisibility(View.GONE);
                    vh.handing.setVisibility(View.GONE);
                    vh.car_info.setText("暂无违章记录");
                } else {
                    vh.car_num.setVisibility(View.VISIBLE);
                    vh.handing.setVisibility(View.VISIBLE);
                    vh.car_info.setText("未办理违章");
                }
                // The button's style and text are reset on each bind, whichever branch ran.
                vh.handing.setBackgroundResource(R.drawable.border_radius_10000s_red);
                vh.handing.setTextColor(red);
                vh.handing.setText("办理");
            }
        }

        @Override
        public int getItemCount() {
            // A null list gives no rows at all, not even the footer. Otherwise the footer adds one
            // row: three cars give four rows, positions 0 to 2 as cars and 3 as the footer. An
            // empty list gives the footer alone.
            return carList == null ? 0 : carList.size() + 1;
        }

        @Override
        public int getItemViewType(int position) {
            if (position == getItemCount() - 1) {
                return FOOT;
            } else {
                return CELL;
            }
        }

        /**
         * The shared base type lets onCreateViewHolder return either row kind.
         */
        public class MyHolder extends RecyclerView.ViewHolder {

            public MyHolder(View itemView) {
                super(itemView);
            }
        }

        /**
         * Looks up each child view once when the row is created, so binding only sets values.
         */
        private class CellHolder extends MyHolder {
            private TextView car_name;
            private TextView car_info;
            private TextView car_num;
            private TextView car_fine;
            private TextView car_fine_str;
            private TextView car_integral;
            private TextView car_integral_str;
            private Button handing;
            private Button refreshData;

            public CellHolder(View itemView) {
                super(itemView);
                car_name = ((TextView) itemView.findViewById(R.id.car_name));
                car_info = ((TextView) itemView.findViewById(R.id.car_info));
                car_num = ((TextView) itemView.findViewById(R.id.car_num));
                car_fine = ((TextView) itemView.findViewById(R.id.car_fine));
                car_fine_str = ((TextView) itemView.findViewById(R.id.car_fine_str));
                car_integral = ((TextView) itemView.findViewById(R.id.car_integral));
                car_integral_str = ((TextView) itemView.findViewById(R.id.car_integral_str));
                handing = ((Button) itemView.findViewById(R.id.handing));
                refreshData = ((Button) itemView.findViewById(R.id.refresh));
            }
        }

        private class FootHolder extends MyHolder {
            public FootHolder(View itemView) {
                super(itemView);
            }
        }

    }
}
