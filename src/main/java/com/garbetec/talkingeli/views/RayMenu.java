package com.garbetec.talkingeli.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Menu with its own toggle: the items stay hidden until the toggle opens the menu, and tapping an
 * item calls its listener and closes the menu.
 */
public class RayMenu extends LinearLayout {

    private boolean expanded = false;

    public RayMenu(Context context, AttributeSet attrs) {
        // Added here, so the toggle is always child 0 and every addItem view follows it.
        super(context, attrs);
        TextView toggle = new TextView(context);
        toggle.setText("Menu");
        toggle.setTextColor(Color.WHITE);
        toggle.setBackgroundColor(0xFF3949AB);
        toggle.setPadding(24, 24, 24, 24);
        toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap on the toggle flips between open and closed.
                setExpanded(!expanded);
            }
        });
        addView(toggle);
    }

    public void addItem(View item, final OnClickListener listener) {
        // Items added while the menu is open show at once. Otherwise they start hidden.
        item.setVisibility(expanded ? VISIBLE : GONE);
        item.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes first, so the listener finds the menu already closed, even when it starts
                // another screen.
                setExpanded(false);
                listener.onClick(view);
            }
        });
        addView(item);
    }

    private void setExpanded(boolean expanded) {
        this.expanded = expanded;
        // Child 0 is the toggle; the items follow it.
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expanded ? VISIBLE : GONE);
        }
    }
}
