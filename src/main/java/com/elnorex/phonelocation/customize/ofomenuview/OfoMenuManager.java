/*
 * Builds, in code, a full-screen dimmed overlay holding a vertical panel whose top edge is drawn
 * as an upward curve, with one inflated item layout per row. The Builder collects the curve size,
 * color and top-offset resources and the item layouts; build creates the views at once, so every
 * setter must come before build. The caller adds getRootView to its layout; open and close only
 * toggle visibility, and tapping the dim area or any item closes the menu, an item first reporting
 * its index.
 */
package com.elnorex.phonelocation.customize.ofomenuview;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class OfoMenuManager {
    private final FrameLayout root;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private OfoMenuManager(Builder b) {
        Activity a = b.activity;
        root = new FrameLayout(a);
        root.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
        // Semi-transparent black in ARGB, alpha 0x80.
        root.setBackgroundColor(0x80000000);
        root.setVisibility(View.GONE);
        // A clickable root consumes touches so nothing beneath reacts while the overlay is shown.
        root.setClickable(true);
        root.setOnClickListener(v -> close());

        // Curve height in pixels is radian × 20 dp; radian 2 on a density 3.0 screen gives (int)(2
        // × 20 × 3.0) = 120 px, and radian 0 gives a flat top.
        int arc = (int) (b.radian * 20 * a.getResources().getDisplayMetrics().density);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // b.color is a color resource id; 0 means none was set, so white is used.
        paint.setColor(b.color != 0 ? ContextCompat.getColor(a, b.color) : Color.WHITE);
        Path path = new Path();
        LinearLayout panel = new LinearLayout(a) {
            // Fills the panel's own background: from the left edge arc pixels down, a quadratic
            // curve with its control point arc pixels above the top center rises to y = 0.25·arc −
            // 0.5·arc + 0.25·arc = 0 at the middle and returns to arc at the right edge, then the
            // shape closes along the bottom.
            @Override
            protected void onDraw(Canvas c) {
                int w = getWidth(), h = getHeight();
                path.reset();
                path.moveTo(0, arc);
                path.quadTo(w / 2f, -arc, w, arc);
                path.lineTo(w, h);
                path.lineTo(0, h);
                path.close();
                c.drawPath(path, paint);
            }
        };
        // LinearLayout skips onDraw by default; without this the curved background would not be
        // drawn.
        panel.setWillNotDraw(false);
        panel.setOrientation(LinearLayout.VERTICAL);
        // Top padding of arc keeps the first item below the curve.
        panel.setPadding(0, arc, 0, 0);
        // A clickable panel absorbs taps between items so they don't reach the root and close the
        // menu.
        panel.setClickable(true);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(-1, -1);
        // b.position is a dimension resource id giving the panel's top margin; 0 means the panel
        // starts at the top.
        lp.topMargin = b.position != 0 ? a.getResources().getDimensionPixelSize(b.position) : 0;
        root.addView(panel, lp);

        LayoutInflater inflater = LayoutInflater.from(a);
        for (int i = 0; i < b.items.size(); i++) {
            int pos = i;
            View item = inflater.inflate(b.items.get(i), panel, false);
            // Forces each item to the panel's full width (-1 is MATCH_PARENT) whatever its layout
            // says.
            item.getLayoutParams().width = -1;
            item.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(pos);
                close();
            });
            panel.addView(item);
        }
    }

    public View getRootView() {
        return root;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void open() {
        root.setVisibility(View.VISIBLE);
    }

    public void close() {
        root.setVisibility(View.GONE);
    }

    public boolean isOpen() {
        return root.getVisibility() == View.VISIBLE;
    }

    public static class Builder {
        private final Activity activity;
        private final List<Integer> items = new ArrayList<>();
        private int radian, color, position;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setRadian(int radian) {
            this.radian = radian;
            return this;
        }

        public Builder setOfoBackColor(int colorRes) {
            this.color = colorRes;
            return this;
        }

        public Builder setOfoPosition(int dimenRes) {
            this.position = dimenRes;
            return this;
        }

        public Builder addItemContentView(int layoutRes) {
            items.add(layoutRes);
            return this;
        }

        public OfoMenuManager build() {
            return new OfoMenuManager(this);
        }
    }
}
