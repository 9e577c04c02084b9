package com.elravo.sdk.mediation.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.dg.bean.LogItem;
import com.torlania.cloud.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LogAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Log lines show in the log layout, errors in red, and a long press copies the line. */
    @Test
    public void showsLogLinesAndCopiesOneOnLongPress() {
        new AdEngine(app, null);
        LogAdapter adapter = new LogAdapter();
        adapter.setSearchText("slot1");
        adapter.setAdapterData(List.of(new LogItem(LogItem.LEVEL_INFO, "{*} [Noah-Core] load success slot1"),
                new LogItem(LogItem.LEVEL_ERROR, "load error: timeout")));
        FrameLayout parent = new FrameLayout(app);

        TextView info = adapter.getView(0, null, parent).findViewById(R.id.noah_etLogContent);
        View errorRow = adapter.getView(1, null, parent);
        parent.addView(errorRow);
        TextView error = errorRow.findViewById(R.id.noah_etLogContent);
        assertEquals("{*} [Noah-Core] load success slot1", info.getText().toString());
        assertEquals(Color.WHITE, info.getCurrentTextColor());
        assertEquals(Color.RED, error.getCurrentTextColor());

        error.performLongClick();
        ClipboardManager cm = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("load error: timeout", cm.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
