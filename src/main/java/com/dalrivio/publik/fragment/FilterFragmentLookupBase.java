package com.dalrivio.publik.fragment;

import android.os.Bundle;

/**
 * The filter panel's base: where its categories and filters come from, and whether it shows its own bottom bar.
 */
public abstract class FilterFragmentLookupBase extends BaseFragment {
    protected String mTypeUrl;
    protected String mDataUrl;

    /**
     * @param typeUrl the categories' address
     * @param dataUrl the filters' address
     */
    public void setUrl(String typeUrl, String dataUrl) {
        mTypeUrl = typeUrl;
        mDataUrl = dataUrl;
    }

    /**
     * The host shows the panel without its bottom bar (the host's own confirms it).
     */
    public void setHideBottom() {
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        args.putBoolean("param_gone_bottom_menu", true);
        if (!isStateSaved()) {
            setArguments(args);
        }
    }
}
