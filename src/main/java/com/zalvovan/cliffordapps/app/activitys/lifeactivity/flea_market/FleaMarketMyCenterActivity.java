/*
 * Shows the current user's own flea-market listings in a pull-to-refresh list paged from the
 * server, and lets the user open a listing's detail or start a payment on it through FleaPayTool.
 * onCreate builds the list, the refresh and load-more handlers and one shared request, then starts
 * an automatic refresh. refreshTask resets that request's pageNo to 1, while loadMoreTask raises
 * it. The last response's content is kept so load-more can compare its current and total page. A
 * timer manager gets the same page data as the adapter and follows the activity's resume, stop and
 * destroy.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.flea_market;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.FleaMarketMyCenterAdapter;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modlife.FleaMarketMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.customview.customviewMall.MallPayTool;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;
import com.zalvovan.cliffordapps.app.widget.fleaMarket.FleaMarketTimerManger;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;
import com.zalvovan.cliffordapps.jdmall.widget.LinearItemDecoration;

import java.util.ArrayList;

/**
 * 跳蚤市场我的页面
 */
public class FleaMarketMyCenterActivity extends CommonActivity {

    private RecyclerView mRv;
    protected FleaMarketMyCenterAdapter adapter;
    private PtrClassicFrameLayout mPtrFrame;
    private $.HttpParams httpParams;
    /**
     * Page last asked for: 1 after a refresh, raised by each load-more and lowered again when that
     * request fails.
     */
    private int pageNo = 1;
    /**
     * Content of the latest response that had content; while null, load-more makes no request and
     * only ends loading.
     */
    private FleaMarketMod.Content content;
    private FleaMarketTimerManger fleaMarketTimerManger;
    private FleaPayTool fleaPayTool;
    /**
     * Set once a payment made with type "1" succeeds; onBackPressed then returns RESULT_OK to the
     * caller.
     */
    private boolean flag_pay_special = false;
    protected int type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flea_market_my_center);
        goBackEnable(true);
        setTitle("我的");

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        mRv = (RecyclerView) findViewById(R.id.lvCommon);
        mRv.setLayoutManager(new LinearLayoutManager(ac_context));
        mRv.addItemDecoration(new LinearItemDecoration(context, RecyclerView.VERTICAL, SizeUtils.dp2px(5), ContextCompat.getColor(context, R.color.allpage_background)));
        // The timer manager is tied to the list view and fed the same items the adapter shows, in
        // refreshTask and loadMoreTask.
        fleaMarketTimerManger = new FleaMarketTimerManger(mRv);
        type = FleaMarketActivity.TYPE_MY;
        adapter = new FleaMarketMyCenterAdapter(R.layout.item_flea_market_my_center, new ArrayList(), this.type);

        mRv.setAdapter(new RecyclerAdapterWithHF(adapter));

        adapter.setOnClickItemViewListener(new FleaMarketMyCenterAdapter.OnClickItemViewListener() {
            @Override
            public void OnClickItem(FleaMarketMod.Content.Pageata item) {
                Intent intent = new Intent(ac_context, FleaMarketDetailActivity.class);
                intent.putExtra("junkid", item.getJunkid());
                intent.putExtra("type", type);
                intent.putExtra("junktype", item.getJunktype());
                // Request code 1 marks a return from the detail screen; onActivityResult reloads
                // the first page when it comes back with RESULT_OK.
                startActivityForResult(intent, 1);
            }

            @Override
            public void OnClickToSpecial(FleaMarketMod.Content.Pageata content) {
                // A new pay tool is made on each click and kept in a field so OnPaySuccess can
                // read its type and onActivityResult can pass results to it.
                fleaPayTool = new FleaPayTool(ac_context);
                fleaPayTool.setOnPayStateListener(new MallPayTool.OnPayStateListener() {
                    @Override
                    public void OnPaySuccess() {
                        super.OnPaySuccess();
                        refreshTask();
                        if (fleaPayTool.getType().equals("1")) {
                            flag_pay_special = true;
                        }
                    }

                });
                fleaPayTool.setOrderType("flea");
                fleaPayTool.setJunId(content.getJunkid());

                // Junktype "3" with status "10" pays with type "2"; every other junktype and
                // status pays with type "1".
                if (content.getJunktype().equals("3")) {
                    if (content.getStatus().equals("10")) {
                        fleaPayTool.setType("2");
                    } else {
                        fleaPayTool.setType("1");
                    }
                } else {
                    fleaPayTool.setType("1");
                }
                fleaPayTool.show();
            }
        });

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadMoreEnable(true);
        // The load-more view stays hidden until a refresh returns at least one item.
        mPtrFrame.setShowLoadView(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Pulling down is allowed only when the RecyclerView itself can't scroll further
                // up, whichever content view the frame passes in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The first page is requested 100 ms after the pull begins, not at once.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshTask();
                    }
                }, 100);
            }
        });

        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                FleaMarketMyCenterActivity.this.loadMoreTask();
            }
        });
        // One request object serves every page; only pageNo is rewritten, and type "-1" and an
        // empty title go with each request.
        httpParams = new $.PGHttpParams("cfapp/app.spring?method=getMySecondaryTrade&my=1");

        httpParams.addBodyParameter("type", "-1");
        httpParams.addBodyParameter("pageNo", pageNo + "");
        httpParams.addBodyParameter("pageSize", Constants.PAGE_SIZE + "");
        httpParams.addBodyParameter("title", "");


        // autoRefresh runs onRefreshBegin, which loads the first page.
        mPtrFrame.autoRefresh();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent reloads the list from page 1.
        refreshTask();
    }

    private void initEmptyView() {
        // The empty view is built only once; later calls find it already set and do nothing.
        if (adapter.getEmptyViewCount() == 0) {
            LinearLayout v = new LinearLayout(this);
            v.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            v.setGravity(Gravity.CENTER);
            v.setOrientation(LinearLayout.VERTICAL);
            {
                ImageView im = new ImageView(this);
                im.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                im.setBackgroundResource(R.drawable.flea_market_empty);
                v.addView(im);
            }
            {
                TextView im = new TextView(this);
                im.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                SpannableStringBuilder builder = new SpannableStringBuilder();
                builder.append("您还没有发布过信息");
                im.setGravity(Gravity.CENTER);
                im.setText(builder);
                v.addView(im);
            }
            adapter.setEmptyView(v);

        }
    }

    public void refreshTask() {
        pageNo = 1;
        // The body parameter is set rather than added, so the shared request carries a single
        // pageNo.
        httpParams.setBodyParameter("pageNo", pageNo + "");
        $.post(httpParams, new $.Resp<FleaMarketMod>(FleaMarketMod.class) {
            @Override
            public void onResult(FleaMarketMod fleaMarketMod, String content) {
                super.onResult(fleaMarketMod, content);
                FleaMarketMyCenterActivity.this.content = fleaMarketMod.getContent();
                if (FleaMarketMyCenterActivity.this.content != null) {
                    // The timer manager is cleared before refilling, so it holds only the new
                    // first page's items.
                    fleaMarketTimerManger.clear();
                    fleaMarketTimerManger.addAll(FleaMarketMyCenterActivity.this.content.getPagedata());
                    adapter.setNewData(FleaMarketMyCenterActivity.this.content.getPagedata());
                    // An empty first page leaves the load-more view hidden.
                    if (FleaMarketMyCenterActivity.this.content.getPagedata().size() > 0) {
                        mPtrFrame.setShowLoadView(true);
                    }
                }
                // Runs on every result, even when the response had no content.
                initEmptyView();
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Placed in onFinished so the refresh indicator stops after success or error
                // alike.
                mPtrFrame.refreshComplete();
            }
        });
    }

    private void loadMoreTask() {
        {
            // The next page is fetched only while the kept current page differs from the total
            // page; e.g. current "2" of total "3" fetches pageNo 3, while "3" of "3" ends loading
            // with false. The values are compared with equals, so they must match exactly as
            // returned.
            if (content != null && !content.getCurrentPage().equals(content.getTotalPage())) {
                pageNo++;
                httpParams.setBodyParameter("pageNo", pageNo + "");
                $.post(httpParams, new $.Resp<FleaMarketMod>(FleaMarketMod.class) {
                    @Override
                    public void onResult(FleaMarketMod mod, String content) {
                        super.onResult(mod, content);
                        if (mod.getContent() != null) {

                            // The kept content is replaced so the next load-more compares this
                            // page's counters.
                            FleaMarketMyCenterActivity.this.content = mod.getContent();
                            fleaMarketTimerManger.addAll(FleaMarketMyCenterActivity.this.content.getPagedata());
                            adapter.addData(mod.getContent().getPagedata());
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        // A failed page is asked for again by the next load-more.
                        pageNo--;
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        // loadMoreComplete gets true after any request made here, and false when
                        // no request is made.
                        mPtrFrame.loadMoreComplete(true);
                    }
                });
            } else {
                mPtrFrame.loadMoreComplete(false);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The timer manager follows the activity's lifecycle: resumed here, stopped in onStop and
        // released in onDestroy.
        fleaMarketTimerManger.OnResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        fleaMarketTimerManger.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fleaMarketTimerManger.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (flag_pay_special) {
            // RESULT_OK is set only after a type "1" payment succeeded; otherwise the activity
            // finishes without setting a result.
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Detail-screen returns with RESULT_OK reload the list; every other result goes to the pay
        // tool, if one has been made.
        if (resultCode == RESULT_OK && requestCode == 1) {
            refreshTask();
        } else {
            if (fleaPayTool != null)
                fleaPayTool.onActivityResult(requestCode, resultCode, data);

        }
    }
}
