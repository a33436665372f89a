/*
 * Collects the remaining details of a public repair report and submits them with the fields and
 * photo paths passed in from the previous screen. onCreate reads those extras and builds the
 * expected-time picker through initExpectionTime. submit checks the form, then a background task
 * builds the request and Base64-encodes the photos. onSuccess then attaches the photos and sends
 * the request with $.post. The three picker lists are filled in step so that one day index, hour
 * index and minute index together always name a valid choice.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.public_repair;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.models.PGCommonMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.PhotoUtils;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;
import com.contrarywind.interfaces.IPickerViewData;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.task.AbsTask;
import org.xutils.x;

/**
 * 公共报修其它信息
 */

public class PublicRepairOtherInfoActivity extends CommonActivity implements View.OnClickListener {

    private TextView tvRepairType;
    private TextView tvRepairProject;
    private EditText etReportname;
    private EditText etContact;
    private LinearLayout llExpecttime;
    private TextView tvExpecttime;
    private Button btnPublicRepairSubmit;
    private String pubmendid = "";
    private String pubmendinfo;
    private String mendtype;
    private String typeid;
    private String typeid_name;
    private String reportaddress;
    /**
     * File paths of the chosen photos; they are read only when submitting, and null means the
     * request is sent with an empty photo array.
     */
    private ArrayList<String> photos;
    private String contact;
    private String reportname;
    private String expecttime;
    private String e_photo;
    private OptionsPickerView pvOptions;
    private String photo;
    /**
     * Set only once the request has been handed to $.post, so it stays null if the user never
     * submits or the background step fails.
     */
    private org.xutils.common.Callback.Cancelable cancelable;
    private JSONArray jsonArray;
    private $.PGHttpParams httpParams;
    private String areaid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_repair_other_info);
        setTitle("其它信息");
        goBackEnable(true);
        setActionBarStyle(this, ActionBarStyle.WHITE);

        tvRepairType = (TextView) findViewById(R.id.tvRepairType);
        tvRepairProject = (TextView) findViewById(R.id.tvRepairProject);
        etReportname = (EditText) findViewById(R.id.etReportname);
        etContact = (EditText) findViewById(R.id.etContact);
        llExpecttime = (LinearLayout) findViewById(R.id.llExpecttime);
        tvExpecttime = (TextView) findViewById(R.id.tvExpecttime);
        btnPublicRepairSubmit = (Button) findViewById(R.id.btnPublicRepairSubmit);

        llExpecttime.setOnClickListener(this);
        btnPublicRepairSubmit.setOnClickListener(this);

        initExpectionTime();
        Intent intent = getIntent();
        if (intent != null) {
            pubmendinfo = intent.getStringExtra("pubmendinfo");
            mendtype = intent.getStringExtra("mendtype");
            typeid = intent.getStringExtra("typeid");
            typeid_name = intent.getStringExtra("typeid_name");
            reportaddress = intent.getStringExtra("reportaddress");
            photos = intent.getStringArrayListExtra("photos");
            areaid = intent.getStringExtra("areaid");

            // A mendtype of "0" or "1" picks its own label, and any other value, including a
            // missing extra (null), falls through to the third label.
            if ("0".equals(mendtype)) {
                tvRepairType.setText("物业报修");
            } else if ("1".equals(mendtype)) {
                tvRepairType.setText("商业报修");
            } else {
                tvRepairType.setText("工程报修");
            }

            tvRepairProject.setText(typeid_name);
        }
    }

    /**
     * Reads the form and checks fields in order: reporter name, non-empty phone, exactly 11
     * characters, then a picked time. The first failing check shows its toast and stops before any
     * dialog or network work. Only the length of the phone number is checked, not its digits.
     */
    private void submit() {
        expecttime = tvExpecttime.getText().toString();
        contact = etContact.getText().toString();
        reportname = etReportname.getText().toString();

        if (TextUtils.isEmpty(reportname)) {
            $.toast("请输入报修人");
            return;
        }

        if (TextUtils.isEmpty(contact)) {
            $.toast("请输入手机号码");
            return;
        }

        if (contact.length() != 11) {
            $.toast("请输入正确的手机号码");
            return;
        }

        if (TextUtils.isEmpty(expecttime)) {
            $.toast("请选择期望完成时间");
            return;
        }

        // The progress dialog opened here is closed either by the background task's onError or by
        // the request callback's onFinished.
        UseCustomProgress.startProgressDialog(this, "提交中...");


        x.task().start(new AbsTask<JSONArray>() {

            @Override
            protected JSONArray doBackground() throws Throwable {
                httpParams = new $.PGHttpParams("/cfapp/app.spring?method=addPubMend");
                httpParams.addBodyParameter("method", "addPubMend");

                httpParams.addBodyParameter("pubmendinfo", pubmendinfo);
                httpParams.addBodyParameter("mendtype", mendtype);
                httpParams.addBodyParameter("typeid", typeid);
                httpParams.addBodyParameter("contact", contact);
                httpParams.addBodyParameter("reportname", reportname);
                httpParams.addBodyParameter("reportaddress", reportaddress);
                httpParams.addBodyParameter("expecttime", expecttime);
                // Sent as the literal "0" rather than the pubmendid field.
                httpParams.addBodyParameter("pubmendid", "0");
                httpParams.addBodyParameter("areaid", areaid);

                jsonArray=new JSONArray();
                if (photos != null) {
                    System.gc();
                    for (int i = 0; i < photos.size(); i++) {

                        // A photo whose bitmap comes back null is skipped, so the array can hold
                        // fewer entries than there are paths.
                        Bitmap bitmap = PhotoUtils.compressToSizeFromFile(photos.get(i), 1000);

                        if (bitmap != null) {
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // Each image is re-encoded as JPEG at quality 80, and Base64.DEFAULT
                            // inserts line breaks into the encoded text.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, stream);
                            byte[] bytes = stream.toByteArray();
                            String encode = Base64.encodeToString(bytes, Base64.DEFAULT);
                            jsonArray.put(encode);
                        }
                    }
                }

                return jsonArray;
            }

            @Override
            protected void onSuccess(JSONArray result) {
                // The photos go in as one body parameter holding the JSON array text of Base64
                // strings. An empty list gives "[]".
                httpParams.setBodyParameter("photo", jsonArray.toString());

                cancelable = $.post(httpParams, new $.Resp<PGCommonMod>(PGCommonMod.class) {
                    @Override
                    public void onResult(PGCommonMod entity, String result) {
                        super.onResult(entity, result);

                        try {
                            JSONObject jsonObject = new JSONObject(result);

                            if (jsonObject.has("content")) {
                                // Only a "content" value of "1" counts as success. Any other value
                                // shows the failure toast, and a reply without "content" or with
                                // unparseable JSON shows nothing.
                                if ("1".equals(jsonObject.getString("content"))) {
                                    Intent intent = new Intent(PublicRepairOtherInfoActivity.this, PublicRepairSuceessActivity.class);
                                    // NEW_TASK with CLEAR_TASK clears the existing task, so Back
                                    // from the success screen cannot return to this form.
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                    startActivity(intent);
                                    $.toast("提交成功!");
                                } else {
                                    $.toast("提交失败!");
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);
                        $.toast("提交失败，请检查网络是否连接！");
                    }

                    @Override
                    public void onFinished() {
                        super.onFinished();
                        UseCustomProgress.stopProgressDialog();
                    }
                });
            }

            @Override
            protected void onError(Throwable ex, boolean isCallback) {
                UseCustomProgress.stopProgressDialog();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a request still in flight so its callbacks do not act on a destroyed activity.
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.btnPublicRepairSubmit) {
            submit();
        } else if (id == R.id.llExpecttime) {
            // pvOptions is built in onCreate, so the null check guards only against a failed
            // build.
            if (pvOptions != null) {
                pvOptions.show();
            }
        }
    }


    /**
     * The hour and minute lists are indexed by day position, so entry k of each list belongs to
     * dayOptionsItems entry k.
     */
    private ArrayList<PickerBean> dayOptionsItems;
    private ArrayList<ArrayList<PickerBean>> hourOptionsItems;
    private ArrayList<ArrayList<ArrayList<PickerBean>>> minOptionsItems;

    /**
     * Builds up to 15 selectable days, each with half-hour slots from 09:00 to 22:30.
     */
    private void initExpectionTime() {

        Calendar date_cal = Calendar.getInstance();
        Calendar time_cal = Calendar.getInstance();

        date_cal.get(Calendar.YEAR);
        dayOptionsItems = new ArrayList<>();
        hourOptionsItems = new ArrayList<>();
        minOptionsItems = new ArrayList<>();


        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        time_cal.get(Calendar.DAY_OF_YEAR);
        int hour = time_cal.get(Calendar.HOUR_OF_DAY);

        for (int i = 0; i < 15; i++) {
            //19点以后不提供今天的选项，从明天开始

            if (i == 0 && hour >= 19) {
                date_cal.add(Calendar.DAY_OF_MONTH, 1);
            } else {
                switch (i) {
                    case 0:
                        dayOptionsItems.add(new PickerBean("今天", sdf.format(date_cal.getTime())));
                        break;
                    case 1:
                        dayOptionsItems.add(new PickerBean("明天", sdf.format(date_cal.getTime())));
                        break;
                    case 2:
                        dayOptionsItems.add(new PickerBean("后天", sdf.format(date_cal.getTime())));
                        break;
                    default:
                        dayOptionsItems.add(new PickerBean(sdf.format(date_cal.getTime()), sdf.format(date_cal.getTime())));
                        break;
                }

                date_cal.add(Calendar.DAY_OF_MONTH, 1);

                minOptionsItems.add(new ArrayList<ArrayList<PickerBean>>());

                ArrayList<PickerBean> itemList = new ArrayList<>();
                for (int j = 9; j <= 22; j++) {

                    //今天的选项只显示，从当前时间开始3小时后的选项（现在8点，只显示11点以后的选项）
                    if (!((j > hour && j - hour > 3) || i != 0)) {
                        continue;
                    }

                    // Only hour 9 is below 10, so it is the only hour padded to "09".
                    if (j >= 10) {
                        itemList.add(new PickerBean(j + "", j + ""));
                    } else {
                        itemList.add(new PickerBean("0" + j, "0" + j));
                    }

                    ArrayList<PickerBean> list = new ArrayList<>();
                    list.add(new PickerBean("00", "00"));
                    list.add(new PickerBean("30", "30"));
                    // Adds the "00"/"30" pair under the current day's minute list, at the same
                    // position as the hour just added to itemList.
                    minOptionsItems.get(minOptionsItems.size() - 1).add(list);
                }

                hourOptionsItems.add(itemList);
            }
        }

        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // The three indexes select parallel entries, giving text in the form yyyy-MM-dd
                // HH:mm:00, for example day value + " 14:30:00". submit later reads this text back
                // as expecttime.
                tvExpecttime.setText(dayOptionsItems.get(options1).getValue() + " " + hourOptionsItems.get(options1).get(options2).getValue() + ":" + minOptionsItems.get(options1).get(options2).get(options3).getValue() + ":00");
            }
        }).setSubmitText("确定").setLabels("", "时", "分").setSelectOptions(0, 0, 0).build();

        pvOptions.setPicker(dayOptionsItems, hourOptionsItems, minOptionsItems);
    }

    private String getHour() {

        return "";
    }

    /**
     * A picker entry whose name is the text shown in the wheel and whose value is the text used to
     * build the expected time. For the first three days these differ, and later days use the date
     * for both.
     */
    private class PickerBean implements IPickerViewData {
        private String name;
        private String value;

        public PickerBean(String name, String value) {
            this.name = name;
            this.value = value;
        }


        public String getValue() {
            return value;
        }

        @Override
        public String getPickerViewText() {
            return name;
        }
    }
}
