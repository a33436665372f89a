/*
 * Shows the signed-in user's own pet circle posts as a paged list with pull-to-refresh and
 * load-more. A refresh or load-more gesture calls refreshTask, which posts a list request and, in
 * its callback, either replaces the adapter data or appends a page, then updates the footer's
 * visibility from the hasNext flag. The pageNo field is shared between the request and its
 * callback: the request asks for pageNo + 1, and the callback advances pageNo only when the
 * server's current page is beyond it. Tapping a post opens its detail screen for a result, and a
 * RESULT_OK answer triggers a fresh first-page load.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle;

import android.app.Activity;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PetCircleMyAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.petCircle.PetCircleListMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.jdmall.feature.JDRecyclerAdapterWithHF;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;
import com.zalvovan.cliffordapps.jdmall.widget.LinearItemDecoration;

import java.util.ArrayList;

/*
    我的
 */
public class PetCircleMyCenterActivity extends CommonActivity {
    private PtrClassicFrameLayout mPtrFrame;
    private PetCircleMyAdapter petCircleMyAdapter;
    private RecyclerView mRv;
    /**
     * Last page that was loaded and shown; a refresh resets it to 1 and a load-more only advances
     * it once the server confirms a later page.
     */
    private int pageNo = 1;
    /**
     * Tag for the detail screen launched from an item click, matched again in onActivityResult to
     * decide whether to reload.
     */
    private int requestCode = 1200;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_circle_my_center);
        goBackEnable(true);

        setTitle("我的");

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        mRv = (RecyclerView) findViewById(R.id.lvCommon);
        mRv.setLayoutManager(new LinearLayoutManager(ac_context));
        // Adds a 5dp gap between rows, painted in the page background colour.
        mRv.addItemDecoration(new LinearItemDecoration(context, LinearLayoutManager.VERTICAL, SizeUtils.dp2px(5), ContextCompat.getColor(context, R.color.allpage_background)));

        petCircleMyAdapter = new PetCircleMyAdapter(new ArrayList<PetCircleListMod.ContentBean.PagedataBean>());
        // The quick adapter holds the data, while the RecyclerView gets the header/footer wrapper
        // around it.
        mRv.setAdapter(new JDRecyclerAdapterWithHF(petCircleMyAdapter));
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadMoreEnable(true);
        // The load-more footer stays hidden until a response reports that another page exists.
        mPtrFrame.setShowLoadView(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // Checks the RecyclerView itself rather than the content view passed in, so
                // pulling down only starts a refresh when the list is scrolled to its top.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The first-page request is started 100 ms after the pull begins.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshTask(true);
                    }
                }, 100);
            }
        });
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                refreshTask(false);
            }
        });

        petCircleMyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position is used as-is to look up the tapped post, whose id goes to the
                // detail screen under the "cId" extra.
                PetCircleListMod.ContentBean.PagedataBean item = (PetCircleListMod.ContentBean.PagedataBean) petCircleMyAdapter.getItem(position);
                Intent intent = new Intent(ac_context, PetCircleDetailActivity.class);
                intent.putExtra("cId", item.getC_id());
                startActivityForResult(intent, requestCode);
            }
        });

        // Starts the first load programmatically, which leads through onRefreshBegin to
        // refreshTask(true).
        mPtrFrame.autoRefresh();
    }

    /*
       空数据的view
    */
    private void initEmptyView() {
        // Returns early when an empty view is already set, so repeated calls don't build a second
        // one.
        if (petCircleMyAdapter.getEmptyViewCount() != 0) {
            return;
        }
        LinearLayout linearLayout = new LinearLayout(PetCircleMyCenterActivity.this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        linearLayout.setLayoutParams(params);
        linearLayout.setGravity(Gravity.CENTER);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(PetCircleMyCenterActivity.this);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(layoutParams);
        imageView.setBackgroundResource(R.drawable.flea_market_empty);
        linearLayout.addView(imageView);

        TextView tv = new TextView(PetCircleMyCenterActivity.this);
        ViewGroup.LayoutParams layoutParams2 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tv.setLayoutParams(layoutParams2);
        SpannableStringBuilder builder = new SpannableStringBuilder("您还没有发布过信息");
        tv.setGravity(Gravity.CENTER);
        tv.setText(builder);
        linearLayout.addView(tv);

        petCircleMyAdapter.setEmptyView(linearLayout);
    }


    /*
       我的发布
     */
    public void refreshTask(final boolean isRefresh) {
        // Requests 20 posts per page; "my" is set to 1 and "title" is left blank.
        $.HttpParams params = new $.PGHttpParams("/cfapp/circle.spring?method=getCircleList");
        params.addBodyParameter("pageSize", "20");

        // A refresh always asks for page 1; a load-more asks for the page after the last one kept,
        // e.g. pageNo 1 sends "2".
        if (isRefresh) {
            params.addBodyParameter("pageNo", "1");
        } else {
            params.addBodyParameter("pageNo", String.valueOf(pageNo + 1));
        }
        params.addBodyParameter("my", "1");
        params.addBodyParameter("title", "");

        $.post(params, new $.Resp<PetCircleListMod>(PetCircleListMod.class) {

            @Override
            public void onResult(PetCircleListMod modBean, String result) {
                super.onResult(modBean, result);
                // A refresh resets the page counter and replaces all rows with the returned page.
                if (isRefresh) {
                    pageNo = 1;
                    mPtrFrame.refreshComplete();
                    petCircleMyAdapter.setNewData(modBean.getContent().getPagedata());

                } else {
                    // The page is accepted only if the server's currentPage is past pageNo: with
                    // pageNo 1 and currentPage 2, pageNo becomes 2 and the rows are appended; a
                    // currentPage of 1 or less appends nothing.
                    if (modBean.getContent().getCurrentPage() > pageNo) {
                        ++pageNo;
                        mPtrFrame.loadMoreComplete(true);
                        petCircleMyAdapter.addData(modBean.getContent().getPagedata());
                    } else {
                        // Returns before the hasNext check, so the footer's visibility keeps
                        // whatever the previous response set.
                        mPtrFrame.loadMoreComplete(false);

                        return;
                    }
                }
                // The footer is shown only while the server reports more pages, so load-more stops
                // being offered after the last page.
                if (modBean.getContent().isHasNext()) {
                    mPtrFrame.setShowLoadView(true);
                } else {
                    mPtrFrame.setShowLoadView(false);
                }

            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
                mPtrFrame.refreshComplete();
            }


            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                mPtrFrame.refreshComplete();
                mPtrFrame.loadMoreComplete(false);
            }
        });
    }


    /*
        详情页返回成功结果时，刷新数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Reloads from page 1 only for the detail screen this activity opened, and only when it
        // returned RESULT_OK.
        if (this.requestCode == requestCode) {
            if (resultCode == Activity.RESULT_OK) {
                refreshTask(true);
            }
        }
    }

}
