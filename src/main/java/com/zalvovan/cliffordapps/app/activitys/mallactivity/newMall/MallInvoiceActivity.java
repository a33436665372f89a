/*
 * Shows an invoice choice screen for a mall order: the caller passes a serializable invoice bean
 * under the extra key "mallInvoiceBean", and the screen lets the user pick no invoice, a personal
 * title or a company title. The radio group listener shows the matching input fields and writes
 * the invoice type and status text into the bean as the user switches. The use button checks the
 * fields for the current type, copies them into the same bean and returns it as RESULT_OK under
 * the same key. An info icon opens a scrollable dialog that explains the taxpayer identification
 * number.
 */
package com.zalvovan.cliffordapps.app.activitys.mallactivity.newMall;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modmallnew.MallOrderCellMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.view.CWarningDialog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MallInvoiceActivity extends CommonActivity {

    private RadioGroup radioGroup;
    private EditText payername;
    private EditText company_name;
    private EditText company_payer_id;
    private LinearLayout payer_id_layout;
    private RadioButton personal;
    private RadioButton company;
    private RadioButton no_invoice;
    private Button use;
    /**
     * Single shared state object: the radio listener, the prefill branch and the use button all
     * read or write it, so it must be set before any of them runs.
     */
    private MallOrderCellMod.MallCellInvoice mallInvoiceBean;
    /**
     * Holds the fields for personal and company invoices; it is hidden when no invoice is wanted.
     */
    private LinearLayout content_layout;
    private ImageView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall_invoice);

        initView();
    }

    private void initView(){

        setTitle("发票");
        goBackEnable(true);

        radioGroup = (RadioGroup)findViewById(R.id.mall_invoice_radio_group);
        payername = (EditText)findViewById(R.id.mall_invoice_payername);
        company_name = (EditText)findViewById(R.id.mall_invoice_company_name);
        payer_id_layout = (LinearLayout)findViewById(R.id.mall_invoice_payerId_layout);
        company_payer_id = (EditText)findViewById(R.id.mall_invoice_payerId);
        personal = (RadioButton)findViewById(R.id.mall_invoice_radio_personal);
        company = (RadioButton)findViewById(R.id.mall_invoice_radio_company);
        no_invoice = (RadioButton)findViewById(R.id.mall_invoice_radio_no_invoice);
        info = (ImageView)findViewById(R.id.mall_invoice_info);
        content_layout = (LinearLayout)findViewById(R.id.mall_invoice_content_layout);

        // The listener dereferences mallInvoiceBean, which is only assigned further down, so the
        // radio group must not be checked before that assignment.
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                if(personal.getId() == checkedId){
                    payername.setVisibility(View.VISIBLE);
                    company_name.setVisibility(View.GONE);
                    payer_id_layout.setVisibility(View.GONE);
                    // Choosing a type overwrites the status text and invoiceType right away, even
                    // if the user backs out later, because the bean is the caller's object only
                    // after it is returned.
                    mallInvoiceBean.info = "已填写";
                    mallInvoiceBean.invoiceType = 1;
                    content_layout.setVisibility(View.VISIBLE);
                }else if(company.getId() == checkedId){
                    payername.setVisibility(View.GONE);
                    company_name.setVisibility(View.VISIBLE);
                    payer_id_layout.setVisibility(View.VISIBLE);
                    mallInvoiceBean.info = "已填写";
                    mallInvoiceBean.invoiceType = 2;
                    content_layout.setVisibility(View.VISIBLE);
                }else{
                    payername.setVisibility(View.GONE);
                    company_name.setVisibility(View.GONE);
                    payer_id_layout.setVisibility(View.GONE);
                    mallInvoiceBean.info = "不需要发票";
                    mallInvoiceBean.invoiceType = 0;
                    content_layout.setVisibility(View.GONE);
                }
            }
        });

        // Read the bean before the radio checks below, since each check fires the listener that
        // writes into it.
        mallInvoiceBean = (MallOrderCellMod.MallCellInvoice)getIntent().getSerializableExtra("mallInvoiceBean");

        // Restores the earlier choice: checking a button runs the listener, which sets visibility
        // and type; the explicit visibility calls repeat that. A type other than 0, 1 or 2 checks
        // nothing and leaves the layout's default visibility.
        if(mallInvoiceBean.invoiceType == 0){
            radioGroup.check(no_invoice.getId());
            content_layout.setVisibility(View.GONE);
        }else if(mallInvoiceBean.invoiceType == 1){
            radioGroup.check(personal.getId());
            // The personal name and the company name share the invoice field, so only the branch
            // for the saved type fills it back in.
            payername.setText(mallInvoiceBean.invoice);
            content_layout.setVisibility(View.VISIBLE);
        }else if(mallInvoiceBean.invoiceType == 2){
            radioGroup.check(company.getId());
            company_payer_id.setText(mallInvoiceBean.payerId);
            company_name.setText(mallInvoiceBean.invoice);
            content_layout.setVisibility(View.VISIBLE);
        }

        use = (Button)findViewById(R.id.mall_invoice_use);

        use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation follows the bean's invoiceType, which the listener keeps in step with
                // the checked radio button.
                if(mallInvoiceBean.invoiceType == 1){
                    if(TextUtils.isEmpty(payername.getText())){
                        $.toast("请输入姓名");
                    }else{
                        // Only a non-empty name is needed for a personal invoice; the bean is then
                        // returned and the screen closes.
                        mallInvoiceBean.invoice = payername.getText().toString();
                        Intent intent = new Intent();
                        Bundle bundle=new Bundle();
                        bundle.putSerializable("mallInvoiceBean",mallInvoiceBean);
                        intent.putExtras(bundle);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }else if(mallInvoiceBean.invoiceType == 2){
                    // With an empty taxpayer id, the company name is asked for first if it is also
                    // empty; otherwise the id is asked for.
                    if(TextUtils.isEmpty(company_payer_id.getText())){
                        if(TextUtils.isEmpty(company_name.getText())){
                            $.toast("请输入单位名称");
                        }else{
                            $.toast("请输入纳税人识别号");
                        }
                    }else{
                        // Both company values are copied into the bean before the format check, so
                        // a failed check still leaves them in the in-memory bean, but no result is
                        // set.
                        mallInvoiceBean.payerId = company_payer_id.getText().toString();
                        mallInvoiceBean.invoice = company_name.getText().toString();
                        // The id must be at least 8 ASCII letters or digits and not letters only,
                        // e.g. "12345678" passes, "ABCDEFGH" fails the lookahead, "1234567" is too
                        // short and "1234-5678" fails on the hyphen.
                        String reg = "^(?![A-Za-z]*$)[\\da-zA-Z]{8,}+$";
                        Pattern pattern = Pattern.compile(reg);
                        Matcher matcher = pattern.matcher(company_payer_id.getText());
                        if(matcher.matches()){
                            // This checks the company name again because the id may be filled in
                            // while the name is still empty.
                            if(TextUtils.isEmpty(company_name.getText())){
                                $.toast("请输入单位名称");
                            }else{
                                Intent intent = new Intent();
                                Bundle bundle=new Bundle();
                                bundle.putSerializable("mallInvoiceBean",mallInvoiceBean);
                                intent.putExtras(bundle);
                                setResult(RESULT_OK,intent);
                                finish();
                            }
                        }else{
                            $.toast("纳税人识别号不规范，请准确填写");
                        }
                    }
                }else{
                    // No invoice needs no input, so the bean is returned as the listener left it.
                    Intent intent = new Intent();
                    Bundle bundle=new Bundle();
                    bundle.putSerializable("mallInvoiceBean",mallInvoiceBean);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK,intent);
                    finish();
                }
            }
        });

        // A new dialog is built on every tap, so nothing is kept between taps.
        info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CWarningDialog cWarningDialog = new CWarningDialog(MallInvoiceActivity.this);

                Spanned spanned;
                // From API 24 the two-argument fromHtml with legacy mode is used, and older
                // versions use the one-argument form. Both branches render the same text, so an
                // edit to one must be copied to the other.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    spanned = Html.fromHtml("<b>1、什么是纳税人识别号/统一社会信用代码？</b><br/>" +
                                "<font size=4>纳税人识别号，通常简称“税号”，就是税务登记证上的号，每个企业的识 " +
                                "别号都是唯一的，相当于税务局颁发给企业“身份证”号。</font><br/>" +
                                "统一社会信用代码，是一组长度为18位的用于法人和其他组织身份识别的代 " +
                                "码。统一社会信用代码由国家标准委发布。2015年10月1日起，国家启动将 " +
                                "企业依次申请的工商营业执照、组织机构代码证和税务登记证三证合为一证 " +
                                "，并将三证号码合并为统一社会信用代码。目前大部分企业均已完成合并， " +
                                "另有少部分企业其纳税人识别号仍然有效。" +
                                "<br/><b>2、如何获取/知晓纳税人识别号/统一社会信用代码？</b>" +
                                "<br/>您可向贵单位的财务部门索取；另外也可以根据单位名称在国家企业信用信 " +
                                "息公示系统（http://www.gsxt.gov.cn/index.html）查询统一社会信用代码。" +
                                "<br/><b>3、为什么要填写纳税人识别号/统一社会信用代码？</b><br/>根据国家税务总局2017年第16号公告，从7月1日起企业（包括公司、非公司制企业法人、企业分支机构、个人独资企业、合伙企业和其他企业）索取票面带有“购买方纳税人识别号”栏目的发票时，应向销售方提供纳税人识别号或统一社会信用代码。因此，当您选择开具企业抬头增值税普通发票时，请根据提示准确填写贵单位号码，以免影响您的发票报销。" +
                                "<br/><b>请注意</b><br/>此公告不适用于政府机构及事业单位中的非企业单位，因此，如贵单位属于这种类型，可无需填写纳税人识别号/统一社会信用代码，谨慎起见，请您与贵单位财务部门联系确认。",
                                Html.FROM_HTML_MODE_LEGACY);

                }else{
                    spanned = Html.fromHtml("<b>1、什么是纳税人识别号/统一社会信用代码？</b><br/>" +
                            "<font size=4>纳税人识别号，通常简称“税号”，就是税务登记证上的号，每个企业的识 " +
                            "别号都是唯一的，相当于税务局颁发给企业“身份证”号。</font><br/>" +
                            "统一社会信用代码，是一组长度为18位的用于法人和其他组织身份识别的代 " +
                            "码。统一社会信用代码由国家标准委发布。2015年10月1日起，国家启动将 " +
                            "企业依次申请的工商营业执照、组织机构代码证和税务登记证三证合为一证 " +
                            "，并将三证号码合并为统一社会信用代码。目前大部分企业均已完成合并， " +
                            "另有少部分企业其纳税人识别号仍然有效。" +
                            "<br/><b>2、如何获取/知晓纳税人识别号/统一社会信用代码？</b>" +
                            "<br/>您可向贵单位的财务部门索取；另外也可以根据单位名称在国家企业信用信 " +
                            "息公示系统（http://www.gsxt.gov.cn/index.html）查询统一社会信用代码。" +
                            "<br/><b>3、为什么要填写纳税人识别号/统一社会信用代码？</b><br/>根据国家税务总局2017年第16号公告，从7月1日起企业（包括公司、非公司制企业法人、企业分支机构、个人独资企业、合伙企业和其他企业）索取票面带有“购买方纳税人识别号”栏目的发票时，应向销售方提供纳税人识别号或统一社会信用代码。因此，当您选择开具企业抬头增值税普通发票时，请根据提示准确填写贵单位号码，以免影响您的发票报销。" +
                            "<br/><b>请注意</b><br/>此公告不适用于政府机构及事业单位中的非企业单位，因此，如贵单位属于这种类型，可无需填写纳税人识别号/统一社会信用代码，谨慎起见，请您与贵单位财务部门联系确认。");
                }
                // The dialog's content view is used directly, and setting the text before show
                // makes it appear filled in.
                cWarningDialog.content.setText(spanned);
                cWarningDialog.setTitleStr("发票税号说明");
                //设置内容可滚动
                cWarningDialog.content.setMovementMethod(ScrollingMovementMethod.getInstance());
                // Only the confirm button is left, so the dialog is closed by confirming.
                cWarningDialog.setHideCancel();
                // A fixed height keeps the long text inside the dialog, and the scrolling movement
                // method above lets it scroll.
                cWarningDialog.setHeight(200);
                cWarningDialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners() {
                    @Override
                    public void ensure() {
                        // The ensure override calls the parent first and then dismisses, since
                        // this code does not rely on the listener base to close the dialog.
                        super.ensure();
                        cWarningDialog.dismiss();
                    }
                });
                cWarningDialog.show();

            }
        });
    }
}
