/*
 * Hooks every RadioButton found in each added subtree with one shared listener, and tracks the
 * checked button by its view id. A user tap goes through the child listener, which unchecks the
 * previous button; check() does the same from code. mProtectFromCheckedChange is raised around
 * every setChecked the group makes itself. Those changes therefore do not re-enter the listener,
 * and the outside listener hears each change once, through setCheckedId.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;

/**
 * A radio group whose RadioButtons may sit at any depth inside it (for example in several rows of
 * LinearLayouts). At most one of them is checked; the listener hears each change of the checked
 * id, -1 meaning none.
 */
public class MutilRadioGroup extends LinearLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(MutilRadioGroup group, int checkedId);
    }

    /**
     * View id of the checked button, -1 for none. Ids must be unique within the group, because
     * findViewById returns only the first match.
     */
    private int mCheckedId = -1;
    private boolean mProtectFromCheckedChange;
    private OnCheckedChangeListener mOnCheckedChangeListener;

    private final CompoundButton.OnCheckedChangeListener mChildOnCheckedChangeListener =
            new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if (mProtectFromCheckedChange || !isChecked) {
                        return;
                    }
                    mProtectFromCheckedChange = true;
                    if (mCheckedId != -1 && mCheckedId != buttonView.getId()) {
                        setCheckedStateForView(mCheckedId, false);
                    }
                    mProtectFromCheckedChange = false;
                    setCheckedId(buttonView.getId());
                }
            };

    public MutilRadioGroup(Context context) {
        super(context);
    }

    public MutilRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // Every addView overload of ViewGroup ends in this one, so inflated children and children
        // added in code are both hooked. Buttons put into a subtree after that subtree was added
        // are not hooked.
        hookRadioButtons(child);
        super.addView(child, index, params);
    }

    /** Takes over the RadioButtons in the subtree of view, keeping one checked at most. */
    private void hookRadioButtons(View view) {
        if (view instanceof RadioButton) {
            RadioButton button = (RadioButton) view;
            // A button needs an id because the group finds buttons again only by id.
            if (button.getId() == View.NO_ID) {
                button.setId(View.generateViewId());
            }
            // When several buttons arrive already checked, the last one added stays checked. It is
            // taken over by setting mCheckedId directly, without telling the listener.
            if (button.isChecked()) {
                mProtectFromCheckedChange = true;
                if (mCheckedId != -1) {
                    setCheckedStateForView(mCheckedId, false);
                }
                mProtectFromCheckedChange = false;
                mCheckedId = button.getId();
            }
            button.setOnCheckedChangeListener(mChildOnCheckedChangeListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                hookRadioButtons(group.getChildAt(i));
            }
        }
    }

    public void check(int id) {
        // check(id) with the id already checked does nothing. check(-1) always reports -1, even
        // when nothing was checked.
        if (id != -1 && id == mCheckedId) {
            return;
        }
        if (mCheckedId != -1) {
            setCheckedStateForView(mCheckedId, false);
        }
        if (id != -1) {
            // The flag raised inside setCheckedStateForView keeps the child listener out, so the
            // listener below is told only once.
            setCheckedStateForView(id, true);
        }
        setCheckedId(id);
    }

    public void clearCheck() {
        check(-1);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        mOnCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        mCheckedId = id;
        if (mOnCheckedChangeListener != null) {
            mOnCheckedChangeListener.onCheckedChanged(this, mCheckedId);
        }
    }

    private void setCheckedStateForView(int viewId, boolean checked) {
        View checkedView = findViewById(viewId);
        if (checkedView instanceof RadioButton) {
            mProtectFromCheckedChange = true;
            ((RadioButton) checkedView).setChecked(checked);
            mProtectFromCheckedChange = false;
        }
    }
}
