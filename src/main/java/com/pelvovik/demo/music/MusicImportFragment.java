/*
 * Shows a URL field with a button. An empty entry gets a toast asking for an address, and any
 * other entry only gets a different toast. initRecycler is not called, so the list fields
 * inherited from the base stay null.
 */
package com.pelvovik.demo.music;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelvovik.R;

/**
 * 导入音乐
 */
public class MusicImportFragment extends MusicBaseFragment {
    public static MusicImportFragment newInstance() {
        return new MusicImportFragment();
    }

    private EditText mEditText;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_music_import;
    }

    @Override
    public void initView(View rootView) {
        mEditText = $(R.id.editUri);
        $(R.id.btnDownload).setOnClickListener(v -> {
            String url = mEditText.getText().toString();
            if (TextUtils.isEmpty(url)) {
                Toast.makeText(getContext(), "请输入音乐地址", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getContext(), "未实现下载", Toast.LENGTH_LONG).show();
            }
        });
    }

}
