/*
 * Draws a square three-by-three prize board and animates a spin around its eight outer cells.
 * onDraw paints the frame, blinking dots, background and cells, then calls tickFrame and
 * advanceSpin, which post further redraws. setChosenIndex sets the stop step and setRunning(true)
 * starts the spin. The step then advances every 50 ms, and isLitCell maps it to the lit cell. At
 * targetIndex, a ResultRunnable reports a grid index to the LotteryListener. A tap released on the
 * centre cell only notifies onLotteryClick.
 */
package com.ralsalix.wifi.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralsalix.wifi.R;

import java.util.ArrayList;

/**
 * desc   : 九宫格抽奖控件
 */
public class LotteryView extends View {

    /**
     * Static, so a value read in readAttributes becomes the default for every LotteryView built
     * afterwards; init multiplies it by the shorter screen side.
     */
    static private float sizeRatio   = 0.9f; //棋盘大小占屏幕宽/高比例 ,取较小的屏幕尺寸
    private        Context context;         //上下文对象
    private        String[] labels;

    /**
     * 抽奖完成监听器
     */
    private LotteryListener listener;


    //星轨相关
    private int  dotColorA;                 //点A的颜色
    private int  dotColorB;                 //点B的颜色
    private Paint  dotPaint;
    private int    dotRadius;
    private Paint  cellPaint;
    private int screenHeight; // 手机屏幕的高度画素
    private int screenWidth; // 手机频幕的宽度画素

    private   int        boardSize;     //棋盘宽/高 ，因为是正方形，只需要一个数值
    private   int        cellSize;    //棋盘中每个格子的宽/高 ，与上面相同
    private   Paint      borderPaint;
    private   Rect       textBounds  = new Rect();
    private   float      textSize;
    private   float      smallTextSize;
    private   int        textColor;
    private   int        highlightColor;
    private   int        borderWidth; // 边框宽度
    private   int        cellColor;
    private   int        borderColor;
    private   int        cellGap;//格子间距
    private   int        cellFillColor;    //棋盘格子的填充颜色
    /**
     * Set after the first drawCells pass, so cellBounds is filled once and later passes reuse it
     * for hit testing.
     */
    private   boolean    cellsRecorded;//格子坐标是否已记录
    private   int        step;//步进流程

    public int getChosenIndex() {
        return chosenIndex;
    }

    /**
     * Position in spin order, not a grid index; see setChosenIndex.
     */
    private int chosenIndex = 1;

    /**
     * 是否开始抽奖，点击棋盘中央处开始
     */
    private boolean                                                              running    = false;
    /**
     * 等待一次抽奖完成，准备下一抽奖动画值
     */
    private boolean                                                              pending    = false;
    /**
     * One entry per cell in grid order 0 to 8, as ((left, right), (top, bottom)).
     */
    private ArrayList<Pair<Pair<Integer, Integer>, Pair<Integer, Integer>>> cellBounds;//每个格子数值映射 ，四个值代表的格子的两对坐标，x轴，y轴
    private int                                                                  frameCount;
    private int                                                                  targetIndex;//抽奖停止时的步数
    private int[]                                                                imageIds;

    public LotteryView(Context context) {
        this(context, null);
    }

    public LotteryView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LotteryView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    /**
     * init treats a dot colour of 0 as unset and uses a resource colour instead, so exactly 0
     * can't be chosen through these attributes.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.LotteryView);
        dotColorA = typedArray.getColor(R.styleable.LotteryView_dotColorA, 0);//点A的颜色
        dotColorB = typedArray.getColor(R.styleable.LotteryView_dotColorB, 0);//点B的颜色
        // Used as the raw stop step, without the 27 extra steps that setChosenIndex adds; with the
        // default 0, a running view stops at once.
        targetIndex = typedArray.getInt(R.styleable.LotteryView_targetIndex, 0);//抽取的目标位置
        sizeRatio = typedArray.getFloat(R.styleable.LotteryView_sizeRatio, sizeRatio);//屏幕比例
        cellFillColor = typedArray.getColor(R.styleable.LotteryView_cellFillColor, Color.parseColor("#ffffff"));//默认背景颜色
        typedArray.recycle();
    }


    /**
     * Fills the area inside the frame with cellColor; the cells drawn afterwards cover it except
     * for the cellGap strips between them.
     */
    private void drawBorder(Canvas canvas) {
        cellPaint.setColor(cellColor);
        canvas.drawRect(
                borderWidth + getPaddingLeft(),
                borderWidth + getPaddingTop(),
                boardSize - borderWidth - getPaddingRight(),
                boardSize - borderWidth - getPaddingBottom(),
                cellPaint

        );

    }

    /**
     * 绘制格子
     *
     * @param canvas
     */
    private void drawCells(Canvas canvas) {
        int left, top, right, bottom;
        // Cell i sits in column i % 3 and row i / 3, with one cellGap before each. Example:
        // borderWidth 20, cellGap 10, cellSize 100 and no padding give cell 5 a left edge of 20 +
        // 200 + 30 = 250 and a top of 20 + 100 + 20 = 140.
        for (int i = 0; i < 9; i++) {
            left = borderWidth + (i % 3) * cellSize + cellGap * (i % 3 + 1) + getPaddingLeft();
            top = borderWidth + (i / 3) * cellSize + cellGap * (i / 3 + 1) + getPaddingTop();
            right = left + cellSize;
            bottom = top + cellSize;
            // Bounds are stored only on the first pass, so hitCell tests against the geometry of
            // that draw.
            if (!cellsRecorded) {
                cellBounds.add(new Pair<Pair<Integer, Integer>, Pair<Integer, Integer>>(
                        new Pair<Integer, Integer>(left, right),
                        new Pair<Integer, Integer>(top, bottom)
                ));
            }
            drawCell(canvas, left, top, right, bottom, i);
        }
        cellsRecorded = true;

    }

    /**
     * 获得文字的宽度/高度
     *
     * @param str
     * @return
     */
    private int textWidth(String str, Paint paint) {
        // Both helpers reuse the shared textBounds rect, so each result must be read before the
        // next call overwrites it.
        paint.getTextBounds(str, 0, str.length(), textBounds);
        return textBounds.width();
    }

    private int textHeight(String str, Paint paint) {
        paint.getTextBounds(str, 0, str.length(), textBounds);
        return textBounds.height();
    }

    /**
     * 绘制格子
     *
     * @param canvas
     * @param left
     * @param top
     * @param right
     * @param bottom
     */
    private void drawCell(Canvas canvas, int left, int top, int right, int bottom, int currentCellIndex) {

        // The lit state changes the fill only while running; when idle, every outer cell uses
        // cellFillColor.
        boolean needSecondColor = isLitCell(currentCellIndex);

        cellPaint.setColor(cellFillColor);
        if (running && needSecondColor) {
            cellPaint.setColor(borderColor);
        }

        // The centre cell, index 4, is the start button. isLitCell never lights it, and it gets a
        // fixed fill plus an inner rect in highlightColor, inset by cellSize / 9.
        if (currentCellIndex == 4) {
            cellPaint.setColor(Color.parseColor("#FE8A00"));
        }
        canvas.drawRoundRect(left, top, right, bottom, 12, 12, cellPaint);
        if (currentCellIndex == 4) {

            cellPaint.setColor(highlightColor);
            int gap = (cellSize / 9);
            canvas.drawRoundRect(left + gap, top + gap, right - gap, bottom - gap, 12, 12, cellPaint);
        }

        int bitmapHeight = 0;
        // The bitmap is decoded on every draw, centred horizontally and placed cellSize / 7 below
        // the cell top; its height pushes the label down in the outer-cell branch.
        if (imageIds != null && imageIds[currentCellIndex] != 0) {
            Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), imageIds[currentCellIndex]);
            bitmapHeight = bitmap.getHeight();
            int cLeft = left + (cellSize - bitmap.getWidth()) / 2;
            int cTop = top + (cellSize / 7);
            canvas.drawBitmap(bitmap, cLeft, cTop, cellPaint);
        }
        //绘制文字
        if (labels != null && !TextUtils.isEmpty(labels[currentCellIndex]) && labels.length > 3) {

            // labels is indexed by cell before its length is checked, so it needs nine entries.
            // The centre label is drawn as characters 0 to 2 and 2 to 4 on two lines, so it needs
            // at least four characters. Both lines start at the x that centres the first pair.
            if (currentCellIndex == 4) {
                cellPaint.setColor(Color.parseColor("#ffffff"));
                cellPaint.setTextSize(smallTextSize);
                int bX =
                        left + (cellSize - textWidth(labels[currentCellIndex].substring(0, 2),
                                cellPaint)) / 2;
                int bY = top + cellSize / 4 + textHeight(
                        labels[currentCellIndex].substring(0, 2), cellPaint) - 18;

                int bY2 = top + cellSize / 4 + textHeight(
                        labels[currentCellIndex].substring(0, 2), cellPaint) * 2 + cellSize / 10 - 18;
                canvas.drawText(labels[currentCellIndex], 0, 2, bX, bY, cellPaint);
                canvas.drawText(labels[currentCellIndex], 2, 4, bX, bY2, cellPaint);
            } else {
                // Outer labels are centred on their full width, with the baseline at top +
                // bitmapHeight + cellSize / 4 + text height - 10.
                cellPaint.setColor(textColor);
                cellPaint.setTextSize(textSize);
                int bX =
                        left + (cellSize - textWidth(labels[currentCellIndex],
                                cellPaint)) / 2;
                int bY = top + bitmapHeight + cellSize / 4 + textHeight(labels[currentCellIndex], cellPaint) - 10;
                canvas.drawText(labels[currentCellIndex], bX, bY, cellPaint);
            }

        }
    }


    /**
     * Draws the rounded outer frame, with the inner board area clipped out.
     */
    private void drawOuterFrame(Canvas canvas) {
        // save and restore keep the DIFFERENCE clip from affecting the dots, background and cells
        // drawn afterwards.
        canvas.save();

        canvas.clipRect(
                borderWidth + getPaddingLeft(),
                borderWidth + getPaddingTop(),
                boardSize - borderWidth - getPaddingRight(),
                boardSize - borderWidth - getPaddingBottom(),
                Region.Op.DIFFERENCE
        );
        // With the inner rect clipped out, only a ring borderWidth wide is painted, and drawDots
        // places its dots in that ring.
        canvas.drawRoundRect(
                getPaddingLeft(),
                getPaddingTop(),
                boardSize - getPaddingRight(),
                boardSize - getPaddingBottom(),
                18f,
                18f,
                borderPaint
        );
        canvas.restore();
    }

    /**
     * Returns the 1-based position of the cell strictly containing (x, y), so the centre cell
     * answers 5. Points on an edge, in a gap or outside give 0, as does any point before the first
     * draw fills cellBounds.
     */
    private int hitCell(int x, int y) {
        int index;
        if (cellBounds == null) return 0;
        index = 1;
        for (Pair<Pair<Integer, Integer>, Pair<Integer, Integer>> cellBound : cellBounds) {
            if (x > cellBound.first.first && x < cellBound.first.second
                    && y > cellBound.second.first && y < cellBound.second.second) {
                return index;
            }
            index += 1;
        }
        return 0;
    }

    /**
     * Runs after super, so padding from XML is already applied; board and cell sizes are computed
     * only here and aren't updated on later size or padding changes.
     */
    private void init(Context context, AttributeSet attrs) {
        this.context = context;
        readAttributes(context, attrs);


        WindowManager windowManager = (WindowManager) context
                .getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        int shortestSide = screenWidth < screenHeight ? screenWidth : screenHeight;
        boardSize = (int) (shortestSide * sizeRatio);

        textSize = context.getResources().getDimension(R.dimen.text_size);
        smallTextSize = context.getResources().getDimension(R.dimen.title_text_size);
        borderWidth = (int) context.getResources().getDimension(R.dimen.board_width);
        cellGap = (int) context.getResources().getDimension(R.dimen.cell_gap);
        // Three cells share what is left after padding, two borders and four gaps. Example: a 1080
        // x 1920 screen with ratio 0.9 gives boardSize 972; with boardSize 380, borderWidth 20 and
        // cellGap 10, the result is (380 - 40 - 40) / 3 = 100.
        cellSize = ((boardSize - getPaddingLeft() - getPaddingRight()) - borderWidth * 2 - cellGap * 4) / 3;

        dotRadius = (int) context.getResources().getDimension(R.dimen.dot_radius);
        textColor = context.getResources().getColor(R.color.text_color);

        highlightColor = context.getResources().getColor(R.color.first_highlight);
        //载入颜色
        borderColor = context.getResources().getColor(R.color.border_color);
        borderPaint = new Paint();
        borderPaint.setColor(borderColor);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeWidth(borderWidth);
        borderPaint.setStyle(Paint.Style.FILL);
        // 星轨颜色的取得
        dotColorA = dotColorA != 0 ? dotColorA : context.getResources().getColor(R.color.dot_color_a);
        dotColorB = dotColorB != 0 ? dotColorB : context.getResources().getColor(R.color.dot_color_b);
        dotPaint = new Paint();
        dotPaint.setColor(dotColorA);
        dotPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.FILL);
        //每个格子的颜色
        cellColor = context.getResources().getColor(R.color.cell_color);

        cellPaint = new Paint();
        cellPaint.setAntiAlias(true);
        cellPaint.setColor(cellColor);
        cellPaint.setStyle(Paint.Style.FILL);
        cellBounds = new ArrayList<>();

        loadImages();
    }

    /**
     * Every outer cell gets the same drawable; index 4 stays 0, so drawCell draws no image on the
     * centre button.
     */
    private void loadImages() {
        imageIds = new int[9];
        imageIds[0] = R.drawable.activity_icon1;
        imageIds[1] = R.drawable.activity_icon1;
        imageIds[2] = R.drawable.activity_icon1;
        imageIds[3] = R.drawable.activity_icon1;
        imageIds[4] = 0;
        imageIds[5] = R.drawable.activity_icon1;
        imageIds[6] = R.drawable.activity_icon1;
        imageIds[7] = R.drawable.activity_icon1;
        imageIds[8] = R.drawable.activity_icon1;

    }

    /**
     * Runs after each draw. Below targetIndex, it adds one step and asks for a redraw in 50 ms. At
     * targetIndex, it sets pending, which freezes stepping, and posts ResultRunnable 300 ms later.
     * Example: targetIndex 31 takes 31 steps of about 50 ms each.
     */
    private void advanceSpin() {
        if (!running || pending) return;
        if (step == targetIndex) {
            pending = true;
            postInvalidate();
            postDelayed(new ResultRunnable(targetIndex), 300L);
        } else {
            step++;
            postInvalidateDelayed(50L);
        }
    }

    /**
     * While idle, it advances frameCount and redraws every 800 ms, so the dots blink slowly. While
     * running, the 50 ms spin loop drives redraws, and frameCount moves only on draws where step
     * is a multiple of 8.
     */
    private void tickFrame() {
        if (running) {
            if (step % 8 == 0) frameCount++;
        } else {
            frameCount++;
            postInvalidateDelayed(800L);
        }
    }


    /**
     * step % 9 values 0 to 7 walk the ring clockwise from the top-left through cells 0, 1, 2, 5,
     * 8, 7, 6, 3, and value 8 lights none. Example: step 30 gives 3, which lights cell 5.
     */
    private boolean isLitCell(int index) {

        // 外圈格子按顺时针顺序依次高亮
        boolean isLit =
                (step % 9 == 0 && index == 0) ||
                        (step % 9 == 1 && index == 1) ||
                        (step % 9 == 2 && index == 2) ||
                        (step % 9 == 6 && index == 6) ||
                        (step % 9 == 3 && index == 5) ||
                        (step % 9 == 4 && index == 8) ||
                        (step % 9 == 5 && index == 7) ||
                        (step % 9 == 7 && index == 3);

        return isLit;
    }

    /**
     * Leaves a reattached view idle, at step 0 and with the blink phase restarted.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        frameCount = 0;
        step = 0;
        finished = false;
    }

    /**
     * Each layer covers the previous one, and tickFrame and advanceSpin run last because they
     * schedule the next frame from the state just drawn.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        drawOuterFrame(canvas);
        drawDots(canvas);
        drawBorder(canvas);
        drawCells(canvas);
        tickFrame();
        advanceSpin();

    }

    /**
     * 长宽一致 ，以较短的一边为准
     *
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // We want a fixed size square
        setMeasuredDimension(boardSize, boardSize);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

    }

    /**
     * Latched true by a centre tap when targetIndex is 0 or it is already true, and cleared on
     * detach; onTouchEvent is the only reader.
     */
    private boolean finished = false;


    /**
     * 画点
     *
     * @param canvas
     */
    private void drawDots(Canvas canvas) {
        //交错的方式变换颜色
        boolean even = frameCount % 2 == 0;
        // Side of the inner area the dots are spread over. Example: boardSize 380, borderWidth 20
        // and dotRadius 4 give 340, and a pitch of (340 - 72) / 9 + 8 = 37, so top dots sit at x =
        // 20, 57, 94 and so on.
        int dotAreaWH = boardSize - borderWidth * 2 - getPaddingLeft() - getPaddingRight();
        int i;
        int x, y;
        //上线
        for (i = 0; i < 10; i++) {
            // Dots take dotColorB on odd or even positions depending on frameCount parity; the
            // left side uses the inverse parity of the other three sides.
            dotPaint.setColor((i % 2 == (even ? 0 : 1)) ? dotColorB : dotColorA);
            x = borderWidth + (dotAreaWH - dotRadius * 2 * 9) / 9 * i + dotRadius * 2 * i + getPaddingLeft();
            // Centres the dot in the top strip: with borderWidth 20 and dotRadius 4, y = (20 - 8)
            // / 2 + 4 = 10.
            y = (borderWidth - 2 * dotRadius) / 2 + dotRadius + getPaddingTop();
            canvas.drawCircle(x, y, dotRadius, dotPaint);
        }
        //下线
        for (i = 0; i < 10; i++) {
            dotPaint.setColor((i % 2 == (even ? 0 : 1)) ? dotColorB : dotColorA);
            x = borderWidth + (dotAreaWH - dotRadius * 2 * 9) / 9 * i + dotRadius * 2 * i + getPaddingLeft();
            y = boardSize - borderWidth + (borderWidth - 2 * dotRadius) / 2 + dotRadius - getPaddingBottom();
            canvas.drawCircle(x, y, dotRadius, dotPaint);
        }
        //左线
        for (i = 0; i < 9; i++) {
            dotPaint.setColor((i % 2 == (even ? 1 : 0)) ? dotColorB : dotColorA);
            // Side dots sit borderWidth / 2 in from the edge and start at y = 2 * borderWidth,
            // using the same pitch as the rows.
            x = borderWidth / 2 + getPaddingLeft();
            y = borderWidth * 2 + (dotAreaWH - dotRadius * 2 * 9) / 9 * i + dotRadius * 2 * i + getPaddingTop();
            canvas.drawCircle(x, y, dotRadius, dotPaint);
        }
        //右线
        for (i = 0; i < 9; i++) {
            dotPaint.setColor((i % 2 == (even ? 0 : 1)) ? dotColorB : dotColorA);
            x = boardSize - borderWidth / 2 - getPaddingRight();
            y = borderWidth * 2 + (dotAreaWH - dotRadius * 2 * 9) / 9 * i + dotRadius * 2 * i + getPaddingTop();
            canvas.drawCircle(x, y, dotRadius, dotPaint);
        }
    }


    /**
     * Consumes every event so the view keeps receiving the gesture, but acts only on the point
     * where the finger lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // hitCell is 1-based, so 5 means grid cell 4, the centre button.
                int i = hitCell(x, y);
                //只有中间的按钮，触发
                if (i == 5) {
                    if (finished || targetIndex == 0) {
                        Log.e("LotteryView", "");
                        finished = true;
                    }

                    if (listener != null) {
                        listener.onLotteryClick();
                    }

                }
                break;
        }
        return true;
    }


    public void setLabels(String[] labels) {
        this.labels = labels;
    }

    /**
     * invalidate triggers onDraw, whose advanceSpin call starts the 50 ms step loop when running
     * is true.
     */
    public void setRunning(boolean running) {
        this.running = running;
        invalidate();
    }

    /**
     * @param index
     */
    public void setChosenIndex(int index) {
        // Adds three full nine-step cycles before the stop. Example: index 4 gives 31; 31 % 9 = 4
        // lights cell 8, and ResultRunnable reports 8.
        chosenIndex = index;
        targetIndex = index + 27;

    }

    public void setListener(LotteryListener listener) {
        this.listener = listener;
    }

    /**
     * onResult receives the grid cell lit at the stop, and onLotteryClick fires on a tap released
     * in the centre cell.
     */
    public interface LotteryListener {


        void onResult(int number);//抽取结果

        void onLotteryClick();//点击抽奖按钮
    }

    /**
     * 缓停线程
     */
    private class ResultRunnable implements Runnable {

        int index;

        public ResultRunnable(int index) {
            this.index = index;
        }

        /**
         * Runs on the UI thread via postDelayed; clearing step and pending lets the next spin
         * count from 0, while running is left as it is.
         */
        @Override
        public void run() {
            LotteryView.this.step = 0;
            LotteryView.this.pending = false;
            // Maps the spin position back to a grid index with the same table as isLitCell:
            // 3→5, 4→8, 5→7, 7→3, others unchanged.
            int res = index % 9;

            if (res == 3) {
                if (listener != null) {
                    listener.onResult(5);
                }
            } else if (res == 4) {
                if (listener != null) {
                    listener.onResult(8);
                }
            } else if (res == 5) {
                if (listener != null) {
                    listener.onResult(7);
                }
            } else if (res == 7) {
                if (listener != null) {
                    listener.onResult(3);
                }

            } else {
                if (listener != null) {
                    listener.onResult(res);
                }

            }

        }
    }
}
