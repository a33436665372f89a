/*
 * Shows a recharge payment screen. onCreate loads the layout, enables back navigation, sets the
 * title and then calls init, which builds a three-column grid RecyclerView. That grid uses an
 * adapter of five items, each inflated from a fixed item layout, and gets a touch listener for
 * item clicks and long clicks. Activity results are passed on to the MallPayTool field only when
 * it is set.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.mealCard_recharge;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.RecyclerItemClickListener;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;

public class MealCardRechargeToPayActivity extends CommonActivity {

    private RecyclerView recyclerView;
    private MallPayTool mallPayTool;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meal_card_recharge_to_pay);
        goBackEnable(true);
        setTitle("充值");
        init();
    }

    private void init() {
        recyclerView = (RecyclerView) findViewById(R.id.meal_card_recharge_topay_recyclerView);
        // Three columns, so the five adapter items lay out as one full row of three and a second
        // row of two.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(new myAdapter());
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(this, recyclerView, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

            }
            @Override
            public void onItemLongClick(View view, int position) {
            }
        }));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // super is called first so the base activity still sees the result, and the null check
        // keeps the forward from throwing when no MallPayTool exists.
        if (mallPayTool != null)
            mallPayTool.onActivityResult(requestCode, resultCode, data);
    }

    private class myAdapter extends RecyclerView.Adapter<myAdapter.myViewHolder> {
        @Override
        public myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // attachToRoot is false so the RecyclerView adds the view itself, while parent still
            // supplies the layout params for the grid cell.
            return new myViewHolder(LayoutInflater.from(MealCardRechargeToPayActivity.this)
                    .inflate(R.layout.item_meal_card_recharge_topay, parent, false));
        }

        @Override
        public int getItemCount() {
            // The count is fixed and does not depend on any data, so the grid always shows five
            // cells.
            return 5;
        }

        @Override
        public void onBindViewHolder(myViewHolder holder, int position) {
        }

        public class myViewHolder extends RecyclerView.ViewHolder {
            public myViewHolder(View view) {
                super(view);
            }
        }

    }
}
