/*
 * Lists saved passengers and lets the user select up to five by tapping, edit one through the add
 * activity, delete one by long-press, or add new ones. The selection is held as customer ids in
 * PassengerAdapter.set, seeded from the "customers_set" extra. The list is refetched on every
 * onResume and again after an add or edit returns RESULT_OK. When leaving, if a delete succeeded
 * or confirm was tapped, onBackPressed returns a "customers" extra. That extra holds the selected
 * ContentBean entries in list order; otherwise the normal back runs without a result.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modairport.customMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

public class AirportExpressPassengerInfoActivity extends CommonActivity implements View.OnClickListener{
    private RecyclerView rvPassengerList;
    private Button btnPassengerInfoSure;
    private PassengerAdapter passengerAdapter;
    /**
     * Replaced as a whole on each successful load; the adapter reads this field directly, so it
     * always shows the latest list.
     */
    private ArrayList<customMod.ContentBean> datalist;
    /**
     * The ids passed in by the caller may be null; they are only copied into the adapter's set.
     */
    private ArrayList<Integer> select_data;
    /**
     * Becomes true after a successful delete or a tap on confirm; onBackPressed uses it to decide
     * whether to return the selection.
     */
    private Boolean isReloadUpData = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_express_passenger_info);
        setActionBarStyle(this, ActionBarStyle.WHITE);
        this.setTitle("乘客信息");
        this.goBackEnable(true);
        setActionBarRightBtn(0,"添加乘客",0).setOnClickListener(this);
        // Routes the header's left control through onBackPressed so that it also returns the
        // selection.
        llHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Unchecked cast of the extra; a missing extra gives null, which setSet ignores.
        select_data = (ArrayList<Integer>) getIntent().getSerializableExtra("customers_set");
        rvPassengerList = (RecyclerView) findViewById(R.id.rvPassengerList);
        btnPassengerInfoSure = (Button) findViewById(R.id.btnPassengerInfoSure);
        btnPassengerInfoSure.setOnClickListener(this);
        datalist =  new ArrayList<customMod.ContentBean>();
        rvPassengerList.setLayoutManager(new LinearLayoutManager(this));
        passengerAdapter = new PassengerAdapter();
        passengerAdapter.setSet(select_data);
        rvPassengerList.setAdapter(passengerAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also runs on first start, so no separate load is needed in onCreate.
        loadData();
    }

    private void loadData() {
        //获取乘客信息
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/tkbus.spring?method=getCustomerInfo");
        httpParams.addBodyParameter("customerId","");
        $.post(httpParams, new $.Resp<customMod>(customMod.class){
            @Override
            public void onResult(customMod mod, String rawJson) {
                super.onResult(mod, rawJson);
                // The list is replaced only when code is "0" and stat is "1"; on any other answer
                // the previous list stays.
                if(mod.getCode().equals("0") && mod.getStat().equals("1")){
                    datalist =(ArrayList<customMod.ContentBean>)mod.getContent();
                    passengerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                $.toast("请求失败");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    private void deleteCustomerInfo(String customer_id,final int positon) {
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/tkbus.spring?method=deleteCustomerInfo");
        httpParams.addBodyParameter("customerId",customer_id);
        $.post(httpParams,new $.CCommonCallback(){
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {

            }

            @Override
            public void onResult(JSONObject jb) {
                try {
                    if(jb.getString("stat").equals("1")){
                        // After a delete the flag makes leaving return a selection without the
                        // removed id.
                        isReloadUpData = true;
                        $.toast(jb.getString("content"));
                        passengerAdapter.remove(positon);
                    }else{
                        $.toast(jb.getString("errMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.llHeaderRight:
                startActivityForResult(new Intent(this,AirportExpressPassengerAddActivity.class),0);
                break;
            case R.id.btnPassengerInfoSure:
                isReloadUpData = true;
                onBackPressed();
                break;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK){
            // Reloads when the add/edit screen reports success; a cancelled edit leaves the list
            // as it was.
            loadData();
        }
    }

    @Override
    public void onBackPressed() {
        if(isReloadUpData){
            ArrayList<customMod.ContentBean> back_data = new ArrayList<>();
            // The loop walks datalist, so the returned order follows the list and not the order of
            // selection. An empty set breaks at once, which returns an empty list with RESULT_OK.
            for (int i = 0; i < datalist.size() ; i ++) {
                if(passengerAdapter.set.size() == 0){
                    break;
                }
                // Example: with set {12, 30} and list ids [30, 5, 12], back_data holds the beans
                // for 30 and then 12. Ids in the set that are no longer in the list are dropped.
                if(passengerAdapter.set.contains(datalist.get(i).getCustomer_id())){
                    back_data.add(datalist.get(i));
                }
            }
            Intent data = new Intent();
            data.putExtra("customers",back_data);
            setResult(RESULT_OK,data);
            finish();
        }else{
            super.onBackPressed();
        }
    }
    private class PassengerAdapter extends RecyclerView.Adapter<PassengerViewHolder>{

        /**
         * Selected customer ids; it is public because onBackPressed reads it.
         */
        public Set<Integer> set;
        public PassengerAdapter(){
            set = new HashSet<>();
        }

        @Override
        public PassengerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PassengerViewHolder(getLayoutInflater().inflate(R.layout.item_airport_express_passenger_info,null));
        }

        @Override
        public void onBindViewHolder(PassengerViewHolder holder, final int position) {
            customMod.ContentBean bean = datalist.get(position);
            holder.name.setText(bean.getCustomer_name());
            holder.certNo.setText(bean.getCert_no());
            //长按删除
            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    $.confirm(AirportExpressPassengerInfoActivity.this, "是否确定删除" + datalist.get(position).getCustomer_name(), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            deleteCustomerInfo(datalist.get(position).getCustomer_id()+"",position);
                        }
                    }, null).showYwx();
                    return true;
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int customer_id = datalist.get(position).getCustomer_id();
                    if(set.contains(customer_id)){
                        set.remove(customer_id);
                    }else{
                        // A sixth selection is ignored silently; tapping a selected row still
                        // removes it.
                        if(set.size() >=5){
                            return;
                        }
                        set.add(customer_id);
                    }
                    // Rebinds all rows so that each check button shows the new selection.
                    notifyDataSetChanged();
                }
            });
            holder.edit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(ac_context,AirportExpressPassengerAddActivity.class);
                    // Passing the bean as "custom" puts the add activity into edit mode for this
                    // passenger.
                    intent.putExtra("custom",datalist.get(position));
                    startActivityForResult(intent,0);
                }
            });
            int customer_id = datalist.get(position).getCustomer_id();
            // The selected state of the check button mirrors membership in the set.
            if(set.contains(customer_id)){
                holder.check.setSelected(true);
            }else{
                holder.check.setSelected(false);
            }
        }
        public void remove(int position){
            // The id is read before the row is removed, so the selection is cleared for the same
            // passenger.
            int customer_id = datalist.get(position).getCustomer_id();
            set.remove(customer_id);
            datalist.remove(position);
            notifyDataSetChanged();
        }

        /**
         * Duplicate ids in the passed list collapse into a single entry of the set.
         */
        public void setSet(ArrayList<Integer> select_set) {
            if(select_set != null){
                for (Integer integer:select_set) {
                    this.set.add(integer);
                }
            }
        }

        @Override
        public int getItemCount() {
            return datalist.size();
        }
    }
    private class PassengerViewHolder extends RecyclerView.ViewHolder{
        private Button edit;
        private TextView name;
        private TextView certNo;
        private Button check;

        public PassengerViewHolder(View itemView) {
            super(itemView);
            edit = ((Button) itemView.findViewById(R.id.ivAirportExpressPassengerEdit));
            name = ((TextView) itemView.findViewById(R.id.ivAirportExpressPassengerName));
            certNo = ((TextView) itemView.findViewById(R.id.ivAirportExpressPassengerCerNo));
            check = ((Button) itemView.findViewById(R.id.ivAirportExpressPassengerCheck));
        }
    }
}
