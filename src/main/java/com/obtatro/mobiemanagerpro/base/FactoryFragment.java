/*
 * Base fragment that inflates the subclass layout, has the subclass bind views and then set data,
 * and offers shortcuts for starting activities from the host activity.
 */
package com.obtatro.mobiemanagerpro.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class FactoryFragment extends Fragment {

    private View mBasicView;

    //初始化布局文件，参数配置
    public abstract int getLayoutUrl();

    //初始化控件
    public abstract void registerById(View mBasicView);

    //设置控件数据
    public abstract void initData(Bundle savedInstanceState);

    public abstract boolean canBack();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mBasicView = inflater.inflate(getLayoutUrl(), container, false);
        //初始化控件
        registerById(mBasicView);
        initData(savedInstanceState);
        return mBasicView;
    }


    public void gotoActivity(Class<? extends Activity> clazz) {
        Intent intent = new Intent(getActivity(), clazz);
        startActivity(intent);
    }

    /**
     * The intent is built from getActivity(), so this needs the fragment to be attached.
     */
    public void gotoActivity(Class<? extends Activity> clazz, Bundle bundle) {
        Intent intent = new Intent(getActivity(), clazz);
        intent.putExtras(bundle);
        startActivity(intent);
    }
}
