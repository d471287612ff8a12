/*
 * Base class for activities. onCreate sets the subclass's layout, binds annotated views, creates a
 * permission helper, registers the activity with ActivityManager and then calls init. Because of
 * that order, init can use bound fields and the permission request. onDestroy unregisters the
 * activity.
 */
package com.ralrera.shundaolahuo.activity.base;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.example.weeboos.permissionlib.PermissionRequest;
import com.ralrera.shundaolahuo.util.ActivityManager;

/**
 * Description: Activity的基类,设置布局、绑定控件、加入Activity栈后调用init()
 */
public abstract class BaseActivity extends AppCompatActivity {
    protected PermissionRequest request;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutResId());
        // Must follow setContentView, because binding looks up views in the layout just set; if
        // run earlier, every required lookup would throw.
        ButterKnife.bind(this);
        request = new PermissionRequest(this);
        ActivityManager.getActivityManager().addActivity(this);
        // Called last, so a subclass can already use bound views and the request helper here.
        init();
    }

    /**
     * 布局id
     */
    public abstract int getLayoutResId();

    /**
     * 初始化
     */
    public abstract void init();

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        request.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the addActivity call made in onCreate.
        ActivityManager.getActivityManager().removeActivity(this);
    }
}
