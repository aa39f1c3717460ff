/*
 * Adapter that gives a ListView or GridView one row per LearnPackageEntity in the list it is
 * given, showing the package's name, its author and its cover image. getView reuses recycled rows
 * through a ViewHolder kept in the view tag, so the child views are looked up only once per
 * inflated row.
 */
package com.lorreto.videolistenmodule.LearnVideo.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorreto.booksdkmodule.glide.GlideClientManager;
import com.lorreto.videolistenmodule.LearnVideo.bean.LearnPackageEntity;
import com.lorreto.videolistenmodule.R;

import java.util.List;

/**
 *
 * 课程详情内的别的课程包
 */

public class LearnPackageAdapter extends BaseAdapter {


    private Context mContext;
    /**
     * This list is used directly, not copied, and must not be null, because getCount calls size()
     * on it without a check.
     */
    private List<LearnPackageEntity> bookPackageEntities;

    public LearnPackageAdapter(Context mContext, List<LearnPackageEntity> bookPackageEntities) {
        this.mContext = mContext;
        this.bookPackageEntities = bookPackageEntities;
    }


    @Override
    public int getCount() {
        return bookPackageEntities.size();
    }

    @Override
    public Object getItem(int i) {
        return bookPackageEntities.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is the position itself, so ids are not stable if the list is reordered.
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // Row views are inflated only when no recycled convertView is passed in. Otherwise the
        // holder stored in the tag gives the cached child views.
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.learnpackage_item, null);
            viewHolder.learnpackage_name = (TextView) convertView.findViewById(R.id.learnpackage_name);
            viewHolder.learnpackage_author = (TextView) convertView.findViewById(R.id.learnpackage_author);
            viewHolder.learnpackage_img = (ImageView) convertView.findViewById(R.id.learnpackage_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        viewHolder.learnpackage_name.setText(bookPackageEntities.get(position).getCon_name());
        // The author text is cleared when speak_name is null or empty, so a recycled row never
        // keeps a previous item's author. For example, a speaker named "Li" is shown as "作者:Li".
        if(!TextUtils.isEmpty(bookPackageEntities.get(position).getSpeak_name())){
            viewHolder.learnpackage_author.setText("作者:"+bookPackageEntities.get(position).getSpeak_name());
        }else {
            viewHolder.learnpackage_author.setText("");
        }
        // The image load goes through the shared Glide client singleton and runs on every bind, so
        // a recycled ImageView gets the new position's con_image.
        GlideClientManager.getInstance().intoImage(bookPackageEntities.get(position).getCon_image(),viewHolder.learnpackage_img);



        return convertView;
    }


    class ViewHolder {
        TextView learnpackage_name,learnpackage_author;
        ImageView learnpackage_img;
    }
}
