/*
 * Reads the display size and turns a touch point into a clockwise angle measured from straight up
 * around a centre point. The two static helpers share no state.
 */
package com.belrevel.wifi.util.UIUtil;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.view.Display;

import com.belrevel.wifi.entity.bean.ScreenBean;

public class ScreenUtil {

    public static ScreenBean getScreenSize(Context context) {
        // The cast means the context must be an Activity; any other Context throws
        // ClassCastException.
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        ScreenBean screenBean = new ScreenBean();
        screenBean.setScreenHeight(size.y);
        screenBean.setScreenWidth(size.x);
        return screenBean;
    }

    public static int getRotationBetweenLines(float cx, float cy, float xInView, float yInView) {
        double rotation = 0;

        // With a nonzero cx, k1 is always zero, so the reference line is horizontal and tmpDegree
        // reduces to the atan of |k2| in degrees.
        double k1 = (double) (cy - cy) / (cx * 2 - cx);
        double k2 = (double) (yInView - cy) / (xInView - cx);
        // Example: centre (100,100) and touch (200,0) give k2 = -1 and tmpDegree 45, and the first
        // branch returns 90 - 45 = 45.
        double tmpDegree = Math.atan(Math.abs(k1 - k2) / (1 + k1 * k2)) / Math.PI * 180;

        // Screen y grows downward, so yInView < cy means the touch is above the centre.
        if (xInView > cx && yInView < cy) {  //第一象限
            rotation = 90 - tmpDegree;
        } else if (xInView > cx && yInView > cy) //第二象限
        {
            rotation = 90 + tmpDegree;
        } else if (xInView < cx && yInView > cy) { //第三象限
            rotation = 270 - tmpDegree;
        } else if (xInView < cx && yInView < cy) { //第四象限
            rotation = 270 + tmpDegree;
        } else if (xInView == cx && yInView < cy) {
            rotation = 0;
        } else if (xInView == cx && yInView > cy) {
            rotation = 180;
        }

        // A point on the centre's horizontal line matches no branch and returns 0. The cast
        // truncates the fraction toward zero.
        return (int) rotation;
    }
}
