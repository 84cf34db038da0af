/*
 * Text field with a clear icon as its right drawable. When a touch ends over the icon's area it
 * calls the registered listener, and the touch is still passed on to normal editing.
 */
package com.calribex.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

import com.calribex.app.lib.Rxmw;

/**
 * 右边带清除图标的输入框，点图标时回调
 */
public class XmwEditText extends EditText {

    /** 点到清除图标的回调 */
    public interface OndelTouched {
        void onItemOntouch();
    }

    private OndelTouched onDelTouched;

    public XmwEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The icon goes in the third of the four slots (left, top, right, bottom), which
        // onTouchEvent reads back as index 2.
        setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(Rxmw.drawable.xmw_edit_clear), null);
    }

    public void setOnDelTouched(OndelTouched l) {
        onDelTouched = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Read on every touch, but its bounds are only used once the action is UP and a listener
        // is set.
        Drawable clear = getCompoundDrawables()[2];
        if (event.getAction() == MotionEvent.ACTION_UP && onDelTouched != null
                && event.getX() >= getWidth() - getPaddingRight() - clear.getBounds().width()) {
            onDelTouched.onItemOntouch();
        }
        // Always delegates, so taps on the icon also move the cursor and focus as usual.
        return super.onTouchEvent(event);
    }
}
