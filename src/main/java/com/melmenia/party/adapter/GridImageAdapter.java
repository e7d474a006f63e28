/*
 * Shows the chosen pictures or videos as grid cells, plus a trailing add cell while fewer than
 * selectMax are chosen. getItemCount and getItemViewType both key off list.size(), so the add
 * cell, when present, is always at position list.size(). onBindViewHolder wires the add cell to
 * the add listener, and each media cell to a delete mark and an item click. The delete mark
 * removes from the list passed to setList, which is the caller's own object, so the caller sees
 * the removal.
 */
package com.melmenia.party.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.melmenia.base.util.DLStringUtil;
import com.melmenia.party.R;
import com.melmenia.party.utils.ImageLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 参加活动时选中的图片或视频的宫格：每格有删除标记，未选满时最后一格是"添加"
 * 列表用的是调用方的同一个 List，删除会直接反映到调用方
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.Holder> {
    private static final int TYPE_ADD = 1;
    private static final int TYPE_MEDIA = 2;
    private Context context;
    private List<LocalMedia> list = new ArrayList<LocalMedia>();
    /**
     * Default cap of 9 cells. Once list.size() reaches it, the add cell is dropped.
     */
    private int selectMax = 9;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mItemClickListener;

    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    public GridImageAdapter(Context context, onAddPicClickListener listener) {
        this.context = context;
        this.mOnAddPicClickListener = listener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /**
     * Stores the caller's list itself, not a copy, so later changes by either side are shared.
     * Nothing is refreshed here.
     */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mItemClickListener = listener;
    }

    public static class Holder extends RecyclerView.ViewHolder {
        ImageView image, del;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_grid_image);
            del = (ImageView) view.findViewById(R.id.iv_grid_del);
        }
    }

    @Override
    public int getItemCount() {
        // For example, with selectMax 9, three items give four cells and the last is the add cell.
        // Nine items give nine cells and no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With a full list no position reaches list.size(), so every cell is a media cell.
        return position == list.size() ? TYPE_ADD : TYPE_MEDIA;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.image.setImageResource(android.R.drawable.ic_input_add);
            holder.del.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        // Only reached for positions below list.size(), so the get is in range.
        LocalMedia media = list.get(position);
        holder.del.setVisibility(View.VISIBLE);
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at click time, because the position bound earlier goes stale
                // once an earlier cell is removed. A value of -1 means the holder no longer maps
                // to an item.
                int index = holder.getAdapterPosition();
                if (index != -1) {
                    list.remove(index);
                    notifyItemRemoved(index);
                    // Rebinds the cells from index onward so their click handlers and contents
                    // match the shortened list.
                    notifyItemRangeChanged(index, list.size());
                }
            }
        });
        // A result of 2 from pictureToVideo marks a video, which gets a built-in play icon instead
        // of a loaded thumbnail.
        if (PictureMimeType.pictureToVideo(media.getPictureType()) == 2) {    //视频：显示播放图标
            holder.image.setImageResource(android.R.drawable.ic_media_play);
        } else {
            // Prefers the compressed file when it has a non-empty path, otherwise uses the
            // original path.
            String path = DLStringUtil.notEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getPath();
            ImageLoadUtil.getInstance().glideLoad(context, path, holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item listener is optional, so a tap with none set is ignored.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }
}
