/*
 * Fetches the patient card list and offers it in a CCustomDialog picker. prepare fetches in
 * advance. show opens the already-built dialog, or, if nothing has loaded yet, starts a fetch plus
 * a progress dialog, and the picker then opens when the response arrives because isClick is set. A
 * successful non-empty response reports the first card through backFirstData and later choices
 * through OnClick; an empty list calls onEmptyData.
 */
package com.zalvovan.cliffordapps.hospital.util;

import android.content.Context;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.hospital.model.SickCardsBean;

import java.util.ArrayList;
import java.util.List;

public abstract class CGetMyCardsListUtil {
    private List<SickCardsBean.ContentBean> get_card_list;
    private String CARDLIST = "cfapp/app.spring?method=toGetSickCards";
    private String registerUserId;
    private CCustomDialog cCustomDialog;
    private HttpAsyncTask asyncTask;
    /**
     * Set by show so that a response arriving later opens the picker; a fetch started only by
     * prepare builds the dialog without showing it.
     */
    private boolean isClick = false;
    private Context mcontext;
    public CGetMyCardsListUtil(Context mcontext, String registerUserId){
        this.registerUserId =registerUserId;
        this.mcontext = mcontext;
    }
    public void prepare(){
        requestHttp_getCardList(CARDLIST);
    }
    public void show(){
        isClick = true;
        // get_card_list stays null until a successful non-empty response, so after an empty or
        // rejected fetch show requests again.
        if (get_card_list==null){

            if (asyncTask != null) {
                asyncTask.cancel(true);
            }
            requestHttp_getCardList(CARDLIST);
            // This progress dialog is closed in the request's onFinished.
            UseCustomProgress.startProgressDialog(mcontext,"请稍等...");

        } else {
            if (cCustomDialog!=null) {
                cCustomDialog.show();
            }
        }
    }
    public void disMiss(){
        if (cCustomDialog!=null) {
            cCustomDialog.dismiss();
        }
    }
    public void requestHttp_getCardList(String url){
        $.PGHttpParams params = new $.PGHttpParams(url);
        $.post(params, new $.Resp<SickCardsBean>(SickCardsBean.class) {
            @Override
            public void onResult(SickCardsBean resp, String message) {
                super.onResult(resp, message);
                // Only stat "1" together with code "0" is accepted; any other pair leaves all
                // state as it was and calls none of the abstract hooks.
                if (resp.getStat().equals("1") && resp.getCode().equals("0")) {
                    if (resp.getContent()!=null && resp.getContent().size() > 0) {
                        get_card_list = resp.getContent();
                        // Each accepted response rebuilds the dialog and reports the first card;
                        // for example, a three-card list reports index 0 before the user picks
                        // anything.
                        backFirstData(get_card_list.get(0));
                        cCustomDialog = new CCustomDialog(mcontext) {
                            @Override
                            public void bindView(TextView textView, int position) {
                                // Rows show each card's sick name, read from the same list passed
                                // to setData, so positions line up.
                                textView.setText(get_card_list.get(position).getSickName());
                            }
                        };
                        cCustomDialog.setCtitleTv("就诊人列表");
                        cCustomDialog.setData((ArrayList) get_card_list);
                        cCustomDialog.setOnItemClickListener(new CCustomDialog.OnItemClickListener() {
                            @Override
                            public void onItemClickListener(int position) {
                                OnClick(get_card_list.get(position));
                            }
                        });
                        if (isClick) {
                            cCustomDialog.show();
                        }
                    } else {
                        onEmptyData();
                    }
                }
            }
            @Override
            public void onFinished() {
                super.onFinished();
                // Closes the progress dialog opened by show once the request finishes.
                UseCustomProgress.stopProgressDialog();
            }
        });
    }
    /**
     * Subclasses receive the first card, the chosen card, or the empty-list notice.
     */
    public abstract void backFirstData(SickCardsBean.ContentBean firstCard);
    public abstract void OnClick(SickCardsBean.ContentBean choseCard);
    public abstract void onEmptyData();
}
