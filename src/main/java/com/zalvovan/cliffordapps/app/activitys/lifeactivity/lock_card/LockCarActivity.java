/*
 * Lists the user's cars from the parking service and lets each one be locked or unlocked with a
 * tap. onCreate connects a RecyclerView to LockCarAdapter and calls loadData, which fills the
 * adapter's list and then calls refreshState to request every row's lock state through
 * getCarState. Each row's state is held in the item's LOCKSTATE and ERROR_MSG strings, which
 * onBindViewHolder turns into an icon and a tap action. Tapping a row calls updateCarState after a
 * confirmation dialog. The header refresh button reloads the whole list when it is empty and
 * otherwise only re-queries the states.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.lock_card;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.lock_car.LockCarList;
import com.zalvovan.cliffordapps.app.models.modlife.lock_car.LockCarState;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

import java.util.ArrayList;

public class LockCarActivity extends CommonActivity implements View.OnClickListener {


    private RecyclerView rvCarList;
    private LockCarAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lock_car);

        setTitle("一键锁车");
        setActionBarStyle(this, ActionBarStyle.WHITE);
        goBackEnable(true);
        // The refresh icon in the header sends its clicks to this activity's onClick, which
        // handles them in the llHeaderRight case.
        setActionBarRightBtn(R.drawable.refresh_icon, "", 0).setOnClickListener(this);

        rvCarList = (RecyclerView) findViewById(R.id.rvCarList);

        rvCarList.setLayoutManager(new LinearLayoutManager(this));
        rvCarList.setNestedScrollingEnabled(false);

        adapter = new LockCarAdapter();
        rvCarList.setAdapter(adapter);

        loadData();
    }

    /**
     * Fetches the car list. A progress dialog covers the request and is closed in onFinished.
     */
    private void loadData() {
        final $.PGHttpParams params = new $.PGHttpParams("/cfapp/parkingCharge.spring?method=getVerifyCarList");

        UseCustomProgress.startProgressDialog(this, "加载中...");

        $.post(params, new $.Resp<LockCarList>(LockCarList.class) {
            @Override
            public void onResult(final LockCarList result, String onResultJSON) {
                super.onResult(result, onResultJSON);
                // A null result or a stat other than "1" counts as failure. The error message is
                // toasted only when a result exists, and the current list is left untouched.
                if (result == null || !result.getStat().equals("1")) {
                    if (result != null) {
                        $.toast(result.getErrMsg());
                    }
                    return;
                }

                ///////////////////////////////////////
                // 数据解析
                adapter.list.clear();

                // The old rows are cleared just above, so a response without content or data
                // leaves the list empty rather than stale.
                if(result.getContent() != null && result.getContent().getData() != null) {
                    adapter.list.addAll(result.getContent().getData());
                }

                // One full redraw first shows every car with whatever LOCKSTATE the list response
                // carried; refreshState then overwrites each row as its state request runs.
                adapter.notifyDataSetChanged();

                // 刷新状态
                refreshState();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure only shows a dialog. The adapter keeps its previous rows, so
                // the refresh button will still re-query their states if there are any.
                new AlertDialog.Builder(LockCarActivity.this).setMessage("加载失败，请检查网络后重试！").setPositiveButton("确定", null).create().show();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    /**
     * Starts one getCarState request per row without waiting between them. With 3 cars, 3 requests
     * go out and each row updates on its own as its reply arrives.
     */
    private void refreshState() {
        for (int i = 0; i < adapter.list.size(); i++) {
            getCarState(i);
        }
    }

    /**
     * Queries one row's lock state. The item and position are captured, so the reply writes into
     * that item object and redraws that position.
     */
    public void getCarState(final int position) {
        final LockCarList.Content.Data item = adapter.list.get(position);

        final $.PGHttpParams params = new $.PGHttpParams("/cfapp/parkingCharge.spring?method=getCarLockState");
        params.addBodyParameter("method", "getCarLockState");
        params.addBodyParameter("area", item.area);
        params.addBodyParameter("carNo", item.car_no);
        // opType "0" is sent when reading the state; updateCarState sends "1" or "2" to the same
        // endpoint to change it.
        params.addBodyParameter("opType", "0");

        // Marking the row "-1" before posting makes onBindViewHolder show the loading icon. A tap
        // on the row then shows the ERROR_MSG dialog instead of starting a lock action.
        item.LOCKSTATE = "-1";
        adapter.notifyItemChanged(position);
        $.post(params, new $.Resp<LockCarState>(LockCarState.class) {
            @Override
            public void onResult(final LockCarState result, String onResultJSON) {
                super.onResult(result, onResultJSON);
                // A null result, a stat other than "1" and onError all end in "-2". That state
                // draws the warning icon and makes a tap show ERROR_MSG.
                if (result == null) {
                    item.LOCKSTATE = "-2";
                    adapter.notifyItemChanged(position);
                    item.ERROR_MSG = "加载失败，请检查网络后重试！";
                    return;
                }
                if ("1".equals(result.getStat())) {
                    // If stat is "1" but content is null, LOCKSTATE stays "-1" and the row keeps
                    // its loading icon.
                    if (result.content != null) {
                        item.LOCKSTATE = result.content.lockState;
                        adapter.notifyItemChanged(position);
                    }
                    item.ERROR_MSG = "";
                } else {
                    item.LOCKSTATE = "-2";
                    adapter.notifyItemChanged(position);
                    item.ERROR_MSG = result.getErrMsg();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                item.LOCKSTATE = "-2";
                adapter.notifyItemChanged(position);
                item.ERROR_MSG = "加载失败，请检查网络后重试！";
            }
        });
    }

    /**
     * Asks for confirmation, then sends opType to change one car's lock. The row click passes "1"
     * for a car in state "1" and "2" for a car in state "0", and the prompt and progress texts are
     * chosen from opType.
     */
    public void updateCarState(final int position, final String opType) {
        final LockCarList.Content.Data item = adapter.list.get(position);

        String message = "1".equals(opType) ? "暂未锁车，确定要锁车？" : "锁车中，确定要解锁？";
        new AlertDialog.Builder(this).setTitle("").setMessage(message).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                final $.PGHttpParams params = new $.PGHttpParams("/cfapp/parkingCharge.spring?method=getCarLockState");
                params.addBodyParameter("method", "getCarLockState");
                params.addBodyParameter("area", item.area);
                params.addBodyParameter("carNo", item.car_no);
                params.addBodyParameter("opType", opType);

                String loadTitle = "1".equals(opType) ? "正在锁车" : "正在解锁";
                UseCustomProgress.startProgressDialog(LockCarActivity.this, loadTitle);
                $.post(params, new $.Resp<LockCarState>(LockCarState.class) {
                    @Override
                    public void onResult(final LockCarState result, String onResultJSON) {
                        super.onResult(result, onResultJSON);
                        // A null result or onError only shows a toast. The row's LOCKSTATE is left
                        // as it was, so the user can tap again.
                        if (result == null) {
                            $.toast("加载失败，请检查网络后重试！");
                            return;
                        }
                        // On success, the lockState in the response replaces the row's state and
                        // the server's msg is toasted.
                        if ("1".equals(result.getStat())) {
                            if (result.content != null) {
                                item.LOCKSTATE = result.content.lockState;
                                adapter.notifyItemChanged(position);
                            }
                            item.ERROR_MSG = "";
                            if (result.content != null) {
                                $.toast(result.content.msg);
                            }
                        } else {
                            // A rejected request marks the row "-2", so later taps show the
                            // server's error message until the next refresh.
                            item.LOCKSTATE = "-2";
                            adapter.notifyItemChanged(position);
                            item.ERROR_MSG = result.getErrMsg();
                            if (result.content != null && !TextUtils.isEmpty(result.content.msg)) {
                                $.toast(result.content.msg);
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        $.toast("加载失败，请检查网络后重试！");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        UseCustomProgress.stopProgressDialog();
                    }
                });
            }
        }).setNegativeButton("取消", null).create().show();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.llHeaderRight:
                // With no rows there is nothing for refreshState to query, so the whole list is
                // fetched again instead.
                if (adapter.list.size() == 0) {
                    loadData();
                } else {
                    refreshState();
                }
                break;
        }
    }

    class LockCarViewHolder extends RecyclerView.ViewHolder {
        public final TextView tvCarNo;
        public final TextView tvParkingLotName;
        public final ImageView ivCarState;

        public LockCarViewHolder(View itemView) {
            super(itemView);
            tvCarNo = (TextView) itemView.findViewById(R.id.tvCarNo);
            tvParkingLotName = (TextView) itemView.findViewById(R.id.tvParkingLotName);
            ivCarState = (ImageView) itemView.findViewById(R.id.ivCarState);
        }
    }

    /**
     * Holds the rows in a public list that the activity clears, fills and reads directly. The
     * positions passed to getCarState and updateCarState are indexes into this list.
     */
    class LockCarAdapter extends RecyclerView.Adapter<LockCarViewHolder> {

        public ArrayList<LockCarList.Content.Data> list;

        public LockCarAdapter() {
            super();
            list = new ArrayList<>();
        }

        @Override
        public LockCarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getLayoutInflater().inflate(R.layout.item_lock_car, null);
            return new LockCarViewHolder(view);
        }

        @Override
        public void onBindViewHolder(LockCarViewHolder holder, final int position) {
            final LockCarList.Content.Data item = list.get(position);

            holder.tvCarNo.setText(item.car_no);
            holder.tvParkingLotName.setText(item.parking_lot_name);

            if ("0".equals(item.LOCKSTATE)) {
                holder.ivCarState.setImageResource(R.drawable.lock_icon);
            } else if ("1".equals(item.LOCKSTATE)) {
                holder.ivCarState.setImageResource(R.drawable.unlock_icon);
            } else if ("-1".equals(item.LOCKSTATE)) { // 加载中
                holder.ivCarState.setImageResource(R.drawable.loading2_icon);
            } else if ("-2".equals(item.LOCKSTATE)) { // 加载失败
                holder.ivCarState.setImageResource(R.drawable.warning_icon);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Non-negative states can be acted on: "0" leads to opType "2" and "1" leads
                    // to opType "1". The negative loading and failure states show ERROR_MSG in a
                    // dialog instead. LOCKSTATE is parsed as an integer, so it must hold a number.
                    if (Integer.parseInt(item.LOCKSTATE) >= 0) {
                        if ("0".equals(item.LOCKSTATE)) {
                            updateCarState(position, "2");
                        } else if ("1".equals(item.LOCKSTATE)) {
                            updateCarState(position, "1");
                        }
                    } else {
                        new AlertDialog.Builder(LockCarActivity.this).setTitle("").setMessage(item.ERROR_MSG).setPositiveButton("确定", null).create().show();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }
    }
}
