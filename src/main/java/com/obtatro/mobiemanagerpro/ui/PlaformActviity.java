/*
 * Lets the user enter a networking platform's IP and port, checks both, and saves them as one
 * "ip:port" string under Constant.PlaformAddress before closing the screen. The view fields are
 * only usable after registerById has run ButterKnife.inject.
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
import com.obtatro.mobiemanagerpro.utils.ToastUtils;
import com.obtatro.mobiemanagerpro.view.ClearEditText;

public class PlaformActviity extends FactoryActivity {
    @InjectView(R.id.ed_serverip)
    ClearEditText edserverip;
    @InjectView(R.id.ed_serverport)
    ClearEditText ed_serverport;
    @InjectView(R.id.tv_sure)
    TextView tvSure;

    @Override
    public void registerById() {
     ButterKnife.inject(this);
    }

    @OnClick({R.id.tv_sure})
    public void click(View view){
        switch (view.getId()){
            case R.id.tv_sure:
                String ip = edserverip.getText().toString().trim();
                String port=ed_serverport.getText().toString().trim();
                // The empty test comes first, so an empty field shows the IP-format toast without
                // calling ipCheck, and a bad IP returns before the port is looked at.
                if(ip.isEmpty()||!StringUtils.ipCheck(ip)){
                    ToastUtils.showShortToast("请检查联网平台IP格式！");
                    return;
                }
                if(port.isEmpty()||!StringUtils.portCheck(port)){
                    ToastUtils.showShortToast("请检查联网平台端口格式！");
                    return;
                }
                SpUtil.getInstance().put(Constant.PlaformAddress,ip+":"+port);
                finishActivity();
                break;
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public int getLayoutUrl() {
        return R.layout.activity_plaform;
    }
}
