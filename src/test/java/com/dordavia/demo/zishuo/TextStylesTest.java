/*
 * Checks the three text styles by drawing them at chosen seconds onto a Recorder, which captures
 * each draw call instead of painting. Before each test, setUp resets the shared EditState
 * singleton and gives it two nodes: "Hi" from 0 to 6 s and "Yo" from 6 to 20 s. Each test builds a
 * style and draws it through the draw helper, then reads the texts, rects, paints, shadow colours
 * and last matrix the Recorder kept. A node changed inside a test affects only the later draws in
 * that test, because the next setUp resets the singleton.
 */
package com.dordavia.demo.zishuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.dordavia.demo.zishuo.style.HorizontalTextStyle;
import com.dordavia.demo.zishuo.style.RotateTextStyle;
import com.dordavia.demo.zishuo.style.VerticalTextStyle;
import com.vecore.graphics.Matrix;
import com.vecore.models.CanvasObject;
import com.vecore.models.TextLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TextStylesTest {

    /** Keeps what the style draws, on a 480x852 canvas. */
    static class Recorder extends CanvasObject {
        /**
         * The four lists grow together, one entry per drawText call, so the same index in each
         * describes the same call; when a stroke is drawn it comes first.
         */
        final ArrayList<String> texts = new ArrayList<>();
        final ArrayList<Rect> rects = new ArrayList<>();
        final ArrayList<Paint> paints = new ArrayList<>();
        final ArrayList<Integer> shadows = new ArrayList<>();
        /**
         * Each setMatrix overwrites this array, so it holds only the last matrix. It starts at all
         * zeros, so a draw that never sets a matrix reads zeros.
         */
        float[] matrix = new float[9];

        Recorder() {
            // A Canvas with no bitmap is enough because drawText is overridden and nothing reaches
            // it; 480x852 is the size the styles lay out against.
            super(new Canvas(), 480, 852);
        }

        @Override
        public void setMatrix(Matrix m) {
            // For a pure rotation by an angle a, index 0 is cos a and index 1 is -sin a, which the
            // tests below read.
            m.getValues(matrix);
        }

        @Override
        public void drawText(TextLayout layout, int x, int y, Paint paint) {
            texts.add(layout.getText());
            rects.add(new Rect(x, y, x + layout.getWidth(), y + layout.getHeight()));
            // Each paint is copied so that if the style reuses and changes one Paint between
            // calls, earlier entries keep the state they were drawn with.
            paints.add(new Paint(paint));
            // The shadow colour is read through Robolectric's shadow of the paint, which records
            // the colour given to its shadow layer.
            shadows.add(Shadows.shadowOf(paint).getShadowColor());
        }
    }

    @Before
    public void setUp() {
        // Resetting first keeps nodes or edits from an earlier test from leaking through the
        // singleton.
        EditState.getInstance().reset();
        EditState.getInstance().setTextNodes(new ArrayList<>(Arrays.asList(
                new TextNode(0, 6, "Hi"), new TextNode(6, 20, "Yo"))));
    }

    /**
     * Each call gets a fresh Recorder, so captures from two draws never mix.
     */
    private Recorder draw(com.dordavia.demo.zishuo.style.TextStyle style, float seconds) {
        Recorder canvas = new Recorder();
        style.draw(canvas, seconds);
        return canvas;
    }

    @Test
    public void eachModeDrawsTheNodeOfItsTimeWithItsAnimation() {
        // Rotate turns its node on its side as it starts, then holds it turned a quarter.
        Recorder rotate = draw(new RotateTextStyle(RuntimeEnvironment.getApplication()), 1f);
        // At 1 s only the first node, which runs from 0 to 6, is current.
        assertEquals(Arrays.asList("Hi"), rotate.texts);
        // cos 90 = 0 and |sin 90| = 1 show a quarter turn; the absolute value leaves the direction
        // open.
        assertEquals(0f, rotate.matrix[0], 1e-6);
        assertEquals(1f, Math.abs(rotate.matrix[1]), 1e-6);
        float[] turning = draw(new RotateTextStyle(RuntimeEnvironment.getApplication()), 0.1f).matrix;
        // At 0.1 s the turn has begun but is not yet complete: cos is still above 0.5 (less than
        // 60 degrees) and sin is above 0.1.
        assertTrue(turning[0] > 0.5f && Math.abs(turning[1]) > 0.1f);
        // The second node starts at 6 s, its animation from its own start.
        Recorder later = draw(new RotateTextStyle(RuntimeEnvironment.getApplication()), 7f);
        assertEquals(Arrays.asList("Yo"), later.texts);
        // At 7 s, "Yo" is 1 s into its node, just as "Hi" is at 1 s, so equal rects show that
        // placement follows the time since the node started.
        assertEquals(rotate.rects, later.rects);

        // Horizontal turns in from its side as the node starts, then holds level.
        Recorder horizontal = draw(new HorizontalTextStyle(RuntimeEnvironment.getApplication()), 0.1f);
        assertEquals(Arrays.asList("Hi"), horizontal.texts);
        // A non-zero skew at 0.1 s means the text is still turned.
        assertEquals(false, horizontal.matrix[1] == 0f);
        assertEquals(0f, draw(new HorizontalTextStyle(RuntimeEnvironment.getApplication()), 1f).matrix[1], 1e-6);

        // Vertical lays one character a line, in a box one character wide.
        Recorder vertical = draw(new VerticalTextStyle(RuntimeEnvironment.getApplication()), 5f);
        // At 5 s the first node is still current, and its two characters are joined by a newline.
        assertEquals(Arrays.asList("H\ni"), vertical.texts);
    }

    @Test
    public void styleItemsOfferTheStyleInColours() {
        // The style of the third item is drawn and compared with that item's colour.
        StyleItem yellow = new RotateTextStyle(RuntimeEnvironment.getApplication()).getStyleItems().get(2);
        Recorder canvas = draw(yellow.getStyle(), 1f);
        assertEquals(yellow.getColor(), canvas.paints.get(0).getColor());
        // The first item keeps the node's own colour.
        Recorder own = draw(new RotateTextStyle(RuntimeEnvironment.getApplication()).getStyleItems().get(0).getStyle(), 1f);
        // White is what the first item draws with in this setup.
        assertEquals(Color.WHITE, own.paints.get(0).getColor());
    }

    @Test
    public void theNodesStrokeIsDrawnUnderTheTextWhichCastsItsShadow() {
        TextNode node = EditState.getInstance().getTextNodes().get(0);
        // The 0.4 border width is expected to come out as the 2-pixel stroke asserted below.
        node.setBorderWidth(0.4f);
        node.setStrokeColor("#2196f3");
        // An alpha of 0.5 gives 0.5 * 255 = 127.5, and the assertion expects 127, the truncated
        // value.
        node.setShadowAlpha(0.5f);
        Recorder canvas = draw(new RotateTextStyle(RuntimeEnvironment.getApplication()), 1f);
        // Two draws are expected: the stroke first, then the fill over it.
        assertEquals(2, canvas.paints.size());
        Paint stroke = canvas.paints.get(0), text = canvas.paints.get(1);
        assertEquals(Paint.Style.STROKE, stroke.getStyle());
        assertEquals(2f, stroke.getStrokeWidth(), 1e-6);
        assertEquals(0xff2196f3, stroke.getColor());
        assertEquals(Paint.Style.FILL, text.getStyle());
        assertEquals(Color.WHITE, text.getColor());
        // Index 1 is the fill draw, so the shadow belongs to the text paint, not to the stroke.
        assertEquals(127, Color.alpha(canvas.shadows.get(1)));
        // Without a stroke only the text is drawn.
        node.setBorderWidth(0);
        // With a border width of 0, only the fill is drawn.
        assertEquals(1, draw(new RotateTextStyle(RuntimeEnvironment.getApplication()), 1f).paints.size());
    }

    @Test
    public void noNodeAfterTheLastOneEnds() {
        // At 25 s, "Yo" has ended (at 20 s) and no node follows.
        assertEquals(0, draw(new RotateTextStyle(RuntimeEnvironment.getApplication()), 25f).texts.size());
    }
}
