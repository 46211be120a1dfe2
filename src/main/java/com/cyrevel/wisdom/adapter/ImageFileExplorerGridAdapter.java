/*
 * Shows local image files as a grid of thumbnails with a selection overlay. A cell counts as
 * selected when its file path is in filePathList, a list the caller owns and passes in. Taps and
 * long presses only forward the path to the listener, which decides what changes. The caller then
 * hands back the updated list through setCheckedFilePathList, which rebinds every cell.
 */
package com.cyrevel.wisdom.adapter;

import android.content.Context;
import android.view.View;

import com.cyrevel.fresco.ImageLoader;
import com.cyrevel.minxue.read.R;
import com.cyrevel.wisdom.bean.FileInfo;

import java.util.ArrayList;
import java.util.List;

public class ImageFileExplorerGridAdapter extends RecycleCommonAdapter<FileInfo> {


    private OnFileExplorerGridListener listener;
    /**
     * Paths of the selected files, matched against each item by exact string equality.
     */
    private List<String> filePathList = new ArrayList<>();
    public int limitNumber = 1;
    public int size = 0;

    public ImageFileExplorerGridAdapter(Context context, List<FileInfo> fileList) {
        super(context, fileList);
        // Pixel size used as both decode width and decode height for every thumbnail.
        size = context.getResources().getDimensionPixelOffset(R.dimen.file_grid_size);
    }

    @Override
    protected void bindData(RecycleCommonViewHolder holder, final int position, final FileInfo data) {

        // Both overlay views are set in each branch so a recycled cell never keeps the selection
        // look of another file.
        if (filePathList.contains(data.filePath)) {
            holder.getView(R.id.file_frame_bard).setVisibility(View.VISIBLE);
            holder.getImageView(R.id.file_select_state).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.file_frame_bard).setVisibility(View.INVISIBLE);
            holder.getImageView(R.id.file_select_state).setVisibility(View.INVISIBLE);
        }
        ImageLoader.loadFile(holder.getSimpleDraweeView(R.id.file_image), data.filePath, size, size);
        holder.getSimpleDraweeView(R.id.file_image).setOnClickListener(v -> {
            if (listener != null)
                listener.onFileItemClick(data.filePath);
        });
        holder.getSimpleDraweeView(R.id.file_image).setOnLongClickListener(v -> {
            if (listener != null)
                listener.browseFile(data.filePath);
            // Returning false leaves the long press unconsumed, so the view can still deliver a
            // normal click when the finger is lifted.
            return false;
        });
    }

    @Override
    protected int getItemLayoutId(int viewType) {
        return R.layout.adapter_file_grid_item;
    }

    public void setListener(OnFileExplorerGridListener listener) {
        this.listener = listener;
    }

    public void setLimitNumber(int limitNumber) {
        this.limitNumber = limitNumber;
    }

    /**
     * Stores the caller's list reference without refreshing, so it only affects cells bound after
     * this call.
     */
    public void setFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
    }

    /**
     * Same as setFilePathList, but it also rebinds all cells so the overlays match the new list at
     * once.
     */
    public void setCheckedFilePathList(List<String> filePathList) {
        this.filePathList = filePathList;
        notifyDataSetChanged();
    }

    public void setFileList(List<FileInfo> fileList) {
        setData(fileList);
    }

    public interface OnFileExplorerGridListener {
        void onFileItemClick(String filePath);

        void browseFile(String filePath);
    }
}
