/*
 * Turns a pair of x and y sensor readings into one of four screen angles: 0, 90, 180 or 270.
 */
package com.jalmeza.android.teacher.camera.util;

/**
 * 获取手机旋转角度
 */
public class AngleUtil {

    /**
     * The axis with the larger magnitude decides. x must pass 4 and y must pass 7 in either
     * direction, else 0 stays; e.g. x=6, y=2 gives 270, while x=3, y=1 gives 0.
     */
    public static int getSensorAngle(float x, float y) {

        int angle = 0;
        if ((Math.abs(x) > Math.abs(y))) {
            if (x > 4) {
                angle = 270;   //屏幕顶部在右边
            } else if (x < -4) {
                angle = 90;    //屏幕顶部在左边
            }
        } else {
            if (y > 7) {    //屏幕顶部朝上

            } else if (y < -7) {  //屏幕顶部朝下
                angle = 180;
            }
        }
        return angle;
    }


}
