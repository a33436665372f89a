/*
 * Shows the usage notes by writing dictType, dictKey and title into the launching intent before
 * DictRemarkActivity's onCreate runs. The parent then reads them as if the caller had sent them,
 * so the puts must come before the super call.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.ticket_time;

import android.os.Bundle;

import com.zalvovan.cliffordapps.app.activitys.myactivity.DictRemarkActivity;

/*
    楼巴次票 使用说明: the dictionary remark "TicketTimeInfo", shown by DictRemarkActivity.
 */
public class TicketTimeInfoActivity extends DictRemarkActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("dictType", "TicketTimeInfo");
        getIntent().putExtra("dictKey", "TicketTimeInfo");
        getIntent().putExtra("title", "使用说明");
        super.onCreate(savedInstanceState);
    }
}
