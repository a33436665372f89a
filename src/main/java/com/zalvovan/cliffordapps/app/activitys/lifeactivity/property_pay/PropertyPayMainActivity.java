/*
 * Lists the user's bound houses from getBindCardList and opens the fee bills of a tapped house.
 * The list starts empty, a progress dialog covers the request, and after each reply the empty view
 * shows whenever the adapter has no rows.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.property_pay;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modikey.IkeyUserModel;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/*
    物业缴费 首页: the houses bound to the user; a house opens its fee bills.
 */
public class PropertyPayMainActivity extends CommonActivity {
    private BaseQuickAdapter<IkeyUserModel, BaseViewHolder> houseAdapter;
    /**
     * Empty placeholder. Its visibility is set only once the reply arrives.
     */
    private View mLLEmpty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_property_pay_main);
        goBackEnable(true);
        setTitle("物业缴费");
        mLLEmpty = findViewById(R.id.mLLEmpty);
        RecyclerView mRV = (RecyclerView) findViewById(R.id.mRV);
        mRV.setLayoutManager(new LinearLayoutManager(ac_context));
        houseAdapter = new BaseQuickAdapter<IkeyUserModel, BaseViewHolder>(R.layout.item_property_pay_house, new ArrayList<IkeyUserModel>()) {
            @Override
            protected void convert(BaseViewHolder helper, IkeyUserModel item) {
                // The row title is the same joined text that the bills screen receives as "house".
                helper.setText(R.id.mTVHouse, house(item));
                helper.setText(R.id.mTVName, item.getBind_card_name());
            }
        };
        mRV.setAdapter(houseAdapter);
        houseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                IkeyUserModel item = houseAdapter.getItem(position);
                Intent intent = new Intent(ac_context, PropertyPayInfoActivity.class);
                // The bills screen gets the house's bind_id and the joined house text.
                intent.putExtra("bind_id", item.getBind_id());
                intent.putExtra("house", house(item));
                startActivity(intent);
            }
        });
        getBindCardList();
    }

    /**
     * Joins community name and house number with no separator, treating null as empty. For
     * example, "Garden" and "3-201" give "Garden3-201", and two nulls give "".
     */
    private String house(IkeyUserModel item) {
        return (item.getCommunityname() == null ? "" : item.getCommunityname())
                + (item.getBind_card_houseno() == null ? "" : item.getBind_card_houseno());
    }

    private void getBindCardList() {
        UseCustomProgress.startProgressDialog(this, "");
        $.post(new $.PGHttpParams("/cfapp/prop.spring?method=getBindCardList"), new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject json) {
                // Rows are replaced only when stat is "1" and content is an array; otherwise the
                // earlier rows stay, and they are empty on the first load.
                if (json.optString("stat").equals("1") && json.optJSONArray("content") != null) {
                    List<IkeyUserModel> houses = $.gson().fromJson(json.optJSONArray("content").toString(),
                            new TypeToken<List<IkeyUserModel>>() {
                            }.getType());
                    houseAdapter.setNewData(houses);
                }
                // Runs after every reply, failed ones included, so a failed first load shows the
                // empty view.
                mLLEmpty.setVisibility(houseAdapter.getData().isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closes the dialog that getBindCardList opened before the request.
                UseCustomProgress.stopProgressDialog();
            }
        });
    }
}
