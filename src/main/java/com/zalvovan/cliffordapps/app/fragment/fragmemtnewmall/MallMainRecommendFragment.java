/*
 * Builds the mall recommendation page: a pull-to-refresh ScrollView holding a dynamic template
 * block and a horizontal special-goods strip. On view creation it first renders the model returned
 * by $.getModFromSp, if any, and then always requests fresh data, and each reply whose head status
 * is "1" rebuilds the page through loadView. homeModel and homeBody hold the latest model and are
 * shared by loadView and the strip's click listener. Item clicks go through openPGUrl, which picks
 * the activity that opens the product link.
 */
package com.zalvovan.cliffordapps.app.fragment.fragmemtnewmall;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.commonactivity.HybridActivity;
import com.zalvovan.cliffordapps.app.activitys.commonactivity.PGActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterhome.HomeSpecialGoodsAdapter;
import com.zalvovan.cliffordapps.app.fragment.fragmenthome.HomeDynamicTpl;
import com.zalvovan.cliffordapps.app.models.modmall.MallMainMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.CX5WebView.X5WebViewActivity;
import com.zalvovan.cliffordapps.app.utils.HorizontalListView;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;

public class MallMainRecommendFragment extends Fragment implements View.OnClickListener {

    /**
     * 上下文
     */
    private Context mcontext;

    private LinearLayout dynamicTplLayout ;

    /**
     * Body of homeModel; set to null when a reply arrives without a model, and read by loadView
     * and by the special-goods click listener.
     */
    protected MallMainMod.Body  homeBody;
    protected MallMainMod homeModel;

    /**
     * A new HomeDynamicTpl is created on every loadView call and replaces the previous instance in
     * this field.
     */
    private HomeDynamicTpl dynnamicTpl;
    /*******************************************************下拉刷新*******************************************************/

    /**
     * 下拉刷新框架
     */
    private PtrClassicFrameLayout mPtrFrame;

    private ScrollView mScrollView ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mcontext = getActivity();

    }
    /**
     * toolbar
     */
    private Toolbar toobar;

    public static MallMainRecommendFragment newInstance() {

        return new MallMainRecommendFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater
            , ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mall_main_recommend, null);

        mScrollView = (ScrollView) view.findViewById(R.id.home_scroll_view);
        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.scrollView1);

        dynamicTplLayout = (LinearLayout) view.findViewById(R.id.dynamicTplLayout);

        mPtrFrame.disableWhenHorizontalMove(true);
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View imageView, View view) {
                // A pull may start a refresh only when PtrDefaultHandler reports that mScrollView
                // can be pulled down, so a drag in the middle of the page just scrolls the
                // content.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mScrollView, view);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {

                // loadData runs 100 ms after the refresh starts; its callbacks call
                // refreshComplete, which closes the header again.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData();
                    }
                }, 100);
            }
        });
        mPtrFrame.setResistance(3.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);

        // With pull-to-refresh off and keep-header on, the refresh fires when the finger is
        // released and the header stays shown until refreshComplete.
        mPtrFrame.setPullToRefresh(false);
        mPtrFrame.setKeepHeaderWhenRefresh(true);

        // Posted rather than run inline so the first load happens after onCreateView has returned
        // and the view is in the activity, which loadView needs because it looks some views up
        // through the activity.
        mPtrFrame.postDelayed(new Runnable() {
            @Override
            public void run() {

                // A model from $.getModFromSp, when present, is drawn at once and then replaced by
                // the network reply; without one only the request is made.
                if($.getModFromSp(MallMainMod.class) != null)
                {
                    homeModel = $.getModFromSp(MallMainMod.class);

                    // Body
                    homeBody = homeModel.getBody();

                    loadView();
                    loadData();
                }
                else
                {
                    loadData();
                }

            }
        }, 0);


        return view;
    }

    /**
     * Precondition: homeBody is non-null and the fragment's layout is already in the activity,
     * since the goods strip and its container are found with the activity's findViewById.
     */
    private void loadView() {
        // 首页动态模板

        dynnamicTpl = new HomeDynamicTpl( mcontext,dynamicTplLayout);

        // TCTitle is assigned only after loadAll has already run on the template list.
        dynnamicTpl.loadAll(homeBody.getDymTemplate());
        dynnamicTpl.TCTitle = "商城动态模板";
        /**
         * 特卖商品栏
         */
        String[] formString = {"productImg","productName"};
        int[] to = {R.id.special_goods_image,R.id.special_goods_name};

        HorizontalListView  horizontalListView =
                (HorizontalListView)((Activity)mcontext).findViewById(R.id.homeSpecialGoods);


        HomeSpecialGoodsAdapter myAdapter
                = new HomeSpecialGoodsAdapter(mcontext
                ,homeBody.getSpecialSell());

        LinearLayout specailGoods = (LinearLayout) ((Activity)mcontext) .findViewById(R.id.homeSpecialGoodsLayout);
        // The strip is shown only for four or more goods; for example, with 3 entries the whole
        // container is hidden and no adapter or click listener is set.
        if( homeBody.getSpecialSell().size() >= 4)
        {
            specailGoods.setVisibility(View.VISIBLE);
            horizontalListView.setAdapter(myAdapter);
            horizontalListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The goods list is read from homeBody at click time, so it follows whichever
                    // body the most recent load stored.
                    String url = homeBody.getSpecialSell().get(position).productDetailSrc;
                    openPGUrl(url);

                }
            });

        }
        else
        {
            specailGoods.setVisibility(View.GONE);
        }




    }

    @Override
    public void onClick(View view) {
        int id = view.getId();


    }


    /**
     * Requests the shop page data; every reply closes the refresh header, and only a non-null
     * model whose head status equals "1" leads to loadView.
     */
    private void loadData() {


        $.HttpParams httpParams = new $.HttpParams("outer/homePageInterFace.spring?method=getShopPageData");
        httpParams.addBodyParameter("isNew","2");
        $.get(httpParams, new $.Resp<MallMainMod>(MallMainMod.class) {
            @Override
            public void onResult(MallMainMod model, String message) {
                // refreshComplete is called here and again in onFinished, so the header is closed
                // on both paths.
                mPtrFrame.refreshComplete();
                homeModel = model;

                // Body
                homeBody = homeModel != null ? homeModel.getBody() : null;
                // homeBody has already been replaced at this point, so a reply with another status
                // still changes what the click listener reads, without redrawing.
                if(homeModel != null)
                {
                 if( homeModel.getHead().getStatus() != null) {
                     if (homeModel.getHead().getStatus().equals("1")) {

                         loadView();
                     }
                 }
                 }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                mPtrFrame.refreshComplete();
            }
        });
    }

    /**
     * 存放界面元素的类
     */
    public final class ViewHolder{
        public ImageView ivItemhomeoption;
        public TextView  tvItemhomeoption;
    }

    public void openPGUrl(String url) {

        Intent intentpg = new Intent();
        if(url.indexOf("http://") < 0 && url.indexOf("https://") < 0 ) {

            intentpg.setClass(mcontext.getApplicationContext(), PGActivity.class);
            intentpg.putExtra("uurl",url);
            startActivity(intentpg);

        } else {

            SharedPreferences sp = $.getSP("user");
            String userCode = sp.getString("userCode","");
            String passWord = sp.getString("passWord","");

            if("".equals(userCode) || "".equals(passWord)) {

                // 没有保存过密码，无法自动登录的情况，转到登录界面
                url = "index/login.html";
                openPGUrl(url);
            } else {

                Uri u = Uri.parse(url);
                // getQuery returns null for a link without a query part, hence the null check
                // before contains.
                String browser = u.getQuery();
                if( (browser!=null) && (browser.contains("browser=x5")) ) {
                    intentpg.setClass(mcontext.getApplicationContext(), X5WebViewActivity.class);
                } else {
                    intentpg.setClass(mcontext.getApplicationContext(), HybridActivity.class);
                }

                intentpg.putExtra("uurl",url);
                startActivity(intentpg);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
