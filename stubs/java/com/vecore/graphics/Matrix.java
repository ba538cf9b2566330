// Stand-in for the video SDK's matrix (com.vecore, not available): Android's own matrix does the maths.
package com.vecore.graphics;

public class Matrix extends android.graphics.Matrix {
}
