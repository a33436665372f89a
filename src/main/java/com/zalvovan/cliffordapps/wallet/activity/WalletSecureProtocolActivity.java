/*
 * Shows a fixed wallet security terms text under a header title and closes when the header back
 * button is tapped. The text is written once in initView as a single string literal, so changing
 * the terms means editing this code.
 */
package com.zalvovan.cliffordapps.wallet.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.zalvovan.cliffordapps.apps.MyBaseActivity;
import com.zalvovan.cliffordapps.apps.R;
import com.zalvovan.cliffordapps.wallet.service.WalletDescWalletService;

public class WalletSecureProtocolActivity extends MyBaseActivity implements View.OnClickListener {

    private ImageButton image_btn_back;
    private TextView text_view_header_title;
    private TextView tv_text_desc;
    private ProgressDialog dialog;

    private WalletDescWalletService service;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        service = WalletDescWalletService.getInstance();

        super.onCreate(savedInstanceState, R.layout.activity_text_desc);
    }

    @Override
    public void setView() {
        // initView and setListener dereference these fields, so setView has to run before either
        // of them.
        image_btn_back = findViewById(R.id.image_btn_back);
        text_view_header_title = findViewById(R.id.text_view_header_title);
        tv_text_desc = findViewById(R.id.tv_text_desc);

    }

    @Override
    public void initView() {

        text_view_header_title.setText("安全保障条约");
        // Paragraphs are indented with full-width ideographic spaces and sub-items with ASCII
        // spaces. Each clause ends in an explicit newline, so the layout comes from the text
        // view's plain wrapping and not from markup.
        tv_text_desc.setText("　　欢迎使用钱包服务，为了保障您的权益，使用钱包服务前，已经详细阅读了本服务条款的所有内容。\n" +
                "　　第一条 鉴于网络服务的特殊性，钱包服务协议可由星河科技随时更新，且无需另行通知。您在使用钱包服务时，应关注并遵守其所适用的相关条款。 \n" +
                "　　第二条 您在使用钱包服务之前，应仔细阅读本服务条款。您一旦使用钱包服务，即视为您已了解并完全同意本服务条款各项内容，包括星河科技对服务条款随时所做的任何修改。\n" +
                "　　第三条 星河科技拥有本服务条款在法律许可范围内的最终解释权。 \n" +
                "　　第四条 如您所属的国家或地区排斥本服务条款内容之全部或部分内容，则您应立即停止使用钱包服务。 \n" +
                "　　第五条 您承诺遵守中华人民共和国及其您所在国或地区的法律、法规及一切适用于互联网的国际惯例的规定，您同意不利用钱包服务进行任何违法或不正当的活动，包括但不限于下列行为： \n" +
                "　　（一）违反法律或合同约定义务的： \n" +
                "        1、侵犯第三方的著作权、专利、商标、商业秘密或其它专有权利、公共利益和隐私的； \n" +
                "        2、侮辱或者诽谤他人，侵害他人合法权益的； \n" +
                "        3、教唆犯罪的； \n" +
                "        4、提供赌博信息或以其他方式引诱他人参与赌博的等； \n" +
                "        5、洗钱、非法套现、传销、贩卖枪支、毒品、禁药、盗版软件、淫秽物品或其他违禁物等； \n" +
                "        6、违反依法律或合约所应负之保密义务的； \n" +
                "        7、国家法律、行政法规禁止的其他内容。 \n" +
                "　　（二）危害计算机信息网络安全的： \n" +
                "        1、从事任何可能含有电脑病毒或是可能侵害钱包服务系统、资料的行为的； \n" +
                "        2、故意制作、传播计算机病毒等破坏性程序的； \n" +
                "        3、未经允许，进入计算机信息网络或者使用计算机信息网络资源的； \n" +
                "        4、未经允许，对计算机信息网络功能进行删除、修改或者增加的； \n" +
                "        5、未经允许，对进入计算机信息网络中存储、处理或者传输的数据和应用程序进行删除、修改或者增加的； \n" +
                "        6、其他危害计算机信息网络安全的行为。 \n" +
                "　　（三）或本公司有正当理由认为您有不适当的其他行为。 \n" +
                "　　星河科技在有合理理由怀疑您进行了违约行为时，有权对您的账户进行调查。您理解并同意，在调查期间，您的账户将被冻结，无法进行交易。如果调查结果证实您的账户确实存在上述违约行为，星河科技有权锁定您的账户并终止与您的合作。星河科技有权按法律法规处理账户内相应被冻结款项。您理解并同意星河科技不会就账户的冻结以及锁定提供任何赔偿或者补偿。 ");

    }

    @Override
    public void setListener() {

        // Only the back button gets this listener, so onClick needs just one case.
        image_btn_back.setOnClickListener(this);
    }

    /**
     * Left empty because the terms text is static and initView already sets everything this screen
     * shows.
     */
    @Override
    public void init() {


    }

    @Override
    public void onClick(View view) {

        switch (view.getId()){

            case R.id.image_btn_back:
                // Back from the header closes the screen at once, with no confirmation step.
                finish();
                break;

        }
    }
}
