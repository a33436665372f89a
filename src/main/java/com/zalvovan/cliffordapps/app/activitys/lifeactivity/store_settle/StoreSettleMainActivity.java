/*
 * Collects a store-settlement application with five fields: company name, industry, product,
 * contact person and contact number. submit checks that every field is filled and only then shows
 * a progress dialog and posts a request. A header button opens the records screen.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.store_settle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.util.OnMultiClickListener;

import org.json.JSONObject;

public class StoreSettleMainActivity extends CommonActivity {
    private EditText mEtCompanyName;
    private EditText mEtIndustry;
    private EditText mEtProduct;
    private EditText mEtContacts;
    private EditText mEtContactNum;
    private View mTvSubmit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_settle_main);
        // The click listener for this right-side header button is attached below on llHeaderRight,
        // which is inherited from CommonActivity.
        setActionBarRightBtn(0, "记录", 0);
        goBackEnable(true);
        mEtCompanyName = (EditText) findViewById(R.id.mEtCompanyName);
        mEtIndustry = (EditText) findViewById(R.id.mEtIndustry);
        mEtProduct = (EditText) findViewById(R.id.mEtProduct);
        mEtContacts = (EditText) findViewById(R.id.mEtContacts);
        mEtContactNum = (EditText) findViewById(R.id.mEtContactNum);
        mTvSubmit = findViewById(R.id.mTvSubmit);

        mTvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
        // The records screen opens through OnMultiClickListener, so onMultiClick, not onClick,
        // holds the navigation.
        llHeaderRight.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                Intent intent = new Intent();
                intent.setClass(StoreSettleMainActivity.this, StoreSettleRecordsActivity.class);
                startActivity(intent);
            }
        });
        setTitle("商家入驻");
    }

    /**
     * The fields are checked in form order. The first one that is empty after trimming, which
     * includes whitespace-only input, shows its hint as a toast and stops the submit.
     */
    public void submit() {
        if (mEtCompanyName.getText().toString().trim().isEmpty()) {
            // The field's hint doubles as the error message, so editing a hint in the layout also
            // changes what this toast says.
            $.toast(mEtCompanyName.getHint().toString());
            return;
        }
        if (mEtIndustry.getText().toString().trim().isEmpty()) {
            $.toast(mEtIndustry.getHint().toString());
            return;
        }
        if (mEtProduct.getText().toString().trim().isEmpty()) {
            $.toast(mEtProduct.getHint().toString());
            return;
        }
        if (mEtContacts.getText().toString().trim().isEmpty()) {
            $.toast(mEtContacts.getHint().toString());
            return;
        }
        if (mEtContactNum.getText().toString().trim().isEmpty()) {
            $.toast(mEtContactNum.getHint().toString());
            return;
        }
        // Reached only when all five fields pass the checks above.
        UseCustomProgress.startProgressDialog(this, "");
        $.post(new $.PGHttpParams(""), new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject json) {

            }
        });
    }

    private void get() {
        UseCustomProgress.startProgressDialog(this, "");
        $.PGHttpParams httpParams = new $.PGHttpParams("cfapp/fee.spring?method=getSchoolList");
        $.post(httpParams, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject json) {
                $.toast(json.toString());
            }
        });
    }
}
