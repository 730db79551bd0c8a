package com.dalrira.android.widget.drawble;

import android.graphics.Color;

public class ColorUtil {

    /**
     * 混合屏蔽值
     *
     * @param start start值
     * @param end end值
     * @param fraction 百分比
     * @return 混合后的值
     */
    private static int getMiddleValue(int start, int end, float fraction) {
        // Rounded linear interpolation, e.g. start 0, end 255, fraction 0.5 gives 127.5, which
        // rounds to 128. Fractions outside 0..1 extrapolate.
        return Math.round(start + (end - start) * fraction);
    }

    /**
     * 获取颜色之间的过渡颜色
     *
     * @param startColor 开始颜色
     * @param endColor   结束颜色
     * @param fraction   百分比
     * @return 过渡颜色
     */
    public static int getMiddleColor(int startColor, int endColor, float fraction) {
        // 完全一致，无需过渡
        int middleColor = endColor;

        // Equal colours and fraction 1 both return endColor unchanged, so the end points are exact
        // with no rounding.
        if (startColor != endColor) {
            if (fraction == 0) {
                // 等于开始颜色
                middleColor = startColor;
            } else if (fraction != 1) {
                middleColor = Color.argb(getMiddleValue(Color.alpha(startColor), Color.alpha(endColor), fraction),
                        getMiddleValue(Color.red(startColor), Color.red(endColor), fraction),
                        getMiddleValue(Color.green(startColor), Color.green(endColor), fraction),
                        getMiddleValue(Color.blue(startColor), Color.blue(endColor), fraction));

            }
        }

        return middleColor;
    }

    /**
     * 获取组合颜色
     *
     * @param color 颜色
     * @param ratio 比例
     * @return 生成的颜色
     */
    public static int getColor(int color, float ratio) {
        // Scales only alpha and keeps RGB, e.g. 0x80FF0000 with ratio 0.5 gives 0x40FF0000.
        return (Math.round(Color.alpha(color) * ratio) << 24) | (color & 0x00ffffff);
    }
}
