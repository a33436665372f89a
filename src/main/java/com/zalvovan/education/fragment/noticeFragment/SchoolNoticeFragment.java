/*
 * Shows the school notices in a pull-to-refresh list, loaded from a POST request in pages of 20
 * that either replace or extend one shared list. Pulling down resets the page counters and reloads
 * page one. Pulling up asks for the next page only after a response has set totalPage and the last
 * page has not been reached. pageNo, totalPage and datas are shared by the refresh handlers, the
 * network callback and the adapter, which draws whatever datas holds after notifyDataSetChanged.
 * Tapping a row hides its unread dot and opens the detail screen; on the user's own notices, the
 * reply counters open the reply lists.
 */
package com.zalvovan.education.fragment.noticeFragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvovan.education.BaseFragment;
import com.zalvovan.education.R;
import com.zalvovan.education.data.parse.ParseData;
import com.zalvovan.education.home.school.activity.NoticeDetailActivity;
import com.zalvovan.education.home.school.activity.NoticeNoReplyActivity;
import com.zalvovan.education.home.school.activity.NoticeReplyActivity;
import com.zalvovan.education.home.school.bean.NewNoticeListBean;
import com.zalvovan.education.utils.CHttpUtils;
import com.zalvovan.education.utils.LogUtil;
import com.zalvovan.education.utils.NetUtil;
import com.zalvovan.education.utils.SharePreferenceUtil;
import com.zalvovan.education.utils.Utils;
import com.zalvovan.education.wiget.TriangleBottomTextView;
import com.zalvovan.education.wiget.pulltorefresh.PtrClassicFrameLayout;
import com.zalvovan.education.wiget.pulltorefresh.PtrDefaultHandler;
import com.zalvovan.education.wiget.pulltorefresh.PtrFrameLayout;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @ClassName: SchoolNoticeFragment
 * @Description: 通知中心的学校通知fragment
 */
public class SchoolNoticeFragment extends BaseFragment {
    /**
     * 无数据时的提示页面
     */
    private View ll_isno;
    // 下拉刷新UI
    private PtrClassicFrameLayout mPtrFrame;
    // 学校通知的listview
    private ListView allList;

    // 适配器
    private MyAdapter myAdapter;

    // 页数
    private int pageNo = 1;
    // 总页数 默认为-1
    private int totalPage = -1;

    private Context context;
    private SharePreferenceUtil sp;

    /**
     * Backing list for the adapter; ListView positions index straight into it, and it is cleared
     * only by a successful first-page response.
     */
    private List<NewNoticeListBean.Notice> datas = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school_notice, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // context and sp must be set before initView, because MyAdapter's field initializer
        // resolves a color from context and initData reads the user id from sp.
        context = getActivity();
        sp = Utils.getSharePreferenUser(context);

        initView(view);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Connectivity is checked only once here; without a network the list stays empty until the
        // user pulls down.
        if (NetUtil.isConnected(context)) {
            // Posting defers autoRefresh to a later pass of the main thread, after this lifecycle
            // callback has returned and the frame is in place.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    mPtrFrame.autoRefresh();
                }
            });
        } else {
            Toast.makeText(context, getResources().getString(R.string.nonet), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 方法描述：初始化控件
     */
    private void initView(View view) {
        // 适配器
        myAdapter = new MyAdapter();

        mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.mPullRefreshView);

        // 控制自定义load的显示状态
        mPtrFrame.setLoadMoreEnable(true);
        mPtrFrame.setShowLoadView(false);

        // 下拉
        mPtrFrame.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // totalPage goes back to -1 so that pulling up stays blocked until the new first
                // page's response supplies a fresh page count.
                pageNo = 1;
                totalPage = -1;
                initData(false);
            }
        });

        // 上拉
        mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {

            @Override
            public void loadMore() {
                // Example: with totalPage 3 and pageNo 1, pageNo becomes 2 and page 2 is appended;
                // once pageNo reaches 3 the two are equal and load-more just completes. A
                // totalPage of -1 means no count has been received yet.
                if (totalPage != -1 && totalPage != pageNo) {
                    pageNo++;
                    initData(true);
                } else {
                    mPtrFrame.loadMoreComplete(false);
                }
            }
        });

        ll_isno = view.findViewById(R.id.ll_isno);

        // 全部
        allList = (ListView) view.findViewById(R.id.lv_listview);
        allList.setAdapter(myAdapter);
        allList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the tapped row's view loses its unread dot; the bean's is_read value is
                // left as it was.
                myAdapter.refresh(view);

                Intent intent = new Intent(context, NoticeDetailActivity.class);
                intent.putExtra("title", getString(R.string.ns_notice_school));
                // position is used directly as the index into datas, which holds because this list
                // has no header views.
                intent.putExtra("id", datas.get(position).getId());
                intent.putExtra("isanswer", datas.get(position).getIsanswer());// 是否可回复
                intent.putExtra("flag", "1");
                startActivity(intent);
            }
        });
    }

    /**
     * 方法描述： 请求接口数据加载
     */
    private void initData(final boolean isLoadMore) {
        RequestParams params = new RequestParams();
        params.addQueryStringParameter("s", "campus/getPublishInfo");
        // The user id saved under "uid"; null when none is stored.
        params.addQueryStringParameter("userId", sp.getString("uid", null));
        // pageNo is read when the request is built, so loadMore increments it before calling
        // initData.
        params.addQueryStringParameter("pageNo", pageNo + "");
        params.addQueryStringParameter("pageSize", "20");
        params.addQueryStringParameter("noticeType", "2");
        CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://edu-service.example/wwwroot/api.php", params, new RequestCallBack<String>() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onFailure(HttpException error, String msg) {
                // A failed load-more rolls pageNo back, so the next pull-up asks for the same page
                // again; for example, pageNo 2 fails, becomes 1, and the next loadMore asks for 2
                // again.
                if (isLoadMore) {
                    pageNo--;
                }
                if (mPtrFrame != null) {
                    mPtrFrame.refreshComplete();
                    mPtrFrame.loadMoreComplete(false);
                }
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                // Both spinners are stopped before the body is parsed, so they end even when the
                // body is empty or is not valid JSON.
                if (mPtrFrame != null) {
                    mPtrFrame.refreshComplete();
                    mPtrFrame.loadMoreComplete(true);
                }
                String result = responseInfo.result;
                LogUtil.s("school-->" + result);
                if (!Utils.isEmpty(result)){
                    try {
                        JSONObject o = new JSONObject(result);
                        // A missing status reads as 0, so any response without 200 leaves datas
                        // and totalPage untouched.
                        int status = o.optInt("status", 0);
                        if (status == 200) {
                            // The list is cleared only on a refresh and only after status 200, so
                            // a refresh that fails or returns bad data keeps the old rows on
                            // screen.
                            if (!isLoadMore) {
                                datas.clear();
                            }
                            // The "data" field is handed to the parser as a string; it is empty
                            // when the field is absent.
                            NewNoticeListBean bean = ParseData.getNoticeListBean(o.optString("data", ""));
                            datas.addAll(bean.getNoticeList());
                            LogUtil.s("ddddd:" + datas.size());
                            if (datas != null && datas.size() > 0) {
                                // Showing the list again here undoes an earlier GONE set by the
                                // empty branch below.
                                allList.setVisibility(View.VISIBLE);
                                myAdapter.notifyDataSetChanged();
                            } else {
                                ll_isno.setVisibility(View.VISIBLE);
                                allList.setVisibility(View.GONE);
                            }
                            // The page count comes from the top level of the response, not from
                            // "data"; if it is absent it reads as -1, which keeps pull-up blocked.
                            totalPage = o.optInt("totalPage", -1);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                // 处理无数据提示的显示与隐藏
                if (datas == null || datas.size() == 0) {
                    ll_isno.setVisibility(View.VISIBLE);
                } else {
                    ll_isno.setVisibility(View.GONE);
                }

                // The frame receives the current count, which may still be -1.
                mPtrFrame.setTotalPage(totalPage);
            }
        });
    }

    /**
     * Caches a row's child views in the row's tag, so a recycled row is rebound without looking
     * each view up again.
     */
    class HolderView{
        TextView tv_schoolmsg_title;// 标题
        TextView tv_schoolmsg_content;// 內容
        TextView tv_school_name;// 通知类型的名字

        TextView tv_update_time;// 更新时间

        TextView tv_read_twice;// 阅读次数

        RelativeLayout rl_bottom;// 底部的item

        TextView tv_reply;// 已回复数量

        TextView tv_no_reply;// 未回复数量

        TriangleBottomTextView notice_tag; // 左上角的信息类型标签

        /**
         * Unread dot, shown whenever the notice's is_read value is not "1".
         */
        View is_read;
    }

    public class MyAdapter extends BaseAdapter {

        /**
         * Resolved once when the adapter is built, so context must already be set at that point.
         */
        private int tag_bg_color = ContextCompat.getColor(context, R.color.green_1);

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            return datas.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Expects a row view made by getView, since it casts that view's tag to HolderView.
         */
        public void refresh(View view){
            HolderView holder = (HolderView) view.getTag();
            holder.is_read.setVisibility(View.GONE);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            HolderView holder;
            if (convertView == null) {
                // The tag's text and color are set only when a row is first inflated, because they
                // are the same for every row and recycled views keep them.
                convertView = LayoutInflater.from(context).inflate(R.layout.item_schoolmsg_listview, null);
                holder = new HolderView();

                holder.tv_schoolmsg_title = (TextView) convertView.findViewById(R.id.tv_schoolmsg_title);// 标题
                holder.tv_schoolmsg_content = (TextView) convertView.findViewById(R.id.tv_schoolmsg_content);// 內容
                holder.tv_school_name = (TextView) convertView.findViewById(R.id.tv_school_name);// 通知类型的名字

                holder.tv_update_time = (TextView) convertView.findViewById(R.id.tv_update_time);// 更新时间

                holder.tv_read_twice = (TextView) convertView.findViewById(R.id.tv_read_twice);// 阅读次数

                holder.rl_bottom = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);

                holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);

                holder.tv_no_reply = (TextView) convertView.findViewById(R.id.tv_no_reply);

                holder.notice_tag = (TriangleBottomTextView) convertView.findViewById(R.id.notice_tag);
                holder.is_read = convertView.findViewById(R.id.v_is_read);

                convertView.setTag(holder);

                // 给图标标签赋值
                holder.notice_tag.setText(getString(R.string.notice_school_tag));
                holder.notice_tag.setBackgroundColor(tag_bg_color);

            } else {
                holder = (HolderView) convertView.getTag();
            }

            Utils.setTextMaxLength(holder.tv_schoolmsg_title,datas.get(position).getTitle(),10);
            Utils.setTextMaxLength(holder.tv_schoolmsg_content,datas.get(position).getSummary(),10);

            holder.tv_update_time.setText(datas.get(position).getCreate_time());
            holder.tv_read_twice.setText(getString(R.string.notice_read) + datas.get(position).getView());
            // The uid is read from preferences on every bind and compared with the notice author
            // below.
            String uid = Utils.getSharePreferenUser(context).getString("uid", null);
            // The reply bar appears only on notices the current user wrote whose isanswer value is
            // "0"; every other row hides it.
            if (datas.get(position).getAuthor().equals(uid) && datas.get(position).getIsanswer().equals("0")) {
                holder.rl_bottom.setVisibility(View.VISIBLE);
            } else {
                holder.rl_bottom.setVisibility(View.GONE);
            }

            // Visibility is set in both branches because a recycled row may still carry the
            // previous notice's state.
            if (datas.get(position).getIs_read().equals("1")){
                holder.is_read.setVisibility(View.GONE);
            }else {
                holder.is_read.setVisibility(View.VISIBLE);
            }

            // 已回复
            holder.tv_reply.setText(getString(R.string.notice_class_replied) + " " + datas.get(position).getHasReply());
            // The listener is set again on every bind so that it captures this row's final
            // position; a recycled view would otherwise open the notice it showed before.
            holder.tv_reply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NoticeReplyActivity.class);
                    intent.putExtra("id", datas.get(position).getId());
                    // Started through context, the host activity, rather than through the
                    // fragment.
                    context.startActivity(intent);
                }
            });

            // 未回复
            holder.tv_no_reply.setText(getString(R.string.notice_class_not_replied) + " " + datas.get(position).getNotReply());
            holder.tv_no_reply.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, NoticeNoReplyActivity.class);
                    intent.putExtra("id", datas.get(position).getId());
                    context.startActivity(intent);
                }
            });
            return convertView;
        }

    }
}
