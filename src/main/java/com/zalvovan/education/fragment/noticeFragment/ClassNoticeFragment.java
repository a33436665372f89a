/*
 * Shows a paged, pull-to-refresh list of class notices loaded from a POST request, and opens a
 * notice's detail or its replied and not-replied lists. onActivityCreated starts an automatic
 * refresh; the refresh handler resets pageNo and totalPage and calls initData, and the load-more
 * handler advances pageNo. Each successful response clears or extends the shared datas list that
 * MyAdapter reads directly. A broadcast with action "ClassNoticeFragmentReflesh" re-runs the
 * request. Its receiver is registered in onCreate and must be unregistered in onDestroy.
 */
package com.zalvovan.education.fragment.noticeFragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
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
import com.zalvovan.education.utils.TimeUtils;
import com.zalvovan.education.utils.Utils;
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
 * 班级通知
 */
public class ClassNoticeFragment extends BaseFragment {

	private Context context;
	private PtrClassicFrameLayout mPtrFrame;// 下拉刷新控件
	/**
	 * -1 means the page count is not known yet. It is reset on every refresh, and it is also kept
	 * when the response has no totalPage, which blocks load-more.
	 */
	private int totalPage = -1; // listview是否有更多数据可加载
	private View ll_isno;// 网络加载不出来显示的图层
	private ListView allList;
	/**
	 * Backs MyAdapter directly. A refresh clears it when its response succeeds, and load-more
	 * appends to it, so it must only change on the main thread followed by notifyDataSetChanged.
	 */
	private List<NewNoticeListBean.Notice> datas = new ArrayList<NewNoticeListBean.Notice>();
	private NewNoticeListBean bean;
	/**
	 * 1-based page index sent as the pageNo query parameter; onFailure rolls it back after a
	 * failed load-more.
	 */
	private int pageNo = 1;
	private SharePreferenceUtil sp;
	private MyAdapter myAdapter = new MyAdapter();
	private MyBroadCastReceiver mMyBroadCastReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.e("---->", "onCreate");
		// Registered on the host activity, so it keeps receiving until onDestroy unregisters it;
		// removing either call leaks the receiver or makes the unregister throw.
		mMyBroadCastReceiver = new MyBroadCastReceiver();
		IntentFilter itfilter = new IntentFilter(
				"ClassNoticeFragmentReflesh");
		getActivity().registerReceiver(mMyBroadCastReceiver, itfilter);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.e("---->", "onCreateView");
		return inflater.inflate(R.layout.fragment_class_notoce, null);
	}
	
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		Log.e("------->", "onViewCreated");
		super.onViewCreated(view, savedInstanceState);
		context = getActivity();
		sp = Utils.getSharePreferenUser(context);
		initView(view);
	}
	
	

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// context is assigned in onViewCreated, which runs before onActivityCreated, so it is set
		// here.
		if (NetUtil.isConnected(context)) {
			// Posting defers autoRefresh until the current main-thread work finishes, so the
			// refresh starts after this lifecycle callback returns.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					mPtrFrame.autoRefresh();
				}
			});
		} else {
			Toast.makeText(context, getResources().getString(R.string.nonet),
					Toast.LENGTH_LONG).show();
		}
	}

	private void initView(View view) {
		mPtrFrame = (PtrClassicFrameLayout) view.findViewById(R.id.mPullRefreshView);
		mPtrFrame.setLoadMoreEnable(true);
		mPtrFrame.setShowLoadView(false);
		mPtrFrame.setPtrHandler(new PtrDefaultHandler() {
			@Override
			public void onRefreshBegin(PtrFrameLayout frame) {
				// Resetting before the request makes onSuccess treat the response as page 1 and
				// replace, rather than extend, the list.
				pageNo = 1;
				totalPage = -1;
				initData(false);
			}
		});
		mPtrFrame.setLoadMoreHandler(new PtrFrameLayout.LoadMoreHandler() {
			@Override
			public void loadMore() {
				// Loads only when the page count is known and more pages remain. Example:
				// totalPage 3, pageNo 1 gives pages 2 and 3, then pageNo equals 3 and loading
				// stops with loadMoreComplete(false).
				if (totalPage != -1 && totalPage != pageNo) {
					pageNo++;
					initData(true);
				} else {
					mPtrFrame.loadMoreComplete(false);
				}
			}
		});

		ll_isno = view.findViewById(R.id.ll_isno);
		allList = (ListView) view.findViewById(R.id.lv_listview);
		allList.setAdapter(myAdapter);
		allList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Hides the unread marker on the tapped row at once, through the HolderView that
				// getView stored as the row's tag.
				myAdapter.refresh(view);
				Intent intent = new Intent(context,
						NoticeDetailActivity.class);
				intent.putExtra("title", getString(R.string.ns_notice_class));
				// position indexes datas directly because no header views are added to this list.
				intent.putExtra("id", datas.get(position).getId());
				intent.putExtra("isanswer", datas.get(position).getIsanswer());
				intent.putExtra("flag", "0");
				startActivity(intent);
			}
		});
	}

	/**
	 * Requests one page of 20 notices for the uid saved in shared preferences, falling back to an
	 * empty id. isLoadMore decides whether the result extends or replaces datas.
	 */
	private void initData(final boolean isLoadMore) {
		RequestParams params = new RequestParams();
		params.addQueryStringParameter("s", "campus/getPublishInfo");
		params.addQueryStringParameter("userId", Utils.getSharePreferenUser(context).getString("uid", ""));
		params.addQueryStringParameter("pageNo", "" + pageNo);
		params.addQueryStringParameter("pageSize", "20");
		params.addQueryStringParameter("noticeType", "1");
		CHttpUtils.getHttpUtils().send(HttpRequest.HttpMethod.POST, "http://api.example/wwwroot/api.php",
				params, new RequestCallBack<String>() {
					@Override
					public void onFailure(HttpException error, String msg) {
						if (isLoadMore) {
							// Undoes the increment made by loadMore so that the next attempt asks
							// for the same page again. Example: pageNo 2 becomes 3, the request
							// fails, and it returns to 2.
							pageNo--;
						}
						// The callback can arrive after the view is gone, so the widget is
						// null-checked.
						if (mPtrFrame != null) {
							mPtrFrame.refreshComplete();
							mPtrFrame.loadMoreComplete(false);
						}
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						if (mPtrFrame != null) {
							mPtrFrame.refreshComplete();
							mPtrFrame.loadMoreComplete(true);
						}

						// The list is cleared on refresh before the body is parsed, so an empty or
						// unparseable first-page response leaves the list empty.
						if (!isLoadMore) {
							datas.clear();
							myAdapter.notifyDataSetChanged();
						}
						String result = responseInfo.result;
						LogUtil.s("class-->" + result);
						if (!TextUtils.isEmpty(result)) {
							try {
								JSONObject obj = new JSONObject(result);
								// Only status 200 adds rows and updates totalPage; any other
								// status keeps the previous totalPage.
								if (obj.optInt("status", 0) == 200) {
									NewNoticeListBean bean = ParseData.getNoticeListBean(obj.optString("data", ""));
									datas.addAll(bean.getNoticeList());
									if(datas!=null&&datas.size()>0)
									{
										allList.setVisibility(View.VISIBLE);
										myAdapter.notifyDataSetChanged();
									}
									else
									{
										ll_isno.setVisibility(View.VISIBLE);
										allList.setVisibility(View.GONE);
									}
									
									// totalPage is read from the top-level object, not from
									// "data"; if it is missing, -1 disables further loading.
									totalPage = obj.optInt("totalPage", -1);
								} 
							} catch (JSONException e) {
								e.printStackTrace();
							}
							// Re-evaluates the empty-state layer from the final list, which also
							// covers a JSON parse failure.
							if (datas == null || datas.size() == 0) {
								ll_isno.setVisibility(View.VISIBLE);
							} else {
								ll_isno.setVisibility(View.GONE);
							}

						}
						// Tells the widget the page count, including -1 when it is still unknown.
						mPtrFrame.setTotalPage(totalPage);
					}
				});
	}
	
	/**
	 * 接收广播 重新执行一边网络请求数据
	 */
	private class MyBroadCastReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only this action triggers the reload, matching the filter used at registration.
			if(intent.getAction().equals("ClassNoticeFragmentReflesh"))
			{
				if (NetUtil.isConnected(context)) {
					initData(false);
				} else
					Toast.makeText(context, getResources().getString(R.string.nonet),Toast.LENGTH_LONG).show();
			}
		}  
		
	}
	
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(mMyBroadCastReceiver);  
	}


	/**
	 * Caches a row's child views; getView stores it as the row tag, and refresh reads it back from
	 * there.
	 */
	class HolderView {
		TextView tv_schoolmsg_title;
		TextView tv_schoolmsg_content;
		TextView tv_school_name;
		TextView tv_update_time;
		TextView tv_read_twice;
		RelativeLayout rl_bottom;
		TextView tv_reply;
		TextView tv_no_reply;
		View is_read;
	}

	/**
	 * Reads datas live, so every change to that list must be followed by notifyDataSetChanged.
	 */
	public class MyAdapter extends BaseAdapter {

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
			// Row ids are positions, so an id does not stay with a notice when the list is
			// reloaded.
			return position;
		}
		
		public void refresh(View v)
		{
			final HolderView holder = (HolderView) v.getTag();
			holder.is_read.setVisibility(View.GONE);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			final HolderView holder;
			// A null convertView means no recycled row is available, so a new one is inflated and
			// its holder is tagged onto it; recycled rows reuse that tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(R.layout.item_schoolmsg_listview,
						null);
				holder = new HolderView();
				holder.tv_schoolmsg_title = (TextView) convertView.findViewById(R.id.tv_schoolmsg_title);
				holder.tv_schoolmsg_content = (TextView) convertView.findViewById(R.id.tv_schoolmsg_content);
				holder.tv_school_name = (TextView) convertView.findViewById(R.id.tv_school_name);
				holder.tv_update_time = (TextView) convertView.findViewById(R.id.tv_update_time);
				holder.tv_read_twice = (TextView) convertView.findViewById(R.id.tv_read_twice);
				holder.rl_bottom = (RelativeLayout) convertView.findViewById(R.id.rl_bottom);
				holder.tv_reply = (TextView) convertView.findViewById(R.id.tv_reply);
				holder.tv_no_reply = (TextView) convertView.findViewById(R.id.tv_no_reply);
				holder.is_read = convertView.findViewById(R.id.v_is_read);
				convertView.setTag(holder);
			} else {
				holder = (HolderView) convertView.getTag();
			}
			holder.tv_schoolmsg_title.setText(datas.get(position).getTitle());
			holder.tv_schoolmsg_content.setText(datas.get(position).getSummary());

			// The friendly time is computed once and cached on the notice, so the label stays as
			// it was when the row was first bound.
			if(datas.get(position).getCreate_time_format() == null){
				datas.get(position).setCreate_time_format(TimeUtils.getFriendlyTimeSpanByNow(datas.get(position).getCreate_time()));
			}
			holder.tv_update_time.setText(datas.get(position).getCreate_time_format());

			holder.tv_read_twice.setText(getString(R.string.notice_read)+datas.get(position).getView());
			
			LogUtil.s("----"+datas.get(position).getAuthor()+","+Utils.getSharePreferenUser(context).getString("uid", null)+","+datas.get(position).getIsanswer());
			
			// The reply summary is shown only to the notice's author and only when isanswer is
			// "1"; the visibility is set in both branches because recycled rows keep their old
			// state.
			if (datas.get(position).getAuthor()
					.equals(Utils.getSharePreferenUser(context)
							.getString("uid", null))
							&&datas.get(position).getIsanswer().equals("1")) {
				holder.rl_bottom.setVisibility(View.VISIBLE);
			} else {
				holder.rl_bottom.setVisibility(View.GONE);
			}
			
			
			// Any is_read value other than "1" shows the unread marker.
			if (datas.get(position).getIs_read().equals("1")) {
				holder.is_read.setVisibility(View.GONE);
			} else {
				holder.is_read.setVisibility(View.VISIBLE);
			}

			holder.tv_reply.setText(getString(R.string.notice_class_replied)
					+ " " + datas.get(position).getHasReply());

			// Listeners are set again on every bind, so a recycled row opens the notice now at
			// this position rather than an earlier one.
			holder.tv_reply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							NoticeReplyActivity.class);
					intent.putExtra("id", datas.get(position).getId());
					context.startActivity(intent);
				}
			});

			holder.tv_no_reply.setText(getString(R.string.notice_class_not_replied)
					+ " " + datas.get(position).getNotReply());

			holder.tv_no_reply.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							NoticeNoReplyActivity.class);
					intent.putExtra("id", datas.get(position).getId());
					context.startActivity(intent);
				}
			});

			return convertView;
		}

	}

}
