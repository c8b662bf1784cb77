/*
 * Supplies a grid or list with one image cell per emoji name. Each cell's view is inflated once
 * and its ImageView cached in a ViewHolder tag, so recycled views skip findViewById. The cell
 * image depends on the name: the delete marker, an empty slot, or a drawable looked up in
 * EmojiManager.
 */
package com.talrenix.third.tim.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.talrenix.qianshanjy.R;
import com.talrenix.qianshanjy.tools.NoProguard;

import app.avim.EmojiManager;

import java.util.List;

public class EmojiAdapter extends BaseAdapter {

    public LayoutInflater inflater;
    /**
     * Set once from the list size in the constructor, so getCount does not follow later changes to
     * emojiNames unless this field is updated too.
     */
    public int count = 0;
    public List<String> emojiNames;

    public EmojiAdapter(Context context, List<String> emojiNames) {
        this.inflater = LayoutInflater.from(context);
        this.emojiNames = emojiNames;
        this.count = emojiNames.size();
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        return emojiNames.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        String name = emojiNames.get(position);
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_face, null);
            holder.iv_face = (ImageView) convertView.findViewById(R.id.iv_face);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The delete marker is matched by this exact string and shows the back icon instead of an
        // emoji drawable.
        if (name.equals("EMOJI_DELETE_NAME")) {
            holder.iv_face.setImageResource(R.mipmap.icon_back);
        }
        else if (TextUtils.isEmpty(name)) {
            // Clearing the drawable keeps a recycled cell from still showing the emoji it held
            // before.
            holder.iv_face.setImageDrawable(null);
        }
        else {
            // The tag keeps the emoji name on the image view; the drawable id comes from the
            // resIds map under the same name.
            holder.iv_face.setTag(name);
            holder.iv_face.setImageResource(EmojiManager.getInstance().resIds.get(name));
        }

        return convertView;
    }

    public class ViewHolder implements NoProguard {
        public ImageView iv_face;
    }
}
