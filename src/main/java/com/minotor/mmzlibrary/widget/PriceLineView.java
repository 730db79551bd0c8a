/*
 * Draws a price history as a line chart on a custom Android view, with dashed horizontal guides,
 * grid lines, date labels and a bubble that shows the selected point's price or description.
 * setData pads the incoming daily points at the front to 183 entries, marks the padding as dash
 * points, and widens the high/low range with the current price. It passes the range, flags and
 * lists to applyData, which stores them and calls setChartData. setChartData copies the lists,
 * converts prices to pixel positions through computePoints and invalidates; onSizeChanged reruns
 * computePoints because positions depend on the size. onDraw draws guides, grid, labels, curve and
 * selection in that order, and touch only changes the 1-based selectedIndex and redraws.
 */
package com.minotor.mmzlibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.minotor.mmzlibrary.R;
import com.minotor.mmzlibrary.util.Logger3;
import com.minotor.mmzlibrary.util.NumberFormatUtils;
import com.minotor.mmzlibrary.util.DateUtils;
import com.minotor.mmzlibrary.model.bean.PriceLinePointBean;
import com.minotor.mmzlibrary.model.bean.PriceLinePointInfoBean;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * The plot runs horizontally from leftOffset to 85% of the content width. Prices map vertically
 * between 25% and 65% of the content height, and the time axis sits at 85%.
 */
public class PriceLineView extends View {
    /**
     * Already in pixels (2dp converted). axisPaint and dashPaint use it directly, and drawCurve
     * restores it on linePaint for the solid line.
     */
    private float strokeWidth = dpToPx(2);//折线和坐标轴笔触宽度
    private float viewWidth;//View的宽
    private float viewHeight;//View的高
    /**
     * Recomputed by computePoints from the width of the maxScore text plus padding and gap, so the
     * y labels fit left of the plot.
     */
    private float leftOffset = 0;//最左边把文字的空间空出来
    private int brokenLineColor = getContext().getResources().getColor(R.color.broken_line_color);//折线颜色
    private int straightLineColor = getContext().getResources().getColor(R.color.straight_line_color);//直线颜色
    private Paint linePaint;//折线Paint
    private Paint axisPaint;//Y直线Paint
    private Paint textPaint;//文字Paint
    private Paint dashPaint;
    private int textColor = getContext().getResources().getColor(R.color.text_normal_color);
    private float padding = dpToPx(2);
    private float gap = dpToPx(3);
    private float labelSpacing = dpToPx(13);
    private float topRatio = 0.1f;//折线图顶部占整个view的高度的比例
    private float bottomRatio = 0.85f;//折线图底部占整个view的高度的比例，留给底下X轴上的一些文字
    /**
     * Y of minScore as a fraction of the content height; highRatio is the Y of maxScore. A height
     * of 400 puts minScore at 260 and maxScore at 100.
     */
    private float lowRatio = 0.65f;
    private float highRatio = 0.25f;
    private float leftRatio = 0;//整个view最左边到折线最左端的空的空间占比，其实不是分比，因为同比了宽度，可以算像素值
    /**
     * The plot's right end, and the position of a lone point, is at (1 - rightPadRatio) of the
     * width; the axis and guides run further, to (1 - endRatio).
     */
    private float rightPadRatio = 0.15f;
    private float endRatio = 0.1f;//最右边的点到X轴右边空的空间占比，同上。
    private Path path;
    private float maxScore = 700;
    private float minScore = 650;
    private List<Point> points;//真正经过同比例转换过后的，代表折线的一系列点的坐标
    /**
     * Sets the label step in setData (183 / monthCount days, 30 for 6), the number of grid lines,
     * and how many labels drawLabels reads.
     */
    private int monthCount = 6;//X轴按月分段的数量
    private int textHeight = dpToPx(15);
    /**
     * 1-based: point i is drawn as selected when i == selectedIndex - 1. computePoints resets it
     * to the last point.
     */
    private int selectedIndex = 1;//开始选中的X轴的文字
    private List<PriceLinePointInfoBean> infoList = new ArrayList<>();//真正的X轴上文字和线上的一系列点的y值
    /**
     * Date strings cut to the part after the year. drawLabels draws entries 1 to monthCount - 1
     * and never entry 0, so the list must hold at least monthCount entries.
     */
    private List<String> labels = new ArrayList<>();
    /**
     * Clamped prices parallel to points, rebuilt by computePoints and used for the bubble text.
     */
    private List<Float> prices = new ArrayList<>();
    /**
     * Set by setChartData; until then onDraw draws nothing.
     */
    private boolean hasData;
    private boolean drawCirclePoint;
    private boolean canTouch;
    /**
     * Index of the first real point. Entries before it are front padding drawn dashed, and touches
     * on them select this index instead.
     */
    private int dashPointLength;

    public PriceLineView(Context context) {
        this(context, null);
    }

    public PriceLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The field initializers, which call getContext(), run after super(), so the context is
     * available to them. Attributes are read before the paints are built.
     */
    public PriceLineView(Context context, AttributeSet attrs,
                         int defStyle) {
        super(context, attrs, defStyle);
        loadStyleAttributes(context, attrs);
        initPaints();
    }

    /**
     * max_score and min_score default to 700 and 650. A missing line colour falls back to the
     * resource colour from the field initializer. The TypedArray is recycled once read.
     */
    private void loadStyleAttributes(Context context, AttributeSet attrs) {
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PriceLineView);
        maxScore = ta.getFloat(R.styleable.PriceLineView_max_score, 700);
        minScore = ta.getFloat(R.styleable.PriceLineView_min_score, 650);
        brokenLineColor = ta.getColor(R.styleable.PriceLineView_broken_line_color, brokenLineColor);
        ta.recycle();
    }

    private void initPaints() {
        path = new Path();

        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(dpToPx(strokeWidth));
        linePaint.setStrokeCap(Paint.Cap.ROUND);

        axisPaint = new Paint();
        axisPaint.setAntiAlias(true);
        axisPaint.setStyle(Paint.Style.FILL);
        axisPaint.setStrokeWidth(strokeWidth);
        axisPaint.setStrokeCap(Paint.Cap.ROUND);

        dashPaint = new Paint();
        dashPaint.setAntiAlias(true);
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(strokeWidth);
        dashPaint.setStrokeCap(Paint.Cap.ROUND);

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTextSize(dpToPx(15));
        // textHeight is the text size in pixels, not measured glyph bounds; drawLabels later
        // resets both to 12dp.
        textHeight = (int) textPaint.getTextSize();
    }

    /**
     * There are three cases: a bean with points, a bean without points (one entry for today,
     * padded in front), and no bean (one point with month labels built back from today). price is
     * the current price. When points exist it changes points and range only if above 0, while in
     * the two no-data cases it becomes the lone point's price whatever its value.
     */
    public void setData(PriceLinePointBean priceLinePointBean, float price, boolean canTouch, boolean drawCirclePoint) {

        List<String> labels;

        if (priceLinePointBean != null) {
            List<PriceLinePointInfoBean> infoList = priceLinePointBean.getInfo();
            int infoSize = infoList != null ? infoList.size() : 0;

            // Days per label step: 183 / 6 = 30, so labels come from indices 0, 30, ..., 180 and
            // the last index 182, eight in all.
            int span = 183 / monthCount;
            labels = new ArrayList<>();
            List<PriceLinePointInfoBean> infoBeanList = new ArrayList<>();
            if (infoList != null && infoSize > 0) {
                // A lone point takes a positive current price. Below, its high and low both become
                // that price, so the line is drawn flat in the middle.
                if (1 == infoSize && price > 0) {
                    // This is set before padding because getInfoList copies index 0's price into
                    // every padded entry, so the whole line ends up at price.
                    infoList.get(0).setPr(price);
                }
                // Pads the front so the list holds 183 entries. The dashPointLength passed below
                // (183 - infoSize, or 0 for a longer list) is then the index of the first real
                // point.
                infoBeanList = getInfoList(infoList, 183, infoSize);

                // substring(5) drops the leading year and slash of yyyy/MM/dd. A list that already
                // has more than 183 entries is not padded, and its entries past index 182 get no
                // label.
                for (int i = 0; i < 183; i++) {
                    if (i % span == 0 || i == 182) {
                        labels.add(infoBeanList.get(i).getDt().substring(5, infoBeanList.get(i).getDt().length()));
                    }
                }
                if (price > 0) {
                    // The current price replaces the last entry's price, so the line ends at
                    // today's value.
                    infoBeanList.get(infoBeanList.size() - 1).setPr(price);
                }
            } else {
                // getInfoList is called with infoSize 0, so it adds 183 dashed entries before
                // today's entry. The list then holds 184, and dashPointLength 183 is today's
                // index.
                List<PriceLinePointInfoBean> priceLinePointInfoList = new ArrayList<>();
                String currentTime = "";
                try {
                    currentTime = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy/MM/dd");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                PriceLinePointInfoBean priceLinePointInfoBean = new PriceLinePointInfoBean();
                priceLinePointInfoBean.setDt(currentTime);
                priceLinePointInfoBean.setPr(price);
                priceLinePointInfoList.add(priceLinePointInfoBean);

                infoBeanList = getInfoList(priceLinePointInfoList, 183, infoSize);

                for (int i = 0; i < 183; i++) {
                    if (i % span == 0 || i == 182) {
                        labels.add(infoBeanList.get(i).getDt().substring(5, infoBeanList.get(i).getDt().length()));
                    }
                }
            }

            // With one point the range collapses to price, which computePoints and drawLabels
            // treat as flat. Otherwise price only widens the bean's high and low.
            if (1 == infoSize) {
                if (price > 0) {
                    priceLinePointBean.setHpr(price);
                    priceLinePointBean.setLpr(price);
                }
            } else {
                if (price > 0) {
                    if (price > priceLinePointBean.getHpr()) {
                        priceLinePointBean.setHpr(price);
                    }
                    if (price < priceLinePointBean.getLpr()) {
                        priceLinePointBean.setLpr(price);
                    }
                }
            }
            if (infoSize > 0) {
                Logger3.logInfo("Pricely.PriceLineView", "pricely infoBeanList=" + infoBeanList.get(infoSize - 1).getPr());
            }
            // 183 - infoSize is the number of padded entries, floored at 0 when the input already
            // has 183 or more. The bean's high and low, possibly just changed, become maxScore and
            // minScore.
            applyData(Math.max(0, 183 - infoSize), priceLinePointBean.getHpr(), priceLinePointBean.getLpr(), canTouch, drawCirclePoint, infoBeanList, labels);
        } else {
            labels = new ArrayList<>();
            // Labels run from monthCount * 31 days ago to 31 days ago, oldest first; with 6 that
            // is 186, 155, 124, 93, 62 and 31 days back.
            for (int i = monthCount; i > 0; i--) {
                String currentTime = "";
                try {
                    // The product stays int until the final 1000L, which makes it long before the
                    // millisecond value (about 2.68 billion for one 31-day step) would overflow
                    // int.
                    currentTime = DateUtils.formatMillis(System.currentTimeMillis() - i * 31 * 24 * 60 * 60 * 1000L, "yyyy/MM/dd");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                labels.add(currentTime.substring(5, currentTime.length()));
            }
            List<PriceLinePointInfoBean> infoBeanList = new ArrayList<>();
            String currentTime = "";
            try {
                currentTime = DateUtils.formatMillis(System.currentTimeMillis(), "yyyy/MM/dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            PriceLinePointInfoBean priceLinePointInfoBean = new PriceLinePointInfoBean();
            priceLinePointInfoBean.setDt(currentTime);
            priceLinePointInfoBean.setPr(price);
            infoBeanList.add(priceLinePointInfoBean);
            // dashPointLength 0 and a single point send computePoints, drawCurve,
            // drawVerticalLines and drawLabels into their single-point branches.
            applyData(0, price, price, canTouch, drawCirclePoint, infoBeanList, labels);
        }

    }

    /**
     * Pads infoList in place at the front with length - infoSize entries, each marked as a dash
     * point and priced like index 0. Entry i is dated i days before index 0 and inserted at
     * position 0, so later inserts land earlier and the list stays oldest first. The first padded
     * entry shares index 0's date. Nothing is added when infoSize >= length. The same list object
     * is returned, so the bean's list changes too.
     */
    private List<PriceLinePointInfoBean> getInfoList(List<PriceLinePointInfoBean> infoList, int length, int infoSize) {
        float initPrice = infoList.get(0).getPr();
        long initLongTime = 0;
        try {
            // If the date cannot be parsed, initLongTime stays 0 and the padded dates are counted
            // back from 0 ms.
            initLongTime = DateUtils.parseMillis(infoList.get(0).getDt(), "yyyy/MM/dd");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        for (int i = 0; i < length - infoSize; i++) {
            PriceLinePointInfoBean priceLinePointInfoBean = new PriceLinePointInfoBean();

            String dt = "";
            try {
                dt = DateUtils.formatMillis(initLongTime - i * 24 * 60 * 60 * 1000L, "yyyy/MM/dd");
            } catch (ParseException e) {
                e.printStackTrace();
            }
            priceLinePointInfoBean.setDt(dt);
            priceLinePointInfoBean.setPr(initPrice);
            priceLinePointInfoBean.setDashPoint(true);

            infoList.add(0, priceLinePointInfoBean);
        }
        return infoList;

    }

    /**
     * The range and flags are stored before setChartData because it runs computePoints at once,
     * which reads maxScore and minScore. drawCurve and touch handling read dashPointLength.
     */
    private void applyData(int dashPointLength, float hpr, float lpr, boolean canTouch, boolean drawCirclePoint, List<PriceLinePointInfoBean> infoBeanList, List<String> labels) {

        setDashPointLength(dashPointLength);
        setMaxScore(hpr);
        setMinScore(lpr);
        setCanTouch(canTouch);
        setDrawCirclePoint(drawCirclePoint);
        setChartData(infoBeanList, labels);
    }

    //计算每个点的坐标
    private void computePoints() {

        // Measured at whatever size textPaint holds: 15dp before the first draw, 12dp once
        // drawLabels has run.
        leftOffset = textPaint.measureText(String.valueOf(maxScore)) + padding + gap;

        points = new ArrayList<>();
        if (points.size() > 0) {
            points.clear();
        }

        if (infoList != null && infoList.size() > 0) {
            // Selects the last point (1-based), so each new data set or resize starts with the
            // latest price highlighted.
            selectedIndex = infoList.size();
            //折线图顶部的Y值
            float topY = viewHeight * highRatio;
            float bottomY = viewHeight * lowRatio;

            // Plot width, from leftOffset to (1 - rightPadRatio) of the content width. A width of
            // 1000 and a leftOffset of 80 give 1000 - 150 - 80 = 770.
            float delta = (viewWidth - viewWidth * (leftRatio + rightPadRatio) - leftOffset);

            //点的个数
            int size = infoList.size();
            if (prices.size() > 0) {
                prices.clear();
            }
            if (size > 1) {
                for (int i = 0; i < size; i++) {
                    prices.add(infoList.get(i).getPr());
                    Point point = new Point();
                    // Points are spaced evenly by index, not by date. With the numbers above and
                    // 183 points, point 91 sits at 91 / 182 * 770 + 80 = 465.
                    point.x = (int) (i / ((size - 1) * 1f) * delta + viewWidth * leftRatio + leftOffset);
                    // Clamping keeps a point inside the topY..bottomY band when its price lies
                    // outside the range passed in.
                    if (prices.get(i) >= maxScore) {
                        prices.set(i, maxScore);
                    } else if (prices.get(i) <= minScore) {
                        prices.set(i, minScore);
                    }
                    // A zero or empty range would divide by zero below, so the line is drawn flat
                    // at the middle.
                    if (maxScore == 0 || maxScore == minScore) {
                        point.y = (int) ((bottomY + topY) / 2);
                    } else {
                        // Linear map of maxScore to topY and minScore to bottomY. Height 400 (topY
                        // 100, bottomY 260), range 650..700 and price 675 give 25 / 50 * 160 + 100
                        // = 180.
                        point.y = (int) (((maxScore - prices.get(i)) / (maxScore - minScore)) * (bottomY - topY) + topY);
                    }
                    points.add(point);
                }
            } else {
                prices.add(infoList.get(0).getPr());
                Point point = new Point();
                // A lone point goes to the plot's right end, vertically centred.
                point.x = (int) (delta + viewWidth * leftRatio + leftOffset);
                if (prices.get(0) >= maxScore) {
                    prices.set(0, maxScore);
                } else if (prices.get(0) <= minScore) {
                    prices.set(0, maxScore);
                }
                point.y = (int) ((bottomY + topY) / 2);
                points.add(point);
            }
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Content size without padding. Points depend on it, so they are recomputed here; a
        // computePoints run before the first layout used a zero size.
        viewWidth = w - getPaddingLeft() - getPaddingRight();//算出来View的实际宽和高
        viewHeight = h - getPaddingTop() - getPaddingBottom();
        computePoints();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The order matters: drawLabels sets the text size and textHeight that drawSelection uses
        // for the bubble.
        if (hasData) {
            drawHorizontalGuides(canvas);
            drawVerticalLines(canvas);
            drawLabels(canvas);
            drawCurve(canvas);
            drawSelection(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When touch is on, each event first asks the parent not to intercept, and each handled
        // action then lifts that request. Returning true keeps the DOWN event, so MOVE events keep
        // arriving.
        if (canTouch) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (canTouch) {
                    handleTouch(event);
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (canTouch) {
                    handleTouch(event);
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (canTouch) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (canTouch) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
            default:
                break;
        }
        if (canTouch) {
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }

    private void handleTouch(MotionEvent event) {
        // Redraws only when a point was hit.
        if (selectNearestPoint(event.getX(), event.getY()))
            invalidate();
    }

    //找到触摸所选中和选中的点，真正画图的时候，要画到那个点
    private boolean selectNearestPoint(float touchX, float touchY) {

        // The first pass tests each point's box. It extends 16dp (twice 8dp) left and right, and
        // vertically from 16dp above the point down to 3dp above the time axis, so touches under
        // the line still hit. The leftmost match wins. A hit on padding (index dashPointLength or
        // lower) selects dashPointLength + 1, the first real point in 1-based form.
        float bottomY = this.viewHeight * bottomRatio - dpToPx(3);

        int size = points.size();
        for (int i = 0; i < size; i++) {
            if (touchX > points.get(i).x - dpToPx(8) * 2 && touchX < points.get(i).x + dpToPx(8) * 2
                    && touchY > points.get(i).y - dpToPx(8) * 2 && touchY < bottomY) {
                if (i > dashPointLength) {
                    this.selectedIndex = i + 1;
                } else {
                    this.selectedIndex = dashPointLength + 1;
                }
                return true;
            }
        }


        // The second pass handles only touches below bottomY, in the time-axis band. It rebuilds x
        // positions with computePoints' formula and checks only real points, from dashPointLength
        // on, within 8dp.
        float delta = (viewWidth - viewWidth * (leftRatio + rightPadRatio) - leftOffset);
        int size2 = infoList.size();
        float[] positions = new float[size2];
        for (int i = 0; i < size2; i++) {
            positions[i] = i / ((size2 - 1) * 1f) * delta + this.viewWidth * leftRatio + leftOffset;
        }

        if (touchY > bottomY) {
            for (int i = dashPointLength; i < size2; i++) {
                if (touchX < positions[i] + dpToPx(8) && touchX > positions[i] - dpToPx(8)) {
                    if (i > dashPointLength) {
                        this.selectedIndex = i + 1;
                    } else {
                        this.selectedIndex = dashPointLength + 1;
                    }
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    protected void drawSelection(Canvas canvas) {
        if (points == null) {
            return;
        }
        linePaint.setStrokeWidth(dpToPx(1.5f));
        int size = points.size();
        if (drawCirclePoint) {
            for (int i = 0; i < size; i++) {
                // Only points carrying an info object get a 2.5dp ring in the line colour and a
                // 1.5dp inner dot.
                if (infoList.get(i).getInfo() == null) {
                    continue;
                } else {
                    linePaint.setColor(brokenLineColor);
                    linePaint.setStyle(Paint.Style.STROKE);
                    canvas.drawCircle(points.get(i).x, points.get(i).y, dpToPx(2.5f), linePaint);
                    linePaint.setColor(Color.WHITE);
                    linePaint.setStyle(Paint.Style.FILL);

                    linePaint.setColor(getResources().getColor(R.color.score_points));
                    canvas.drawCircle(points.get(i).x, points.get(i).y, dpToPx(1.5f), linePaint);

                }
            }
        }

        for (int i = 0; i < size; i++) {

            if (i == selectedIndex - 1) {
                //画点
                linePaint.setColor(brokenLineColor);
                linePaint.setStyle(Paint.Style.FILL);

                canvas.drawCircle(points.get(i).x, points.get(i).y, dpToPx(4), linePaint);
                //给Touch中选中的点的选中打的标签上色
                textPaint.setColor(getResources().getColor(R.color.select_score_tv));

                // The bubble shows the point's description when markers are on and it has info;
                // otherwise it shows the clamped price with a ¥ prefix.
                if (drawCirclePoint && infoList.get(i).getInfo() != null) {
                    int width = (int) textPaint.measureText(infoList.get(i).getInfo().getDesc());
                    // The tip is 8dp above the point and the text baseline is 5dp plus textHeight
                    // above it. With 1px per dp, point y 200 and textHeight 12, the tip is at 192,
                    // the box spans 187 up to 170, and the baseline is at 183.
                    drawBubble(canvas, points.get(i).x, points.get(i).y - dpToPx(8), width, textHeight);//画气泡
                    canvas.drawText(infoList.get(i).getInfo().getDesc(), points.get(i).x, points.get(i).y - dpToPx(5) - textHeight, textPaint);//画选中次点的内容的文字
                } else {
                    int width = (int) textPaint.measureText(String.format("¥ %s", NumberFormatUtils.formatFloat(prices.get(i))));
                    drawBubble(canvas, points.get(i).x, points.get(i).y - dpToPx(8), width, textHeight); //画气泡
                    canvas.drawText(String.format("¥ %s", NumberFormatUtils.formatFloat(prices.get(i))), points.get(i).x, points.get(i).y - dpToPx(5) - textHeight, textPaint);//画选中次点的内容的文字
                }
            }
        }
    }

    /**
     * Draws the time axis from the plot's left edge to (1 - endRatio) of the width, grid lines at
     * i / monthCount of the plot width for i from 0 to monthCount - 1, and a red marker from the
     * selected point down to the axis. With 6 months and a plot width of 770, the grid lines sit
     * about 0, 128, 257 ... px past leftOffset.
     */
    private void drawVerticalLines(Canvas canvas) {

        axisPaint.setStrokeWidth(dpToPx(1));
        axisPaint.setColor(straightLineColor);

        float delta = (viewWidth - viewWidth * (leftRatio + rightPadRatio) - leftOffset);
        float startX;

        //画时间轴底部横线
        canvas.drawLine(viewWidth * leftRatio + leftOffset, viewHeight * bottomRatio, viewWidth * (1 - endRatio), viewHeight * bottomRatio, axisPaint);

        //画底部时间轴那几根竖线
        for (int i = 0; i < monthCount; i++) {
            startX = i / (monthCount * 1f) * delta + this.viewWidth * leftRatio + leftOffset;
            axisPaint.setStrokeWidth(dpToPx(1));
            axisPaint.setColor(straightLineColor);
            canvas.drawLine(startX, viewHeight * topRatio, startX, viewHeight * bottomRatio, axisPaint);
        }


        int size = infoList.size();
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                float startX1;
                //画点底部时间轴的竖线
                startX1 = i / ((size - 1) * 1f) * delta + this.viewWidth * leftRatio + leftOffset;

                if (i == selectedIndex - 1) {
                    axisPaint.setStrokeWidth(dpToPx(1));
                    axisPaint.setColor(getResources().getColor(R.color.red_color));
                    canvas.drawLine(startX1, points.get(i).y, startX1, viewHeight * bottomRatio, axisPaint);
                }
            }
        } else {
            // With leftRatio 0 this equals computePoints' lone-point x: 1000 - 150 - 80 + 80 = 850
            // for a width of 1000.
            float startX1 = viewWidth * (1 - rightPadRatio);

            //画点底部时间轴的竖线
            axisPaint.setStrokeWidth(dpToPx(1.5f));
            axisPaint.setColor(getResources().getColor(R.color.red_color));
            canvas.drawLine(startX1, points.get(0).y, startX1, viewHeight * bottomRatio, axisPaint);

        }

    }


    //画折线：前面的补齐点画虚线，之后的真实数据画曲线
    private void drawCurve(Canvas canvas) {

        // Needs dashPointLength below points.size(). setData keeps it there: 182 for one real
        // point in 183 entries, 183 in the 184-entry case.
        if (points != null && points.size() > 1) {
            //健壮
            if (prices.size() != 0) {
                // The padding is drawn as red 1dp dashes (3dp on, 3dp off, phase 4dp) through
                // points 0 to dashPointLength - 1. With dashPointLength 0 the path holds only a
                // moveTo, so nothing shows.
                linePaint.setPathEffect(new DashPathEffect(new float[]{dpToPx(3), dpToPx(3)}, dpToPx(4)));
                linePaint.setStrokeWidth(dpToPx(1));
                linePaint.setColor(getResources().getColor(R.color.red_color));
                linePaint.setStyle(Paint.Style.STROKE);
                path.reset();
                path.moveTo(points.get(0).x, points.get(0).y);

                int size = dashPointLength;

                for (int i = 0; i < size; i++) {
                    path.lineTo(points.get(i).x, points.get(i).y);
                }

                canvas.drawPath(path, linePaint);

                // The dash effect is cleared because linePaint is shared, and it would otherwise
                // carry over to the solid line, the markers and the bubble.
                linePaint.setPathEffect(null);
                linePaint.setStrokeWidth(strokeWidth);
                linePaint.setColor(brokenLineColor);
                linePaint.setAntiAlias(true);
                linePaint.setStyle(Paint.Style.STROKE);

                path.reset();
                int size2 = points.size();
                path.moveTo(points.get(dashPointLength).x, points.get(dashPointLength).y);
                for (int i = dashPointLength; i < size2; i++) {
                    //画二次贝塞尔曲线(圆弧)
                    if (i - 1 >= dashPointLength) {
                        path.quadTo(points.get(i - 1).x, points.get(i - 1).y, points.get(i).x, points.get(i).y);
                    } else {
                        path.quadTo(points.get(dashPointLength).x, points.get(dashPointLength).y, points.get(i).x, points.get(i).y);
                    }
                }
                canvas.drawPath(path, linePaint);
            }


        } else {
            // With at most one point, a dashed red line crosses the plot at that point's height;
            // points must hold at least one entry here.
            dashPaint.setPathEffect(new DashPathEffect(new float[]{dpToPx(3), dpToPx(3)}, dpToPx(4)));
            dashPaint.setStrokeWidth(dpToPx(1));
            dashPaint.setColor(getResources().getColor(R.color.red_color));
            path.reset();
            path.moveTo(leftRatio * viewWidth + leftOffset, points.get(0).y);
            path.lineTo(viewWidth * (1 - rightPadRatio), points.get(0).y);
            canvas.drawPath(path, dashPaint);
        }
    }

    private void drawLabels(Canvas canvas) {
        textPaint.setTextSize(spToPx(12));
        textPaint.setColor(textColor);
        // A flat range gets one centred label. Otherwise maxScore (rounded), minScore (truncated)
        // and their midpoint sit on the guide rows at highRatio, lowRatio and halfway. Text is
        // centre-aligned, so x moves left by half the measured width plus padding, and adding a
        // quarter of textHeight roughly centres it on the row.
        if (maxScore == 0 || maxScore == minScore) {
            canvas.drawText(String.valueOf((int) ((maxScore + minScore) / 2)), viewWidth * leftRatio + leftOffset - textPaint.measureText(String.valueOf(((maxScore + minScore) / 2))) / 2 - padding, viewHeight * ((lowRatio + highRatio) / 2) + textHeight * 0.25f, textPaint);
        } else {
            canvas.drawText(String.valueOf(Math.round(maxScore)), viewWidth * leftRatio + leftOffset - textPaint.measureText(String.valueOf(maxScore)) / 2 - padding, viewHeight * highRatio + textHeight * 0.25f, textPaint);
            canvas.drawText(String.valueOf((int) minScore), viewWidth * leftRatio + leftOffset - textPaint.measureText(String.valueOf(minScore)) / 2 - padding, viewHeight * lowRatio + textHeight * 0.25f, textPaint);
            canvas.drawText(String.valueOf((int) ((maxScore + minScore) / 2)), viewWidth * leftRatio + leftOffset - textPaint.measureText(String.valueOf(((int) (maxScore + minScore)) / 2f)) / 2 - padding, viewHeight * ((lowRatio + highRatio) / 2) + textHeight * 0.25f, textPaint);
        }

        textPaint.setColor(getResources().getColor(R.color.other_tv_color));

        float delta = (viewWidth - viewWidth * (leftRatio + rightPadRatio) - leftOffset);
        float startX;

        // Switches to 12dp for dates. textHeight follows, so the date boxes and drawSelection's
        // bubble use the new size.
        textPaint.setTextSize(dpToPx(12));
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textHeight = (int) textPaint.getTextSize();

        //画选中点在X轴底部时间轴上的标签
        int size = infoList.size();
        if (size > 1) {
            for (int i = 0; i < size; i++) {
                if (i == selectedIndex - 1) {
                    startX = i / ((size - 1) * 1f) * delta + this.viewWidth * leftRatio + leftOffset;
                    // The outline box is 4dp wider than the date text on each side and runs from
                    // the axis to textHeight + 4dp below it. The text uses the same red STROKE
                    // paint, which drawSelection keeps apart from its colour.
                    textPaint.setStyle(Paint.Style.STROKE);
                    textPaint.setColor(getResources().getColor(R.color.red_color));
                    int width = (int) textPaint.measureText(infoList.get(i).getDt());
                    RectF rectF = new RectF();
                    rectF.left = startX - width / 2 - dpToPx(4);
                    rectF.top = viewHeight * bottomRatio;
                    rectF.right = width / 2 + startX + dpToPx(4);
                    rectF.bottom = viewHeight * bottomRatio + textHeight + dpToPx(4);

                    canvas.drawRoundRect(rectF, 10, 10, textPaint);
                    canvas.drawText(infoList.get(i).getDt(), startX, viewHeight * bottomRatio + textHeight, textPaint);
                }
            }
        } else {

            startX = viewWidth * (1 - rightPadRatio);
            textPaint.setStyle(Paint.Style.STROKE);
            textPaint.setColor(getResources().getColor(R.color.red_color));
            int width = (int) textPaint.measureText(infoList.get(0).getDt());
            RectF rectF = new RectF();
            rectF.left = startX - width / 2 - dpToPx(4);
            rectF.top = viewHeight * bottomRatio;
            rectF.right = width / 2 + startX + dpToPx(4);
            rectF.bottom = viewHeight * bottomRatio + textHeight + dpToPx(4);

            canvas.drawRoundRect(rectF, 10, 10, textPaint);
            canvas.drawText(infoList.get(0).getDt(), startX, viewHeight * bottomRatio + textHeight, textPaint);

        }


        // Month labels start at index 1, so the first grid line has none. With 183 points, label 1
        // is the date at index 30, drawn at 1/6 of the plot width, near that point's 30/182
        // position.
        for (int i = 1; i < monthCount; i++) {
            startX = i / (monthCount * 1f) * delta + this.viewWidth * leftRatio + leftOffset;
            textPaint.setColor(textColor);
            canvas.drawText(labels.get(i), startX, viewHeight * bottomRatio + textHeight + labelSpacing, textPaint);
        }
    }

    /**
     * Fills a speech bubble with its tip at (x, y): a 5dp diagonal up to the box base, a box width
     * + 10dp wide and height + 5dp tall centred on x, then back. With 1px per dp, tip (100, 200),
     * width 60 and height 15, the base runs from x 65 to 135 at y 195, the top is at y 175, and
     * the tip spans x 95 to 105.
     */
    private void drawBubble(Canvas canvas, int x, int y, int width, int height) {

        path.reset();
        linePaint.setColor(brokenLineColor);
        linePaint.setStyle(Paint.Style.FILL);

        Point point = new Point(x, y);
        path.moveTo(point.x, point.y);

        point.x += dpToPx(5);
        point.y -= dpToPx(5);
        path.lineTo(point.x, point.y);

        point.x += width / 2;
        path.lineTo(point.x, point.y);

        point.y = point.y - height - dpToPx(5);
        path.lineTo(point.x, point.y);
        point.x = point.x - width - dpToPx(5) * 2;
        path.lineTo(point.x, point.y);

        point.y = point.y + height + dpToPx(5);
        path.lineTo(point.x, point.y);
        point.x += width / 2;
        path.lineTo(point.x, point.y);

        path.lineTo(x, y);
        canvas.drawPath(path, linePaint);
    }

    /**
     * Builds a new Path, leaving the shared path field as it is. The colour is whatever dashPaint
     * already holds.
     */
    private void drawDashLine(Canvas canvas, float startX, float startY, float stopX, float stopY) {
        dashPaint.setPathEffect(new DashPathEffect(new float[]{dpToPx(3), dpToPx(3)}, dpToPx(4)));//设置虚线的间隔和点的长度
        dashPaint.setStrokeWidth(dpToPx(1));
        Path newPath = new Path();
        newPath.reset();
        newPath.moveTo(startX, startY);
        newPath.lineTo(stopX, stopY);
        canvas.drawPath(newPath, dashPaint);
    }

    /**
     * Draws the three dashed guides at highRatio, lowRatio and their midpoint, matching the
     * y-label rows; a flat range draws none.
     */
    private void drawHorizontalGuides(Canvas canvas) {
        if (maxScore == 0 || maxScore == minScore) {
        } else {
            dashPaint.setColor(straightLineColor);
            drawDashLine(canvas, viewWidth * leftRatio + leftOffset, viewHeight * highRatio, viewWidth * (1 - endRatio), viewHeight * highRatio);
            drawDashLine(canvas, viewWidth * leftRatio + leftOffset, viewHeight * lowRatio, viewWidth * (1 - endRatio), viewHeight * lowRatio);

            drawDashLine(canvas, viewWidth * leftRatio + leftOffset, viewHeight * ((lowRatio + highRatio) / 2), viewWidth * (1 - endRatio), viewHeight * ((lowRatio + highRatio) / 2));
        }
    }

    /**
     * Copies each incoming list through a temporary list. If the caller passes the list already
     * held in the field, clearing first would empty it before addAll. A null list clears the data.
     * hasData is then set, points are recomputed and the view is invalidated.
     */
    public void setChartData(List<PriceLinePointInfoBean> priceLinePointInfoBeanList, List<String> labels) {
        if (infoList != null) {
            if (priceLinePointInfoBeanList != null) {
                List<PriceLinePointInfoBean> list = new ArrayList<>();
                list.addAll(priceLinePointInfoBeanList);
                infoList.clear();
                infoList.addAll(list);
            } else {
                infoList.clear();
            }
        } else {
            infoList = priceLinePointInfoBeanList;
        }
        if (this.labels != null) {
            if (labels != null) {
                List<String> l = new ArrayList<>();
                l.addAll(labels);
                this.labels.clear();
                this.labels.addAll(l);
            } else {
                this.labels.clear();
            }
        } else {
            this.labels = labels;
        }
        hasData = true;
        computePoints();
        invalidate();
    }

    /**
     * Truncates to whole pixels: 2.5dp at density 1.5 is 3.75, returned as 3.
     */
    private int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext().getResources().getDisplayMetrics());
    }

    public int spToPx(float sp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, getContext().getResources().getDisplayMetrics());
    }

    public float getMaxScore() {
        return maxScore;
    }

    /**
     * The score setters only store values; they take effect at the next computePoints
     * (setChartData or a resize) and redraw.
     */
    public void setMaxScore(float maxScore) {
        this.maxScore = maxScore;
    }

    public void setMinScore(float minScore) {
        this.minScore = minScore;
    }

    public float getMinScore() {
        return minScore;
    }


    public void setDrawCirclePoint(boolean drawCirclePoint) {
        this.drawCirclePoint = drawCirclePoint;
    }

    public int getDashPointLength() {
        return dashPointLength;
    }

    public void setDashPointLength(int dashPointLength) {
        this.dashPointLength = dashPointLength;
    }

    public void setCanTouch(boolean canTouch) {
        this.canTouch = canTouch;
    }

    public int getMonthCount() {
        return monthCount;
    }

    /**
     * Read by setData for the label step and by the grid and label loops at each draw, so it must
     * be at least 1 and is best set before setData.
     */
    public void setMonthCount(int monthCount) {
        this.monthCount = monthCount;
    }
}
