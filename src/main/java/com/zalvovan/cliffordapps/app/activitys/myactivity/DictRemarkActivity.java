/*
 * Shows a server-supplied HTML remark in a WebView built at runtime. onCreate attaches the WebView
 * to the parent layout, reads the dictType, dictKey and title extras, then calls getDictRemark.
 * getDictRemark posts the two keys, and when the response head status is "1" it loads the body
 * content as HTML into that same WebView.
 */
package com.zalvovan.cliffordapps.app.activitys.myactivity;

import android.os.Bundle;
import android.view.ViewGroup;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.modlife.ticket_time.HeadCommomMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.tencent.smtt.sdk.WebView;

public class DictRemarkActivity extends CommonActivity{

	private String dictType;
	private String dictKey;
	private String title;
	private ViewGroup parentView;
	WebView commX5WebView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web);
		goBackEnable(true);
		parentView = (ViewGroup) findViewById(R.id.parent_layout);
		//在代码中创建WebView并添加到某个布局中
		commX5WebView = new WebView(this);
		// Full-size layout params make the WebView fill the parent layout it is added to.
		ViewGroup.LayoutParams l = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		commX5WebView.setLayoutParams(l);
		parentView.addView(commX5WebView);

		dictType = getIntent().getStringExtra("dictType");
		dictKey = getIntent().getStringExtra("dictKey");
		title = getIntent().getStringExtra("title");
		// A missing title extra becomes an empty title rather than null; the two keys get the same
		// treatment when they are sent.
		setTitle(null==title ? "" : title);
		getDictRemark();
	}

	private void getDictRemark() {
		$.PGHttpParams params = new $.PGHttpParams("/outer/homePageInterFace.spring?method=getDictRemark");
		params.addBodyParameter("dictType", null==dictType ? "" : dictType);
		params.addBodyParameter("dictKey", null==dictKey ? "" : dictKey);
		$.post(params, new $.Resp<HeadCommomMod>(HeadCommomMod.class) {
			@Override
			public void onResult(HeadCommomMod headCommomMod, String s) {
				super.onResult(headCommomMod, s);
				// Any status other than "1" leaves the WebView blank, and no message is shown.
				if (headCommomMod.getHead().getStatus().equals("1")) {
					String remark = headCommomMod.getBody().getContent();
					// The UTF-8 encoding is passed so non-ASCII remark text renders; the HTML is
					// loaded as-is, not as URL-encoded or base64 data.
					commX5WebView.loadDataWithBaseURL(null, remark, "text/html", "UTF-8", null);
				}
			}

			@Override
			public void onFinished() {
				super.onFinished();
			}
		});

	}
}
