/*
 * Shows the villager interaction list screen; onCreate runs the CommonActivity setup and then
 * inflates life_villagers_interaction_list as the content.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.interactive_communication;

import android.os.Bundle;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;

/**
 *
 * 村民互动界面
 *
 */
public class VillagersInteractionListActivity extends CommonActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_villagers_interaction_list);
    }
}
