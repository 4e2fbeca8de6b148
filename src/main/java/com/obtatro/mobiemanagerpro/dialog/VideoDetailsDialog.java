/*
 * Lists a VideoDetailModel's fields as text rows in a vertical container. Each row is a label, a
 * full-width colon and the value. Touching outside the dialog closes it.
 */
package com.obtatro.mobiemanagerpro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.entity.VideoDetailModel;

/**
 * 视频详情：每项一行“名称：值”
 */
public class VideoDetailsDialog extends Dialog {
    private LinearLayout llDetails;

    public VideoDetailsDialog(Context context) {
        super(context, R.style.dialog);
        setContentView(R.layout.dialog_video_details);
        setCanceledOnTouchOutside(true);
        llDetails = findViewById(R.id.ll_details);
    }

    public void addData(VideoDetailModel model) {
        // Clearing first makes addData repeatable: calling it for another model replaces the rows
        // instead of adding a second set.
        llDetails.removeAllViews();
        addRow("编号", model.getCode());
        addRow("类型", model.getTypeName());
        addRow("作业类型", model.getWorkType());
        addRow("等级", model.getLevel());
        addRow("状态", model.getState());
        addRow("变电站", model.getTransformerSubstationName());
        addRow("班组", model.getBzName());
        addRow("负责人", model.getFzrName());
        addRow("监督人", model.getSuperviseName());
        addRow("开始时间", model.getStartTime());
        addRow("结束时间", model.getEndTime());
        addRow("内容", model.getContent());
        addRow("ID", model.getId());
    }

    private void addRow(String label, String value) {
        TextView row = new TextView(getContext());
        // Concatenation turns a null value into the text null, as in 班组：null.
        row.setText(label + "：" + value);
        row.setTextColor(0xFF333333);
        // setPadding takes raw pixels, so this is 6 px above and below, not dp.
        row.setPadding(0, 6, 0, 6);
        llDetails.addView(row);
    }
}
