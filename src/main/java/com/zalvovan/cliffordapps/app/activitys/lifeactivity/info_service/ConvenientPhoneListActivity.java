/*
 * An activity that adds nothing to the setup CommonActivity provides.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.info_service;

import com.zalvovan.cliffordapps.app.activitys.CommonActivity;

public class ConvenientPhoneListActivity extends CommonActivity {
}
