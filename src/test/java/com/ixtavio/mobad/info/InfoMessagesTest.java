package com.ixtavio.mobad.info;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import okio.ByteString;

public class InfoMessagesTest {

    @Test
    public void wxInfoEncodesToProtobufAndDecodesBack() throws Exception {
        byte[] bytes = WxInfo.ADAPTER.encode(new WxInfo(1, 150));
        assertArrayEquals(new byte[]{0x08, 0x01, 0x10, (byte) 0x96, 0x01}, bytes);
        WxInfo back = WxInfo.ADAPTER.decode(bytes);
        assertEquals(Integer.valueOf(1), back.wxOpenSdkVer);
        assertEquals(Integer.valueOf(150), back.wxApiVer);
    }

    @Test
    public void xgameInfoDecodesBackToEqualValues() throws Exception {
        XgameInfo back = XgameInfo.ADAPTER.decode(XgameInfo.ADAPTER.encode(
                new XgameInfo(true, "2.1.0", "", ByteString.EMPTY)));
        assertEquals(Boolean.TRUE, back.installed);
        assertEquals("2.1.0", back.version);
        assertEquals("", back.sdkVersion);
    }

    @Test
    public void unknownFieldsAreKeptAndWrittenBack() throws Exception {
        // XgameInfo's string field 3 is unknown to WxInfo; its field 1 reads as wxOpenSdkVer
        byte[] xgame = XgameInfo.ADAPTER.encode(new XgameInfo(true, null, "sdk", ByteString.EMPTY));
        WxInfo wx = WxInfo.ADAPTER.decode(xgame);
        assertEquals(Integer.valueOf(1), wx.wxOpenSdkVer);
        assertNull(wx.wxApiVer);
        assertArrayEquals(xgame, WxInfo.ADAPTER.encode(wx));
    }
}
