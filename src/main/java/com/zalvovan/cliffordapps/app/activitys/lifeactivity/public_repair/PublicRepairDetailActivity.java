/*
 * Shows one public repair request. It reads the "pubmendid" extra, requests the detail for that id
 * while a progress dialog is up, and fills the labels from the first detail entry of the response.
 * A comma-separated picture field becomes a row of equal-width image views, and each one passes
 * the full URL list and its own index on tap. A completion section with date and remark appears
 * only when the status is "2". All views are looked up in onCreate before loadData, because the
 * response callback writes to them.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.public_repair;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.global.Constants;
import com.zalvovan.cliffordapps.app.models.modlife.PublicRepairDetailMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.zalvovan.cliffordapps.app.utils.glide.LoadImageUtil;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;

public class PublicRepairDetailActivity extends CommonActivity {

    /**
     * Read from the launching intent and sent as the pubMendId body parameter; it is null if the
     * extra is missing.
     */
    private String pubmendid;
    private TextView tvRepairType;
    private TextView tvRepairProject;
    private TextView tvRepairContent;
    private TextView tvReportaddress;
    private TextView tvReportname;
    private TextView tvContact;
    private TextView tvPubmenddate;
    private TextView tvExpecttime;
    private TextView tvOverpubmenddate;
    private TextView tvPubMendEemark;
    private TextView tTvRepair_area;
    private LinearLayout llPubmendpicture;
    private LinearLayout llPubMendEemark;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("详情");
        setActionBarStyle(PublicRepairDetailActivity.this, ActionBarStyle.WHITE);
        goBackEnable(true);
        setContentView(R.layout.activity_public_repair_detail);

        tvRepairType = (TextView) findViewById(R.id.tvRepairType);
        tvRepairProject = (TextView) findViewById(R.id.tvRepairProject);
        tvRepairContent = (TextView) findViewById(R.id.tvRepairContent);
        tvReportaddress = (TextView) findViewById(R.id.tvReportaddress);
        tvReportname = (TextView) findViewById(R.id.tvReportname);
        tvContact = (TextView) findViewById(R.id.tvContact);
        tvPubmenddate = (TextView) findViewById(R.id.tvPubmenddate);
        tvExpecttime = (TextView) findViewById(R.id.tvExpecttime);
        llPubmendpicture = (LinearLayout) findViewById(R.id.llPubmendpicture);
        llPubMendEemark = (LinearLayout) findViewById(R.id.llPubMendEemark);
        tvOverpubmenddate = (TextView) findViewById(R.id.tvOverpubmenddate);
        tvPubMendEemark = (TextView) findViewById(R.id.tvPubMendEemark);
        tTvRepair_area = (TextView) findViewById(R.id.tvReport_area);

        // Must be read before loadData, which sends it.
        pubmendid = getIntent().getStringExtra("pubmendid");

        loadData();

    }

    private void loadData() {
        String url = "/cfapp/app.spring?method=getPubMendDetail";
        $.HttpParams params = new $.PGHttpParams(url);
        params.addBodyParameter("pubMendId", pubmendid);

        // Started before the request and stopped in onFinished of the callback.
        UseCustomProgress.startProgressDialog(PublicRepairDetailActivity.this, "加载中...");
        $.post(params, new $.Resp<PublicRepairDetailMod>(PublicRepairDetailMod.class) {
            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onResult(PublicRepairDetailMod mod, String resp) {
                super.onResult(mod, resp);
                // Nothing is filled unless the model, its content and a non-empty detail list are
                // all present; only the first detail entry is used.
                if (mod != null && mod.content != null && mod.content.detail != null && !mod.content.detail.isEmpty()) {
                    PublicRepairDetailMod.Content.Detail detail = mod.content.detail.get(0);

                    // "0" and "1" pick the first two labels; any other value, including null,
                    // falls through to the third label.
                    if ("0".equals(detail.mendtype)) {
                        tvRepairType.setText("物业报修");
                    } else if ("1".equals(detail.mendtype)) {
                        tvRepairType.setText("商业报修");
                    } else {
                        tvRepairType.setText("工程报修");
                    }

                    tvRepairProject.setText(detail.typename);
                    tvRepairContent.setText(detail.pubmendinfo);
                    tTvRepair_area.setText(detail.areaaddress);
                    tvReportaddress.setText(detail.reportaddress);
                    tvReportname.setText(detail.reportname);
                    tvContact.setText(detail.contact);
                    tvPubmenddate.setText(detail.pubmenddate);
                    tvExpecttime.setText(detail.expecttime);

                    if (!TextUtils.isEmpty(detail.pubmendpicture)) {
                        llPubmendpicture.setVisibility(View.VISIBLE);
                        // For example, "a.jpg,b.jpg" yields two image views, each loaded from the
                        // attachment host plus the upload folder plus its file name.
                        String[] strings = detail.pubmendpicture.split(",");
                        final ArrayList<String> photos = new ArrayList<String>();
                        for (int i = 0; i < strings.length; i++) {
                            ImageView iv = new ImageView(PublicRepairDetailActivity.this);
                            // Width 0 with weight 1 makes the images share the row width equally;
                            // each is 100dp tall with 5dp margins on every side.
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, DensityUtil.dip2px(100), 1);
                            params.setMargins(DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5), DensityUtil.dip2px(5));
                            iv.setLayoutParams(params);
                            iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                            iv.setBackgroundResource(R.drawable.u_img);
                            LoadImageUtil.load(iv, Constants.HOST_NAME_ATACH + "/fuwu/uploadFiles/upFilePubMend/" + strings[i]);
                            // Same URL, same order as the views, so the index captured below picks
                            // the matching entry in this list.
                            photos.add(Constants.HOST_NAME_ATACH + "/fuwu/uploadFiles/upFilePubMend/" + strings[i]);
                            // Copied to a final local because the anonymous listener cannot
                            // capture the changing loop variable i.
                            final int index = i;
                            iv.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    $.previewImages(PublicRepairDetailActivity.this, photos, index);
                                }
                            });
                            llPubmendpicture.addView(iv);
                        }
                    } else {
                        llPubmendpicture.setVisibility(View.GONE);
                    }

                    // Only status "2" shows the finish date and remark; for any other status the
                    // whole section is hidden.
                    if ("2".equals(detail.pub_mend_status)) {
                        llPubMendEemark.setVisibility(View.VISIBLE);
                        tvOverpubmenddate.setText(detail.overpubmenddate);
                        tvPubMendEemark.setText(detail.pub_mend_remark);
                    } else {
                        llPubMendEemark.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

}
