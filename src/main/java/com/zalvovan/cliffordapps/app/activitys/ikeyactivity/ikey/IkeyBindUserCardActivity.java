/*
 * Form that binds an owner card to a community. The user enters a card number and a house number
 * and picks a community. When the server replies with status "1", the screen returns an
 * IkeyUserModel to the caller. The community list is loaded at startup into arrayList. Tapping the
 * address field either opens IkeyBindFlexDialog (when newType is "1") or launches
 * IkeyAddressSelectActivity, whose "communityid" and "commname" results fill the field. A
 * TextWatcher calls check() to set the button's selected state, and onClick validates again before
 * posting. A prompt is fetched as HTML into a WebView, which is torn down in onDestroy.
 */
package com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey_service.IkeyUrl;
import com.zalvovan.cliffordapps.app.models.modikey.IkeyAddressHeadModel;
import com.zalvovan.cliffordapps.app.models.modikey.IkeyRequestHeadModel;
import com.zalvovan.cliffordapps.app.models.modikey.IkeyUserModel;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.SelectorUtil;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.widget.IkeyBindFlexDialog;
import com.zalvovan.cliffordapps.util.OnMultiClickListener;
import com.zalvovan.cliffordapps.util.XClickTool;

import org.xutils.common.Callback;

import java.util.ArrayList;

public class IkeyBindUserCardActivity extends CommonActivity implements View.OnClickListener{

    private $.HttpParams httpParams;
    private EditText cardNum;
    private EditText doorNum;
    private TextView address;
    private Button bindBtn;
    /**
     * Community list, appended to on each successful load and handed to both the dialog and the
     * selection screen.
     */
    private ArrayList<IkeyAddressHeadModel.Content.ChildListModel> arrayList = new ArrayList<>();
    public static final int ADDRESS_SELECT_REQUESTCODE = 106;
    /**
     * Set together with the address text, so the non-empty address check in onClick implies an id
     * was chosen.
     */
    private String communityid = "";
    private String communityname = "";
    /**
     * Reused for launching the selection screen; editActionBarStyle adds the style extras to it,
     * so that screen gets the same styling.
     */
    private Intent intent = new Intent();
    /**
     * Handle of the bind request, kept so a repeated bind cancels the previous one.
     */
    private Callback.Cancelable cancelable;
    private String newType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ikey_bind_user_card);
        setTitle("\u7ed1\u5b9a\u4e1a\u4e3b\u5361");
        goBackEnable(true);
        newType = getIntent().getStringExtra("newType");
        doorNum = (EditText) findViewById(R.id.ikey_bind_doorNum);
        cardNum = (EditText) findViewById(R.id.ikey_bind_cardNum);
        bindBtn = (Button) findViewById(R.id.ikey_bindBtn);
        address = (TextView) findViewById(R.id.ikey_bind_address);
        bindUserCard_prompt = (WebView) findViewById(R.id.bindUserCard_prompt);
        address.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                if (newType != null && newType.equals("1")){
                    showDialog();
                }else {
                    intent.setClass(IkeyBindUserCardActivity.this, IkeyAddressSelectActivity.class);
                    Bundle bundle = new Bundle();
                    // The loaded list is passed so the selection screen can use it instead of
                    // sending its own request.
                    bundle.putSerializable("AddressData", arrayList);
                    intent.putExtras(bundle);
                    startActivityForResult(intent, ADDRESS_SELECT_REQUESTCODE);
                }
            }
        });
        doorNum.addTextChangedListener(watcher);
        cardNum.addTextChangedListener(watcher);
        bindBtn.setOnClickListener(this);
        // Preloads the community list without opening the dialog.
        loadAddressdata(false);
        getDictRemark();
        // Runs after bindBtn is assigned, because the bus ticket style attaches drawables to it.
        editActionBarStyle();
    }

    /**
     * With no communities loaded yet, it shows progress and reloads with openDialog true. That
     * load's callback calls this method again once data arrives, and its onFinished closes the
     * progress.
     */
    private void showDialog() {
        //是新版的弹窗
        if (arrayList.size() == 0){
            UseCustomProgress.startProgressDialog(this, "");
            loadAddressdata(true);
            return;
        }
        IkeyBindFlexDialog dialog = new IkeyBindFlexDialog(this);
        dialog.setOnClickDialogListeners(new IkeyBindFlexDialog.OnClickDialogListener() {
            @Override
            public void ensure(String name, String id) {
                communityname = name;
                communityid = id;
                address.setText(communityname + "");
                // Re-evaluates the button state, since the address text was just filled.
                check();
            }

            @Override
            public void cancel() {

            }
        });
        dialog.setArrayList(arrayList);
        dialog.show();
    }

    /**
     * 根据跳转 ActionbarEnable 和 type 做顶部style设置
     */
    private void editActionBarStyle() {
        Boolean actionbarType = getIntent().getBooleanExtra("actionbarType", false);
        if (!actionbarType) {
            return;
        }
        String type = getIntent().getStringExtra("type");
        if (type.equals("busTicket")) {
            goBackEnable(true, R.drawable.back_icon);
            setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
            SelectorUtil.addSelectorDrawableEnable(ac_context,R.drawable.shape_grey,R.drawable.shape_bus_ticket,bindBtn);
        } else if (type.equals("propertyPay")) {
            goBackEnable(true, R.drawable.back_icon);
            setStatusBackgroundColorRes(this, Color.WHITE, Color.BLACK, true);
        }
        // Passes the style extras on to the selection screen through the shared intent.
        intent.putExtra("actionbarType", actionbarType);
        intent.putExtra("type", type);
    }

    private TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            check();
        }
    };

    /**
     * Marks the button selected only when card number, house number and address are all non-empty.
     * This is visual only; onClick validates again.
     */
    private void check(){
        if (cardNum.getText().length() > 0 && doorNum.getText().length() > 0 && address.getText().length() >0){
            bindBtn.setSelected(true);
        }else {
            bindBtn.setSelected(false);
        }
    }

    @Override
    public void onClick(View v) {
        // Ignores taps that come too soon after the previous one.
        if (XClickTool.isFastDoubleClick()){
            return;
        }
        if (cardNum.getText().length() == 0){
            // Each empty field produces a toast of that field's hint; the address hint gets an
            // extra leading word.
            $.toast(cardNum.getHint().toString());
            return;
        }
        if (doorNum.getText().length() == 0){
            $.toast(doorNum.getHint().toString());
            return;
        }
        if (address.getText().length() == 0){
            $.toast("\u8bf7"+address.getHint().toString());
            return;
        }
        // Validation runs before the id switch, and only the bind button leads to a request.
        switch (v.getId()) {
            case R.id.ikey_bindBtn:
                bindCard();
                break;
            default:
                break;
        }
    }

    /**
     * 绑定业主卡
     */
    private void bindCard() {
        // The progress dialog cannot be cancelled while binding; onFinished closes it.
        UseCustomProgress.startProgressDialog(this, "\u8bf7\u7a0d\u7b49...");
        UseCustomProgress.progressDialog.setCancelable(false);
        httpParams = new $.PGHttpParams(IkeyUrl.IKEY_SET_BINDCARD);
        httpParams.addBodyParameter("communityid", communityid);
        httpParams.addBodyParameter("cardNo", cardNum.getText().toString());
        httpParams.addBodyParameter("houseNo", doorNum.getText().toString());
        if (cancelable != null && !cancelable.isCancelled()){
            cancelable.cancel();
        }
        cancelable = $.post(httpParams, new $.Resp<IkeyRequestHeadModel>(IkeyRequestHeadModel.class) {
            @Override
            public void onResult(IkeyRequestHeadModel entity, String originalText) {
                super.onResult(entity, originalText);

                // On status "1" the screen returns the card data and finishes. The server message
                // is shown as a toast in both cases.
                if (entity.getContent().getStatus().equals("1")) {
                    Intent intent = new Intent();
                    Bundle bundle = new Bundle();
                    IkeyUserModel ikeyUserModel = new IkeyUserModel();
                    ikeyUserModel.setCommunityid(communityid);
                    // The request sends the text as typed, while the returned model stores it
                    // uppercased: "ab12" is sent, and "AB12" is stored.
                    ikeyUserModel.setBind_card_no(cardNum.getText().toString().toUpperCase());
                    ikeyUserModel.setCommunityname(communityname);
                    ikeyUserModel.setBind_card_houseno(doorNum.getText().toString().toUpperCase());
                    // A newly bound card is returned with isdefault "0".
                    ikeyUserModel.setIsdefault("0");
                    bundle.putSerializable("IkeyUserModel", ikeyUserModel);
                    intent.putExtras(bundle);
                    setResult(RESULT_OK, intent);
                    finish();
                }
                $.toast(entity.getContent().getMsg());
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    /**
     * 获取小区列表
     */
    private void loadAddressdata(final boolean openDialog) {
        // Shows no progress of its own, but onFinished still stops the progress dialog started by
        // showDialog.
        httpParams = new $.PGHttpParams(IkeyUrl.IKEY_GET_FINDCOMMLIST);
        $.post(httpParams, new $.Resp<IkeyAddressHeadModel>(IkeyAddressHeadModel.class) {
            @Override
            public void onResult(IkeyAddressHeadModel entity, String originalText) {
                super.onResult(entity, originalText);
                if (entity.getContent() != null) {
                    if (entity.getContent().getStatus().equals("1")) {
                        arrayList.addAll(entity.getContent().getData());
                        // Reopens the dialog only when it was asked for and the list is now
                        // non-empty, so an empty reply cannot set off another reload.
                        if (openDialog && arrayList.size()>0) { //之前弹窗传参，并且读取小区列表成功
                            showDialog();
                        }
                    }
                } else {
                    $.toast("\u83b7\u53d6\u6570\u636e\u5931\u8d25");
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
            }
        });
    }

    private void getDictRemark() {
        // Fetches the "propertyTips" dictionary text shown above the form.
        $.PGHttpParams pgHttpParams = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
        pgHttpParams.addBodyParameter("dictType", "propertyTips");
        pgHttpParams.addBodyParameter("dictKey", "propertyTips" );
        $.post(pgHttpParams, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
            @Override
            public void onResult(HeadCommomMod entity, String originalText) {
                super.onResult(entity, originalText);
                if (entity.getHead().getStatus().equals("1")) {
                    String data = entity.getBody().getContent();
                    // The background is made transparent so the HTML prompt sits on the page's own
                    // background.
                    bindUserCard_prompt.setBackgroundColor(Color.TRANSPARENT);
                    bindUserCard_prompt.loadDataWithBaseURL(null,data,"text/html","utf-8",null);

                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
            }
        });

    }


    @Override
    public void onBackPressed() {
        // Returns RESULT_CANCELED with an empty intent, so the caller gets no card data.
        UseCustomProgress.stopProgressDialog(); //返回时关闭可能仍在显示的进度条
        setResult(RESULT_CANCELED, new Intent());
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case ADDRESS_SELECT_REQUESTCODE:
                if (resultCode == RESULT_OK) {
                    // Reads the keys written by IkeyAddressSelectActivity.back().
                    Bundle bundle = data.getExtras();
                    communityname = bundle.getString("commname");
                    communityid = bundle.getString("communityid");
                    address.setText(communityname + "");
                    check();
                }
                break;
        }
    }

    /**
     * Assigned in onCreate and released in onDestroy.
     */
    private WebView bindUserCard_prompt;
    @Override
    protected void onDestroy() {
        if (bindUserCard_prompt != null){
            // Empties the page and history, then detaches the view from its parent before
            // destroying it, and drops the field so the WebView is not reused.
            bindUserCard_prompt.loadDataWithBaseURL(null,"","text/html", "utf-8", null);
            bindUserCard_prompt.clearHistory();
            ((ViewGroup) bindUserCard_prompt.getParent()).removeView(bindUserCard_prompt);
            bindUserCard_prompt.destroy();
            bindUserCard_prompt = null;
        }
        super.onDestroy();
    }
}
