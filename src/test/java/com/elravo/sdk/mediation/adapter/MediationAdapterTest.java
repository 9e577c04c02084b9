package com.elravo.sdk.mediation.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.elravo.sdk.business.engine.AdEngine;
import com.elravo.sdk.dg.bean.SlotBean;
import com.torlania.cloud.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MediationAdapterTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void listsASlotsConfigAndEditsAValue() throws Exception {
        new AdEngine(app, null);
        SlotBean slot = new SlotBean(new JSONObject().put("slot_key", "s1").put("ad_type", 6));
        MediationAdapter adapter = new MediationAdapter();
        adapter.setAdapterData(List.of(slot));

        View row = adapter.getView(0, null, new FrameLayout(app));
        TextView title = row.findViewById(R.id.noah_tvMediationTitle);
        assertEquals("[+] s1", title.getText().toString());

        title.performClick();
        assertEquals("[-] s1", title.getText().toString());
        EditText editor = row.findViewById(R.id.noah_etMediation);
        assertTrue(editor.getText().toString(), editor.getText().toString().contains("\"ad_type\": 6"));

        editor.setText(new JSONObject().put("slot_key", "s1").put("ad_type", 7).toString());
        assertEquals(7, slot.getJson().getInt("ad_type"));
    }
}
