/*
 * Edits the server IP and port. initData fills the inputs from values saved earlier; confirming
 * validates both, saves them separately and joined as "ip:port", marks isFirstIn true, and closes
 * the screen. registerById binds the views and sets the title bar, and it must run before
 * initData, because initData writes into those views.
 */
package com.obtatro.mobiemanagerpro.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.obtatro.mobiemanagerpro.Constant;
import com.obtatro.mobiemanagerpro.R;
import com.obtatro.mobiemanagerpro.base.FactoryActivity;
import com.obtatro.mobiemanagerpro.utils.SpUtil;
import com.obtatro.mobiemanagerpro.utils.StringUtils;
import com.obtatro.mobiemanagerpro.utils.TitleViewUtil;
import com.obtatro.mobiemanagerpro.utils.ToastUtils;
import com.obtatro.mobiemanagerpro.view.ClearEditText;

public class ServerSettingActivity extends FactoryActivity {
    @InjectView(R.id.ed_serverip)
    ClearEditText edserverip;
    @InjectView(R.id.ed_serverport)
    ClearEditText ed_serverport;
    @InjectView(R.id.tv_sure)
    TextView tvSure;

    @Override
    public void registerById() {
        // Injection must come before anything that touches edserverip, ed_serverport or tvSure,
        // since those fields stay null until it runs.
        ButterKnife.inject(this);
        TitleViewUtil.initCommonTitle(this, "服务器端口设置", R.drawable.ic_search_white,false);
    }

    @Override
    public void initData() {
        edserverip.setText(SpUtil.getInstance().get(Constant.IP_Address));
        ed_serverport.setText(SpUtil.getInstance().get(Constant.IP_Port));
    }
    @OnClick({R.id.tv_sure})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.tv_sure:
                String ip = edserverip.getText().toString().trim();
                String port = ed_serverport.getText().toString().trim();
                // A missing or malformed IP returns with a toast before the port is checked, so
                // nothing is saved unless both checks pass.
                if (ip.isEmpty() || !StringUtils.ipCheck(ip)) {
                    ToastUtils.showShortToast("请检查服务器IP格式！");
                    return;
                }
                if (port.isEmpty() || !StringUtils.portCheck(port)) {
                    ToastUtils.showShortToast("请检查服务器端口格式！");
                    return;
                }
                SpUtil.getInstance().put(Constant.IP_Address, ip);
                SpUtil.getInstance().put(Constant.IP_Port,port);
                SpUtil.getInstance().put(Constant.ServerAddress, ip + ":" + port);
                // isFirstIn is set to true only on this successful path.
                SpUtil.getInstance().put(Constant.isFirstIn,true);
                finishActivity();
                break;
        }
    }

    @Override
    public int getLayoutUrl() {
        return R.layout.activity_serversetting;
    }
}
