// Stand-in for BottomDialog (com.capton.bd), a small stand-in written for this project:
// a dialog that spans the window's width and sits at its bottom edge.
package com.capton.bd;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

public class BottomDialog extends Dialog {

    private final View contentView;

    private BottomDialog(Context context, View contentView) {
        super(context);
        this.contentView = contentView;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(contentView, contentView.getLayoutParams());
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setGravity(Gravity.BOTTOM);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            window.setAttributes(lp);
            window.getDecorView().setPadding(0, 0, 0, 0);
        }
    }

    /** The view inflated from the builder's layout. */
    public View getContentView() {
        return contentView;
    }

    public static class Builder {

        private final Context context;
        private int layoutId;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setContentView(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        public BottomDialog create() {
            View view;
            if (layoutId != 0) {
                // Inflated against a throw-away parent so the layout's own sizes are kept.
                view = LayoutInflater.from(context).inflate(layoutId, new FrameLayout(context), false);
            } else {
                view = new FrameLayout(context);
            }
            if (view.getLayoutParams() == null) {
                view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            return new BottomDialog(context, view);
        }
    }
}
