/*
 * Round-trips Parcelable objects through ParcelCodec.encode and decode with each type's CREATOR
 * and checks that their fields survive. Empty or malformed input decodes to null instead of
 * throwing.
 */
package com.dordavia.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.dordavia.demo.zishuo.TextNode;
import com.vecore.models.VisualFilterConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelCodecTest {

    @Test
    public void filterSelectionSurvivesEncoding() {
        IMediaParamImp param = new IMediaParamImp();
        param.setBrightness(0.25f);
        // The filter settings are set through the FilterHost interface that IMediaParamImp
        // implements.
        FilterHost host = param;
        host.setFilterMenuIndex(3);
        host.setFilterType(2);
        host.setLookupConfig(new VisualFilterConfig(7).setDefaultValue(0.4f));

        // Decoding with IMediaParamImp.CREATOR gives back a new object of the same type.
        IMediaParamImp back = ParcelCodec.decode(ParcelCodec.encode(param), IMediaParamImp.CREATOR);

        assertEquals(0.25f, back.getBrightness(), 0);
        // Contrast was never set and comes back as NaN; JUnit treats NaN as equal to NaN here.
        assertEquals(Float.NaN, back.getContrast(), 0);
        assertEquals(3, back.getFilterMenuIndex());
        assertEquals(2, back.getFilterType());
        assertEquals(7, back.getLookupConfig().getId());
        assertEquals(0.4f, back.getLookupConfig().getDefaultValue(), 0);
    }

    @Test
    public void textNodeKeepsFontAndBorder() {
        TextNode node = new TextNode(1, 2.5f, "hello");
        node.setFont("/fonts/a.ttf");
        node.setBorderWidth(0.3f);
        node.setStrokeColor("#ff0000");

        // It is the copy that gets encoded, so the check also covers that copy keeps the font,
        // border and stroke.
        TextNode back = ParcelCodec.decode(ParcelCodec.encode(node.copy()), TextNode.CREATOR);

        assertEquals("hello", back.getText());
        assertEquals(2.5f, back.getEnd(), 0);
        assertEquals("/fonts/a.ttf", back.getFont());
        assertEquals(0.3f, back.getBorderWidth(), 0);
        assertEquals("#ff0000", back.getStrokeColor());
    }

    @Test
    public void emptyOrBrokenInputGivesNull() {
        assertNull(ParcelCodec.decode("", TextNode.CREATOR));
        // A short string that is not a valid encoding also gives null.
        assertNull(ParcelCodec.decode("AAAA", IMediaParamImp.CREATOR));
    }
}
