/*
 * Base activity that reads the language flag from ChangeLanguageHelper in onCreate, passes it to
 * ModeDataUtils and exposes it through isEn. It also has a helper for collecting permissions that
 * are not yet granted.
 */
package com.dalrivio.publik.base;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dalrivio.api.manager.ChangeLanguageHelper;
import com.pelvovik.utils.ModeDataUtils;

import java.util.List;

public abstract class AbsActivity extends FragmentActivity implements ILanguage {

    //是否国际化了
    private boolean isEn = false;

    /**
     * 一个一个添加权限
     */
    public void checkPermission(List<String> permissionGrantedList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionGrantedList.add(permission);
        }
    }

    @Override
    public boolean isEn() {
        return isEn;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isEn = ChangeLanguageHelper.isEn(this);
        ModeDataUtils.checkLanguageType(isEn);
    }
}
