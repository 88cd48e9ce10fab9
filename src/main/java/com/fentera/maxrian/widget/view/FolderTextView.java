/*
 * TextView that folds text longer than foldLine lines (3 by default) to end with an ellipsis and a
 * clickable expand label, and when expanded shows the whole text followed by a collapse label. The
 * folding is done in onDraw while measured is false. The full text is laid out at the current
 * width, and if it runs past foldLine lines, applyFoldState swaps in a spanned version. setText
 * records the caller's text as fullText, and updatingText stops the internal spanned text from
 * replacing it. A click on the label flips expanded and clears measured, so the next draw rebuilds
 * the text.
 */
package com.fentera.maxrian.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.text.Layout;
import android.text.SpannableString;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.fentera.maxrian.R;

public class FolderTextView extends TextView {

    /**
     * The unfolded source text. Every fold and unfold is rebuilt from this, never from the
     * displayed text.
     */
    private String fullText;
    private String ellipsisText = "......";
    private String collapseText = "收缩";
    private String expandText = "查看更多";

    private int foldLine;
    private int spanColor;

    private boolean expanded = false;
    private boolean measured = false;
    private boolean updatingText = false;
    private float lineSpacingMult = 1.0F;
    private float lineSpacingExtra = 0.0F;

    public FolderTextView(Context context) {
        this(context, null);
    }

    public FolderTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FolderTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FolderTextView);
        foldLine = typedArray.getInt(R.styleable.FolderTextView_foldLine, 3);//默认展开三行
        String expandLabel = typedArray.getString(R.styleable.FolderTextView_expandText);
        if (expandLabel != null
                && !"".equals(expandLabel.trim())) {
            expandText = expandLabel;
        }
        // A colour of 0 means "use the link colour" in updateDrawState.
        spanColor = typedArray.getColor(R.styleable.FolderTextView_spanColor, 0);
        typedArray.recycle();
    }


    private void setUpdateText(CharSequence text) {
        updatingText = true;
        setText(text);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // A call from outside, or the first call when fullText is still empty, stores the new text
        // and forces a new fold check. Internal calls from setUpdateText only change what is
        // displayed.
        if (TextUtils.isEmpty(fullText) || !updatingText) {
            measured = false;
            fullText = String.valueOf(text);
        }

        super.setText(text, type);
    }

    @Override
    public void setLineSpacing(float add, float mult) {
        // Kept so that createLayout measures lines with the same spacing the view draws with.
        this.lineSpacingExtra = add;
        this.lineSpacingMult = mult;
        super.setLineSpacing(add, mult);
    }

    public int getFoldLine() {
        return foldLine;
    }

    public void setFoldLine(int foldLine) {
        // Does not clear measured or redraw, so the new value is used the next time the text is
        // rebuilt.
        this.foldLine = foldLine;
    }

    //重新测量
    private Layout createLayout(String text) {
        // Measures against the view's width minus horizontal padding, so the result only matches
        // the display once the view has been laid out.
        return new StaticLayout(text, getPaint(), getWidth() - getPaddingLeft() - getPaddingRight(),
                Layout.Alignment.ALIGN_NORMAL, lineSpacingMult, lineSpacingExtra, false);
    }


    @Override
    protected void onDraw(Canvas canvas) {
        if (!measured) {
            Layout layout = createLayout(fullText);
            /**
             * 如果行数小于折叠行，后面不需要处理
             *
             *  */
            if (layout.getLineCount() > foldLine) {
                // Text that fits within foldLine lines is drawn as set, with no label.
                applyFoldState();
            }
        }

        super.onDraw(canvas);
        // Set after the draw so that the setText issued by applyFoldState does not start another
        // fold check. The flag is cleared again by a click or by an outside setText.
        measured = true;
        updatingText = false;
    }

    /**
     * 设定默认折叠状态
     */
    private void applyFoldState() {
        String insertSpan = fullText;
        SpannableString spannableStr;
        if (expanded) {
            spannableStr = appendCollapseLabel(insertSpan);
        } else {
            spannableStr = appendExpandLabel(insertSpan);
        }
        setUpdateText(spannableStr);
        setMovementMethod(LinkMovementMethod.getInstance());
    }

    private SpannableString appendCollapseLabel(String text) {
        String destStr = text + collapseText;
        // The span covers exactly the appended label. For example, 10 characters of text plus a
        // 2-character label make 12 characters, with the span over 10 to 12.
        int startIndex = destStr.length() - collapseText.length();
        int endIndex = destStr.length();
        SpannableString spannable = new SpannableString(destStr);
        spannable.setSpan(toggleSpan, startIndex, endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }

    private SpannableString appendExpandLabel(String text) {
        String destStr = buildFoldedText(text);
        // Finds the expand label's span by counting back from the end, because buildFoldedText
        // always ends with expandText.
        int startIndex = destStr.length() - expandText.length();
        int endIndex = destStr.length();
        SpannableString spannable = new SpannableString(destStr);
        spannable.setSpan(toggleSpan, startIndex, endIndex, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannable;
    }


    public void setOnLookMoreClickListener(OnLookMoreClickListener onLookMoreClickListener) {
        this.lookMoreListener = onLookMoreClickListener;
    }

    public interface OnLookMoreClickListener {
    }

    private OnLookMoreClickListener lookMoreListener;

    ClickableSpan toggleSpan = new ClickableSpan() {
        @Override
        public void onClick(View widget) {
            // Clearing measured makes the next onDraw rebuild the text from fullText in the new
            // state.
            expanded = !expanded;
            measured = false;
            invalidate();
            invalidate();
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The default of 0 for spanColor uses the paint's link colour, so a colour whose int
            // value is 0 also shows as the link colour.
            if (spanColor == 0) {
                ds.setColor(ds.linkColor);
            } else {
                ds.setColor(spanColor);
            }
        }
    };

    /**
     * Shrinks text recursively until text plus ellipsis plus expand label fits in foldLine lines.
     * Each round cuts at least one character.
     */
    private String buildFoldedText(String text) {
        String foldedText;

        foldedText = text + ellipsisText + expandText;

        Layout layout = createLayout(foldedText);
        if (layout.getLineCount() > getFoldLine()) {
            // Lines are numbered from 0, so with foldLine 3 this is the end of the fourth line,
            // the first line that is not allowed.
            int end = layout.getLineEnd(getFoldLine());

            // Clamps end, because the line can end inside the appended suffix rather than inside
            // text.
            if (text.length() < end) {
                end = text.length();
            }

            // Dropping one more character makes every round strictly shorter, so the recursion
            // ends.
            text = text.substring(0, end - 1);
            return buildFoldedText(text);
        }

        return foldedText;
    }
}
