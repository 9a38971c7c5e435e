/*
 * Activity-result contract for the platform document picker. SAFRequst decides the MIME filter and
 * multi-select, and parseResult gathers every returned Uri, with the result intent's flags, into
 * an SAFResult.
 */
package com.pelvovik.contracts;

import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * 用系统文件选择器打开文件（可长期读取）；取消或没有选中时结果为 null
 */
public class SAFContract extends ActivityResultContract<SAFRequst, SAFResult> {

    @NonNull
    @Override
    public Intent createIntent(@NonNull Context context, SAFRequst input) {
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        String[] types = input.getMimeTypes();
        intent.setType(types != null && types.length == 1 ? types[0] : "*/*");
        if (types != null && types.length > 1) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, types);
        }
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, input.isMultiple());
        // Requests read and persistable URI grants, matching the long-term read access this picker
        // is used for.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        return intent;
    }

    @Override
    public SAFResult parseResult(int resultCode, @Nullable Intent intent) {
        if (intent == null || resultCode != android.app.Activity.RESULT_OK) {
            return null;
        }
        List<Uri> list = new ArrayList<>();
        // Multi-select results come in ClipData, while a single pick may come only in getData, so
        // ClipData is checked first and getData is the fallback.
        ClipData clipData = intent.getClipData();
        if (clipData != null) {
            for (int i = 0; i < clipData.getItemCount(); i++) {
                list.add(clipData.getItemAt(i).getUri());
            }
        } else if (intent.getData() != null) {
            list.add(intent.getData());
        }
        // An OK result with no Uri at all is treated like a cancel.
        return list.isEmpty() ? null : new SAFResult(list, intent.getFlags());
    }
}
