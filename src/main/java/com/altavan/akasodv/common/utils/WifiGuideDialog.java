/*
 * Shows a dialog pinned to the bottom of the screen, with content inflated through a view binding.
 * The host registers an OnConfirmListener before showing it: the confirm button calls the listener
 * and then closes the dialog, while both icon buttons simply dismiss it.
 */
package com.altavan.akasodv.common.utils;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.altavan.akasodv.common.R;
import com.altavan.akasodv.common.databinding.WifiGuideDialogBinding;

public class WifiGuideDialog extends DialogFragment {
	
	public WifiGuideDialogBinding binding;
	
	public OnConfirmListener confirmListener;
	
	public void setConfirmListener(OnConfirmListener confirmListener) {
		this.confirmListener = confirmListener;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The style must be set here, because the dialog window is built afterwards with this
		// theme.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.CommCenterDiaog);
	}
	
	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// binding is assigned here and read by onViewCreated, which runs after this method
		// returns.
		binding = WifiGuideDialogBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		// Touches outside the dialog do not dismiss it.
		dialog.setCanceledOnTouchOutside(false);
		if (dialog.getWindow() != null) {
			WindowManager.LayoutParams lp;
			Window dialogWindow = dialog.getWindow();
			// The height is half the screen height plus 300 pixels, so a 2000-pixel-tall display
			// gives 1300.
			int height = getResources().getDisplayMetrics().heightPixels / 2 + 300;
			// Clearing the decor padding lets the MATCH_PARENT width reach the screen edges.
			dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
			dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
			// The sheet sits at the bottom edge, lifted by the small vertical margin below.
			dialogWindow.setGravity(Gravity.BOTTOM);
			lp = dialogWindow.getAttributes();
			// The margin is a fraction of the screen height, so 0.012 on a 2000-pixel display is
			// 24 pixels.
			lp.verticalMargin=0.012f;
			dialogWindow.setAttributes(lp);
			
		}
	}
	
	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		binding.btnToWifiSetting.setOnClickListener(v -> {
			
			// With no listener set, the confirm button does nothing, not even dismiss.
			if (confirmListener != null) {
				confirmListener.onConfirm();
				dismiss();
			}
		});
		
		binding.ivCloseDeviceWifiGuide.setOnClickListener(v -> {
			dismiss();
		});
		binding.ivManualWifiGuideBack.setOnClickListener(v -> {
			dismiss();
		});
	}
	
	public interface OnConfirmListener {
		void onConfirm();
	}
}
