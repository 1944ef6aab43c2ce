/*
 * Tabs this layout creates are its own Tab subclass, so getTabAt and the listener wrapper can cast
 * TabLayout.Tab to Tab. setOnTabSelectedListener adapts the local listener interface to
 * TabLayout's, forwarding each callback with that cast.
 */
package hzy.app.networklibrary.view.xtablayout;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;

import com.google.android.material.tabs.TabLayout;

/**
 * Material TabLayout whose tabs are {@link XTabLayout.Tab} and which takes its own
 * {@link OnTabSelectedListener} (one at a time, as set).
 */
public class XTabLayout extends TabLayout {

    public XTabLayout(Context context) {
        super(context);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static class Tab extends TabLayout.Tab {
    }

    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    @Override
    protected Tab createTabFromPool() {
        // Not taken from the shared pool, which may hold plain TabLayout tabs.
        return new Tab();
    }

    @Nullable
    @Override
    public Tab getTabAt(int index) {
        // The cast holds for tabs made through createTabFromPool; a null result for an index out
        // of range stays null.
        return (Tab) super.getTabAt(index);
    }

    public void setOnTabSelectedListener(@Nullable final OnTabSelectedListener listener) {
        // A null listener passes null on, which clears the listener set earlier.
        TabLayout.OnTabSelectedListener wrapper = listener == null ? null : new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                listener.onTabSelected((Tab) tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                listener.onTabUnselected((Tab) tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                listener.onTabReselected((Tab) tab);
            }
        };
        super.setOnTabSelectedListener(wrapper);
    }
}
