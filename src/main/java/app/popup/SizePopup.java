/*
 * Shows a drop-down popup under an anchor view with three quality rows; each tap saves a value
 * through RecordPrefs, dismisses the popup and notifies the listener. The activity window's alpha
 * is animated down while the popup is open and back to full opacity on dismiss, through a
 * PopupAnimator. The scale and reversed fields are shared by showAt, startAnimation and the
 * animator callbacks. showAt must run before startAnimation because it creates the animator.
 */
package app.popup;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import app.recorder.PopupAnimator;
import app.recorder.RecordPrefs;

import com.sr.uisdk.R;
import com.alvaza.base.lib.utils.CoreUtils;

public class SizePopup {
    public Activity activity;
    public OnChangedListener listener ;
    public SizePopup(Activity activity,OnChangedListener listener){
        this.activity = activity;
        this.listener = listener;
    }
    public float scale = 1.0f;
    /**
     * False dims the window and true restores it; the end callback flips it.
     */
    public boolean reversed = false;
    public PopupAnimator animator;
    /**
     * Changes the alpha of the whole activity window and adds the dim-behind flag again on each
     * frame.
     */
    public final void setWindowAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();;
        lp.alpha = alpha;
        activity.getWindow().setAttributes(lp);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
    }
    public void showAt(View view){
        // A new animator is made on each show; it stays null until the first showAt.
        animator = new PopupAnimator();
        View contentView = LayoutInflater.from(activity).inflate(R.layout.sr_pop_size_layout,null);
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        View fhdLayout = contentView.findViewById(R.id.fhdLayout);
        View hdLayout = contentView.findViewById(R.id.hdLayout);
        View sdLayout = contentView.findViewById(R.id.sdLayout);
        fhdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FHD, HD and SD rows store 2, 1 and 0.
                RecordPrefs.setQuality(2);
                popupWindow.dismiss();
                // The dismiss listener below notifies again, so one row tap calls the listener
                // twice.
                listener.onChanged();
            }
        });
        hdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordPrefs.setQuality(1);
                popupWindow.dismiss();
                listener.onChanged();
            }
        });
        sdLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordPrefs.setQuality(0);
                popupWindow.dismiss();
                listener.onChanged();
            }
        });
        popupWindow.setTouchable(true);
        // An outside tap also dismisses, which restores the window through the dismiss listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Moves the popup 25 dp left of the anchor's left edge and 10 px below its bottom.
        int offY = CoreUtils.dpToPixel(25.0f);
        popupWindow.showAsDropDown(view,-offY,10);
        // Forward run: the window alpha goes from 1.0 to 0.8.
        reversed = false;
        startAnimation();
        // Attached after showing. Every dismiss, by item or by outside tap, starts the window
        // restore and notifies.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                reversed = true;
                startAnimation();
                listener.onChanged();
            }
        });
    }
    public void startAnimation(){
        // Progress runs from 0.8 to 1.0 over 500 ms, and each call replaces both listeners on the
        // same animator.
        animator.setRange(0.8f,1.0f,500L);
        animator.setProgressListener(new PopupAnimator.ProgressListener() {
            @Override
            public void progress(float progress) {
                // Forward at progress 0.9 gives 1.8 minus 0.9, which is alpha 0.9. Reversed uses
                // progress directly, ending at 1.0.
                scale = reversed ? progress : 1.8f-progress;
                setWindowAlpha(scale);
            }
        });
        animator.setEndUpdateListener(new PopupAnimator.EndUpdateListener() {
            @Override
            public void endUpdate(Animator animation) {
                reversed = !reversed;
            }
        });
        animator.start();
    }


}
