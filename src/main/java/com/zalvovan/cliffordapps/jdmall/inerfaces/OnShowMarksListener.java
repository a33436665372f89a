/*
 * Callback that receives a list of JDOrderListBean.ContentBean.StateListBean entries. The
 * implementer decides what to do with them.
 */
package com.zalvovan.cliffordapps.jdmall.inerfaces;

import com.zalvovan.cliffordapps.jdmall.model.JDOrderListBean;

import java.util.List;

public interface OnShowMarksListener {
    void OnShowMarks(List<JDOrderListBean.ContentBean.StateListBean> marks);
}
