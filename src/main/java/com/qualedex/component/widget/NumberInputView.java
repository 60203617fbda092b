/*
 * Extends an edit field to draw a fixed number of code slots itself: rounded boxes, underlines or
 * slanted marks, chosen by view type. Typed characters appear either as centred glyphs or as
 * filled dots. XML attributes are read once in the constructor and the paints are built from the
 * resulting colours. onMeasure splits the width into equal slots, and onDraw combines that slot
 * size with the text length, which marks the next empty slot. The view is its own TextWatcher, so
 * every edit repaints, notifies the listener, fires completion when the length reaches the slot
 * count, and trims anything beyond it.
 */
package com.qualedex.component.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.ColorRes;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

import com.qualedex.component.R;

/**
 * 输入验证码
 */
public class NumberInputView extends AppCompatEditText implements TextWatcher {

    //输入框绘制类型
    private int mViewType = 1;

    //输入框的数量
    private int mFigures;

    //每一个输入框的宽高 正方形
    private int mEachRectLength = 0;

    //每一个输入框的间隔
    private int mInputMargin;

    //绘制当前应该高亮的位置
    private int mCurrentPosition = 0;

    //当前光标所在输入框的背景色
    private Paint mSelectedBackgroundPaint;
    private int mSelectedBackgroundColor;

    //未选中输入框的背景色
    private Paint mNormalBackgroundPaint;
    private int mBackgroundColor;

    //底部选中时的颜色
    private Paint mBottomSelectedPaint;
    private int mBottomSelectedColor;

    //底部未被选中时的颜色
    private Paint mBottomNormalPaint;
    private int mBottomNormalColor;

    //底部线条的高度
    private float mBottomLineHeight;

    //是否显示明文，否则显示为小圆点
    private boolean mShadowPasswords = false;

    /**
     * When true, the view is focusable in touch mode, and a touch-down focuses it and raises the
     * soft keyboard. When false, every touch is consumed without focusing. The attribute default
     * is true.
     */
    private boolean mKeyboard = false;

    //输入变化及完成的回调接口
    private OnInputChangedListener mOnInputChangedListener;


    /**
     * These values are matched by the switch in onDraw; any other value draws no slot decoration,
     * only the text or dots.
     */
    public interface ViewType {
        //绘制矩形方式
        int ROUNDRECT = 1;
        //绘制底部线条方式
        int UNDERLINE = 2;
        //绘制位置线
        int BIASLINE = 3;
    }

    /**
     * onInputChanged receives the full current text plus the TextWatcher start/before/count
     * values. onInputCompleted receives the text once its length equals the slot count.
     */
    public interface OnInputChangedListener {
        void onInputCompleted(CharSequence sequence);

        void onInputChanged(CharSequence sequence, int i, int i1, int i2);
    }

    public NumberInputView(Context context) {
        this(context, null);
    }

    public NumberInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumberInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The view listens to its own edits, so every text change runs the three watcher callbacks
        // below.
        super.addTextChangedListener(this);
        //获取xml属性文件
        initAttrs(attrs);
        //初始画笔
        initPaint();
    }

    /**
     * The int cast truncates toward zero; at density 2.0, dp2px(5) returns 10.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    private int getColor(@ColorRes int id) {
        return ContextCompat.getColor(getContext(), id);
    }

    /**
     * 读取xml文件属性配置
     */
    private void initAttrs(AttributeSet attrs) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.NumberInputView);

        //获取输入框个数
        mFigures = typedArray.getInteger(R.styleable.NumberInputView_niv_figures, 4);

        // The attribute default is UNDERLINE, which replaces the field's initial value whenever
        // attributes are read.
        mViewType = typedArray.getInteger(R.styleable.NumberInputView_niv_viewType, ViewType.UNDERLINE);

        mKeyboard = typedArray.getBoolean(R.styleable.NumberInputView_niv_keyboard, true);

        //获取输入框间距
        mInputMargin = (int) typedArray.getDimension(R.styleable.NumberInputView_niv_verCodeMargin, 0);

        //获取底部线条选中时的颜色
        mBottomSelectedColor = typedArray.getColor(R.styleable.NumberInputView_niv_bottomLineSelectedColor,
                getCurrentTextColor());

        // The selected underline colour falls back to the current text colour; the other colours
        // fall back to the system dark gray.
        mBottomNormalColor = typedArray.getColor(R.styleable.NumberInputView_niv_bottomLineNormalColor,
                getColor(android.R.color.darker_gray));

        mBottomLineHeight = typedArray.getDimension(R.styleable.NumberInputView_niv_bottomLineHeight,
                dp2px(5));

        //获取输入框背景色
        mBackgroundColor = typedArray.getColor(R.styleable.NumberInputView_niv_backgroundColor,
                getColor(android.R.color.darker_gray));

        //获取当前位置输入框的背景色
        mSelectedBackgroundColor = typedArray.getColor(R.styleable.NumberInputView_niv_selectedBackgroundColor,
                getColor(android.R.color.darker_gray));

        typedArray.recycle();
        // Forcing left-to-right keeps slot i at the position the drawing arithmetic assumes,
        // counting from the left edge.
        setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // Calls super because the override below only stores a field; this makes the real view
        // background transparent so only the custom-drawn slots show.
        super.setBackgroundColor(ContextCompat.getColor(getContext(), android.R.color.transparent));

        if (mKeyboard) {
            // 通过requestFocus方法来设置 该View可以获取焦点
            // setFocusableInTouchMode(true) 设置可以触摸
            setFocusableInTouchMode(true);
        }
    }

    //初始化画笔
    private void initPaint() {
        // Paint colours are first set here. The colour setters below also update these paints,
        // except setBackgroundColor, which changes only the field.
        mSelectedBackgroundPaint = new Paint();
        mSelectedBackgroundPaint.setColor(mSelectedBackgroundColor);

        mNormalBackgroundPaint = new Paint();
        mNormalBackgroundPaint.setColor(mBackgroundColor);

        mBottomSelectedPaint = new Paint();
        mBottomNormalPaint = new Paint();
        mBottomSelectedPaint.setColor(mBottomSelectedColor);
        mBottomNormalPaint.setColor(mBottomNormalColor);

        // The stroke width equals the line height, so underlines are drawn at the configured
        // thickness.
        mBottomSelectedPaint.setStrokeWidth(mBottomLineHeight);
        mBottomNormalPaint.setStrokeWidth(mBottomLineHeight);
    }

    //重写测量
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        // For AT_MOST or UNSPECIFIED width, the full screen width is used instead of the offered
        // size.
        if (widthMode != MeasureSpec.EXACTLY) {
            widthSize = getScreenWidth(getContext());
        }
        // mFigures must be positive or this divides by zero. Example: width 1080, margin 20, 4
        // figures gives (1080 - 60) / 4 = 255 per slot.
        mEachRectLength = (widthSize - (mInputMargin * (mFigures - 1))) / mFigures;
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        if (heightMode != MeasureSpec.EXACTLY) {
            // Without an exact height, the view is one slot tall, so the slots come out square.
            heightSize = mEachRectLength;
        }
        setMeasuredDimension(widthSize, heightSize);
    }

    //获取屏幕的宽度
    static int getScreenWidth(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        //获取屏幕信息
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;

    }

    //重写绘制  先实现边框颜色和布局样式
    @Override
    protected void onDraw(Canvas canvas) {
        // The text length is also the index of the next empty slot.
        mCurrentPosition = getText().length();
        // Horizontal padding is removed from each slot. Example: slot 255 with padding 10 on each
        // side gives 235.
        int itemWidth = mEachRectLength - getPaddingLeft() - getPaddingRight();
        int itemHeight = getMeasuredHeight();

        int centerX = 0;
        int centerY = getMeasuredHeight() / 2;

        //计算条线的中心横坐标
        float lineCenterX = 0;

        // Dots and slanted marks use an equal split of the whole width and ignore margins; boxes
        // and underlines use itemWidth plus margin instead. Example: width 1080 with 4 figures
        // gives each = 270 and centerX = 135.
        int each = getMeasuredWidth() / mFigures;
        centerX = each / 2;

        switch (mViewType) {
            //绘制边框
            case ViewType.ROUNDRECT:
                for (int i = 0; i < mFigures; i++) {
                    canvas.save();
                    Rect rect;
                    // A slot starts at i * (itemWidth + margin). Example: itemWidth 235, margin
                    // 20, i = 2 gives left 510 and right 745.
                    int left = itemWidth * i + (mInputMargin * i);
                    int right = (itemWidth + (itemWidth * i) + (mInputMargin * i));

                    // Only the slot whose index equals the text length is highlighted; once all
                    // slots are filled, none is.
                    if (i == mCurrentPosition) {
                        rect = new Rect(left, 0, right, itemHeight);
                        canvas.drawRoundRect(new RectF(rect), 8, 8, mSelectedBackgroundPaint);
                    } else {
                        rect = new Rect(left, 0, right, itemHeight);
                        canvas.drawRoundRect(new RectF(rect), 8, 8, mNormalBackgroundPaint);
                    }
                    canvas.restore();
                }
                break;
            //绘制底部横线
            case ViewType.UNDERLINE:
                for (int i = 0; i < mFigures; i++) {
                    canvas.save();
                    // The line is raised by half its stroke so the full thickness stays inside the
                    // view. Example: height 255 with line height 10 gives y = 250.
                    float startY = itemHeight - (mBottomLineHeight / 2);
                    float stopY = itemHeight - (mBottomLineHeight / 2);
                    int startX = (itemWidth * i) + (mInputMargin * i);
                    int stopX = startX + itemWidth;
                    // Filled slots, those with an index below the text length, use the selected
                    // paint.
                    if (i < mCurrentPosition) {
                        canvas.drawLine(startX, startY, stopX, stopY, mBottomSelectedPaint);
                    } else {
                        canvas.drawLine(startX, startY, stopX, stopY, mBottomNormalPaint);
                    }
                    canvas.restore();
                }
                break;
            //在未输入的位置绘制斜线
            case ViewType.BIASLINE:
                // Starts at the text length, so marks are drawn only on empty slots.
                for (int i = getText().toString().length(); i < mFigures; i++) {
                    canvas.save();
                    // Example: width 1080, 4 figures, i = 1 gives 135 + 270 = 405. The mark spans
                    // x = 405 ± centerX/8 and y = centre ± centerX/4, leaning right at the top.
                    lineCenterX = (centerX + (getMeasuredWidth() * i / mFigures));
                    if (i < mCurrentPosition) {
                        canvas.drawLine(lineCenterX + centerX / 8f, getMeasuredHeight() / 2 - centerX / 4f,
                                lineCenterX - centerX / 8f, getMeasuredHeight() / 2 + centerX / 4f, mBottomSelectedPaint);
                    } else {
                        canvas.drawLine(lineCenterX + centerX / 8f, getMeasuredHeight() / 2 - centerX / 4f,
                                lineCenterX - centerX / 8f, getMeasuredHeight() / 2 + centerX / 4f, mBottomNormalPaint);
                    }
                    canvas.restore();
                }
                break;
            default:
                break;
        }

        //绘制文字
        if (mShadowPasswords) {
            String str = getText().toString();
            Paint p = getPaint();
            // getPaint returns the view's own text paint, so this alignment and colour stay on it
            // after drawing.
            p.setTextAlign(Paint.Align.CENTER);
            p.setColor(getCurrentTextColor());
            Paint.FontMetrics fontMetrics = p.getFontMetrics();
            for (int i = 0; i < str.length(); i++) {
                canvas.save();
                int linePosition = (itemWidth * i) + (mInputMargin * i); //获取线的初始坐标
                int startX = linePosition + (itemWidth / 2);
                // Centres the glyph's font box vertically. Example: top -30, bottom 8, height 255
                // gives startY 108.5 and a baseline of 108.5 + 30 = 138.5.
                float startY = (itemHeight - fontMetrics.bottom + fontMetrics.top) / 2;
                canvas.drawText(String.valueOf(str.charAt(i)), startX,
                        (startY - fontMetrics.top), p);
                canvas.restore();
            }
        } else {
            //如果没有就将文字转为小圆点
            int circleR = dp2px(6);
            int length = getText().toString().length();
            Paint p = getPaint();
            p.setAntiAlias(true);
            p.setStyle(Paint.Style.FILL);
            p.setColor(getCurrentTextColor());
            for (int i = 0; i < length; i++) {
                canvas.save();
                // Dots use the same equal-width centres as the slanted marks, each with a radius
                // of 6dp.
                lineCenterX = (centerX + (getMeasuredWidth() * i / mFigures));
                canvas.drawCircle(lineCenterX, centerY, circleR, p);
                canvas.restore();
            }
        }
    }

    //文本输入之前
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        mCurrentPosition = getText().length();
        postInvalidate();
    }

    //文本输入过程中改变
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        mCurrentPosition = getText().length();
        postInvalidate();
        if (mOnInputChangedListener != null) {
            // Passes the whole current text rather than the changed sequence s.
            mOnInputChangedListener.onInputChanged(getText(), start, before, count);
        }
    }

    //文本输入之后
    @Override
    public void afterTextChanged(Editable s) {
        mCurrentPosition = getText().length();
        postInvalidate();
        // Completion fires only on an exact match. Longer text is cut to the first mFigures
        // characters, and that delete runs the watcher again, where the now-equal length fires
        // completion. Example: with 4 figures, pasting "123456" leaves "1234" and reports it as
        // complete.
        if (getText().length() == mFigures) {
            if (mOnInputChangedListener != null) {
                mOnInputChangedListener.onInputCompleted(getText());
            }
        } else if (getText().length() > mFigures) {
            getText().delete(mFigures, getText().length());
        }
    }

    //重写触摸事件
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mKeyboard) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // 获取焦点
                requestFocus();
                //将光标移至文字末尾
                setSelection(getText().length());
                //弹出软键盘
                showKeyBoard(getContext());
                // Returning false on the down event means the rest of this gesture is not
                // delivered to the view.
                return false;
            } else {
                return super.onTouchEvent(event);
            }
        }

        // With the keyboard flag off, every touch is consumed here without focusing or calling
        // super.
        return true;
    }

    //显示键盘
    public void showKeyBoard(Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_FORCED asks the input method to show even when it would not do so on its own.
        imm.showSoftInput(this, InputMethodManager.SHOW_FORCED);
    }

    /**
     * The method is final and always passes false, so the caret stays hidden whatever the
     * argument.
     */
    @Override
    public final void setCursorVisible(boolean visible) {
        super.setCursorVisible(false);
    }

    /************************** 公共set方法 **************************************/
    public void setOnInputChangedListener(OnInputChangedListener onInputChangedListener) {
        this.mOnInputChangedListener = onInputChangedListener;
    }

    public void setInputViewType(int mViewType) {
        // No invalidate is posted; the new style appears at the next draw.
        this.mViewType = mViewType;
    }

    public void setFigures(int figures) {
        // Slot width is recomputed only in onMeasure, so slot sizes follow the new count after the
        // next measure pass.
        this.mFigures = figures;
        postInvalidate();
    }

    public void setSelectedBackgroundColor(@ColorRes int selectedBackgroundColor) {
        this.mSelectedBackgroundColor = getColor(selectedBackgroundColor);
        mSelectedBackgroundPaint.setColor(mSelectedBackgroundColor);
        postInvalidate();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        // Does not call super, so the view's real background stays transparent.
        this.mBackgroundColor = backgroundColor;
    }

    public void setInputMargin(int inputMargin) {
        //输入框间距
        this.mInputMargin = inputMargin;
        postInvalidate();
    }

    public void setBottomSelectedColor(@ColorRes int bottomSelectedColor) {
        this.mBottomSelectedColor = getColor(bottomSelectedColor);
        mBottomSelectedPaint.setColor(mBottomSelectedColor);
        postInvalidate();
    }

    public void setBottomNormalColor(@ColorRes int bottomNormalColor) {
        this.mBottomNormalColor = getColor(bottomNormalColor);
        mBottomNormalPaint.setColor(mBottomNormalColor);
        postInvalidate();
    }

    public void setBottomLineHeight(int bottomLineHeight) {
        //底线的高度
        this.mBottomLineHeight = bottomLineHeight;
        postInvalidate();
    }

    public void setShadowPasswords(boolean shadowPasswords) {
        // No invalidate is posted; the switch between glyphs and dots appears at the next draw.
        this.mShadowPasswords = shadowPasswords;
    }

}
