/*
 * Places one AddressSelector's view in a title-less dialog that spans the screen width, is half
 * the display height and sits at the bottom. The selector field is public so callers can set its
 * provider directly.
 */
package chihane.jdaddressselector;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * The address selector in a dialog along the bottom of the screen.
 */
public class BottomDialog extends Dialog {
    public AddressSelector selector;

    public BottomDialog(Context context) {
        super(context);
        selector = new AddressSelector(context);
        // The window feature must be requested before setContentView, or the platform throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(selector.getView());
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = context.getResources().getDisplayMetrics().heightPixels / 2;
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    public void setOnAddressSelectedListener(OnAddressSelectedListener listener) {
        selector.setOnAddressSelectedListener(listener);
    }
}
