/*
 * Pet circle feed: a horizontal row of circle types filters a paged list of posts, and one pull
 * frame gives both pull-to-refresh and load-more. A type tap and a pull both end in refreshTask,
 * which sends the chosen tId and a page number, then replaces or appends rows and keeps pageNo in
 * step with the reply's currentPage. A like is flipped on its row only after addLike's reply
 * succeeds. Coming back from the detail screen either patches the row at detailPosition or reloads
 * the feed.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.petCircle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PetCircleMainAdapter;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PetCircleTagAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.petCircle.PetCircleListMod;
import com.zalvovan.cliffordapps.app.models.modlife.petCircle.PetCircleTypeMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.jdmall.feature.JDRecyclerAdapterWithHF;
import com.zalvovan.cliffordapps.jdmall.util.SizeUtils;
import com.zalvovan.cliffordapps.jdmall.widget.LinearItemDecoration;

import org.json.JSONObject;

import java.util.ArrayList;

/*
    宠物圈 首页
 */
public class PetCircleMainActivity extends CommonActivity implements View.OnClickListener {
    /**
     * Frame around the feed. autoRefresh starts a refresh through it, and it shows the load-more
     * footer, which follows the reply's hasNext.
     */
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView mRv;
    private PetCircleMainAdapter petCircleMainAdapter;
    private PetCircleTagAdapter petCircleTagAdapter;
    /**
     * Last page shown. It starts at 1, every refresh sets it back to 1, and it rises only when a
     * load-more reply reports a higher currentPage.
     */
    private int pageNo = 1;
    /**
     * Circle type shown; "0" shows every type.
     */
    private String tId = "0";
    /**
     * Both the detail and my-center screens use this code, so onActivityResult tells their results
     * apart only by the extras that come back.
     */
    private int requestCode = 1200;
    /**
     * Adapter index of the row last opened in the detail screen; -1 until a row is tapped. It is
     * checked against the list size and cId before use, because the list may have been reloaded in
     * the meantime.
     */
    private int detailPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_circle_main);
        goBackEnable(true);
        setTitle("宠物圈");

        // The tag row starts empty and getCircleTypes fills it.
        RecyclerView mRVTag = (RecyclerView) findViewById(R.id.mRVTag);
        mRVTag.setLayoutManager(new LinearLayoutManager(ac_context, LinearLayoutManager.HORIZONTAL, false));
        petCircleTagAdapter = new PetCircleTagAdapter(new ArrayList<PetCircleTypeMod.ContentBean>());
        mRVTag.setAdapter(petCircleTagAdapter);
        petCircleTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PetCircleTypeMod.ContentBean item = petCircleTagAdapter.getItem(position);
                // A tap on the chosen type shows every type again.
                tId = tId.equals(item.getT_id()) ? "0" : item.getT_id();
                // After the adapter gets the new tId, autoRefresh goes through onRefreshBegin and
                // reloads page 1 with that tId.
                petCircleTagAdapter.setTid(tId);
                mPtrFrame.autoRefresh();
            }
        });

        // mPtrFrame is assigned after the tag listener is set, which is fine because the listener
        // reads it only on a tap.
        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        mRv = (RecyclerView) findViewById(R.id.lvCommon);
        mRv.setLayoutManager(new LinearLayoutManager(ac_context));
        mRv.addItemDecoration(new LinearItemDecoration(context, LinearLayoutManager.VERTICAL, SizeUtils.dp2px(5), ContextCompat.getColor(context, R.color.allpage_background)));
        petCircleMainAdapter = new PetCircleMainAdapter(new ArrayList<PetCircleListMod.ContentBean.PagedataBean>());
        mRv.setAdapter(new JDRecyclerAdapterWithHF(petCircleMainAdapter));
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadMoreEnable(true);
        // The load-more footer stays hidden until a reply says there is a next page.
        mPtrFrame.setShowLoadView(false);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A pull may start a refresh only when mRv is scrolled to its top; mRv is checked,
                // not the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRv, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The page-1 load runs 100 ms after the refresh begins, not at once.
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
                // Load-more asks for pageNo + 1 and keeps the rows already shown.
                refreshTask(false);
            }
        });

        petCircleMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                PetCircleListMod.ContentBean.PagedataBean item = (PetCircleListMod.ContentBean.PagedataBean) petCircleMainAdapter.getItem(position);
                // Kept so that onActivityResult can patch this row on return.
                detailPosition = position;
                Intent intent = new Intent(ac_context, PetCircleDetailActivity.class);
                intent.putExtra("cId", item.getC_id());
                // With a tag the detail screen hands back cId, isLike, likeNum, replyNum, delete.
                intent.putExtra("tag", "PetCircleMain");
                startActivityForResult(intent, requestCode);
            }
        });
        petCircleMainAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.mLLLike) {
                    // Without isLogin, toLogin is called and addLike is not.
                    if (!$.isLogin()) {
                        $.toLogin(ac_context);
                        return;
                    }
                    addLike(position);
                }
            }
        });

        findViewById(R.id.mLLSearch).setOnClickListener(this);
        findViewById(R.id.mLLPublish).setOnClickListener(this);
        findViewById(R.id.mLLMsg).setOnClickListener(this);
        findViewById(R.id.mLLMy).setOnClickListener(this);

        // The types and page 1 are asked for together; the feed does not wait for the tag row.
        getCircleTypes();
        mPtrFrame.autoRefresh();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mLLSearch:
                startActivity(new Intent(ac_context, PetCircleSearchActivity.class));
                break;
            case R.id.mLLPublish:
                $.jumpActivityOrHtml(ac_context, 0, "PetCirclePublish", "");
                break;
            case R.id.mLLMsg:
                $.jumpActivityOrHtml(ac_context, 0, "PetCircleMsg", "");
                break;
            case R.id.mLLMy:
                if (!$.isLogin()) {
                    $.toLogin(ac_context);
                    return;
                }
                // Uses the shared requestCode. A RESULT_OK from here carries no cId, so it falls
                // into the reload branch.
                startActivityForResult(new Intent(ac_context, PetCircleMyCenterActivity.class), requestCode);
                break;
        }
    }

    /**
     * Fills the tag row once. A reply whose stat is not "1" leaves the row empty, and nothing here
     * asks again.
     */
    public void getCircleTypes() {
        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/circle.spring?method=getCircleTypes");
        $.post(httpParams, new $.Resp<PetCircleTypeMod>(PetCircleTypeMod.class) {
            @Override
            public void onResult(PetCircleTypeMod mod, String errMsg) {
                super.onResult(mod, errMsg);
                if (mod.getStat().equals("1")) {
                    petCircleTagAdapter.setNewData(mod.getContent());
                }
            }
        });
    }

    /**
     * Loads one page of 20 posts for tId, always with my "0" and an empty title. isRefresh asks
     * for page 1 and replaces the list; otherwise it asks for pageNo + 1 and appends.
     */
    public void refreshTask(final boolean isRefresh) {
        $.HttpParams params = new $.PGHttpParams("/cfapp/circle.spring?method=getCircleList");
        params.addBodyParameter("pageSize", "20");
        // Example: with pageNo 3, a load-more asks for page 4. pageNo itself changes only when the
        // reply arrives, so a failed request leaves it at 3.
        params.addBodyParameter("pageNo", isRefresh ? "1" : String.valueOf(pageNo + 1));
        params.addBodyParameter("my", "0");
        params.addBodyParameter("title", "");
        params.addBodyParameter("tId", tId);
        $.post(params, new $.Resp<PetCircleListMod>(PetCircleListMod.class) {
            @Override
            public void onResult(PetCircleListMod modBean, String result) {
                super.onResult(modBean, result);
                if (isRefresh) {
                    pageNo = 1;
                    mPtrFrame.refreshComplete();
                    petCircleMainAdapter.setNewData(modBean.getContent().getPagedata());
                } else if (modBean.getContent().getCurrentPage() > pageNo) {
                    ++pageNo;
                    petCircleMainAdapter.addData(modBean.getContent().getPagedata());
                }
                // The footer and the load-more state both follow hasNext: the last page turns
                // load-more off, and a later refresh that finds more pages turns it back on.
                mPtrFrame.setShowLoadView(modBean.getContent().isHasNext());
                mPtrFrame.loadMoreComplete(modBean.getContent().isHasNext());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // An error still ends the spinner that started the request. Load-more passes true,
                // the same value a reply with a next page gives.
                if (isRefresh) {
                    mPtrFrame.refreshComplete();
                } else {
                    mPtrFrame.loadMoreComplete(true);
                }
            }
        });
    }

    /**
     * Calls addLike with the row's cId. Only when stat is "1" are the row's like flag and count
     * flipped locally, so one call covers both like and unlike.
     */
    public void addLike(final int position) {
        // The item object is kept for the reply rather than the position; notifyDataSetChanged
        // then redraws the list.
        final PetCircleListMod.ContentBean.PagedataBean item = (PetCircleListMod.ContentBean.PagedataBean) petCircleMainAdapter.getItem(position);
        $.HttpParams params = new $.PGHttpParams("/cfapp/circle.spring?method=addLike");
        params.addBodyParameter("cId", item.getC_id());
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject json) {
                if (json.optString("stat").equals("1")) {
                    // Same toggle as the detail screen: "0" with 5 likes becomes "1" with 6.
                    boolean wasLiked = "1".equals(item.getIs_like());
                    item.setIs_like(wasLiked ? "0" : "1");
                    item.setLike_num((Integer.parseInt(item.getLike_num()) + (wasLiked ? -1 : 1)) + "");
                    petCircleMainAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and any result other than RESULT_OK are ignored.
        if (requestCode != this.requestCode || resultCode != RESULT_OK) {
            return;
        }
        // The row is patched only if detailPosition is still in range and the row there holds the
        // cId of the opened post. Otherwise the else branch reloads the whole feed.
        if (data != null && data.hasExtra("cId") && detailPosition >= 0
                && detailPosition < petCircleMainAdapter.getData().size()
                && data.getStringExtra("cId").equals(((PetCircleListMod.ContentBean.PagedataBean) petCircleMainAdapter.getItem(detailPosition)).getC_id())) {
            if (data.getBooleanExtra("delete", false)) {
                // Removed straight from getData(); the notifyDataSetChanged below redraws the
                // shorter list.
                petCircleMainAdapter.getData().remove(detailPosition);
            } else {
                PetCircleListMod.ContentBean.PagedataBean item = (PetCircleListMod.ContentBean.PagedataBean) petCircleMainAdapter.getItem(detailPosition);
                // isLike comes back as a boolean and is stored as "1" or "0", the same form as the
                // row's is_like.
                item.setIs_like(data.getBooleanExtra("isLike", false) ? "1" : "0");
                item.setLike_num(data.getStringExtra("likeNum"));
                // replyNum is optional; when it is absent the old reply count stays.
                if (data.getStringExtra("replyNum") != null) {
                    item.setReply_num(data.getStringExtra("replyNum"));
                }
            }
            petCircleMainAdapter.notifyDataSetChanged();
        } else {
            // A plain RESULT_OK (a post edited or deleted elsewhere) reloads the feed.
            mPtrFrame.autoRefresh();
        }
    }
}
