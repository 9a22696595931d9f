package com.renvivex.sdk.touch;

import android.graphics.Point;

import java.util.List;

/**
 * One touch report: the number of points, the action and the points' coordinates.
 */
public class TouchData {

    private int mTouchPointCount;
    private int mTouchActionType;
    private List<Point> mTouchCoordinateX;

    public void setTouchActionType(int touchActionType) {
        mTouchActionType = touchActionType;
    }

    public void setTouchCoordinateX(List<Point> touchCoordinateX) {
        mTouchCoordinateX = touchCoordinateX;
    }

    public void setTouchPointCount(int touchPointCount) {
        mTouchPointCount = touchPointCount;
    }
}
