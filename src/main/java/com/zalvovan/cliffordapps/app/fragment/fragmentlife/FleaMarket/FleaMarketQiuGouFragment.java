/*
 * Form that posts a new market entry made of a title and a description, sent to addSecondaryTrade
 * with junktype "2". onCreateView wires the views and keeps the description to at most 200
 * characters while showing a live counter. onClick sends the release button to release() and the
 * rule row to FleaMarketPublicRuleActivity. release() validates the form and posts it; on success
 * it opens FleaMarketMyCenterActivity and finishes the host activity.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmentlife.FleaMarket;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketMyCenterActivity;
import com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market.FleaMarketPublicRuleActivity;
import com.zalvovan.cliffordapps.app.models.CommonMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

import org.json.JSONException;
import org.json.JSONObject;

public class FleaMarketQiuGouFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach and used as the source context of the success Intent.
     */
    private Context mContext;
    private EditText etJunktitle;
    private EditText etJunkcontent;
    private TextView tvTextNum;
    private View view;
    private Button btnRelease;
    private CheckBox cbFleaMarketPublicRule;
    private LinearLayout llFleaMarketPublicRule;
    /**
     * Only used to set the checkbox's starting state.
     */
    private boolean isCheckRule = false;//是否同意跳蚤公约

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_flea_market_qiu_gou, container, false);
        etJunktitle = (EditText) view.findViewById(R.id.etJunktitle);
        etJunkcontent = (EditText) view.findViewById(R.id.etJunkcontent);
        tvTextNum = (TextView) view.findViewById(R.id.tvTextNum);
        btnRelease = (Button) view.findViewById(R.id.btnRelease);
        cbFleaMarketPublicRule = (CheckBox) view.findViewById(R.id.cbFleaMarketPublicRule);
        llFleaMarketPublicRule = (LinearLayout) view.findViewById(R.id.llFleaMarketPublicRule);
        btnRelease.setOnClickListener(this);
        llFleaMarketPublicRule.setOnClickListener(this);
        // Off-screen EditText used as a scratch buffer when trimming oversized input.
        final EditText contentEdit = new EditText(getActivity());
        etJunkcontent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence cs, int start, int before,
                                      int count) {
                //这部分代码是为了防止输入框超出最大的字数
                CharSequence content = cs;
                // On overflow it copies the text to the scratch field, deletes the range just
                // inserted, writes the result back and puts the cursor at start. Example: 198
                // characters plus a 5-character paste at the end gives length 203, start 198 and
                // count 5; deleting 198 to 203 restores 198 characters. Writing the text back
                // fires this watcher again, but at 198 it does nothing.
                if (content.length() > 200) {
                    $.toast("描述文字不能超过200字");
                    contentEdit.setText(content);
                    contentEdit.getText().delete(start,
                            start + count);
                    etJunkcontent.setText(
                            contentEdit.getText().toString());
                    etJunkcontent.setSelection(start);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, including the trim, so the counter shows the final
                // length.
                tvTextNum.setText(s.length() + "/200");
            }
        });
        cbFleaMarketPublicRule.setChecked(isCheckRule);
        return view;
    }

    /**
     * Checks title, then description, then the rule checkbox; the first failure shows a toast and
     * returns before anything is posted.
     */
    private void release() {
        $.HttpParams httpParams = new $.PGHttpParams("cfapp/app.spring?method=addSecondaryTrade");
        if (TextUtils.isEmpty(etJunktitle.getText())) {
            $.toast("请输入物品名称");
            return;
        }
        if (TextUtils.isEmpty(etJunkcontent.getText())) {
            $.toast("请输入物品描述");
            return;
        }
        if (!cbFleaMarketPublicRule.isChecked()) {
            $.toast("请阅读并同意青禾社区公约！");
            return;
        }
        httpParams.addBodyParameter("junkid", "0");
        httpParams.addBodyParameter("junktitle", etJunktitle.getText().toString());
        httpParams.addBodyParameter("junkcontent", etJunkcontent.getText().toString());
        httpParams.addBodyParameter("junktype", "2");
        UseCustomProgress.startProgressDialog(getActivity(), "正在提交中...");
        $.post(httpParams, new $.Resp<CommonMod>(CommonMod.class) {
            @Override
            public void onResult(CommonMod r, String json) {
                super.onResult(r, json);
                try {
                    // Judges the outcome from the raw JSON: any content value other than "0" is
                    // success. A missing content field shows a busy message. errMsg falls back to
                    // a default text. A parse error is only printed, and onFinished still closes
                    // the dialog.
                    JSONObject jsonObject = new JSONObject(json);
                    if (jsonObject.has("content")) {
                        String content = jsonObject.getString("content");
                        String errMsg = jsonObject.optString("errMsg", "信息提交失败！");
                        if (!content.equals("0")) {
                            Intent intent = new Intent();
                            // CLEAR_TOP reuses an existing instance of the centre activity in the
                            // task and removes the activities above it; the host activity is then
                            // finished.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.setClass(mContext, FleaMarketMyCenterActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            $.toast(errMsg);
                        }
                    } else {
                        $.toast("系统繁忙请稍后重试！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnRelease:
                release();
                break;
            case R.id.llFleaMarketPublicRule:
                startActivity(new Intent(getActivity(), FleaMarketPublicRuleActivity.class));
                break;
        }
    }

    public final class ViewHolder {
        ImageView img;
    }
}
