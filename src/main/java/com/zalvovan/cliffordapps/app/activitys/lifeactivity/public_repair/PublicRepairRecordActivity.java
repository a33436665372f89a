/*
 * Shows the user's public repair records as a paged list loaded from the getPubMendList endpoint.
 * Pull-to-refresh reloads page 1 and load-more appends the next page. The inner adapter owns the
 * rows and both fetch tasks, and they share the activity's httpParams, pageNo and content: refresh
 * resets pageNo, and content decides whether load-more may run. A completed record that is not yet
 * rated shows a button that opens a rating dialog, and a successful rating closes the dialog and
 * refreshes the list. Tapping a row opens the detail screen for that record.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.public_repair;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import com.zalvovan.cliffordapps.app.models.modlife.PublicRepairRecordMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.AnyLoadState;
import com.zalvovan.cliffordapps.app.utils.RecyclerViewHelper;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicRepairRecordActivity extends CommonActivity {

    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView mRecyclerView;
    private PublicRepairRecordAdapter adapter;
    private AnyLoadState anyLoad;
    private RequestOptions imageOptions;

    /**
     * Request reused for every list page: it is built once in onCreate with pageSize, and pageNo
     * is overwritten with setBodyParameter before each post.
     */
    private $.HttpParams httpParams;
    /**
     * Page last requested: set to 1 by refresh, raised by load-more, and lowered again if that
     * load-more request fails.
     */
    private int pageNo;
    /**
     * Page metadata from the last successful response. It stays null until a refresh succeeds, and
     * load-more refuses to run while it is null.
     */
    private PublicRepairRecordMod.Content content;

    private AlertDialog.Builder builder;
    /**
     * Rating dialog currently open, kept so a successful submit and onDestroy can dismiss it. Each
     * evaluateDialog call replaces it.
     */
    private AlertDialog dialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_repair_record);
        setTitle("报修记录");
        goBackEnable(true);
        setActionBarStyle(this, ActionBarStyle.WHITE);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        mRecyclerView = (RecyclerView) findViewById(R.id.mRecyclerView);

        anyLoad = new AnyLoadState(mPtrFrame);
        adapter = new PublicRepairRecordAdapter<>();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(new RecyclerAdapterWithHF(adapter));

        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The check runs on mRecyclerView rather than the content view passed in, so a
                // refresh can start only when the list itself can be pulled down.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // refreshTask runs 100 ms after the pull begins. Its onFinished calls
                // refreshComplete, which ends the pull.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        adapter.refreshTask();
                    }
                }, 100);
            }
        });

        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                // loadMoreTask itself decides whether another page exists and ends the load-more
                // state if not.
                adapter.loadMoreTask();
            }
        });

        imageOptions = new LoadImageUtil.LoadImageRequestOptions().placeholder(R.drawable.u_img);
        httpParams = new $.PGHttpParams("/cfapp/app.spring?method=getPubMendList");
        httpParams.addBodyParameter("pageSize", "" + Constants.PAGE_SIZE);

        // Starts a refresh without a user pull, so page 1 is loaded through onRefreshBegin like
        // any manual refresh.
        mPtrFrame.autoRefresh();
    }

    /**
     * setContentView comes after show() because AlertDialog installs its own layout when it is
     * first shown, which would replace a view set earlier. The button lookups below need the
     * custom layout to be in place.
     */
    private void evaluateDialog(final String pubMendId) {
        builder = new AlertDialog.Builder(this);
        dialog = builder.create();
        dialog.show();
        dialog.setContentView(R.layout.dialog_public_repair_evaluate);

        Button btnSatisfied =  (Button) dialog.findViewById(R.id.btnPublicRepairEvaluateSatisfied);
        Button btnCommonly =  (Button) dialog.findViewById(R.id.btnPublicRepairEvaluateCommonly);
        Button btnDissatisfied =  (Button) dialog.findViewById(R.id.btnPublicRepairEvaluateDissatisfied);
        Button btnCancel =  (Button) dialog.findViewById(R.id.btnPublicRepairEvaluateCancel);

        // The codes 1, 2 and 3 are the same evaluate values that onBindViewHolder maps back to the
        // rated labels.
        btnSatisfied.setOnClickListener(evaluateOnClick(pubMendId, "1"));      // 满意
        btnCommonly.setOnClickListener(evaluateOnClick(pubMendId, "2"));       // 一般
        btnDissatisfied.setOnClickListener(evaluateOnClick(pubMendId, "3"));   // 不满意

        // Cancel only closes the dialog and sends no request.
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dialog.isShowing())
                    dialog.dismiss();
            }
        });
    }

    /**
     * Pressing a rating button does not close the dialog itself, so each tap sends its own
     * request. The dialog closes only when a submit succeeds.
     */
    private View.OnClickListener evaluateOnClick(final String pubMendId, final String evaluate) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                evaluateSubmit(pubMendId, evaluate);
            }
        };
    }

    /**
     * The progress dialog opened here is closed in onFinished.
     */
    private void evaluateSubmit(String pubMendId, String evaluate) {
        UseCustomProgress.startProgressDialog(this, "提交中...");

        $.HttpParams httpParams = new $.PGHttpParams("/cfapp/app.spring?method=evaluatePubMend");
        // The method name is sent both in the URL query and as a body parameter.
        httpParams.addBodyParameter("method", "evaluatePubMend");
        httpParams.addBodyParameter("pubMendId", pubMendId);
        httpParams.addBodyParameter("evaluate", evaluate);
        $.post(httpParams, new $.Resp<PGCommonMod>(PGCommonMod.class) {

            @Override
            public void onResult(PGCommonMod mod, String resp) {
                super.onResult(mod, resp);
                try {
                    // Success is read from the raw response, not from mod. Only a content value of
                    // "1" counts, and getString turns a numeric 1 into "1" as well. Any other
                    // value shows the failure toast, while a missing field or unparsable JSON
                    // shows nothing.
                    JSONObject json = new JSONObject(resp);
                    if (json.has("content")) {
                        if ("1".equals(json.getString("content"))) {
                            $.toast("评价成功");

                            if(dialog != null && dialog.isShowing())
                                dialog.dismiss();

                            // Reloading from page 1 makes the rated row show its rated label
                            // instead of the button.
                            adapter.refreshTask();
                        } else {
                            $.toast("评价失败");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Closes a rating dialog that is still open so it does not outlive this activity's window.
        if(dialog != null && dialog.isShowing())
            dialog.dismiss();
    }

    private class PublicRepairRecordAdapter<T> extends RecyclerViewHelper.Adapter<ViewHolder> {

        /**
         * Rows shown by the list: refreshTask replaces this list object and loadMoreTask appends
         * to it.
         */
        public ArrayList<PublicRepairRecordMod.Content.PageData> list = new ArrayList<>();

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(getLayoutInflater().inflate(R.layout.item_public_repair_record, null));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            final PublicRepairRecordMod.Content.PageData pageData = list.get(position);

            // Clears any image left from a recycled row and shows the placeholder when there is no
            // picture string.
            if(TextUtils.isEmpty(pageData.pubmendpicture)) {
                holder.ivPubmendpicture.setImageDrawable(null);
                holder.ivPubmendpicture.setBackgroundResource(R.drawable.u_img);
            } else {
                // Only the first of the comma-separated pictures is shown
                String[] arrayPubmendpicture = pageData.pubmendpicture.split(",");
                // split drops trailing empty strings, so an input of "," yields an empty array.
                // For "a.jpg,b.jpg" the URL ends in "/upFilePubMend/a.jpg".
                if(arrayPubmendpicture.length > 0) {
                    String url = Constants.HOST_NAME_ATACH + "/fuwu/uploadFiles/upFilePubMend/" + arrayPubmendpicture[0];
                    LoadImageUtil.load(holder.ivPubmendpicture, url, imageOptions);
                }
            }
            holder.tvPubmendinfo.setText(pageData.pubmendinfo);

            // Holders are recycled, so both rating views are hidden first. Only status "2" makes
            // one of them visible again.
            holder.tvEvaluatePubMend.setVisibility(View.GONE);
            holder.btnEvaluatePubMend.setVisibility(View.GONE);
            if("0".equals(pageData.pub_mend_status)) {
                holder.tvPubMendStatus.setText("申请中");
            } else if("1".equals(pageData.pub_mend_status)) {
                holder.tvPubMendStatus.setText("处理中");
            } else if("2".equals(pageData.pub_mend_status)) {
                holder.tvPubMendStatus.setText("已完成");

                // 判断是否已评价
                if("0".equals(pageData.evaluate)) {
                    holder.tvEvaluatePubMend.setVisibility(View.GONE);
                    holder.btnEvaluatePubMend.setVisibility(View.VISIBLE);
                    holder.btnEvaluatePubMend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            evaluateDialog(pageData.pubmendid);
                        }
                    });
                } else {
                    holder.tvEvaluatePubMend.setVisibility(View.VISIBLE);
                    holder.btnEvaluatePubMend.setVisibility(View.GONE);

                    if ("1".equals(pageData.evaluate)) {
                        holder.tvEvaluatePubMend.setText("已评价（满意）");
                    } else if ("2".equals(pageData.evaluate)) {
                        holder.tvEvaluatePubMend.setText("已评价（一般）");
                    } else if ("3".equals(pageData.evaluate)) {
                        holder.tvEvaluatePubMend.setText("已评价（不满意）");
                    }
                }
            }
            holder.tvPubmenddate.setText(pageData.pubmenddate);

            // Opens the detail screen and passes this row's pubmendid under the extra "pubmendid".
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PublicRepairRecordActivity.this, PublicRepairDetailActivity.class);
                    intent.putExtra("pubmendid", list.get(position).pubmendid);
                    startActivity(intent);
                }
            });
        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Loads page 1 and replaces the whole list, so rows added by earlier load-mores are
         * dropped.
         */
        public void refreshTask() {
            pageNo = 1;
            httpParams.setBodyParameter("pageNo", "" + pageNo);
            $.post(httpParams, new $.Resp<PublicRepairRecordMod>(PublicRepairRecordMod.class) {
                @Override
                public void setAnyLoadState(AnyLoadState obj) {
                    // The value passed in is ignored, and the activity's anyLoad, built on
                    // mPtrFrame, is handed to the base class instead.
                    super.setAnyLoadState(anyLoad);
                }

                @Override
                public void onResult(PublicRepairRecordMod mod, String resp) {
                    super.onResult(mod, resp);

                    // 防止后台返回success，但是获取不到content对象的情况
                    if(mod != null && mod.getContent() != null && mod.getContent().getPagedata() != null) {
                        content = mod.getContent();

                        list = content.getPagedata();
                        notifyDataSetChanged();
                        // Load-more is enabled again, since an earlier load-more may have turned
                        // it off on the last page.
                        mPtrFrame.loadMoreComplete(true);
                    }
                }

                @Override
                public void onFinished() {
                    super.onFinished();
                    // Ends the pull on both success and failure.
                    mPtrFrame.refreshComplete();
                }
            });
        }

        public void loadMoreTask() {
            // Example: after a refresh that returns page 3 of 3, currentPage equals totalPage, so
            // no request is sent and load-more is ended with false. equals is used because these
            // getters return objects.
            if (content == null || content.getCurrentPage().equals(content.getTotalPage())) {
                mPtrFrame.loadMoreComplete(false);
                return;
            }

            // Example: after page 1 of 3, pageNo becomes 2. On success, content takes page 2's
            // metadata, so the next check compares 2 with 3.
            pageNo++;
            httpParams.setBodyParameter("pageNo", "" + pageNo);
            $.post(httpParams, new $.Resp<PublicRepairRecordMod>(PublicRepairRecordMod.class) {
                @Override
                public void onResult(PublicRepairRecordMod mod, String resp) {
                    super.onResult(mod, resp);

                    if(content != null && mod != null && mod.getContent() != null
                            && mod.getContent().getPagedata() != null) {
                        content = mod.getContent();
                        list.addAll(content.getPagedata());
                        // Example: with 10 rows already shown and a page of 10 appended, size is
                        // 20, so the insert is reported at start 10 with count 10.
                        notifyItemRangeInserted(list.size() - content.getPagedata().size(), content.getPagedata().size());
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
                    // Load-more stays enabled after a failure too, so the user can pull again to
                    // retry.
                    mPtrFrame.loadMoreComplete(true);
                }
            });
        }
    }

    /**
     * Looks up the row's views once per inflated item so each binding can reuse them.
     */
    private class ViewHolder extends RecyclerViewHelper.Holder {
        public ImageView ivPubmendpicture;
        public TextView tvPubmendinfo;
        public TextView tvPubMendStatus;
        public TextView tvPubmenddate;
        public Button btnEvaluatePubMend;
        public TextView tvEvaluatePubMend;

        public ViewHolder(View itemView) {
            super(itemView);
            ivPubmendpicture = (ImageView) itemView.findViewById(R.id.ivPubmendpicture);
            tvPubmendinfo = (TextView) itemView.findViewById(R.id.tvPubmendinfo);
            tvPubMendStatus = (TextView) itemView.findViewById(R.id.tvPubMendStatus);
            tvPubmenddate = (TextView) itemView.findViewById(R.id.tvPubmenddate);
            btnEvaluatePubMend = (Button) itemView.findViewById(R.id.btnEvaluatePubMend);
            tvEvaluatePubMend = (TextView) itemView.findViewById(R.id.tvEvaluatePubMend);
        }
    }
}
