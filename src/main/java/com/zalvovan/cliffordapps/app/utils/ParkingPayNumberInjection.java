/*
 * Keeps the state of an eight-slot number plate entry, shown as eight TextViews inside a
 * container. numbersList holds one TagMod per slot, null when empty. Slot 0 is the province, whose
 * tag is reported as pid; the last slot is optional and shows a prompt while empty. selected_index
 * marks the slot being typed into; inPut, delete and clicks move it and tell the ValueListener
 * which keyboard layout to show. Every write goes through set, which checks whether the number is
 * complete, reports it through ValueListener.input and may ask for the keyboard to close.
 */
package com.zalvovan.cliffordapps.app.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvovan.cliffordapps.app.R;
import com.zalvovan.cliffordapps.app.models.modlife.parking_pay.ProvinceListMod;
import com.zalvovan.cliffordapps.app.models.modlife.parking_pay.TagMod;

import java.util.ArrayList;

public class ParkingPayNumberInjection implements View.OnClickListener {

    private ViewGroup parkingCartNumber;
    private TextView[] textViews = new TextView[8];
    private ArrayList<TagMod> numbersList = new ArrayList<>();
    /**
     * -1 means no slot has been chosen yet; inPut then starts at slot 0.
     */
    private int selected_index = -1;
    private ValueListener valueListener;
    private String lastTag;
    /**
     * Mirrors the last completeness result from set; inPutAll forces it to true.
     */
    private boolean isInputFinish = false;
    private ProvinceListMod provinceListMod;

    public ParkingPayNumberInjection(ViewGroup parkingCartNumber) {
        this.parkingCartNumber = parkingCartNumber;
        initView();
    }

    public void setValueListener(ValueListener valueListener) {
        this.valueListener = valueListener;
    }

    private void initView() {
        lastTag = parkingCartNumber.getResources().getString(R.string.parking_cart_number_prompt);
        // Collects the TextView children in layout order. The container is expected to hold
        // exactly eight, since textViews has eight entries and every one of them is used below.
        for (int i = 0, m = 0; i < parkingCartNumber.getChildCount(); i++) {
            View v = parkingCartNumber.getChildAt(i);
            if (v instanceof TextView) {
                textViews[m] = (TextView) v;
                m++;
            }
        }
        numbersList.clear();
        for (int i = 0; i < textViews.length; i++) {
            add(null);
            textViews[i].setText("");
            // The slot index is stored as a string tag and parsed back in onClick.
            textViews[i].setTag(i + "");
            textViews[i].setOnClickListener(this);
            lastBtn(i);
        }
    }

    private void lastBtn(final int i) {
        // Acts only on the last slot. Its watcher replaces any empty text with the prompt, so the
        // setText("") that follows shows the prompt rather than a blank.
        if (i > 0 && i == textViews.length - 1) {
            TagMod tag = numbersList.get(i);
            if (tag == null) {
                set(i, null);
                textViews[i].addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        if (s.length() == 0) {
                            textViews[i].setText(lastTag);
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                textViews[i].setText("");
                textViews[i].setSelected(false);
            }
        }
    }

    /**
     * Shows a progress dialog, caches the province list on success and then matches plateNo
     * against it.
     */
    private void getProvinceList(final String plateNo) {
        UseCustomProgress.startProgressDialog(parkingCartNumber.getContext(), "请稍等...");
        $.PGHttpParams params = new $.PGHttpParams("/cfapp/parkingCharge.spring?method=getProvinceList");
        $.post(params, new $.Resp<ProvinceListMod>(ProvinceListMod.class) {
            @Override
            public void onFinished() {
                super.onFinished();
                UseCustomProgress.stopProgressDialog();
            }

            @Override
            public void onResult(ProvinceListMod Mod, String info) {
                super.onResult(Mod, info);
                if (Mod.getStat().equals("1")) {
                    provinceListMod = Mod;
                    initProVince(plateNo);
                }
            }
        });
    }

    private void initProVince(String plateNo) {
        // Compares the plate's first character with each province name. Each match refills all
        // slots with that province's pid and name and the rest of the plate.
        for (int m = 0; m < provinceListMod.getContent().getData().size(); m++) {
            String text = plateNo.substring(0, 1);
            ProvinceListMod.ContentBean.DataBean dataBean = provinceListMod.getContent().getData().get(m);
            if (text.equals(dataBean.getName())) {
                inPutAll(dataBean.getPid(), dataBean.getName(), plateNo.substring(1));
            }
        }
    }

    /**
     * Writes tag into the selected slot, starting at 0 if none is selected, and moves on to the
     * next slot unless set reports the number complete and the keyboard closed. At the last slot
     * the selection stays put and is highlighted again. tag must not be null.
     */
    public void inPut(TagMod tag) {
        if (selected_index == -1) {
            selected_index = 0;
        }
        if (selected_index < numbersList.size()) {
            boolean isClose = set(selected_index, tag);
            textViews[selected_index].setSelected(false);
            textViews[selected_index].setText(tag.getName());
            if (selected_index + 1 < numbersList.size()) {
                if (!isClose) {
                    selected_index++;
                    textViews[selected_index].setSelected(true);
                    // Moving past slot 0 switches the keyboard from provinces to letters.
                    isProvince();
                }
            } else if (selected_index + 1 == numbersList.size()) {
                if (!isClose) {
                    textViews[selected_index].setSelected(true);
                }
            }
        }
    }

    /**
     * Removes the highlight only; selected_index is kept.
     */
    public void clearSelected() {
        if (selected_index > -1 && selected_index < numbersList.size()) {
            textViews[selected_index].setSelected(false);
        }
    }

    /**
     * Resets every slot to empty and points the selection at slot 0 without highlighting it. It
     * also re-runs lastBtn, so the last slot shows its prompt again.
     */
    public void clear() {
        selected_index = 0;
        numbersList.clear();
        for (int i = 0; i < textViews.length; i++) {
            add(null);
            textViews[i].setText("");
            textViews[i].setTag(i + "");
            textViews[i].setSelected(false);
            textViews[i].setOnClickListener(this);
            lastBtn(i);
        }
    }

    private void isProvince() {
        if (valueListener == null) {
            return;
        }
        // Slot 0 needs the province keys, and every other slot needs the letter keys.
        if (selected_index == 0) {
            valueListener.changeKeyBoardType(ParkingPayKeyBoardInjection.typeProvince);
        } else {
            valueListener.changeKeyBoardType(ParkingPayKeyBoardInjection.typeABC);
        }
    }

    public void inputPreAll(String plateNo) {
        // Needs at least the province character and one more; shorter values are ignored before
        // anything is cleared.
        if (plateNo == null || plateNo.length() < 2) {
            return;
        }
        clear();
        if (provinceListMod == null) {
            getProvinceList(plateNo);
        } else {
            initProVince(plateNo);
        }
    }

    /**
     * Puts the province into slot 0 through inPut, which advances to slot 1, then writes each
     * character of plateNo into the following slots. Once the last slot is reached the index stops
     * moving, so any extra characters overwrite it. For example, "A12345" fills slots 1–6 and
     * leaves the selection at slot 7. The result is always reported as finished.
     */
    public void inPutAll(String pid, String name, String plateNo) {
        if (plateNo == null) {
            return;
        }
        clear();
        inPut(new TagMod(name, pid));
        String[] mStr = plateNo.split("");
        for (int i = 0; i < mStr.length; i++) {
            // The isEmpty check skips any empty piece that split("") yields.
            if (!mStr[i].isEmpty() && selected_index < numbersList.size()) {
                textViews[selected_index].setSelected(false);
                textViews[selected_index].setText(mStr[i]);
                set(selected_index, new TagMod(mStr[i], mStr[i]));
                if (selected_index + 1 < numbersList.size()) {
                    selected_index++;
                }
            }
        }
        isInputFinish = true;
        if (valueListener != null) {
            valueListener.input(pid, name, plateNo, true);
        }
    }

    /**
     * Empties the selected slot, then moves the selection back one slot and highlights it; the
     * earlier slot keeps its content. For example, at slot 3 the code empties slot 3 and selects
     * slot 2. At slot 0 the slot is cleared and stays highlighted.
     */
    public void delete() {
        if (selected_index == -1) {
            return;
        }
        // Pulls an out-of-range index back onto the last slot before clearing.
        if (selected_index >= numbersList.size()) {
            selected_index--;
        }
        //选项当前选中的删除
        set(selected_index, null);
        textViews[selected_index].setText("");
        textViews[selected_index].setSelected(false);
        if (selected_index == 0) {
            textViews[selected_index].setSelected(true);
        }
        //选项前一个选中删除
        if (selected_index - 1 > -1 && selected_index < numbersList.size()) {
            selected_index--;
            textViews[selected_index].setSelected(true);
        }
        isProvince();
    }

    private void add(TagMod tag) {
        numbersList.add(tag);
    }

    /**
     * Stores tag, then rebuilds the number, but only when a listener is set. Slot 0 gives pid (its
     * tag) and name, later non-null slots are joined into the plate text, and any null slot among
     * those checked marks the number incomplete. If the last slot is empty, only slots 0–6 are
     * checked; otherwise all eight are.
     */
    private boolean set(int index, TagMod tag) {
        boolean isClose = false;
        numbersList.set(index, tag);
        // 判断是否输入完毕
        if (valueListener != null) {
            StringBuffer sb = new StringBuffer();
            String pid = null;
            String name = null;
            boolean isSpecial = true;

            TagMod pro = numbersList.get(numbersList.size() - 1);
            if (pro == null) {
                for (int i = 0; i < numbersList.size() - 1; i++) {
                    TagMod item = numbersList.get(i);
                    if (i == 0 && item != null) {
                        pid = item.getTag();
                        name = item.getName();
                    } else {
                        if (item == null) {
                            isSpecial = false;
                        } else {
                            sb.append(numbersList.get(i).getName());
                        }
                    }
                }

                // The keyboard closes only when the selection is on slot 6 and slots 0–6 are all
                // filled, that is, when the seven-character form has just been completed. The
                // check uses selected_index, not index.
                if (selected_index == numbersList.size() - 2 && isSpecial) {
                    if (valueListener != null) {
                        valueListener.closeKeyBoard();
                    }
                    isClose = true;
                }
            } else {
                for (int i = 0; i < numbersList.size(); i++) {
                    TagMod item = numbersList.get(i);
                    if (i == 0 && item != null) {
                        pid = item.getTag();
                        name = item.getName();
                    } else {
                        if (item == null) {
                            isSpecial = false;
                        } else {
                            sb.append(numbersList.get(i).getName());
                        }
                    }
                }
                // With the last slot filled, the keyboard closes once the selection is on slot 7
                // and all eight slots are filled.
                if (selected_index == numbersList.size() - 1 && isSpecial) {
                    if (valueListener != null) {
                        valueListener.closeKeyBoard();
                    }
                    isClose = true;
                }
            }


            // The listener hears every change, complete or not; carNo excludes the province.
            isInputFinish = isSpecial;
            if (valueListener != null) {
                valueListener.input(pid, name, sb.toString(), isSpecial);
            }
        }
        return isClose;
    }

    public boolean isInputFinish() {
        return isInputFinish;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a listener is set. After that, the clicked slot becomes selected
        // and highlighted, the previous one loses its highlight, and the keyboard layout follows
        // the slot.
        if (valueListener != null) {
            valueListener.onClick(v);
            int index = Integer.parseInt((String) v.getTag());
            if (selected_index != -1 && selected_index != index && selected_index < numbersList.size()) {
                textViews[selected_index].setSelected(false);
            }
            selected_index = index;
            textViews[selected_index].setSelected(true);
            isProvince();
        }
    }

    /**
     * changeKeyBoardType receives ParkingPayKeyBoardInjection.typeProvince or typeABC. input gets
     * the province pid and name separately from the remaining characters, which come in carNo.
     */
    public interface ValueListener {
        void onClick(View view);

        void input(String pid, String provinceName, String carNo, boolean isFinish);

        void changeKeyBoardType(String type);

        void closeKeyBoard();
    }
}
