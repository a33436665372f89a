/*
 * Input bar with an emoji panel. After inflation it finds its children by id, makes btn_face
 * toggle the panel, and fills the panel with a seven-column grid of emoji images from
 * FaceConversionUtil. Tapping an image inserts its text, already turned into an image span, at the
 * cursor of et_sendmessage. hideFaceView lets the page close the panel.
 */
package com.zalvovan.chat;

import android.content.Context;
import android.os.Handler;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zalvovan.education.R;

import java.util.List;

/**
 * 带表情面板的输入栏：子控件 btn_face 切换表情面板 ll_facechoose，选中的表情插入到 et_sendmessage
 */
public class FaceRelativeLayout extends RelativeLayout {

    /** 主线程 Handler，供页面投递计时任务 */
    public static Handler handler;

    private View faceView;
    private EditText etSendmessage;

    public FaceRelativeLayout(Context context) {
        super(context);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FaceRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation finishes, hence this method. Without the panel or
        // the button nothing is wired, and a missing edit box is checked at click time.
        faceView = findViewById(R.id.ll_facechoose);
        etSendmessage = (EditText) findViewById(R.id.et_sendmessage);
        View btnFace = findViewById(R.id.btn_face);
        if (faceView == null || btnFace == null) {
            return;
        }
        btnFace.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                faceView.setVisibility(faceView.getVisibility() == VISIBLE ? GONE : VISIBLE);
            }
        });
        // The grid is added only when the panel can hold children.
        if (faceView instanceof ViewGroup) {
            initFaceGrid((ViewGroup) faceView);
        }
    }

    private void initFaceGrid(ViewGroup container) {
        final FaceConversionUtil util = FaceConversionUtil.getInstace();
        // The table is loaded here if empty. The list is copied once, so the grid shows the table
        // as it is at inflation.
        if (util.getEmojiTexts().isEmpty()) {
            util.getFileText(getContext().getApplicationContext());
        }
        final List<String> texts = util.getEmojiTexts();
        GridView grid = new GridView(getContext());
        grid.setNumColumns(7);
        grid.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return texts.size();
            }

            @Override
            public Object getItem(int position) {
                return texts.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Recycled cells are reused; only the size and image are reset.
                ImageView iv = convertView == null ? new ImageView(parent.getContext()) : (ImageView) convertView;
                // Cells are 32dp square, 64 px at density 2.
                int size = (int) (32 * getResources().getDisplayMetrics().density);
                iv.setLayoutParams(new GridView.LayoutParams(size, size));
                iv.setImageResource(util.getEmojiResId(texts.get(position)));
                return iv;
            }
        });
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (etSendmessage == null) {
                    return;
                }
                // The tapped text becomes a span, so the image shows in the box right away.
                SpannableString face = util.getExpressionString(getContext(), texts.get(position));
                // getSelectionStart is -1 when the box has no cursor, so the insert then goes at
                // position 0.
                int start = Math.max(etSendmessage.getSelectionStart(), 0);
                etSendmessage.getText().insert(start, face);
            }
        });
        container.addView(grid, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * 收起表情面板
     */
    public void hideFaceView() {
        // Hides the panel only when it is visible; otherwise nothing changes.
        if (faceView != null && faceView.getVisibility() == VISIBLE) {
            faceView.setVisibility(GONE);
        }
    }
}
