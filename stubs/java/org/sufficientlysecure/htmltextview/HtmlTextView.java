// Stand-in for the HtmlTextView library, which no registry serves here: a TextView that shows
// an HTML string through android.text.Html.
package org.sufficientlysecure.htmltextview;

import android.content.Context;
import android.os.Build;
import android.support.v7.widget.AppCompatTextView;
import android.text.Html;
import android.util.AttributeSet;

public class HtmlTextView extends AppCompatTextView {
    public HtmlTextView(Context context) {
        super(context);
    }

    public HtmlTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings("deprecation")
    public void setHtml(String html) {
        // Only Html.fromHtml here; the library also handles list tags.
        if (html == null) {
            setText("");
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            setText(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        } else {
            setText(Html.fromHtml(html));
        }
    }
}
