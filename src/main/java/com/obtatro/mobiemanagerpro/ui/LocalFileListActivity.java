/*
 * Lists saved recording records from the local database, showing name and start time with the
 * newest first. An empty view appears when there are none. Tapping a row posts that record on
 * RxBus to WebViewActivity with what 1, the same event LocationSender posts after saving a
 * recording.
 */
package com.obtatro.mobiemanagerpro.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.base.FactoryActivity;
import com.obtatro.mobiemanagerpro.entity.VideoTaskEntity;
import com.obtatro.mobiemanagerpro.eventbusdata.EventBusData;
import com.obtatro.mobiemanagerpro.utils.TitleViewUtil;
import com.obtatro.rxbus.RxBus;

import org.litepal.crud.DataSupport;

import java.util.Collections;
import java.util.List;

/**
 * 本地录像列表：最新的在前，点击一项重新上传
 */
public class LocalFileListActivity extends FactoryActivity {
    private ListView lvLocalFile;
    /**
     * Filled in initData; the adapter and the click listener both index into it by position.
     */
    private List<VideoTaskEntity> list;

    @Override
    public int getLayoutUrl() {
        return R.layout.activity_localfilelist;
    }

    @Override
    public void registerById() {
        TitleViewUtil.initCommonTitle(this, "本地录像", R.drawable.ic_search_white, false);
        lvLocalFile = findViewById(R.id.lv_localfile);
        // The ListView hides itself and shows tv_empty while the adapter has no rows.
        lvLocalFile.setEmptyView(findViewById(R.id.tv_empty));
    }

    @Override
    public void initData() {
        // Rows come back in the order saved, so reversing puts the newest first.
        list = DataSupport.findAll(VideoTaskEntity.class);
        Collections.reverse(list);
        lvLocalFile.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if (convertView == null) {
                    // Rows are reused: a recycled convertView keeps its inflated two-line layout
                    // and only gets new text.
                    convertView = getLayoutInflater().inflate(android.R.layout.simple_list_item_2, parent, false);
                }
                ((TextView) convertView.findViewById(android.R.id.text1)).setText(list.get(position).getName());
                ((TextView) convertView.findViewById(android.R.id.text2)).setText(list.get(position).getStartTime());
                return convertView;
            }
        });
        lvLocalFile.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Because the list was reversed, position 0 here is the newest recording.
                RxBus.get().post(new EventBusData("WebViewActivity", 1, list.get(position)));
            }
        });
    }
}
