/*
 * Shows a station-picking screen with a white action bar, a title and back navigation. It fills a
 * RecyclerView laid out as a three-column grid through a ColumnSelectAdapter built from this
 * activity. All item content and click handling sit in that adapter, and the activity keeps no
 * other state.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.airport_express;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.ColumnSelectAdapter;

public class AirportExpressSelectSiteActivity extends CommonActivity {
    private RecyclerView                recyclerView;
    private ColumnSelectAdapter         columnSelectAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airport_express_select_site);
        setActionBarStyle(this,CommonActivity.ActionBarStyle.WHITE);
        this.setTitle("选择站点");
        this.goBackEnable(true);

        init();
    }

    private void init() {
        recyclerView= (RecyclerView) findViewById(R.id.mRecyclerView);
        // With three columns, items fill each row from left to right, so the fourth item starts
        // the second row.
        recyclerView.setLayoutManager(new GridLayoutManager(this,3));
        columnSelectAdapter=new ColumnSelectAdapter(this);
        recyclerView.setAdapter(columnSelectAdapter);
    }

}
