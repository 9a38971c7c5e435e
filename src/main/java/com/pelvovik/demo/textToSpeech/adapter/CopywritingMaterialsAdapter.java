/*
 * Shows a list of text materials and loads each row's text from a local file, downloading the file
 * first when it is missing. Binding a row either reads the cached file into the item or calls
 * startDown. startDown keeps at most MAX_DOWN downloads in flight, tracked as index strings in
 * mDownList, and skips indices recorded in mDownFailList. Each download callback ends in endDown,
 * which frees the slot and refreshes every row, so rows still missing a file are bound again and
 * can start their own downloads. Callbacks compare the list captured at start with the current
 * one, so results for a replaced data set only free their slot.
 */
package com.pelvovik.demo.textToSpeech.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.RequestManager;
import com.pelvovik.R;
import com.pelvovik.adapter.BaseRVAdapter;
import com.pelvovik.fragment.subtitle.tts.ItemText;
import com.pelvovik.listener.OnItemClickListener;
import com.pelvovik.utils.PathUtils;
import com.pelvovik.utils.Utils;
import com.alvaza.base.downfile.utils.DownLoadUtils;
import com.alvaza.base.downfile.utils.IDownListener;
import com.alvaza.base.http.MD5;
import com.alvaza.base.lib.utils.CoreUtils;
import com.alvaza.base.lib.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

//文案素材
public class CopywritingMaterialsAdapter extends BaseRVAdapter<CopywritingMaterialsAdapter.AnchorListHolder> {
    //最大下载数
    private static final int MAX_DOWN = 10;
    /**
     * Replaced by reference in addStyles; downFile captures this reference so callbacks can tell
     * whether their data set is still the one shown.
     */
    private ArrayList<ItemText> mItemList = new ArrayList<>();
    protected OnItemClickListener mOnItemClickListener;
    /**
     * 4 dp converted to pixels for this context's screen density.
     */
    private final int mRoundCover;
    private Context mContext;
    private RequestManager mRequestManager;
    /**
     * 已经添加的下载<br/>
     * 数量达到MAX_DOWN时，不再添加新的下载
     */
    private final ArrayList<String> mDownList = new ArrayList<>();
    //下载失败的列表
    private final ArrayList<String> mDownFailList = new ArrayList<>();


    public CopywritingMaterialsAdapter(Context context, RequestManager manager) {
        mContext = context;
        mRequestManager = manager;
        mRoundCover = CoreUtils.dip2px(context, 4);
    }

    /**
     * 添加文案数据
     */
    public void addStyles(ArrayList<ItemText> list) {
        // Only a different list clears the old one, so calling again with the same list keeps its
        // contents. The caller's previous list object is emptied by this.
        if (mItemList != list) {
            mItemList.clear();
        }
        mItemList = list;
        // Clearing failures lets rows of the new data be downloaded again. mDownList is not
        // cleared, so downloads still in flight keep counting toward MAX_DOWN until their
        // callbacks run.
        mDownFailList.clear();
        lastCheck = 0;
        notifyDataSetChanged();
    }

    public void closeDown() {
        // The index set is emptied before cancelling, so the Canceled callbacks that follow remove
        // nothing and only refresh the rows.
        mDownList.clear();
        DownLoadUtils.forceCancelAll();
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    ////////////////////// down load file///////////////////////////

    /**
     * 解决重复下载的问题
     */
    public void startDown(int index) {
        // Rows whose download failed are not started again until a new data set is added.
        if (mDownFailList.contains(String.valueOf(index))) {
            return;
        }
        // The toast is a warning only; the method goes on and may still queue the download.
        if (CoreUtils.checkNetworkInfo(mContext) == 0) {
            Utils.autoToastNormal(mContext,R.string.please_check_network);
        }
        // Indices are kept as strings, so this is an exact match on the decimal text of the index.
        if (mDownList.contains(String.valueOf(index))
                || index < 0 || index >= mItemList.size()) {
            return;
        }

        // With 10 indices in flight, an 11th row returns here untracked. It gets another try when
        // endDown refreshes the rows and it is bound again.
        if (mDownList.size() >= MAX_DOWN) {
            return;
        }
        ItemText data = getItem(index);
        if (data == null || data.isExistFile() || data.getUrl() == null) {
            return;
        }
        // The index is marked before the download begins, so a rebind while it runs does not start
        // a second download for the same row.
        mDownList.add(String.valueOf(index));
        // The row index doubles as the download id, which each callback casts back to int.
        downFile(index, data.getUrl(), getTextFilePath(data));
    }


    public ItemText getItem(int index) {
        if (index < 0 || index > getItemCount() - 1) {
            return null;
        }
        return mItemList.get(index);
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    public class AnchorListHolder extends RecyclerView.ViewHolder {
        LinearLayout mllItemleft;
        TextView mTvName;
        TextView mTvDetails;
        TextView mTvUse;
        ImageView mIvDropdown;

        public AnchorListHolder(@NonNull View itemView) {
            super(itemView);
            mllItemleft = itemView.findViewById(R.id.ll_item_left);
            mTvName = itemView.findViewById(R.id.tv_anchor_name);
            mTvDetails = itemView.findViewById(R.id.tv_anchor_details);
            mTvUse = itemView.findViewById(R.id.tv_use);
            mIvDropdown = itemView.findViewById(R.id.iv_dropdown);
        }
    }

    @NonNull
    @Override
    public AnchorListHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tts_item_text_layout, parent, false);
        return new AnchorListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull AnchorListHolder holder, int position) {
        // position is captured by both click lambdas as it was at bind time, not re-read on click.
        ItemText data = mItemList.get(position);
        holder.mTvName.setText(data.getName());
        holder.mTvUse.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                mOnItemClickListener.onItemClick(position, data);
            }
        });
        holder.mllItemleft.setOnClickListener(view -> {
            if (mOnItemClickListener != null) {
                // -2 in place of a row position tells the listener that the left area was tapped
                // rather than the use button.
                mOnItemClickListener.onItemClick(-2, data);
            }
        });
        String filePath = getTextFilePath(data);
        if (FileUtils.isExist(filePath)) {
            data.setLocalPath(filePath);
            // Text is read only while the item has none, so later binds reuse the copy stored on
            // the item instead of reading the file again.
            if (TextUtils.isEmpty(data.getText())) {
                // 获取文件对象
                File file = new File(filePath);
                try {
                    // 创建输入流
                    FileInputStream inputStream = new FileInputStream(file);

                    // 创建内存缓冲区
                    ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                    byte[] buffer = new byte[1024];
                    int len;
                    while ((len = inputStream.read(buffer)) != -1) {
                        outputStream.write(buffer, 0, len);
                    }

                    // 将内存缓冲区转换为byte数组
                    byte[] bytes = outputStream.toByteArray();

                    // 转换为String类型
                    String text = new String(bytes);
                    data.setText(text);
                    // 关闭流
                    inputStream.close();
                    outputStream.close();
                } catch (FileNotFoundException e) {
                    // A read failure is rethrown unchecked, so it propagates out of
                    // onBindViewHolder.
                    throw new RuntimeException(e);
                } catch (IOException e) {
                    throw new RuntimeException(e);
                }
            }
            holder.mTvDetails.setText(data.getText());
        } else {
            // startDown filters out rows that are failed, already tracked, over the cap, already
            // on disk or missing a URL.
            startDown(position);
        }
    }

    /**
     * 下载文本
     */
    private void downFile(int index, String url, String localPath) {
        // The list at start time; callbacks compare it with mItemList to detect that addStyles has
        // since swapped the data.
        final ArrayList<ItemText> list = mItemList;
        DownLoadUtils downLoadUtils = new DownLoadUtils(mContext, index, url, localPath);
        downLoadUtils.setConfig(0, 50, 100);
        downLoadUtils.DownFile(new IDownListener() {
            @Override
            public void Canceled(long id) {
                // A cancel frees the slot without recording a failure, so the row can be
                // downloaded again.
                endDown((int) id);
            }

            @Override
            public void onProgress(long id, int progress) {
            }

            @Override
            public void onFailed(long id, int code) {
                int index = (int) id;
                String key = String.valueOf(index);
                // Each failed index of the current list is recorded once; downFinished removes it
                // on a later success.
                if (list == mItemList && !mDownFailList.contains(key)) {
                    mDownFailList.add(key);
                }
                // If the failed row is the checked one (lastCheck), the check is cleared to -1.
                if (lastCheck == index) {
                    lastCheck = -1;
                }
                endDown(index);
            }

            @Override
            public void Finished(long id, String result) {
                // Results for a list that has since been replaced are not read into items; only
                // the slot is freed.
                if (list == mItemList) {
                    downFinished((int) id, result);
                } else {
                    endDown((int) id);
                }
            }
        });
    }


    /**
     * 下载成功，读取文本内容
     */
    private void downFinished(int index, String localPath) {
        // A success removes any earlier failure entry for the same index.
        mDownFailList.remove(String.valueOf(index));
        // The index is checked against the current list before use.
        if (index >= 0 && index < mItemList.size()) {
            ItemText data = mItemList.get(index);
            // The path reported by the download is stored and read, not one recomputed from the
            // item.
            data.setLocalPath(localPath);
            // 获取文件对象
            File file = new File(localPath);
            try {
                // 创建输入流
                FileInputStream inputStream = new FileInputStream(file);

                // 创建内存缓冲区
                ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
                byte[] buffer = new byte[1024];
                int len;
                while ((len = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, len);
                }

                // 将内存缓冲区转换为byte数组
                byte[] bytes = outputStream.toByteArray();

                // 转换为String类型
                String text = new String(bytes);
                data.setText(text);
                // 关闭流
                inputStream.close();
                outputStream.close();
            } catch (FileNotFoundException e) {
                throw new RuntimeException(e);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        // Runs even when the index is out of range, so the slot is always freed.
        endDown(index);
    }

    private void endDown(int index) {
        // Refreshing every row after freeing a slot rebinds rows whose files are still missing,
        // which is how rows turned away by the cap get started later.
        mDownList.remove(String.valueOf(index));
        notifyDataSetChanged();
    }

    /**
     * 获取文本存储路径
     *
     * @return 文本存储路径
     */
    private String getTextFilePath(ItemText data) {
        // The name is the MD5 of the item's file value, so items with the same file share one path
        // and one cached text.
        return PathUtils.getRdTextPath() + "/" + MD5.getMD5(data.getFile());
    }
}
