/*
 * Lets the user fill in a shipping address and submit it, either as a new record or as an edit of
 * an existing one. onCreate reads the record to edit only when the "hasData" extra is true, and
 * then init wires up the views, pre-fills them from that record and installs the click listeners.
 * Tapping the area text opens a bottom dialog whose selection fills the four area fields and the
 * shown text. Saving checks three inputs, posts every field as a saveOrUpdateUserAddr request, and
 * on success finishes with RESULT_OK.
 */
package com.zalvovan.cliffordapps.jdmall.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.jdmall.model.JDAddrAreaBean;
import com.zalvovan.cliffordapps.jdmall.model.JDSaveOrUpdateUserAddrBean;
import com.zalvovan.cliffordapps.jdmall.model.JDUserAddressBean;
import com.zalvovan.cliffordapps.jdmall.widget.JDAddressSelector.AddressSelector;
import com.zalvovan.cliffordapps.jdmall.widget.JDAddressSelector.BottomDialog;
import com.zalvovan.cliffordapps.jdmall.widget.JDAddressSelector.OnAddressSelectedListener;

public class JDMallEditAddressActivity extends CommonActivity {

    private EditText ev_receiveName;
    private EditText ev_receivePhone;
    private EditText ev_addrDetail;
    private TextView tv_addrId;
    private Switch sw_isDefault;

    private View save;

    /**
     * Province-to-street selections. They are set either by the dialog callback as full beans or
     * by init's pre-fill as beans that hold only an id, and saveData sends only their ids, with
     * "0" for any that are null.
     */
    private JDAddrAreaBean.ContentBean c_province;
    private JDAddrAreaBean.ContentBean c_city;
    private JDAddrAreaBean.ContentBean c_county;
    private JDAddrAreaBean.ContentBean c_street;

    /**
     * Record being edited; null means a new address, in which case saveData sends addrId "0" and
     * the switch starts checked.
     */
    private JDUserAddressBean.ContentBean default_data;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jd_mall_edit_address);
        goBackEnable(true);
        setTitle("收货地址");
        // The "data" extra is ignored unless this flag is true, so a caller that sends data
        // without the flag gets an empty form.
        if (getIntent().getBooleanExtra("hasData", false)) {
            default_data = (JDUserAddressBean.ContentBean) getIntent().getSerializableExtra("data");
        }
        // init must run after default_data is assigned, because its pre-fill branch reads that
        // field.
        init();

    }

    private void init() {
        ev_receiveName = (EditText) findViewById(R.id.jd_mall_edit_address_receiveName);
        ev_receivePhone = (EditText) findViewById(R.id.jd_mall_edit_address_receivePhone);
        ev_addrDetail = (EditText) findViewById(R.id.jd_mall_edit_address_addrDetail);
        tv_addrId = (TextView) findViewById(R.id.jd_mall_edit_address_addrId);
        tv_addrId.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BottomDialog dialog = new BottomDialog(ac_context);
                dialog.setOnAddressSelectedListener(new OnAddressSelectedListener() {
                    @Override
                    public void onAddressSelected(JDAddrAreaBean.ContentBean province, JDAddrAreaBean.ContentBean city, JDAddrAreaBean.ContentBean county, JDAddrAreaBean.ContentBean street) {
                        // Storing the levels here replaces any ids that were pre-filled from
                        // default_data, so the new selection is what saveData sends.
                        c_province = province;
                        c_city = city;
                        c_county = county;
                        c_street = street;
                        // Names are joined with no separator, so levels named "A", "B" and "C"
                        // show as "ABC". A null level is left out of the text and is later sent as
                        // "0".
                        StringBuilder sb = new StringBuilder();
                        if (c_province != null) {
                            sb.append(c_province.getAddr_name());
                        }
                        if (c_city != null) {
                            sb.append(c_city.getAddr_name());
                        }
                        if (c_county != null) {
                            sb.append(c_county.getAddr_name());
                        }
                        if (c_street != null) {
                            sb.append(c_street.getAddr_name());
                        }
                        // This text is what saveData's third check tests, so an empty selection
                        // blocks saving.
                        tv_addrId.setText(sb);
                    }

                    @Override
                    public void onUserAddressSelected(JDUserAddressBean.ContentBean userAddress) {

                    }
                });
                // The close button, a chosen position and the area selection can each end up
                // dismissing the dialog.
                dialog.setDialogDismisListener(new AddressSelector.OnDialogCloseListener() {
                    @Override
                    public void dialogclose() {
                        dialog.dismiss();
                    }
                });
                dialog.setTextSize(14);//设置item字体大小
                dialog.setIndicatorBackgroundColor(android.R.color.holo_red_light);//设置省市县选择器的tab颜色
                dialog.setTextSelectedColor(android.R.color.black);//设置item被选中显示字体颜色
                dialog.setTextUnSelectedColor(android.R.color.holo_red_light);//设置item未被选中显示字体颜色
                // The dialog is also closed once a position is reported for all four levels; the
                // indices themselves are not used.
                dialog.setSelectorAreaPositionListener(new AddressSelector.onSelectorAreaPositionListener() {
                    @Override
                    public void selectorAreaPosition(int province, int city, int county, int street) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        sw_isDefault = (Switch) findViewById(R.id.jd_mall_edit_address_isDefault);
        save = findViewById(R.id.jd_mall_edit_address_save);

        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveData();
            }
        });

        // Pre-fills the form from the record being edited; the address text is built from its four
        // stored names in the same order as the dialog callback.
        if (default_data != null) {
            ev_receiveName.setText(default_data.getReceive_name());
            ev_receivePhone.setText(default_data.getReceive_phone());
            StringBuilder sb = new StringBuilder();
            sb.append(default_data.getAddr_name_1());
            sb.append(default_data.getAddr_name_2());
            sb.append(default_data.getAddr_name_3());
            sb.append(default_data.getAddr_name_4());
            tv_addrId.setText(sb);
            ev_addrDetail.setText(default_data.getAddr_detail());
            // Only the value 1 counts as default; any other value leaves the switch off.
            if (default_data.getIs_default() == 1)
            {
                sw_isDefault.setChecked(true);
            } else {
                sw_isDefault.setChecked(false);
            }

            // Only ids are copied into new beans, so an address whose area is left unchanged is
            // re-sent with its stored ids; the "" + prefix turns each id into the string that
            // saveData sends.
            c_province = new JDAddrAreaBean.ContentBean();
            c_province.setAddr_id("" + default_data.getAddr_id_1());
            c_city = new JDAddrAreaBean.ContentBean();
            c_city.setAddr_id("" + default_data.getAddr_id_2());
            c_county = new JDAddrAreaBean.ContentBean();
            c_county.setAddr_id("" + default_data.getAddr_id_3());
            c_street = new JDAddrAreaBean.ContentBean();
            c_street.setAddr_id("" + default_data.getAddr_id_4());
        } else {
            // A new address starts out marked as the default.
            sw_isDefault.setChecked(true);
        }
    }

    /**
     * The checks run in order and stop at the first empty field, showing that field's hint as the
     * message; the detail field is not checked.
     */
    public void saveData() {
        if (TextUtils.isEmpty(ev_receiveName.getText().toString())) {
            $.toast(ev_receiveName.getHint().toString());
            return;
        }

        if (TextUtils.isEmpty(ev_receivePhone.getText().toString())) {
            $.toast(ev_receivePhone.getHint().toString());
            return;
        }

        if (TextUtils.isEmpty(tv_addrId.getText().toString())) {
            $.toast(tv_addrId.getHint().toString());
            return;
        }

        // The progress dialog opened here is closed in onFinished.
        UseCustomProgress.startProgressDialog(this, "加载中...");
        String url = "/cfapp/jd.spring";
        $.HttpParams params = new $.PGHttpParams(url);
        params.addBodyParameter("method", "saveOrUpdateUserAddr");

        // A real id makes the server request an update, while "0" marks a new record.
        params.addBodyParameter("addrId", default_data == null ? "0" : "" + default_data.getAddr_id());
        params.addBodyParameter("addrId1", c_province == null ? "0" : c_province.getAddr_id());
        params.addBodyParameter("addrId2", c_city == null ? "0" : c_city.getAddr_id());
        params.addBodyParameter("addrId3", c_county == null ? "0" : c_county.getAddr_id());
        params.addBodyParameter("addrId4", c_street == null ? "0" : c_street.getAddr_id());
        params.addBodyParameter("addrDetail", ev_addrDetail.getText().toString());
        params.addBodyParameter("receiveName", ev_receiveName.getText().toString());
        params.addBodyParameter("receivePhone", ev_receivePhone.getText().toString());
        // The switch state is sent as "1" or "0", the same encoding that init reads back from
        // getIs_default.
        params.addBodyParameter("isDefault", sw_isDefault.isChecked() ? "1" : "0");
        $.post(params, new $.jdResp<JDSaveOrUpdateUserAddrBean>(JDSaveOrUpdateUserAddrBean.class) {
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }

            @Override
            public void onResult(JDSaveOrUpdateUserAddrBean bean, String body) {
                super.onResult(bean, body);
                // Success needs both code "0" and stat "1". The server's content is then shown and
                // the screen closes with RESULT_OK; in any other case errMsg is shown and the form
                // stays open so it can be edited and sent again.
                if (bean.getCode().equals("0") && bean.getStat().equals("1"))
                {
                    $.toast(bean.getContent());
                    setResult(RESULT_OK);
                    finish();
                } else {
                    $.toast(bean.getErrMsg());
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Closes the progress dialog that saveData opened before posting.
                UseCustomProgress.stopProgressDialog();
            }
        });
    }
}
