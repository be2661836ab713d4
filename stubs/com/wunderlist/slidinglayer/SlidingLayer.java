package com.wunderlist.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the sliding-layer library, which no registry here serves: a container that a tap
 * opens and closeLayer closes; no slide is drawn.
 */
public class SlidingLayer extends FrameLayout {
    private boolean opened;

    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                opened = true;
            }
        });
    }

    public boolean isOpened() {
        return opened;
    }

    /**
     * Closes the layer; the argument asks for a smooth slide.
     */
    public void closeLayer(boolean smoothAnimation) {
        // Ignores the argument and never animates, while the library slides the layer shut.
        opened = false;
    }
}
