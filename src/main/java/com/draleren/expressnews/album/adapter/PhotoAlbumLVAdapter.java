/*
 * Backs the album popup's folder list with a list of PhotoAlbumLVItem supplied by the caller.
 * getView reuses rows through a ViewHolder kept in the row tag, shows each folder's last path
 * segment and its picture count, and hands the cover path to an SDCardImageLoader sized to the
 * screen.
 */
package com.draleren.expressnews.album.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;

import au.com.belvonor.android.R;

import com.draleren.expressnews.album.model.PhotoAlbumLVItem;
import com.draleren.expressnews.album.utils.SDCardImageLoader;
import com.draleren.expressnews.album.utils.ScreenUtils;

/**
 * The folders of the album popup of the photo wall: each row shows the folder's cover, its name and
 * how many pictures it holds.
 */
public class PhotoAlbumLVAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<PhotoAlbumLVItem> list;
    private final SDCardImageLoader loader;

    public PhotoAlbumLVAdapter(Context context, ArrayList<PhotoAlbumLVItem> list) {
        this.context = context;
        this.list = list;
        // One loader, sized to the screen's width and height, serves every row of the list.
        loader = new SDCardImageLoader(ScreenUtils.getScreenW(), ScreenUtils.getScreenH());
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public PhotoAlbumLVItem getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id only stays valid while the list order is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is none to reuse; the holder is stored in its tag
        // so later calls skip the findViewById lookups.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.photo_album_lv_item, parent, false);
            holder = new ViewHolder();
            holder.firstImageIV = convertView.findViewById(R.id.select_img_gridView_img);
            holder.pathNameTV = convertView.findViewById(R.id.select_img_gridView_path);
            holder.fileCountTV = convertView.findViewById(R.id.file_count);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        PhotoAlbumLVItem item = getItem(position);
        String path = item.getFirstImagePath();
        // The tag is set even when the path is null, so a reused row no longer carries the
        // previous folder's path.
        holder.firstImageIV.setTag(path);
        if (path != null) {
            // A folder without a cover path starts no load.
            loader.loadImage(4, path, holder.firstImageIV);
        }
        // Only the last path segment is shown, for example "/storage/emulated/0/DCIM/Camera" shows
        // as "Camera".
        holder.pathNameTV.setText(new File(item.getPathName()).getName());
        // The count is converted to text explicitly, because setText with an int would be read as
        // a string resource id.
        holder.fileCountTV.setText(String.valueOf(item.getFileCount()));
        return convertView;
    }

    private static class ViewHolder {
        ImageView firstImageIV;
        TextView pathNameTV;
        TextView fileCountTV;
    }
}
