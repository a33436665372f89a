/*
 * Builds a bottom-anchored invoice dialog in which the user picks whether to issue an invoice, its
 * form (electronic or paper) and its header (personal, or company with name and taxpayer code),
 * and hands the result back through onFinishedOnListener. A constructor inflates the layout and
 * wires clicks in initView, then initData applies an InvoiceBean's allowed forms and current
 * choices. Every click edits one working bean, default_bean, through changeType, changeHeadType
 * and changeIsUse, which also keep view selection and visibility in step with it. Confirming
 * checks the company fields, passes default_bean to the listener and dismisses the dialog, while
 * getInfoStr turns any bean into a one-line summary.
 */
package com.zalvovan.cliffordapps.jdmall.feature;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.jdmall.util.ScreenUtils;
import com.zalvovan.cliffordapps.jdmall.widget.YZDialog;

// 发票 dialog
public class JDDialogInvoice implements View.OnClickListener{

    /**
     * Optional; when it is null, confirming still dismisses the dialog but reports nothing.
     */
    private onFinishedOnListener onFinishedListener; // 对外公开的监听事件

    private Context mContext;

    /**
     * Working copy that every click edits and that confirm hands out; it starts as a fresh bean,
     * so with the one-argument constructor it holds the bean defaults until setDefault_bean
     * replaces it.
     */
    private InvoiceBean default_bean = new InvoiceBean();

    // dialog
    private YZDialog dialog;

    private LayoutInflater layoutInflater;
    private View dialog_jd_invoice;


    // 定义控件
    // 识别号
    private View ll_company_reg_code,ll_company_name;
    private View ensure,close,  invoice_head_title,invoice_material_title, invoice_material, invoice_material_prompt;
    private View reg_code_btn, reg_code_prompt; // 纳税人识别号

    private View ll_invoice_head_select_type;   // 发票抬头选择框
    private TextView tv_personal,tv_company,
            tv_no_use,tv_use,          // 开发票， 不开发票
            tv_invoice_material_electron, tv_material_paper; // 发票形式

    private EditText et_company_name,et_reg_code;

    private View tv_invoice_content_productinfo,ll_invoice_content_productinfo;
    private View ll_invoice_content_productinfo_title;// 商品明细

    /**
     * Header and form codes are compared with equals against the bean's string fields; any header
     * other than "4" is shown as company, and getInfoStr prints any form other than "3" as paper.
     */
    public static final String type_personal = "4";         // 发票抬头类型：个人
    public static final String type_company = "5";          // 发票抬头类型: 公司

    public static final String type_material_no_use = "0";  // 发票形式: 不开发票
    public static final String type_material_paper = "1";   // 发票形式: 纸质
    public static final String type_material_increment = "2"; // 发票形式: 增值税
    public static final String type_material_electron = "3"; // 发票形式: 电子

    /**
     * Only builds the views; initData is not run, so the electronic and paper options get no click
     * listeners until setDefault_bean is called.
     */
    public JDDialogInvoice(Context mContext){
        initView(mContext);
    }

    /**
     * The clone becomes default_bean while initData reads the caller's bean, so clicks never
     * change the caller's object; if cloning fails, default_bean stays a fresh bean and initData
     * writes the caller's form and use choice into it.
     */
    public JDDialogInvoice(Context mContext, InvoiceBean bean){
        initView(mContext);
        try {
            default_bean = (InvoiceBean) bean.clone();
        } catch (CloneNotSupportedException e0){
            e0.printStackTrace();
        }
        initData(bean);
    }

    public onFinishedOnListener getOnFinishedListener() {
        return onFinishedListener;
    }

    public void setOnFinishedListener(onFinishedOnListener onFinishedListener) {
        this.onFinishedListener = onFinishedListener;
    }

    /**
     * Same copy-then-apply path as the two-argument constructor, except that initData reads the
     * copy; calling it again re-applies the selections and attaches the form listeners where the
     * flags allow.
     */
    public void setDefault_bean(InvoiceBean bean) {
        try {
            default_bean = (InvoiceBean) bean.clone();
        } catch (CloneNotSupportedException e0){
            e0.printStackTrace();
        }
        initData(default_bean);
    }

    /**
     * The dialog opens only when at least one form flag is "1", the increment flag included; with
     * electronic, paper and increment all "0", show does nothing.
     */
    public void show(){
        if(default_bean.is_use_material_paper.equals("1")
                || default_bean.is_use_material_electron.equals("1")
                || default_bean.is_use_material_increment.equals("1")){
            if(dialog!=null){
                dialog.show();
            }
        }
    }

    /**
     * Inflates the layout into a new YZDialog anchored to the bottom, looks up every view once and
     * registers this object as click handler; it must run before initData or any change method,
     * since they all use these fields.
     */
    private void initView(Context mContext){
        dialog = new YZDialog(mContext);
        this.mContext = mContext;
        layoutInflater = LayoutInflater.from(mContext);
        dialog_jd_invoice = layoutInflater.inflate(R.layout.dialog_jd_invoice,null);
        dialog.setContentView(dialog_jd_invoice);
        dialog.setGravity(Gravity.BOTTOM);
        // Integer division happens first, so a 1918 pixel screen gives 1918 / 4 = 479, times 3 =
        // 1437 pixels.
        dialog.setLayout(android.view.WindowManager.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight() /4 *3);

        ll_company_reg_code = dialog_jd_invoice.findViewById(R.id.ll_dialog_jd_invoice_head_company_reg_code);
        ll_company_name = dialog_jd_invoice.findViewById(R.id.ll_dialog_jd_invoice_head_company_name);
        ll_invoice_head_select_type = dialog_jd_invoice.findViewById(R.id.ll_dialog_jd_invoice_head_select_type);

        invoice_material_title = dialog_jd_invoice.findViewById(R.id.dialog_jd_invoice_material_title);
        invoice_material = dialog_jd_invoice.findViewById(R.id.ll_dialog_jd_invoice_material);
        invoice_material_prompt = dialog_jd_invoice.findViewById(R.id.dialog_jd_invoice_material_prompt);
        invoice_head_title = dialog_jd_invoice.findViewById(R.id.dialog_jd_invoice_head_title);
        ensure = dialog_jd_invoice.findViewById(R.id.dialog_jd_invoice_ensure);
        close = dialog_jd_invoice.findViewById(R.id.dialog_jd_invoice_close);

        tv_personal = (TextView) dialog_jd_invoice.findViewById(R.id.dialog_jd_invoice_head_personal);
        tv_company = (TextView) dialog_jd_invoice.findViewById(R.id.dialog_jd_invoice_head_company);

        et_company_name = (EditText) dialog_jd_invoice.findViewById(R.id.dialog_jd_invoice_head_company_name);
        et_reg_code = (EditText) dialog_jd_invoice.findViewById(R.id.dialog_jd_invoice_head_reg_code);
        reg_code_prompt = dialog_jd_invoice.findViewById(R.id.dialog_jd_invoice_head_reg_code_prompt);// 识别号问号
        reg_code_btn = dialog_jd_invoice.findViewById(R.id.dialog_jd_invoice_head_reg_code_btn);

        tv_no_use = (TextView) dialog_jd_invoice.findViewById(R.id.dialog_jd_invoice_content_no_use);
        tv_use = (TextView) dialog_jd_invoice.findViewById(R.id.dialog_jd_invoice_content_use);

        tv_invoice_material_electron = (TextView) dialog_jd_invoice.findViewById(R.id.dialog_jd_invoice_material_electron);
        tv_material_paper = (TextView) dialog_jd_invoice.findViewById(R.id.dialog_jd_invoice_material_material_paper);

        tv_invoice_content_productinfo = dialog_jd_invoice.findViewById(R.id.dialog_jd_invoice_content_productinfo);
        ll_invoice_content_productinfo_title = dialog_jd_invoice.findViewById(R.id.ll_dialog_jd_invoice_content_productinfo_title);
        ll_invoice_content_productinfo = dialog_jd_invoice.findViewById(R.id.ll_dialog_jd_invoice_content_productinfo);

        // The product-detail option is marked selected once and gets no listener, so it stays the
        // only content choice.
        tv_invoice_content_productinfo.setSelected(true);


        // 对控件设置监听
        ensure.setOnClickListener(this);
        close.setOnClickListener(this);

        tv_personal.setOnClickListener(this);
        tv_company.setOnClickListener(this);

        reg_code_btn.setOnClickListener(this);

        tv_use.setOnClickListener(this);
        tv_no_use.setOnClickListener(this);

        reg_code_prompt.setOnClickListener(this);
    }

    /**
     * The first enabled form becomes selected and the second is deselected through the toggled
     * isFristSetselected; with both flags "1", electronic is selected and paper is not, and with
     * only paper "1", paper is selected and electronic is disabled.
     */
    private void initData(InvoiceBean bean){
        boolean isFristSetselected = true;
        if(bean.is_use_material_electron.equals("1")){
            tv_invoice_material_electron.setEnabled(true);
            tv_invoice_material_electron.setSelected(isFristSetselected);
            isFristSetselected = !isFristSetselected;
            tv_invoice_material_electron.setOnClickListener(this);
        } else {
            tv_invoice_material_electron.setEnabled(false);
        }

        if(bean.is_use_material_paper.equals("1")){
            tv_material_paper.setEnabled(true);
            tv_material_paper.setSelected(isFristSetselected);
            isFristSetselected = !isFristSetselected;

            tv_material_paper.setOnClickListener(this);
        } else {
            tv_material_paper.setEnabled(false);

        }

        // changeType overrides that choice only for type "3" or "1"; for "0" the flag-based choice
        // stays, and changeIsUse then turns it into the bean's type when invoicing is on.
        changeType(bean.type);
        changeIsUse(bean.is_use);
    }

    // 修改发票抬头
    private  void changeHeadType(String s) {
        // Stores the code, then shows the company name and code rows for any non-personal header;
        // changeIsUse hides them again when invoicing is off.
        default_bean.head_type = s;
        if(default_bean.head_type.equals(type_personal)){
            tv_personal.setSelected(true);
            tv_company.setSelected(false);
            ll_company_reg_code.setVisibility(View.GONE);
            ll_company_name.setVisibility(View.GONE);
        } else {
            tv_personal.setSelected(false);
            tv_company.setSelected(true);
            ll_company_reg_code.setVisibility(View.VISIBLE);
            ll_company_name.setVisibility(View.VISIBLE);

        }
    }

    // 修改发票形式
    private void changeType(String s) {
        // Views change only for "3" and "1"; any other code, such as "0", is stored without
        // touching the selection.
        default_bean.type = s;
        if(default_bean.type.equals(type_material_electron)) {
            tv_invoice_material_electron.setSelected(true);
            tv_material_paper.setSelected(false);
        } else if(default_bean.type.equals(type_material_paper)){
            tv_invoice_material_electron.setSelected(false);
            tv_material_paper.setSelected(true);
        }
    }

    // 修改 开发票 / 不开发票
    private void changeIsUse(boolean b) {
        default_bean.is_use = b;
        // The header is re-applied first so its rows match the bean, which lets the off branch
        // hide the company rows after it.
        changeHeadType(default_bean.head_type);
        if(default_bean.is_use){
            tv_use.setSelected(true);
            tv_no_use.setSelected(false);
            ll_invoice_head_select_type.setVisibility(View.VISIBLE);
            invoice_head_title.setVisibility(View.VISIBLE);
            invoice_material_title.setVisibility(View.VISIBLE);
            invoice_material.setVisibility(View.VISIBLE);
            invoice_material_prompt.setVisibility(View.VISIBLE);
            ll_invoice_content_productinfo_title.setVisibility(View.VISIBLE);
            ll_invoice_content_productinfo.setVisibility(View.VISIBLE);
            // When invoicing is switched on, the form is reread from the view selection, so a bean
            // with type "0" ends up with "3" or "1" depending on which form view initData
            // selected.
            if(tv_invoice_material_electron.isSelected()) {
                changeType(type_material_electron);
            } else if(tv_material_paper.isSelected()){
                changeType(type_material_paper);
            }
        } else {
            tv_no_use.setSelected(true);
            tv_use.setSelected(false);
            ll_invoice_content_productinfo_title.setVisibility(View.GONE);
            ll_invoice_content_productinfo.setVisibility(View.GONE);

            ll_invoice_head_select_type.setVisibility(View.GONE);
            invoice_head_title.setVisibility(View.GONE);
            invoice_material_title.setVisibility(View.GONE);
            invoice_material.setVisibility(View.GONE);
            invoice_material_prompt.setVisibility(View.GONE);

            // These rows are hidden here too because changeHeadType above may have just shown
            // them.
            ll_company_reg_code.setVisibility(View.GONE);
            ll_company_name.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Each case is keyed on the clicked view's id; every view registered in initView and
        // initData lands here.
        switch (v.getId()){
            case R.id.dialog_jd_invoice_material_electron:
                // 电子
                changeType(type_material_electron);
                break;
            case R.id.dialog_jd_invoice_material_material_paper:
                // 纸质

                changeType(type_material_paper);
                break;

            case R.id.dialog_jd_invoice_close:
                // 取消
                dialog.dismiss();
                break;

            case R.id.dialog_jd_invoice_head_personal:
                // 个人
                changeHeadType(type_personal);
                break;

            case R.id.dialog_jd_invoice_head_company:
                // 公司
                changeHeadType(type_company);
                break;

            case R.id.dialog_jd_invoice_head_reg_code_btn:
                // 说明识别号的dialog

                final JDWebViewDialog regCodeDialog = new JDWebViewDialog(mContext);
                regCodeDialog.setDictRemark("jdRegCodeNotice");
                regCodeDialog.setTitleStr("识别号说明");
                regCodeDialog.setHideCancel();
                regCodeDialog.setHeight(200);
                regCodeDialog.setOnClickDialogListeners(
                        new JDWebViewDialog.OnClickDialogListeners(){
                            @Override
                            public void ensure() {
                                super.ensure();
                                regCodeDialog.dismiss();
                            }
                        }
                );
                regCodeDialog.show();
                break;

            case R.id.dialog_jd_invoice_head_reg_code_prompt:
                // Same pattern as the taxpayer-code help, loaded with the "jdInvoiceNotice"
                // remark.
                final JDWebViewDialog jdWebViewDialog
                        = new JDWebViewDialog(mContext);
                jdWebViewDialog.setDictRemark("jdInvoiceNotice");
                jdWebViewDialog.setTitleStr("发票须知");
                jdWebViewDialog.setHideCancel();
                jdWebViewDialog.setHeight(200);
                jdWebViewDialog.setOnClickDialogListeners(
                        new JDWebViewDialog.OnClickDialogListeners(){
                            @Override
                            public void ensure() {
                                super.ensure();
                                jdWebViewDialog.dismiss();
                            }
                        }
                );
                jdWebViewDialog.show();
                break;

            case R.id.dialog_jd_invoice_content_no_use:
                changeIsUse(false);
                break;
            case R.id.dialog_jd_invoice_content_use:
                changeIsUse(true);
                break;
            // The company checks below can return early, leaving the dialog open and the listener
            // uncalled.
            case R.id.dialog_jd_invoice_ensure:
                // 确定处理逻辑

                if(!default_bean.is_use){
                    // 不开发票

                    InvoiceBean bean = new InvoiceBean();
                    // The fresh bean resets type to "0", the header to personal and the company
                    // fields to empty; only the electronic and paper flags carry over, and the
                    // increment flag goes back to its default "1".
                    bean.setIs_use_material_paper(default_bean.getIs_use_material_paper());
                    bean.setIs_use_material_electron(default_bean.getIs_use_material_electron());
                    default_bean = bean;
                } else if(default_bean.getHead_type().equals(type_personal)){
                    // 个人抬头不需要公司信息
                    default_bean.company_name = "";
                    default_bean.reg_code = "";
                } else if(default_bean.getHead_type().equals(type_company)){
                    // Text that is empty or only whitespace is rejected; the toast shows the
                    // field's hint and the dialog stays open for correction.
                    if(TextUtils.isEmpty(et_company_name.getText().toString())
                            || et_company_name.getText().toString().trim().isEmpty()){
                        $.toast(et_company_name.getHint().toString());
                        return ;
                    }

                    if(TextUtils.isEmpty(et_reg_code.getText().toString())
                            || et_reg_code.getText().toString().trim().isEmpty()){
                        $.toast("请填写纳税人识别号");
                        return ;
                    }

                    // The text is stored untrimmed; header codes other than "4" and "5" skip all
                    // three branches and keep whatever company fields they had.
                    default_bean.company_name = et_company_name.getText().toString();
                    default_bean.reg_code = et_reg_code.getText().toString();
                }

                // The listener receives default_bean itself rather than a copy, so later clicks in
                // this dialog change the object it got.
                if(onFinishedListener != null){
                    onFinishedListener.result(default_bean);
                }
                dialog.dismiss();
                break;

            default:
                break;
        }
    }

    public interface onFinishedOnListener{

        void result(InvoiceBean bean);
    }

    /**
     * Reads only the given bean, not the dialog's views; is_use true with type "3" and a personal
     * header gives "电子(商品明细-个人)", type "1" with company name "Foo" gives "纸质(商品明细-Foo)", and
     * is_use false gives "不开发票".
     */
    public String getInfoStr(InvoiceBean bean){
        String str = "";
        if(!bean.is_use){
            // 不开发票
            str += "不开发票";
        } else {
            // 开发票
            if(bean.type.equals(type_material_electron)){
                str += "电子";
            } else {
                str += "纸质";
            }

            str += "(商品明细";
            if(bean.getHead_type().equals(type_personal)){
                // 个人
                str += "-个人";
            } else {
                // 公司
                str += "-" + bean.company_name;
            }

            str += ")";
        }

        return str;
    }

    /**
     * Holds one invoice choice; the defaults mean no invoice, form "0", personal header, empty
     * company fields and all three forms offered ("1"). The enclosing dialog reads and writes its
     * private fields directly.
     */
    public static class InvoiceBean implements Cloneable{
        private boolean is_use = false; // 是否开发票
        private String type = type_material_no_use;// 发票形式

        private String head_type = type_personal;// 发票抬头类型
        private String company_name = "";// 抬头为公司的名字
        private String reg_code = "";// 纳税人识别码
        private String is_use_material_electron = "1";
        private String is_use_material_paper = "1";
        private String is_use_material_increment = "1";

        public InvoiceBean(){}

        /**
         * Sets only which forms are offered; every other field keeps its default.
         */
        public InvoiceBean(String is_use_material_electron, String is_use_material_paper, String is_use_material_increment){

            this.is_use_material_electron = is_use_material_electron;
            this.is_use_material_paper = is_use_material_paper;
            this.is_use_material_increment = is_use_material_increment;
        }

        public boolean isIs_use() {
            return is_use;
        }

        public void setIs_use(boolean is_use) {
            this.is_use = is_use;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getHead_type() {
            return head_type;
        }

        public void setHead_type(String head_type) {
            this.head_type = head_type;
        }

        public String getCompany_name() {
            return company_name;
        }

        public void setCompany_name(String company_name) {
            this.company_name = company_name;
        }

        public String getReg_code() {
            return reg_code;
        }

        public void setReg_code(String reg_code) {
            this.reg_code = reg_code;
        }

        /**
         * Object.clone copies field by field, and since the fields are a boolean and strings, a
         * clone shares no changeable state with its source.
         */
        @Override
        protected Object clone() throws CloneNotSupportedException {
            return super.clone();
        }

        public String getIs_use_material_electron() {
            return is_use_material_electron;
        }

        public void setIs_use_material_electron(String is_use_material_electron) {
            this.is_use_material_electron = is_use_material_electron;
        }

        public String getIs_use_material_paper() {
            return is_use_material_paper;
        }

        public void setIs_use_material_paper(String is_use_material_paper) {
            this.is_use_material_paper = is_use_material_paper;
        }
    }
}
