/*
 * Process-wide start-up and shared state: it initialises JPush, builds the DrawableResource
 * singleton and tries to register the app. It also holds public references that the activities
 * store about themselves so they can call one another.
 */
package com.pelvofen.moyun.template;

import android.app.Application;

import cn.jpush.android.api.JPushInterface;

import com.pelvofen.moyun.Info;
import com.pelvofen.moyun.RegisterApp;

public class MyApplication extends Application {
	public MainActivity mainActivity;
	public NavActivity navActivity;
    public WorkActivity workActivity;
    public InfoActivity infoActivity;
	public DrawableResource drawableResource;
	private RegisterApp registerApp;
	
	@Override
	public void onCreate(){
		super.onCreate();
		
		JPushInterface.setDebugMode(false);  // 设置开启日志,发布时请关闭日志
		JPushInterface.init(this);           // 初始化 JPush
		
		drawableResource = DrawableResource.singleton(this);
        
		// Register APP
		try{
			// Any exception from registration is swallowed, so start-up continues.
			registerApp = new RegisterApp(this);
			registerApp.Register();
		}
		catch (Exception err)
		{
			
		}
		
		Info.output();
	}
}
