/*
 * Draws an editable outline around a caption given as four corner points, with delete, effect and
 * controller handles at corners 0, 1 and 2, and turns touches into callbacks. Handle hit boxes are
 * only recorded in onDraw, so they work only after a draw while active. A press inside the quad
 * sets longPressed after 10 ms, after which moves are reported as drags. A press on the controller
 * reports scale and rotation about the quad's centre. show loads the handle bitmaps and release
 * recycles them. Until show runs, no handles are drawn or hit.
 */
package com.dordavia.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.dordavia.R;

import java.util.List;

public class CaptionDrawRect extends View {

	private final String TAG = "CaptionDrawRect";

	private Bitmap controllerBitmap = null;
	private Bitmap deleteBitmap = null;
	private Bitmap effectBitmap = null;

	private RectMoveListener rectListener;
	private PointF lastPoint = new PointF(0, 0);

	/**
	 * These start empty, and an empty RectF contains no point, so handle hits fail until the first
	 * active draw.
	 */
	private RectF controllerBounds = new RectF();
	private RectF deleteBounds = new RectF();
	private RectF effectBounds = new RectF();

	private ActionListener actionListener;
	private PointTapListener pointListener;

	/**
	 * Cycles through 0, 1 and 2. It starts at 1 to match the middle effect icon that show loads.
	 */
	private int effectIndex = 1; // 特效

	/**
	 * Index 0 is the normal white stroke. Index 1 is the translucent red used while longPressed is
	 * true.
	 */
	private int[] strokeColors = new int[]{Color.WHITE, Color.argb(100, 255, 0, 0)};

	public void setRectListener(RectMoveListener rectListener) {
		this.rectListener = rectListener;
	}

	public void setActionListener(ActionListener actionListener) {
		this.actionListener = actionListener;
	}

	public void setPointListener(PointTapListener pointListener) {
		this.pointListener = pointListener;
	}

	private Paint paint = new Paint();

	//外層框是否顯示
	public boolean isActive() {
		return active;
	}

	private boolean active = false;

	public void setActive(boolean active) {
		if (this.active != active) { //可能多次調用
			this.active = active;
			invalidate();
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Points must hold at least four entries, taken in order as the quad's corners.
		if (active && null != points) {
			paint.setColor(strokeColors[longPressed ? 1 : 0]); // 边框颜色
			paint.setAntiAlias(true); // 抗锯齿
			paint.setStrokeWidth(4f); // 描边宽度
			paint.setStyle(Paint.Style.STROKE);

			setLayerType(View.LAYER_TYPE_SOFTWARE, null); //提升图片阴影效果显示 ，但消耗部分cpu
			paint.setShadowLayer(0.5f, 1, 1, 0x47000000);

			canvas.drawLine(points.get(0).x, points.get(0).y, points.get(1).x, points.get(1).y, paint);
			canvas.drawLine(points.get(1).x, points.get(1).y, points.get(2).x, points.get(2).y, paint);
			canvas.drawLine(points.get(2).x, points.get(2).y, points.get(3).x, points.get(3).y, paint);
			canvas.drawLine(points.get(3).x, points.get(3).y, points.get(0).x, points.get(0).y, paint);

			if (null != effectBitmap) {
				PointF effectPoint = points.get(1);
				//绘制图片
				canvas.drawBitmap(effectBitmap, effectPoint.x - effectBitmap.getWidth() / 2, effectPoint.y - effectBitmap.getHeight() / 2, paint);
				// The bounds match the drawn bitmap, centred on the corner. A 40x40 icon at
				// (100,50) covers (80,30) to (120,70).
				effectBounds.set(effectPoint.x - effectBitmap.getWidth() / 2, effectPoint.y - effectBitmap.getHeight() / 2, effectPoint.x - effectBitmap.getWidth() / 2 + effectBitmap.getWidth(), effectPoint.y - effectBitmap.getHeight() / 2 + effectBitmap.getHeight());
			}
			if (null != deleteBitmap) {
				PointF deletePoint = points.get(0);
				canvas.drawBitmap(deleteBitmap, deletePoint.x - deleteBitmap.getWidth() / 2, deletePoint.y - deleteBitmap.getHeight() / 2, paint);
				deleteBounds.set(deletePoint.x - deleteBitmap.getWidth() / 2, deletePoint.y - deleteBitmap.getHeight() / 2, deletePoint.x - deleteBitmap.getWidth() / 2 + deleteBitmap.getWidth(), deletePoint.y - deleteBitmap.getHeight() / 2 + deleteBitmap.getHeight());
			}
			if (null != controllerBitmap) {
				PointF controllerPoint = points.get(2);
				canvas.drawBitmap(controllerBitmap, controllerPoint.x - controllerBitmap.getWidth() / 2, controllerPoint.y - controllerBitmap.getHeight() / 2, paint);
				controllerBounds.set(controllerPoint.x - controllerBitmap.getWidth() / 2, controllerPoint.y - controllerBitmap.getHeight() / 2, controllerPoint.x - controllerBitmap.getWidth() / 2 + controllerBitmap.getWidth(), controllerPoint.y - controllerBitmap.getHeight() / 2 + controllerBitmap.getHeight());
			}

		}
	}

	private PointF center = new PointF();
	private boolean deleteTapped = false;
	private boolean onEffectArea = false;
	private boolean tapped = false;

	private final int LONG_PRESS_MSG = 100;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the view, so messages
	 * run on that thread.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case LONG_PRESS_MSG: {
					// 进入长按移动
					longPressed = true;
					invalidate();
				}
				break;
				default:
					break;
			}
		}
	};


	private PointF downPoint =new PointF(0,0);

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		if (null != points) {
			switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					// Clears any long-press message left from an earlier press before a new
					// gesture starts.
					handler.removeMessages(LONG_PRESS_MSG);
					downPoint.set(x,y);
					longPressed = false;
					if (active) {
						tapped = false;
						// Both handles are tested before the controller. If the two boxes overlap,
						// the lift branch gives delete priority.
						deleteTapped = deleteBounds.contains(x, y);
						onEffectArea = effectBounds.contains(x, y);
						if (!deleteTapped && !onEffectArea) {
							onController = controllerBounds.contains(x, y);
							//获取区域
							RectF rectF = new RectF();
							Path path = new Path();
							path.moveTo(points.get(0).x, points.get(0).y);
							path.lineTo(points.get(1).x, points.get(1).y);
							path.lineTo(points.get(2).x, points.get(2).y);
							path.lineTo(points.get(3).x, points.get(3).y);
							path.close(); //封闭  防止区域无法成环
							path.computeBounds(rectF, true);
							Region region = new Region();
							region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
							if (region.contains((int) x, (int) y)) {
								tapped = true;
								// After 10 ms the handler sets longPressed, so a press held inside
								// the quad switches to dragging almost at once.
								handler.sendEmptyMessageDelayed(LONG_PRESS_MSG, 10); //延时发送消息，进入长按移动状态
							}
							// lastPoint is only reset here when neither the delete nor the effect
							// handle was hit.
							lastPoint.set(x, y);
						}
					}
					break;
				case MotionEvent.ACTION_MOVE: {
					if (active && !deleteTapped) {
						// The centre is the midpoint of the diagonal from corner 0 to corner 2.
						center.set((points.get(0).x + points.get(2).x) / 2, (points.get(0).y + points.get(2).y) / 2);
						// Dragging takes priority, so a press on the controller that also started
						// the long-press timer moves instead of scaling.
						if (longPressed) {
							if (null != rectListener) {
								tapped = false;
								rectListener.onMove(lastPoint, new PointF(x, y));
							}
						} else if (onController) {

							double lastDistance = Math.sqrt(Math.pow(lastPoint.x - center.x, 2.0) + Math.pow(lastPoint.y - center.y, 2.0));   //sqrt是开根号
							double distance = Math.sqrt(Math.pow(x - center.x, 2.0) + Math.pow(y - center.y, 2.0));

							// Scale is the relative change in distance from the centre: 100 to 110
							// gives 0.1. If lastPoint sits exactly on the centre, the division
							// gives an infinite or NaN float.
							float scale = (float) ((distance - lastDistance) / lastDistance);

							// Moving from straight right of the centre to straight below it gives
							// π/2, or 90 degrees, which is passed as -90. Crossing the negative x
							// axis can make the difference jump by nearly 360 degrees.
							float radians = (float) (Math.atan2(y - center.y, x - center.x) - Math.atan2(lastPoint.y - center.y, lastPoint.x - center.x)); //弧度
							float angle = (float) (radians * 180 / Math.PI); //角度

							if (null != rectListener) {
								tapped = false;
								rectListener.onScaleRotate(scale, -angle);
							}
						}
						// Updated on every move, so onMove and onScaleRotate always receive step
						// deltas, not totals since the press.
						lastPoint.set(x, y);
					}
					break;
				}
				case MotionEvent.ACTION_CANCEL:
				case MotionEvent.ACTION_UP: {
					handler.removeMessages(LONG_PRESS_MSG);
					longPressed = false;
					if (active) {
						onController = false;
						longPressed = false;
						if (deleteTapped) {
							//点击删除
							deleteTapped = false;
							// Only a lift deletes; a cancel (a parent took the gesture) does not.
							if (null != actionListener && event.getAction() == MotionEvent.ACTION_UP) {
								actionListener.onDelete();
							}
						} else if (onEffectArea) {
							//特效
							effectIndex++;
							if (effectIndex > 2) {
								effectIndex = 0;
							}
							if (null != actionListener) {
								if (effectIndex == 0) {
									effectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_left_new);
								} else if (effectIndex == 1) {
									effectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_mid_new);
								} else {
									effectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_right_new);
								}
								actionListener.onEffectChanged(effectIndex);
							}
							onEffectArea = false;
						} else {
							// Movement of more than 10 pixels on either axis since the press means
							// a drag, so a 12 pixel shift in x reports no tap.
							if (Math.abs(downPoint.x -x) > 10 || Math.abs(downPoint.y -y)>10) {
								tapped = false;
							} else {
								tapped = true;
							}

							if (tapped && null != pointListener) {
								pointListener.onPointTap(x, y);
							}
						}
					} else {
						// While inactive, every lift or cancel reports a tap at the release point.
						if (null != pointListener) {
							pointListener.onPointTap(x, y);
						}
					}
					// Redraws so the stroke colour and any new effect icon show.
					invalidate();
					break;
				}
				default:
					break;
			}
			// All events are consumed while points are set, including touches outside the quad.
			return true;
		}
		longPressed = false;
		handler.removeMessages(LONG_PRESS_MSG);
		return super.onTouchEvent(event);
	}

	private List<PointF> points;

	private boolean onController = false;

	private boolean longPressed = false;

	public interface ActionListener {
		void onDelete();

		void onEffectChanged(int effectIndex);
	}

	/**
	 * onMove receives the previous and current touch points. onScaleRotate receives the relative
	 * scale change and the rotation in degrees, negated.
	 */
	public interface RectMoveListener {
		void onMove(PointF last, PointF current);  //移动位置

		void onScaleRotate(float scale, float angle); //缩小放大 缩放角度
	}

	public interface PointTapListener {
		void onPointTap(float x, float y);
	}

	public CaptionDrawRect(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The list is stored as given, so later changes to it appear at the next draw.
	 */
	public void setPoints(List<PointF> points) {
		this.points = points;
		invalidate();
	}

	public List<PointF> getPoints() {
		return points;
	}

	/**
	 * Points and the active flag are kept, so a later show draws the same outline again.
	 */
	public void release() {
		setVisibility(View.GONE);
		if (null != deleteBitmap) {
			deleteBitmap.recycle();
			deleteBitmap = null;
		}

		if (null != controllerBitmap) {
			controllerBitmap.recycle();
			controllerBitmap = null;
		}

		if (null != effectBitmap) {
			effectBitmap.recycle();
			effectBitmap = null;
		}
	}

	public void show() {
		controllerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_controller_new);
		deleteBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_delete_new);
		effectBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.subtitle_effect_mid_new);
		setVisibility(View.VISIBLE);
	}
}
