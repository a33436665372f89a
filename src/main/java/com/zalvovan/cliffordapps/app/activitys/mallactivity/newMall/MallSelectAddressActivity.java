/*
 * Lets the user pick a shipping address for a mall and returns the chosen default address to the
 * caller. loadData replaces dataList and hands that same list object to MyAdapter.refresh, so
 * adapter positions and dataList indexes match. Row taps come back through listener callbacks:
 * edit opens MallEditAddressActivity, and select opens ShowDialog, which offers set-default or
 * delete. Setting a default updates the flags locally, moves MyAdapter.selectedIndex and calls
 * onBackPressed. onBackPressed always finishes with RESULT_OK and puts the row at selectedIndex,
 * or null, under "mallAddressBean".
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallAddressModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;

/**
 * 选择收货地址
 */
public class MallSelectAddressActivity extends CommonActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_select_addrsss);
        initView();
    }

    private ListView listview;
    private MyAdapter myAdapter;
    private ArrayList<MallAddressModel.ContentBean> dataList;
    private Button add_btn;
    private String mallid;

    private void initView() {
        setTitle("选择地址");
        goBackEnable(true);
        // Both header views route through onBackPressed, so every way out of the screen builds the
        // same result intent.
        ibHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Sent with every list request; getStringExtra gives null if the caller passed no
        // "mallid".
        mallid = getIntent().getStringExtra("mallid");
        listview = (ListView) findViewById(R.id.mall_select_address_list);
        add_btn = (Button) findViewById(R.id.mall_select_address_add);
        // Stays empty until the first successful load replaces it, so leaving before then finds
        // selectedIndex -1 and returns a null bean.
        dataList = new ArrayList<>();
        // The adapter starts with its own empty list; refresh later swaps in the very list that
        // dataList holds.
        myAdapter = new MyAdapter(this, new ArrayList<MallAddressModel.ContentBean>());
        myAdapter.setOnEditListener(new MyAdapter.OnEditListener() {
            @Override
            public void onEdit(int position) {
                // Editing passes the row's bean under "contentBean" plus the "edit" marker; the
                // add button below opens the same screen with neither extra.
                Intent intent = new Intent(context, MallEditAddressActivity.class);
                intent.putExtra("edit", "edit");
                MallAddressModel.ContentBean address = dataList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("contentBean", address);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });
        myAdapter.setOnSelectListener(new MyAdapter.OnSelectListener() {
            @Override
            public void onSelect(int position, boolean choice) {
                // choice is the row button's selected state, which mirrors the address's default
                // flag.
                ShowDialog(position, choice);
            }
        });
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MallEditAddressActivity.class);
                startActivity(intent);
            }
        });
        listview.setAdapter(myAdapter);
        llHeaderLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private Dialog dialog;
    private Button bnGallery;

    /**
     * Builds a fresh dialog on each call with set-default, delete and cancel actions for one row;
     * position is captured here and used later to index dataList.
     */
    public void ShowDialog(final int position, boolean choice) {
        LayoutInflater inflater = getLayoutInflater();
        View contentView = inflater.inflate(R.layout.photo_choose_dialog, null);
        bnGallery = (Button) contentView.findViewById(R.id.bnGallery);//设置默认
        bnGallery.setText("设置为默认");
        Button bnPhotograph = (Button) contentView
                .findViewById(R.id.bnPhotograph);//删除
        bnPhotograph.setText("删除");
        Button bnCancel = (Button) contentView.findViewById(R.id.bnCancel);//取消
        // A row that is already the default gets no set-default action.
        if (choice) {
            bnGallery.setVisibility(View.GONE);
        } else {
            bnGallery.setVisibility(View.VISIBLE);
        }

        bnGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setDefAddress may finish the activity on success; the dialog is dismissed right
                // after the call returns either way.
                setDefAddress(dataList.get(position));
                dialog.dismiss();
            }
        });

        bnPhotograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delAddress(position);
                dialog.dismiss();
            }
        });
        bnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog = new Dialog(this, R.style.transparentFrameWindowStyle);
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.main_menu_animstyle);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = 0;
        // Offsetting y by the full display height moves the full-width window toward the bottom of
        // the screen.
        wl.y = getWindowManager().getDefaultDisplay().getHeight();
        // 设置弹出窗体的宽和高
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Applies the edited position and size to the dialog's window before it is shown.
        dialog.onWindowAttributesChanged(wl);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    //删除地址
    private void delAddress(int position) {
        // The progress dialog opened here is closed in onFinished, which runs after success, error
        // or cancel.
        UseCustomProgress.startProgressDialog(this, "请稍等...");
        $.HttpParams props = new $.PGHttpParams("/cfapp/app.spring?method=delAddress");
        props.addBodyParameter("recAdId", dataList.get(position).getRecadid() + "");
        $.post(props, new $.CCommonCallback() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
            }

            @Override
            public void onFinished() {
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onResult(JSONObject resObj) {
                try {
                    String stat = resObj.getString("stat");
                    String code = resObj.getString("code");
                    String content = resObj.getString("content");
                    // Deletion counts as done only when all three fields match these exact
                    // strings; the list is then reloaded so positions match the server again.
                    // Otherwise the server's errMsg is shown, and a missing field only prints the
                    // JSONException.
                    if (stat.equals("0") && code.equals("0") && content.equals("1")) {
                        loadData();
                    } else {
                        $.toast(resObj.getString("errMsg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // onResume runs after onCreate and again after returning from the edit screen, so the
        // first load happens here and added or edited addresses show up on return.
        loadData();
    }

    //读取地址列表
    private void loadData() {
        UseCustomProgress.startProgressDialog(this, "请稍等...");
        $.HttpParams props = new $.PGHttpParams("/cfapp/app.spring?method=appRecAddressList");
        // The list request always sends recAdId "0" together with the mall id.
        props.addBodyParameter("recAdId", "0");
        props.addBodyParameter("mallid", mallid);
        $.post(props, new $.Resp<MallAddressModel>(MallAddressModel.class) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onResult(MallAddressModel mode, String resultJson) {
                super.onResult(mode, resultJson);
                // Only a response with code "0" and stat "1" replaces the list; any other response
                // leaves the current rows and selectedIndex as they were.
                if (mode.getCode().equals("0") && mode.getStat().equals("1")) {
                    // From here dataList and the adapter share one list object, so flag changes
                    // made in setDefAddress show in the adapter's rows too.
                    dataList = (ArrayList<MallAddressModel.ContentBean>) mode.getContent();
                    myAdapter.refresh(dataList);
                }
            }
        });
    }


    //设置默认地址
    private void setDefAddress(final MallAddressModel.ContentBean address) {
        // An address outside the delivery scope (value 0) cannot become the default: the user is
        // told and no request is sent.
        if (address.getIsDistributionScope() == 0) {
            $.toast("不在商家配送范围内");
            return;
        }
        UseCustomProgress.startProgressDialog(this, "请稍等...");
        $.HttpParams props = new $.PGHttpParams("/cfapp/app.spring?method=setDefAddress");
        props.addBodyParameter("recAdId", address.getRecadid() + "");
        props.addBodyParameter("def", "true");
        $.post(props, new Callback.CommonCallback<String>() {
            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onFinished() {
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onSuccess(String result) {
                // Flags are updated locally instead of reloading. Example: the old default is row
                // 2 and the user picks row 0, so row 0 gets def true, row 2 gets false, and
                // selectedIndex becomes 0.
                address.setDef(true);
                int selectIndex = myAdapter.selectedIndex;
                if (selectIndex >= 0)
                    dataList.get(selectIndex).setDef(false);
                myAdapter.selectedIndex = dataList.indexOf(address);
                // Finishing at once hands the newly set default back to the caller.
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // With no default row the result still carries RESULT_OK, only with a null bean.
        if (myAdapter.selectedIndex != -1) {
            bundle.putSerializable("mallAddressBean", dataList.get(myAdapter.selectedIndex));
        } else {
            bundle.putSerializable("mallAddressBean", null);
        }
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Shows one row per address and tracks which row holds the default in selectedIndex, which the
     * activity reads and writes directly.
     */
    private static class MyAdapter extends BaseAdapter {

        private LayoutInflater layoutInflater;
        private ArrayList<MallAddressModel.ContentBean> arrayList;
        private OnSelectListener onSelectListener;
        private OnEditListener onEditListener;
        /**
         * -1 means the current list holds no default row.
         */
        public int selectedIndex = -1;

        public MyAdapter(Context context, ArrayList<MallAddressModel.ContentBean> list) {
            layoutInflater = LayoutInflater.from(context);
            this.arrayList = list;
        }

        public void setOnSelectListener(OnSelectListener selectListener) {
            this.onSelectListener = selectListener;
        }

        public void setOnEditListener(OnEditListener editListener) {
            this.onEditListener = editListener;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        public void refresh(ArrayList<MallAddressModel.ContentBean> list) {
            arrayList = list;
            // A new list may hold a different default, so the old index is dropped and the new
            // one is found from the whole list, whether or not its row is visible.
            selectedIndex = -1;
            // No break, so the last default wins: defaults at 1 and 3 leave selectedIndex at 3.
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).isDef()) {
                    selectedIndex = i;
                }
            }
            notifyDataSetChanged();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final HolderView holderView;
            if (convertView == null) {
                convertView = layoutInflater.inflate(
                        R.layout.item_mall_select_address, null);
                holderView = new HolderView(convertView);
                convertView.setTag(holderView);
            } else {
                holderView = (HolderView) convertView.getTag();
            }
            // Rows read their data by position from the shared list; getItem and getItemId are not
            // used for this.
            MallAddressModel.ContentBean address = arrayList.get(position);
            if (address.isDef()) {
                // refresh sets selectedIndex for the whole list; binding a default row keeps it
                // pointing at that row.
                selectedIndex = position;
            }
            holderView.choiceBtn.setSelected(address.isDef());
            // Listeners are set again on every bind so a recycled row reports its current
            // position, not the one it was first built for.
            holderView.choiceBtn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onSelectListener != null) {
                        // Tapping the row's choice area sends the current default state, which
                        // ShowDialog uses to hide set-default.
                        onSelectListener.onSelect(position, holderView.choiceBtn.isSelected());
                    }
                }
            });
            holderView.editBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onEditListener != null) {
                        onEditListener.onEdit(position);
                    }
                }
            });
            holderView.name.setText(address.getReceiveusername());
            holderView.number.setText(address.getReceivemobiel());
            holderView.info.setText(address.getToString());
            // The out-of-range remark is hidden only when the scope value is exactly 1; any other
            // value shows it.
            if (address.getIsDistributionScope() == 1) {
                holderView.remark.setVisibility(View.GONE);
            } else {
                holderView.remark.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        public class HolderView {
            public View line;
            public TextView name;
            public TextView number;
            public TextView info;
            public Button choiceBtn;
            public Button editBtn;
            public TextView remark;
            public LinearLayout choiceBtn2;

            /**
             * Looks up a row's child views once per inflated row; the holder is stored as the
             * row's tag and reused when the row is recycled.
             */
            public HolderView(View view) {
                line = view.findViewById(R.id.item_mall_select_address_line1);
                line.setVisibility(View.VISIBLE);
                name = (TextView) view.findViewById(R.id.item_mall_select_address_name);
                number = (TextView) view.findViewById(R.id.item_mall_select_address_number);
                info = (TextView) view.findViewById(R.id.item_mall_select_address_detail);
                choiceBtn = (Button) view.findViewById(R.id.item_mall_select_address_choice);
                editBtn = (Button) view.findViewById(R.id.item_mall_select_address_edit);
                remark = (TextView) view.findViewById(R.id.item_mall_select_address_remark);
                choiceBtn2 = (LinearLayout) view.findViewById(R.id.item_mall_select_address_choice_bg2);
            }
        }

        /**
         * Though private, these interfaces are usable by the activity because both are nested in
         * its class.
         */
        private interface OnSelectListener {
            void onSelect(int position, boolean choice);
        }

        private interface OnEditListener {
            void onEdit(int position);
        }
    }

}
