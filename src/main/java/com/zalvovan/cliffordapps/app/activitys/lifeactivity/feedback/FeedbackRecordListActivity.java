/*
 * Shows the user's feedback records in a paged pull-to-refresh list. Tapping a record opens its
 * detail screen, and a long press deletes it after confirmation. onCreate wires the pull frame so
 * pulling down calls loadData(true) and load-more calls loadData(false), and autoRefresh starts
 * the first load. Each response replaces or extends arrayList, which the adapter reads directly
 * for its count and rows. Load-more is switched on only while the server reports more pages, and
 * delAdvise removes an entry from the same list once the server confirms the deletion.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.feedback;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modFeedback.adviseList;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrFrameLayout;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.PtrHandler;
import com.zalvovan.cliffordapps.app.utils.pulltorefresh.recyclerview.RecyclerAdapterWithHF;
import com.zalvovan.cliffordapps.view.CWarningDialog;

import java.util.ArrayList;

import org.json.JSONObject;
import org.xutils.common.Callback.Cancelable;
import org.xutils.common.Callback.CancelledException;

public class FeedbackRecordListActivity extends CommonActivity {
    private TextView no_data;
    /**
     * Handle of the list request in flight, kept so that a newer loadData can cancel it before
     * posting its own.
     */
    private Cancelable post;
    private PtrClassicFrameLayout mPtrFrame;
    private RecyclerView recyclerView;
    private FeedbackRecordListAdapter feedbackRecordListAdapter;
    /**
     * Backing list shared by loadData, the adapter and removeObject; a refresh replaces the whole
     * object and a load-more appends to it.
     */
    private ArrayList<adviseList.ContentBean.PagedataBean> arrayList;
    private int totalPage = -1;
    /**
     * 1-based page last requested; a failed load-more restores it to its previous value.
     */
    private int pageNo = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback_record_list);
        setTitle("反馈记录");
        goBackEnable(true);

        mPtrFrame = (PtrClassicFrameLayout) findViewById(R.id.mPullRefreshView);
        recyclerView = (RecyclerView) findViewById(R.id.feedback_record_list);
        no_data = (TextView) findViewById(R.id.feedback_record_list_no_data);
        arrayList = new ArrayList<>();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        feedbackRecordListAdapter = new FeedbackRecordListAdapter();
        // The RecyclerView gets the header/footer wrapper, while data changes are notified on the
        // inner adapter kept in the field.
        recyclerView.setAdapter(new RecyclerAdapterWithHF(feedbackRecordListAdapter));
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // A refresh may start only when the list can be pulled down, checked against
                // recyclerView rather than the content view passed in.
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, recyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // The request starts 100 ms after the pull begins, posted on the frame.
                mPtrFrame.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loadData(true);
                    }
                }, 100);
            }
        });

        // Load-more starts off; loadData enables it once a response reports hasNext.
        mPtrFrame.setLoadMoreEnable(false);
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
            @Override
            public void loadMore() {
                loadData(false);
            }
        });

        // Triggers the first load through the same onRefreshBegin path as a manual pull.
        mPtrFrame.autoRefresh();
    }

    /**
     * A refresh resets to page 1, and a load-more advances the page only when the list already
     * holds items. For example, with pageNo 3 and 40 items, a load-more saves lastPage 3 and
     * requests page 4; if that fails, pageNo returns to 3.
     */
    private void loadData(final boolean reFresh) {
        final int lastPage = pageNo;
        if (reFresh) {
            pageNo = 1;
        } else if (arrayList.size() > 0) {
            pageNo++;
        }
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=getAdviseList");
        params.addBodyParameter("pageNo", pageNo + "");
        params.addBodyParameter("pageSiZe", "20");

        // Cancelling the older request means only the newest response touches the list; the
        // cancelled one ends in onCancelled, which closes both indicators.
        if (post != null && !post.isCancelled()) {
            post.cancel();
        }
        post = $.post(params, new $.Resp<adviseList>(adviseList.class) {
            @Override
            public void onResult(adviseList result, String errorMsg) {
                super.onResult(result, errorMsg);
                // Both code "0" and stat "1" are required. Otherwise the current list is kept, a
                // load-more is rolled back and the empty view is updated below.
                boolean accepted = false;
                if (result.getCode().equals("0")) {
                    if (result.getStat().equals("1") && result.getContent().getPagedata() != null) {
                        accepted = true;
                        boolean hasNext = result.getContent().isHasNext();
                        if (reFresh) {
                            // A refresh assumes the parsed pagedata is an ArrayList and adopts it
                            // as the new backing list.
                            arrayList = (ArrayList<adviseList.ContentBean.PagedataBean>) result.getContent().getPagedata();
                        } else {
                            // An empty page ends load-more with false and adds nothing; a
                            // non-empty page ends it with true and is appended.
                            if (result.getContent().getPagedata().size() == 0) {
                                mPtrFrame.loadMoreComplete(false);
                            } else {
                                mPtrFrame.loadMoreComplete(true);
                                arrayList.addAll(result.getContent().getPagedata());
                            }
                        }
                        feedbackRecordListAdapter.notifyDataSetChanged();

                        // With no further pages, load-more is marked finished and disabled, but
                        // only if it was enabled; with more pages it is enabled.
                        if (!hasNext && mPtrFrame.isLoadMoreEnable()) {
                            mPtrFrame.setNoMoreData();
                            mPtrFrame.setLoadMoreEnable(false);
                        } else if (hasNext) {
                            mPtrFrame.setLoadMoreEnable(true);
                        }
                    }
                }

                if (!accepted && !reFresh) {
                    pageNo = lastPage;
                    mPtrFrame.loadMoreComplete(true);
                }

                // Runs after every response, rejected ones included, so a rejected first refresh
                // still shows the empty view.
                if (arrayList.size() == 0) {
                    no_data.setVisibility(View.VISIBLE);
                } else {
                    no_data.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                $.toast("网络请求失败");
                // A network error leaves the list as it is; for a load-more it also restores the
                // page number so the same page is requested again.
                if (!reFresh) {
                    pageNo = lastPage;
                    mPtrFrame.loadMoreComplete(true);
                }
            }

            @Override
            public void onCancelled(CancelledException cex) {
                super.onCancelled(cex);
                mPtrFrame.refreshComplete();
                mPtrFrame.loadMoreComplete(true);
            }

            @Override
            public void onFinished() {
                super.onFinished();
                // Stops the pull-down indicator after every outcome of the request.
                mPtrFrame.refreshComplete();

            }
        });
    }

    /**
     * Reads the activity's arrayList field on each call, so the list replaced in loadData is
     * picked up at the next notify.
     */
    private class FeedbackRecordListAdapter<T> extends RecyclerView.Adapter<FeedbackRecordListHolder> {
        @Override
        public FeedbackRecordListHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new FeedbackRecordListHolder(LayoutInflater.from(FeedbackRecordListActivity.this).inflate(R.layout.item_feedback_record_list, parent, false));
        }

        @Override
        public void onBindViewHolder(FeedbackRecordListHolder holder, int position) {
            // The row's bean is captured so the listeners set below act on this record; they are
            // set again on every bind.
            final adviseList.ContentBean.PagedataBean bean = arrayList.get(position);
            holder.info.setText(bean.getA_content());
            holder.time.setText(bean.getA_time());
            // The reply marker is shown only when has_reply equals 1.
            if (bean.getHas_reply() == 1) {
                holder.state.setVisibility(View.VISIBLE);
            } else {
                holder.state.setVisibility(View.GONE);
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent();
                    intent.setClass(FeedbackRecordListActivity.this, FeedbackRecordDetailActivity.class);
                    // The detail screen receives the record's id under the extra key "adviseid".
                    intent.putExtra("adviseid", bean.getAdviseid());
                    startActivity(intent);
                }
            });

            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Deletion runs only from the dialog's ensure callback; returning true
                    // consumes the long press so it does not also count as a click.
                    final CWarningDialog cWarningDialog = new CWarningDialog(FeedbackRecordListActivity.this);
                    cWarningDialog.setContent("是否删除该记录");
                    cWarningDialog.setOnClickDialogListeners(new CWarningDialog.OnClickDialogListeners() {
                        @Override
                        public void ensure() {
                            super.ensure();
                            delAdvise(bean);
                            cWarningDialog.dismiss();
                        }
                    });
                    cWarningDialog.show();
                    return true;
                }
            });
        }

        @Override
        public int getItemCount() {
            return arrayList.size();
        }


        /**
         * Looks up the position by equals before removing the item, then notifies a removal at
         * that position.
         */
        public void removeObject(Object o) {
            int index = arrayList.indexOf(o);
            arrayList.remove(o);
            notifyItemRemoved(index);
            notifyItemChanged(index);
        }

    }

    /**
     * Shows a progress dialog until onFinished. When stat is "1" the bean is removed locally
     * without reloading the list; any other stat shows the server's errMsg.
     */
    private void delAdvise(final adviseList.ContentBean.PagedataBean bean) {
        $.HttpParams params = new $.PGHttpParams("/cfapp/app.spring?method=delAdvise");
        params.addBodyParameter("adviseid", bean.getAdviseid());
        UseCustomProgress.startProgressDialog(FeedbackRecordListActivity.this, "请稍等...");
        $.post(params, new $.CCommonCallback() {
            @Override
            public void onResult(JSONObject json) {
                String stat = json.optString("stat", "");
                if (stat.equals("1")) {
                    feedbackRecordListAdapter.removeObject(bean);
                } else {
                    $.toast(json.optString("errMsg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                $.toast("删除失败");
            }

            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }
        });
    }


    /**
     * Holds the three text views of one row, found once when the row is inflated.
     */
    private class FeedbackRecordListHolder extends RecyclerView.ViewHolder {
        private TextView info, time, state;

        private FeedbackRecordListHolder(View itemView) {
            super(itemView);
            info = (TextView) itemView.findViewById(R.id.item_feedback_record_list_info);
            time = (TextView) itemView.findViewById(R.id.item_feedback_record_list_time);
            state = (TextView) itemView.findViewById(R.id.item_feedback_record_list_state);
        }
    }
}
