/*
 * Base FragmentActivity that sets the app theme before super.onCreate, re-applies the saved
 * language, and switches the status bar to light mode on each creation.
 */
package com.zalvovan.education;

import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;

import com.zalvovan.education.utils.LanguageUtil;
import com.zalvovan.education.utils.Tools;

public class BaseFragmentActivity extends FragmentActivity {
    private LanguageUtil lu;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setTheme(R.style.zhjyAppTheme);
        super.onCreate(savedInstanceState);
        lu = new LanguageUtil(this);
        lu.changeAppLanguage(lu.getLanguage());
        // Runs after the language change; unlike BaseActivity, it does not make the status bar
        // half-transparent.
        Tools.setStatusBarLightMode(BaseFragmentActivity.this,true);

    }
}
