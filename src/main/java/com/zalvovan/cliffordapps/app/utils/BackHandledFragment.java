/*
 * Base fragment that requires its host activity to implement BackHandledInterface and, each time
 * it starts, reports itself to the host as the selected fragment. The host can then send a back
 * press to the most recently started fragment through its onBackPressed.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public abstract class BackHandledFragment extends Fragment {

    protected BackHandledInterface mBackHandledInterface;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The check runs in onCreate, so an unsuitable host fails at once with ClassCastException.
        if (!(getActivity() instanceof BackHandledInterface)) {
            throw new ClassCastException("Hosting Activity must implement BackHandledInterface");
        } else {
            this.mBackHandledInterface = (BackHandledInterface) getActivity();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        //告诉FragmentActivity，当前Fragment在栈顶
        mBackHandledInterface.setSelectedFragment(this);
    }

    //子类必须集成
    protected abstract boolean onBackPressed();


}
