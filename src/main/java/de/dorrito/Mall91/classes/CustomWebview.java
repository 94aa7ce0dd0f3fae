/*
 * A WebView that, on every touch event it receives, first asks its parent chain not to intercept
 * the gesture, so enclosing scrolling containers leave the drag to the page.
 */
package de.dorrito.Mall91.classes;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class CustomWebview extends WebView
{
    public CustomWebview(Context context) {
        super(context);
    }

    public CustomWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebview(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Runs on each event, moves included, before the WebView handles it; the event is then
        // passed on unchanged and its result returned.
        this.requestDisallowInterceptTouchEvent(true);
        return super.onTouchEvent(event);
    }

    private void setWebviewClient() {
        this.setWebChromeClient(new WebChromeClient() {
        });
    }
}
