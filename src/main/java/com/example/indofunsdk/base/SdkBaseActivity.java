package com.example.indofunsdk.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

/**
 * SDK 页面基类：设置布局，初始化控件和监听，点击交给 processClick
 */
public abstract class SdkBaseActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
        initViews();
        initListener();
    }

    public abstract int getLayoutId();

    public abstract void initViews();

    public abstract void initListener();

    public abstract void processClick(View v);

    public void setOnClick(View v) {
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }
}
