/*
 * Abstract SurfaceView base that registers itself as its surface holder's callback. It records the
 * surface size and whether the surface currently exists. The temporary-disable flag and its
 * timestamp are shared across instances.
 */
package com.cylatra.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public abstract class TornadoWallpaper1Setup extends SurfaceView implements SurfaceHolder.Callback {

    /**
     * Static, so disableTemp on any instance sets these for every instance; nothing in this class
     * clears them.
     */
    protected static boolean mIsTempDisabled = false;
    protected static long mDisableTime = 0;
    protected String mName = "none";
    protected SurfaceHolder mHolder;
    protected int mWidth,mHeight;
    protected OnWallpaperLoaded mOnWallpaperLoaded;
    protected boolean mIsVisible;

    public interface  OnWallpaperLoaded{
        void onWallpaperLoaded();
    }

    public TornadoWallpaper1Setup(Context context) {
        super(context);
        init();
    }

    public TornadoWallpaper1Setup(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public TornadoWallpaper1Setup(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public TornadoWallpaper1Setup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Every constructor calls this, so surface callbacks reach the view whichever constructor is
     * used.
     */
    protected void init(){
        mHolder = getHolder();
        mHolder.addCallback(this);
    }

    public void disableTemp(){
        mIsTempDisabled = true;
        mDisableTime = System.currentTimeMillis();
    }

    /**
     * Replaces the holder without adding this view as its callback.
     */
    public void registerHolder(SurfaceHolder holder){
        mHolder = holder;
    }

    public void setName(String name){
        mName = name;
    }

    public void setOnWallpaperLoaded(OnWallpaperLoaded l){
        mOnWallpaperLoaded = l;
    }

    public void setVisible(boolean value){
        mIsVisible = value;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // A non-positive dimension keeps the previous value. With no previous value it becomes
        // 1000, so width 0 on the first call gives 1000.
        if(width > 0)mWidth = width;
        if(mWidth <= 0)mWidth = 1000;
        if(height > 0)mHeight = height;
        if(mHeight <= 0)mHeight = 1000;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mIsVisible = true;

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mIsVisible = false;
    }

}
