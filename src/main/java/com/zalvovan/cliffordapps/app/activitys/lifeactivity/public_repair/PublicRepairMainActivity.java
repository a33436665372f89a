/*
 * Collects a public repair form: repair kind, project, area, detail address, a description capped
 * at 120 characters, and photos. The form is then passed to PublicRepairOtherInfoActivity.
 * loadData requests type and area lists with pubMendId "0". Once a type list arrives, init wires
 * the area picker and refresh builds one radio button per project type whose areatype matches the
 * current mendtype. Changing the kind clears the chosen area and rebuilds the project buttons,
 * which also clears typeid. Results from the area picker set the area, other activity results go
 * to PhotoUtils, and photosAdapter is a public static field replaced on each onCreate.
 */
package com.zalvovan.cliffordapps.app.activitys.lifeactivity.public_repair;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.activitys.CommonActivity;
import com.zalvovan.cliffordapps.app.activitys.ikeyactivity.ikey.IkeyAddressSelectActivity;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.PhotosAdapter;
import com.zalvovan.cliffordapps.app.adapters.adapterlife.ProjectTypeAdapter;
import com.zalvovan.cliffordapps.app.models.modlife.PublicRepairDetailMod;
import com.zalvovan.cliffordapps.app.utils.$;
import com.zalvovan.cliffordapps.app.utils.FlowRadioGroup;
import com.zalvovan.cliffordapps.app.utils.PhotoUtils;
import com.zalvovan.cliffordapps.app.utils.UseCustomProgress;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;

import org.xutils.common.util.DensityUtil;

public class PublicRepairMainActivity extends CommonActivity implements
        View.OnClickListener {

    private Button btnGoNext;
    private RadioGroup rgPropertyType;
    private RadioButton cbPropertyRepair;
    private RadioButton cbBusinessRepair;
    private RadioButton cbEngineeringRepair;
    private FlowRadioGroup rgRepairProjectList;
    private EditText etRepairContent;
    private GridView gvPhotos;
    private TextView tvRemainingWord;
    private TextView etReport_area;
    private LinearLayout etReportaddress_layout;
    private EditText etReport_detail_address;

    /**
     * Null until the response arrives; refresh returns early while it is null, so kind changes
     * before then build nothing.
     */
    private ArrayList<PublicRepairDetailMod.Content.TypeList> typeLists;
    private ArrayList<PublicRepairDetailMod.Content.AreaList> areaLists;
    /**
     * Static so it can be reached without an activity instance; each initView replaces it with a
     * new adapter built with 3.
     */
    public static PhotosAdapter photosAdapter;

    /**
     * Starts as "0" before any kind is checked; replaced by the checked radio button's tag and
     * sent to the area picker and the next screen.
     */
    private String mendtype = "0";
    /**
     * 0 means no area chosen; reset on every kind change and sent as the string areaid.
     */
    private int select_areaId;
    /**
     * Request code matched in onActivityResult to tell area-picker results from photo results.
     */
    private int GO_SELECT_AREA = 101;
    private ProjectTypeAdapter projectTypeAdapter;
    private PhotoUtils photoUtils;
    /**
     * Null until a project button is clicked; refresh resets it together with typeid_name because
     * the old buttons are removed.
     */
    private String typeid;
    private int photoPos = 0;
    private String typeid_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_repair_main);

        setTitle("填写报修单");
        goBackEnable(true);
        setActionBarStyle(PublicRepairMainActivity.this, ActionBarStyle.WHITE);
        setActionBarRightBtn(0, "记录", 0).setOnClickListener(this);

        initView();

        loadData();
    }

    private void initView() {
        btnGoNext = (Button) findViewById(R.id.btnGoNext);
        rgPropertyType = (RadioGroup) findViewById(R.id.rgPropertyType);
        cbPropertyRepair = (RadioButton) findViewById(R.id.cbPropertyRepair);
        cbBusinessRepair = (RadioButton) findViewById(R.id.cbBusinessRepair);
        cbEngineeringRepair = (RadioButton) findViewById(R.id.cbEngineeringRepair);
        rgRepairProjectList = (FlowRadioGroup) findViewById(R.id.rgRepairProjectList);
        etRepairContent = (EditText) findViewById(R.id.etRepairContent);
        gvPhotos = (GridView) findViewById(R.id.gvPhotos);
        tvRemainingWord = (TextView) findViewById(R.id.tvRemainingWord);
        etReport_area = (TextView) findViewById(R.id.etReport_area);
        etReportaddress_layout = (LinearLayout) findViewById(R.id.etReportaddress_layout);
        etReport_detail_address = (EditText) findViewById(R.id.etReport_detail_address);
        btnGoNext.setOnClickListener(this);
        rgPropertyType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Each kind radio button needs a tag in the layout; a missing tag makes getTag
                // return null and toString throw.
                RadioButton radioBtn = (RadioButton) findViewById(group.getCheckedRadioButtonId());
                mendtype = radioBtn.getTag().toString();
                // The area shown and its id are cleared so a new area must be chosen after the
                // kind changes.
                etReport_area.setText("");
                select_areaId = 0;
                refresh();
            }
        });

        // Off-screen scratch field used only to cut the just-inserted text out of a copy of the
        // content.
        final EditText tempEdit = new EditText(this);
        etRepairContent.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence charSequence, int start,
                                      int before, int count) {
                // Example: with 118 characters, pasting 5 at the end gives start 118 and count 5;
                // the length is 123, so range 118 to 123 is deleted, 118 characters are written
                // back and the cursor is set at 118. The write-back fires this method again, now
                // with at most 120 characters, so nothing more is removed.
                if (charSequence.length() > 120) {

                    $.toast("描述文字不能超过120字");
                    tempEdit.setText(charSequence);
                    Editable editable = tempEdit.getText();
                    editable.delete(start, start + count);
                    etRepairContent.setText(tempEdit.getText().toString());

                    // 光标放回插入位置
                    etRepairContent.setSelection(start);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start,
                                          int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs after every change, including the trimming write-back, so the counter shows
                // the final length over 120.
                tvRemainingWord.setText(editable.length() + "/120");
            }
        });
        photosAdapter = new PhotosAdapter(this, 3);
        gvPhotos.setAdapter(photosAdapter);
        // Appends the add tile that the item click handler detects with isPlus.
        photosAdapter.addPlusItem();
        photoUtils = new PhotoUtils(this, new ArrayList<String>(), null);
        // Each returned file path is wrapped in a map under "url" and appended to the grid before
        // the callback's default result is returned.
        photoUtils.setCallback(new PhotoUtils.Callback() {
            @Override
            public ArrayList<String> onSuccess(ArrayList<String> files) {
                for (int i = 0; i < files.size(); i++) {
                    HashMap<String, String> hashMap = new HashMap<String, String>();
                    hashMap.put("url", files.get(i));
                    photosAdapter.addItem(hashMap);
                }

                return super.onSuccess(files);
            }
        });
        gvPhotos.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                photoPos = position;
                // The add tile asks for only the remaining slots; for example, if getMaxNum
                // returns 3 and one photo is present, 2 is passed.
                if (photosAdapter.isPlus(position)) {
                    photoUtils.show(photosAdapter.getMaxNum()
                            - photosAdapter.getPhotoCount());
                } else {
                    // Any other tile gets a one-entry list whose entry 0 deletes the item at the
                    // position tapped in the grid.
                    $.popup(PublicRepairMainActivity.this, new String[]{"删除"},
                            new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view,
                                                        int pos, long id) {
                                    switch (pos) {
                                        case 0:
                                            photosAdapter.delItem(position);
                                            break;
                                    }
                                }
                            }, new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {

                                }
                            });
                }
            }
        });

    }

    /**
     * Called only after the type list has arrived, so tapping the area row does nothing before
     * then.
     */
    public void init() {
        etReportaddress_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.setClass(PublicRepairMainActivity.this.ac_context, IkeyAddressSelectActivity.class);
                // Passes the current mendtype, so the picker gets the kind chosen at the moment of
                // the tap; the result comes back under GO_SELECT_AREA.
                intent.putExtra("ThreeLevel", true);
                intent.putExtra("mendtype", mendtype);
                startActivityForResult(intent, GO_SELECT_AREA);
            }
        });

    }

    private void loadData() {
        String url = "/cfapp/app.spring?method=getPubMendDetail";
        $.HttpParams params = new $.PGHttpParams(url);
        // The method name is sent both in the URL query and as a body parameter.
        params.addBodyParameter("method", "getPubMendDetail");
        // Id "0" is sent; only the typeList and areaList of the response are used here, not a
        // detail entry.
        params.addBodyParameter("pubMendId", "0");

        UseCustomProgress.startProgressDialog(PublicRepairMainActivity.this, "加载中..");
        $.post(params, new $.Resp<PublicRepairDetailMod>(PublicRepairDetailMod.class) {
            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onResult(PublicRepairDetailMod mod, String resp) {
                super.onResult(mod, resp);
                // Lists are stored, and the area row and project buttons are set up, only when
                // content and typeList are present.
                if (mod.content != null && mod.content.typeList != null) {
                    areaLists = mod.content.areaList;
                    typeLists = mod.content.typeList;

                    init();
                    refresh();
                }
            }
        });
    }

    private void refresh() {
        if (typeLists == null) {
            return;
        }

        // Inflated as a template only to copy its text colors onto the buttons built below.
        RadioButton contentView = (RadioButton) getLayoutInflater().inflate(R.layout.item_public_repair_type, null).findViewById(R.id.rbPropertyRepairType);

        // One LayoutParams object with 10dp right and bottom margins is shared by every project
        // button.
        FlowRadioGroup.LayoutParams params = new FlowRadioGroup.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, DensityUtil.dip2px(10), DensityUtil.dip2px(10));

        rgRepairProjectList.removeAllViews();

        typeid = null;
        typeid_name = null;

        for (int i = 0; i < typeLists.size(); i++) {
            final PublicRepairDetailMod.Content.TypeList item = typeLists.get(i);
            // Keeps only types whose areatype equals the current kind; areatype must be non-null
            // or equals throws.
            if (item.areatype.equals(mendtype)) {

                RadioButton tempRadioButton = new RadioButton(this);
                getLayoutInflater().inflate(R.layout.item_public_repair_type, null, false);

                tempRadioButton.setTextColor(contentView.getTextColors());
                tempRadioButton.setButtonDrawable(null);
                // older platforms still draw the default button unless the field is cleared
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
                    try {
                        // getSuperclass of the RadioButton is CompoundButton, where the field is
                        // looked up; any failure is only printed, and the button is left as it is.
                        Field field = tempRadioButton.getClass().getSuperclass().getDeclaredField("mButtonDrawable");
                        field.setAccessible(true);
                        field.set(tempRadioButton, null);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                tempRadioButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.selector_btn_checkable_bg_red_white_border));
                tempRadioButton.setPadding(20, 10, 20, 10);
                tempRadioButton.setLayoutParams(params);
                tempRadioButton.setText(" " + item.typename + " ");
                tempRadioButton.setVisibility(View.VISIBLE);
                // typeid is set only through this click; checking a button any other way leaves
                // typeid unchanged.
                tempRadioButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        typeid = item.typeid;
                        typeid_name = item.typename;
                    }
                });

                rgRepairProjectList.addView(tempRadioButton);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions,
                grantResults);
        // Forwards the result to PhotoUtils' helper only when it has one.
        if (photoUtils.getPermissionsHelper() != null) {
            photoUtils.getPermissionsHelper().onRequestPermissionsResult(
                    requestCode, permissions, grantResults);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the area picker is handled here; "communityid" must be a numeric
        // string, or parseInt throws NumberFormatException.
        if (GO_SELECT_AREA == requestCode && resultCode == RESULT_OK) {
            select_areaId = Integer.parseInt(data.getStringExtra("communityid"));
            etReport_area.setText(data.getStringExtra("commname"));
        } else {
            // Every other result, including a cancelled area pick, reaches the permissions helper,
            // but PhotoUtils itself sees only RESULT_OK results.
            if (photoUtils.getPermissionsHelper() != null) {
                photoUtils.getPermissionsHelper().onActivityResult(requestCode,
                        resultCode, data);
            }

            if (resultCode == RESULT_OK) {
                photoUtils.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btnGoNext) {
            String repairContent = etRepairContent.getText().toString();
            String reportName = etReport_area.getText().toString();
            String reportDetailAddress = etReport_detail_address.getText().toString();

            // The checks run in order; the first failing one shows its message and stops, so only
            // one message appears per tap.
            if (TextUtils.isEmpty(mendtype)) {
                $.toast("请选择报修类型");
                return;
            }

            if (TextUtils.isEmpty(typeid)) {
                $.toast("请选择报修项目");
                return;
            }

            // Despite its name, reportName holds the area label text, so this check requires an
            // area to have been picked.
            if (TextUtils.isEmpty(reportName)) {
                $.toast("请选择报修区域");
                return;
            }

            if (TextUtils.isEmpty(reportDetailAddress)) {
                $.toast("请填写具体地址");
                return;
            }

            if (TextUtils.isEmpty(repairContent)) {
                $.toast("请输入具体内容");
                return;
            }

            Intent intent = new Intent(this, PublicRepairOtherInfoActivity.class);
            intent.putExtra("mendtype", mendtype);
            intent.putExtra("typeid", typeid);
            intent.putExtra("typeid_name", typeid_name);
            intent.putExtra("pubmendinfo", repairContent);
            intent.putExtra("reportaddress", reportDetailAddress);
            // Both single-photo extras are sent empty; the chosen photos travel in the "photos"
            // list instead.
            intent.putExtra("e_photo", "");
            intent.putExtra("photo", "");
            // Sent as a string, "0" when no area id was set.
            intent.putExtra("areaid", "" + select_areaId);
            intent.putStringArrayListExtra("photos", photosAdapter.getPhotos());

            startActivity(intent);
        } else if (view.getId() == R.id.llHeaderRight) {
            startActivity(new Intent(this, PublicRepairRecordActivity.class));
        }
    }

}
