/*
 * Puts the same fixed spacing on all four sides of every RecyclerView item, so neighbouring items
 * end up twice that value apart.
 */
package com.pelrotro.screenrecorder.view;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private int spacing;

    GridSpacingDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.left = spacing; outRect.bottom = spacing; outRect.right = spacing; outRect.top = spacing;
    }
}
