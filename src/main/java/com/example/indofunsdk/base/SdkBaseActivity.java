/*
 * Base activity that inflates the subclass layout and then calls initViews and initListener in
 * that order, so views exist before listeners are attached. Views registered with setOnClick send
 * every click to processClick.
 */
package com.example.indofunsdk.base;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.indofunsdk.R;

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
        // Null views are ignored, so subclasses can pass optional views looked up by id.
        if (v != null) {
            v.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        processClick(v);
    }

    /**
     * 显示或隐藏密码，返回新的隐藏状态
     */
    protected boolean togglePassword(EditText input, ImageView eye, boolean hidden) {
        // Takes the current hidden flag, switches the eye icon and input type, and returns the
        // negated flag for the caller to store.
        eye.setImageResource(hidden ? R.drawable.baseline_visibility_off_24 : R.drawable.baseline_remove_red_eye_24);
        input.setInputType(hidden ? InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                : InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Setting a password input type can change the font, so resetting to the default keeps the
        // text looking the same in both states.
        input.setTypeface(Typeface.DEFAULT);
        return !hidden;
    }
}
