/*
 * Holds a single shared Context for loading images into ImageViews with Glide. init must run
 * before getInstance, which otherwise returns null, and each init call replaces the instance.
 * intoImage adds a placeholder, an error drawable, center cropping and a cross-fade, while the
 * other two methods load a URL or a resource id with Glide's defaults.
 */
package com.lorreto.booksdkmodule.glide;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lorreto.booksdkmodule.R;

public class GlideClientManager{
    //定义一个私有属性的全局GlideClientManager实例（单例模式）
    private static GlideClientManager glideClientManager;
    //定义一个私有的全局上下文
    private Context context;

    /**
     * 初始化
     * @param context 上下文
     */
    public  static void init(Context context){
        //创建全局实例
        glideClientManager=new GlideClientManager();
        //给上下文赋值
        glideClientManager.context=context;
    }
    /**
     * 获取实例
     * @return GlideClientManager
     */
    public synchronized static GlideClientManager  getInstance( ){
        return glideClientManager;
    }

    public void  intoImage(String url, ImageView imageview){
         Glide.with(context)
                .load(url)
                 .error(R.drawable.glide_error_vertical)
                 .centerCrop()
                 .placeholder(R.mipmap.glide_loding_vertical)
                 .crossFade()
                .into(imageview);
    }

    public void  intobookImage(String url, ImageView imageview){
        Glide.with(context)
                .load(url)
                .into(imageview);
    }


    public void  intoBitmapImage(int id, ImageView imageview){
        // The int goes to Glide's load(Integer) overload, which treats it as a resource id.
        Glide.with(context)
                .load(id)
                .into(imageview);
    }

}
