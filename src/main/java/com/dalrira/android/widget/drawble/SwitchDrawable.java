/*
 * Draws a two-state switch as a Drawable: two centred bitmaps that cross-fade by alpha, and over
 * them a white pill-shaped knob whose two rounded ends travel between a left and a right end
 * point. The checked state comes from the host's drawable state in onStateChange, which flips
 * mChecked and starts an animation. Either two ValueAnimators run together and write mleftRadio
 * and mrightRadio, or a loop scheduled every 16 ms through scheduleSelf and update writes only
 * mrightRadio. Each step calls invalidateSelf, so draw reads the current progress and mRunning to
 * pick animated or resting positions. Sizes are fixed in dp at construction and recentred in
 * onBoundsChange, and the layout direction from setDirection mirrors the knob's travel.
 */
package com.dalrira.android.widget.drawble;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import com.dalrira.android.widget.QkSwitch;

public class SwitchDrawable extends Drawable implements Animatable{
	/**
	 * Set true when the animator set starts and by every scheduleSelf call; cleared when the set
	 * ends or when update reaches full progress. The draw helpers use the resting knob position
	 * whenever it is false.
	 */
	private boolean mRunning = false;
	/**
	 * The last animator set started by inlineAnimator, kept so the next start can cancel it.
	 */
	private AnimatorSet mAnimSet;
	private boolean mChecked = false;
	private boolean mInEditMode = false;
	private boolean mAnimEnable = true;
	int mBoxWidth;
	int mHalfWidth;
	int mBoxHeight;
	private int mWidth;
	private int mHeight;
	int mFrameWidth;
	int mFrameStrokeColor = Color.rgb(217,217,217);
	/**
	 * Defaults to 0xFFD9D9D9, assigned in the constructor.
	 */
	private int mUnCheckColor;
	int mCircleStrokeColor = Color.rgb(227,227,227);
	
	private Paint mCirclePaint;
	private Paint mCircleShdowPaint;
	private Paint mCircleFramePaint;
	private Paint mBitmapFillPaint;
	private Paint mFramePaint;
	
	private int mBitmpaId;
	private Bitmap mSeletcedBitmap;
	/**
	 * Holds the most recently decoded selected image, so updataDrable(true) can restore it after
	 * mSeletcedBitmap was swapped for the unselected one.
	 */
	private Bitmap mTempSelectedBitmap;
	private Bitmap mUnselectedBitmap;
	
	private RectF mBoxRect;
	
	private int mBitmapWidth;
	private int mBitmapHeight;
	/**
	 * Half the selected bitmap's height, which draw uses as the knob radius, so the knob size
	 * follows the bitmap rather than mBoxHeight.
	 */
	int mHalfHeight;
	private int mAnimDuration;
	
	private int DP_1;
    private int DP_2;
    private int DP_OFF;
	
	/**
	 * Built once on the first getFramePath call and then reused, so later bounds or radius changes
	 * do not rebuild it.
	 */
	private Path mFramePath;
	
	/**
	 * Reused on every draw to hold the knob's two end circles instead of allocating new rects per
	 * frame.
	 */
	RectF mLeftCircleRect = new RectF();
    RectF mRightCircleRect = new RectF();
    // Animation progress (0..1) of the two ends of the knob
    private float mrightRadio;
    private float mleftRadio;
    
    float radius;
    float tempRadio;
    
    public boolean isStartUnCheck = true;
    /**
     * Selects in start between the 16 ms frame loop (true) and the animator set (false).
     */
    boolean isUserSelfAnim = false;
    private QkSwitch mQkSwitch;
    /**
     * Posted through scheduleSelf; each run advances the frame-loop progress.
     */
    private final Runnable mUpdater = new Runnable() {
        @Override
        public void run() {
            update();
        }
    };
    
    /**
     * Uptime in ms stored by resetAnimation; update measures elapsed time from it.
     */
    private long mStartTime;
    private int mDirection = 0;
    private Context mContext;
	
	public SwitchDrawable(Context context, QkSwitch qkSwitch){
		this(context);
		mQkSwitch = qkSwitch;
	}
	
	/**
	 * The order matters: dp values are needed for the sizes, and the sizes for centring the
	 * bitmap. Both bitmaps are looked up by resource name in the app's own package, and the
	 * selected one must decode because its size sets mBitmapTop, mBitmapLeft and mHalfHeight.
	 */
	public SwitchDrawable(Context context){
        unCheckColor(0xFFD9D9D9);
        animDuration(200);

        mContext = context;
        
        DP_1 = ThemeUtil.dpToPx(mContext, 1);
        DP_2 = ThemeUtil.dpToPx(mContext, 2);
        DP_OFF = ThemeUtil.dpToPx(mContext, 2);
        
        mBoxWidth = ThemeUtil.dpToPx(mContext, 40);
        mHalfWidth = ThemeUtil.dpToPx(mContext, 20);
        mBoxHeight = ThemeUtil.dpToPx(mContext, 24);
        
        // Example at density 2: box 80 by 48 px, so the intrinsic size is 82 by 68 px, leaving 10
        // dp of vertical room around the box.
        mWidth = mBoxWidth + DP_1;
        mHeight = mBoxHeight + DP_1 * 10;
        mFrameWidth = DP_1;

        mCirclePaint = new Paint();
        mCirclePaint.setAntiAlias(true);
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setStrokeWidth(0);
        mCirclePaint.setColor(0xFFFFFFFF);
        // The knob casts a soft shadow 2 dp below itself.
        mCirclePaint.setShadowLayer(DP_2, 0, DP_2, Color.argb(61, 0, 0, 0));

        mCircleShdowPaint = new Paint();
        mCircleShdowPaint.setAntiAlias(true);
        mCircleShdowPaint.setStyle(Paint.Style.FILL);
        mCircleShdowPaint.setStrokeWidth(0);
        mCircleShdowPaint.setColor(0xFF000000);
        mCircleShdowPaint.setShadowLayer(30, 5, 2,Color.argb(125, 255, 0, 0));
        
        mCircleFramePaint = new Paint();
        mCircleFramePaint.setAntiAlias(true);
        mCircleFramePaint.setStyle(Paint.Style.FILL);
        mCircleFramePaint.setStrokeWidth(0);
        mCircleFramePaint.setColor(0xFF000000);
        mCircleFramePaint.setShadowLayer(DP_1 * 8, 0, DP_1 * 8, Color.argb(255, 0, 0, 0));
        
        mBitmapFillPaint = new Paint();
        mBitmapFillPaint.setAntiAlias(true);
        mBitmapFillPaint.setStyle(Paint.Style.FILL);
        
        mFramePaint = new Paint();
        mFramePaint.setAntiAlias(true);
        mFramePaint.setStyle(Paint.Style.FILL);
        mFramePaint.setStrokeWidth(DP_1);
        mFramePaint.setColor(0xFFFFFFFF);
        
        mBitmpaId = mContext.getResources().getIdentifier("qkwidget_switch_select", "drawable", mContext.getPackageName());
        mTempSelectedBitmap = BitmapFactory.decodeResource(mContext.getResources(), mBitmpaId);
        mSeletcedBitmap = mTempSelectedBitmap;
        int mUnselectedBitmpaId = mContext.getResources().getIdentifier("qkwidget_switch_unselect", "drawable", mContext.getPackageName());
        mUnselectedBitmap = BitmapFactory.decodeResource(mContext.getResources(), mUnselectedBitmpaId);
        // The bitmap is centred in the intrinsic size, not the current bounds. Example: width 82
        // and bitmap width 60 give left 11.
        mBitmapTop = mHeight / 2 - mSeletcedBitmap.getHeight() / 2;
        mBitmapLeft = mWidth / 2 - mSeletcedBitmap.getWidth() / 2;
        mViewCenterX = mWidth/2;
        mViewCenterY = mHeight/2;
        mPath = new Path();
        mBoxRect = new RectF();
        
        mBitmapWidth = mSeletcedBitmap.getWidth();
        mBitmapHeight = mSeletcedBitmap.getHeight();
        mHalfHeight = mBitmapHeight / 2;
	}
	
	/**
	 * Decodes the resource, records it as the restore target for updataDrable, then hands it to
	 * the Bitmap overload to recompute position and knob radius.
	 */
	public void setSelectedDrawableBitmap(int id){
	    mBitmpaId = id;
	    mTempSelectedBitmap = BitmapFactory.decodeResource(mContext.getResources(), id);
        mSeletcedBitmap = mTempSelectedBitmap;
        setSelectedDrawableBitmap(mSeletcedBitmap);
	}
	
	/**
	 * Replaces only the image; its position still comes from the selected bitmap's size.
	 */
	public void setUnSelectedDrawableBitmap(int resId){
	    mUnselectedBitmap = BitmapFactory.decodeResource(mContext.getResources(), resId);
	}
	
	/**
	 * A null bitmap is ignored. Otherwise the offsets and mHalfHeight are recomputed, which also
	 * changes the knob radius used by draw.
	 */
	public void setSelectedDrawableBitmap(Bitmap bitmap){
	    if(bitmap != null){
	        mSeletcedBitmap = bitmap;
	        mBitmapTop = mHeight / 2 - mSeletcedBitmap.getHeight() / 2;
	        mBitmapLeft = mWidth / 2 - mSeletcedBitmap.getWidth() / 2;
	        mBitmapWidth = mSeletcedBitmap.getWidth();
	        mBitmapHeight = mSeletcedBitmap.getHeight();
	        mHalfHeight = mBitmapHeight / 2;
	    }
	}
	
	public void setUnSelectedDrawableBitmap(Bitmap bitmap){
	    if(bitmap != null){
            mUnselectedBitmap = bitmap;
        }
    }
	
	/**
	 * In edit mode onStateChange changes the state without starting an animation.
	 */
	public void setInEditMode(boolean IsEdit){
	    mInEditMode = IsEdit;
	}
	
	public void setAnimEnable(boolean enable){
	    mAnimEnable = enable;
	}
	
	public boolean isAnimEnable(){
	    return mAnimEnable;
	}
	
	@Override
	public int getIntrinsicWidth() {
		return mWidth;
	}

	@Override
	public int getIntrinsicHeight() {
		return mHeight;
	}
	
	@Override
	public int getMinimumWidth() {
		return mWidth;
	}

	@Override
	public int getMinimumHeight() {
		return mHeight;
	}

	/**
	 * Returning true makes the framework pass state changes to onStateChange.
	 */
	@Override
	public boolean isStateful() {
		return true;
	}

	@Override
	protected void onBoundsChange(Rect bounds){
	    
	    // Centres a box of mBoxWidth by mBoxHeight on the bounds' centre, whatever the bounds' own
	    // size.
	    mBoxRect.set(bounds.exactCenterX()-mBoxWidth/2, bounds.exactCenterY()-mBoxHeight/2, bounds.exactCenterX()+mBoxWidth/2, bounds.exactCenterY()+mBoxHeight/2);
	}
	
	@Override
	public void draw(Canvas canvas) {
	    // Knob end centres sit one radius inside each end of the box. Example: centre x 100,
	    // mHalfWidth 40, radius 15 give leftCircleX 75 and rightCircleX 125.
	    float radius = mHalfHeight;
	    float rectCenterX = mBoxRect.centerX();
	    float rectCenterY = mBoxRect.centerY();
	    
	    leftCircleX = rectCenterX - mHalfWidth + radius;
        leftCircleY = rectCenterY;
        
        rightCircleX = rectCenterX + mHalfWidth - mHalfHeight + 0;
        rightCircleY = rectCenterY;
        
        // Paired with restore below, so canvas changes made while drawing do not leak to the
        // caller.
        canvas.save();
        if(isSupportRtl()){
        }
        
        if (mChecked){
        	drawCheckCircle(canvas, radius, leftCircleX, leftCircleY, rightCircleX, rightCircleY, mPath);	
        }else{
        	drawUnchekCircle(canvas, radius, leftCircleX, leftCircleY, rightCircleX, rightCircleY, mPath);	
        }
        
        canvas.restore();
	}
	
	/**
	 * The pill is built from a left half-circle, a top line, a right half-circle and a bottom
	 * line. Its left centre is shifted 2 dp inward. Because the result is cached, the radius given
	 * on the first call fixes the shape.
	 */
	public Path getFramePath(float radius){
	    if(mFramePath == null){
	        float rectCenterX = mBoxRect.centerX();
	        float rectCenterY = mBoxRect.centerY();
	        
	        float leftCircleSolt = 2 * DP_1;
	        
	        float leftCenterX = rectCenterX - mHalfWidth + radius + leftCircleSolt;
	        float rightCenterX = rectCenterX + mHalfWidth - mHalfHeight + 0;
	        mFramePath = new Path();
	        mFramePath.reset();
	        mFramePath.moveTo(leftCenterX, rectCenterY + radius);
	        RectF rect = new RectF();
	        rect.set(leftCenterX - radius, rectCenterY - radius, leftCenterX + radius, rectCenterY + radius);
	        mFramePath.addArc(rect, 90, 180);
	        mFramePath.lineTo(rightCenterX, rectCenterY - radius);
	        rect.set(rightCenterX - radius, rectCenterY - radius, rightCenterX + radius, rectCenterY + radius);
	        mFramePath.addArc(rect, -90, 180);
	        mFramePath.lineTo(leftCenterX, rectCenterY + radius);
	      }
	    
	    return mFramePath;
    }
    
    int mViewCenterX;
    int mViewCenterY;
    int mBitmapTop;
    int mBitmapLeft;
    
    float leftCircleX;
    float leftCircleY;
    float rightCircleX;
    float rightCircleY;
    
    Path mPath;
    
    /**
     * Moves the knob toward the unchecked side. In left-to-right layout both ends start at
     * rightCircleX and move left as their progress grows. Example: ends 75 and 125 with mleftRadio
     * 0.5 put the left end at 100. At rest both ends sit at leftCircleX, or at rightCircleX in
     * right-to-left layout.
     */
    private void drawUnchekCircle(Canvas canvas, float radius, float leftCircleX, float leftCircleY, 
    		float rightCircleX, float rightCircleY, Path path){
    	float t = 0;
        float mTempleftX = leftCircleX;
        float mTempRightX = leftCircleX;
        float mTempleftY = leftCircleY;
        float mTempRightY = rightCircleY;
        
        int a = 255;
        if(isRunning()){
        	if(isSupportRtl()){
        		mTempleftX = leftCircleX + (rightCircleX - leftCircleX) * mleftRadio;
                mTempRightX = leftCircleX + (rightCircleX - leftCircleX) * mrightRadio; 
        	}else{
        		mTempleftX = rightCircleX - (rightCircleX - leftCircleX) * mleftRadio;
                mTempRightX = rightCircleX - (rightCircleX - leftCircleX) * mrightRadio; 	
        	}
            
            // Alpha follows the left end's progress: it fades the unselected bitmap in and the
            // selected one out.
            a = (int)(255 * mleftRadio);
            mBitmapFillPaint.setAlpha(a);
            
            float togBgRatio = mleftRadio;
            
            t = mleftRadio;
            
            int middleColor = ColorUtil.getMiddleColor(0xFFFFFFFF, mUnCheckColor, t);
        }else{
        	if(isSupportRtl()){
        		mTempRightX = rightCircleX;
        		mTempleftX = rightCircleX;
            }else{
            	mTempRightX = leftCircleX;
        	}
        }
        
       // Both bitmaps are drawn at the same spot with alphas summing to 255. At rest a is 255, so
       // only the unselected image shows.
       mBitmapFillPaint.setAlpha(a);
       canvas.drawBitmap(mUnselectedBitmap, mBitmapLeft, mBitmapTop, mBitmapFillPaint);
       mBitmapFillPaint.setAlpha(255-a);
       canvas.drawBitmap(mSeletcedBitmap, mBitmapLeft, mBitmapTop, mBitmapFillPaint);
       
       // The knob is inset DP_OFF (2 dp) inside the radius.
       float smallRadius = radius - DP_OFF;
        
        mLeftCircleRect.set(mTempleftX-smallRadius, mTempleftY-smallRadius, mTempleftX+smallRadius, mTempleftY+smallRadius);
        mRightCircleRect.set(mTempRightX-smallRadius, mTempRightY-smallRadius, mTempRightX+smallRadius, mTempRightY+smallRadius);
        
        // When both centres coincide, the path is a full circle of smallRadius. When the ends are
        // apart during animation, the shape stretches between them.
        path.reset();
        path.moveTo(mTempleftX, mTempleftY - smallRadius);
        path.addArc(mLeftCircleRect, -90, 180);
        path.lineTo(mTempRightX, mTempRightY + smallRadius);
        path.addArc(mRightCircleRect, 90, 180);
        path.lineTo(mTempleftX, mTempleftY - smallRadius);
        
        canvas.drawPath(path, mCirclePaint);
        
    }
    
    /**
     * Mirror of the unchecked case. In left-to-right layout both ends move from leftCircleX toward
     * rightCircleX and rest at rightCircleX. In right-to-left layout they move the other way, and
     * at rest both sit at leftCircleX.
     */
    private void drawCheckCircle(Canvas canvas, float radius, float leftCircleX, float leftCircleY, 
    		float rightCircleX, float rightCircleY, Path path){
    	float t = 0;
        float mTempleftX = leftCircleX;
        float mTempRightX = leftCircleX;
        float mTempleftY = leftCircleY;
        float mTempRightY = rightCircleY;
        
        int a = 255;
        if(isRunning()){
        	if(isSupportRtl()){
        		 mTempleftX = rightCircleX - (rightCircleX - leftCircleX) * mleftRadio;
                 mTempRightX = rightCircleX - (rightCircleX - leftCircleX) * mrightRadio; 
        	}else{
        		mTempleftX = leftCircleX + (rightCircleX - leftCircleX) * mleftRadio;
                mTempRightX = leftCircleX + (rightCircleX - leftCircleX) * mrightRadio; 
        	}
           
            
            // Here rising alpha fades the selected bitmap in and the unselected one out.
            a = (int)(255 * mleftRadio);
            mBitmapFillPaint.setAlpha(a);
            
            float togBgRatio = mleftRadio;
            
            t = 1 - mleftRadio;
            
            if(isSupportRtl()){
            	int middleColor = ColorUtil.getMiddleColor(mUnCheckColor, 0xFFFFFF, mleftRadio);
            }else{
            	int middleColor = ColorUtil.getMiddleColor(mUnCheckColor, 0xFFFFFFFF, mleftRadio);
            }
        }else{
        	if(isSupportRtl()){
        		mTempleftX = leftCircleX;
            }else{
            	mTempleftX = rightCircleX;
        		mTempRightX = rightCircleX;
        	}
        }
        
       // At rest a is 255, so only the selected image shows.
       mBitmapFillPaint.setAlpha(a);
       canvas.drawBitmap(mSeletcedBitmap, mBitmapLeft, mBitmapTop, mBitmapFillPaint);
       mBitmapFillPaint.setAlpha(255-a);
       canvas.drawBitmap(mUnselectedBitmap, mBitmapLeft, mBitmapTop, mBitmapFillPaint);
       
       float smallRadius = radius - DP_OFF;
        
        mLeftCircleRect.set(mTempleftX-smallRadius, mTempleftY-smallRadius, mTempleftX+smallRadius, mTempleftY+smallRadius);
        mRightCircleRect.set(mTempRightX-smallRadius, mTempRightY-smallRadius, mTempRightX+smallRadius, mTempRightY+smallRadius);
        
        path.reset();
        path.moveTo(mTempleftX, mTempleftY - smallRadius);
        path.addArc(mLeftCircleRect, -90, 180);
        path.lineTo(mTempRightX, mTempRightY + smallRadius);
        path.addArc(mRightCircleRect, 90, 180);
        path.lineTo(mTempleftX, mTempleftY - smallRadius);
        
        canvas.drawPath(path, mCirclePaint);
        
    }
	
	/**
	 * Only a real change of state_checked returns true, which tells the framework to redraw. With
	 * animation disabled or in edit mode, mRunning stays as it was, so the resting pose is drawn
	 * directly.
	 */
	@Override
	protected boolean onStateChange(int[] stateSet) {
		boolean check = ViewUtil.hasState(stateSet, android.R.attr.state_checked);
		if(mChecked != check){
			mChecked = check;
			if(!mInEditMode && mAnimEnable){
				start();
			}
			return true;
		}
		return false;
	}

	/**
	 * Affects the knob only; the bitmaps take their alpha from the cross-fade in the draw helpers.
	 */
	@Override
	public void setAlpha(int alpha) {
		mCirclePaint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		mCirclePaint.setColorFilter(cf);
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}
	
	/**
	 * Restarts the frame-loop clock and the right-end progress. mleftRadio is not reset here.
	 */
	private void resetAnimation() {
        mStartTime = SystemClock.uptimeMillis();
        mrightRadio = 0;
    }
	
	@Override
	public void start() {
	    resetAnimation();
	    if(isUserSelfAnim){
	        selfAnimator();
	    }else{
	        inlineAnimator();
	    }
	}
	
	/**
	 * One end gets 100 ms more than the other, so the two ends arrive at different times and the
	 * knob stretches while moving. Example with duration 200, checked, left-to-right: leftDuration
	 * becomes 300, so animR, which drives mrightRadio, runs 300 ms, and animL, which drives
	 * mleftRadio, runs 200 ms.
	 */
	public void inlineAnimator(){
	    if(isSupportRtl()){
	        
	    }
	    long leftDuration = mAnimDuration;
	    long rightDuration = mAnimDuration;
	    
	    if(mChecked){
	        if(isSupportRtl()){
	            rightDuration += 100;
	        }else{
	            leftDuration += 100;
	        }
	    }else{
	        if(isSupportRtl()){
	            leftDuration += 100;
	        }else{
	            rightDuration += 100;
	        }
	    }
		// The 0..100 values are not read; only getAnimatedFraction, which runs from 0 to 1, feeds
		// the progress.
		ValueAnimator animL = ValueAnimator.ofInt(0, 100);
		animL.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mleftRadio = animation.getAnimatedFraction();
				invalidateSelf();
			}
		});
		animL.setDuration(rightDuration);
		
		ValueAnimator animR = ValueAnimator.ofInt(0, 100);
		animR.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
		    @Override
		    public void onAnimationUpdate(ValueAnimator animation) {
		        mrightRadio = animation.getAnimatedFraction();
		        invalidateSelf();
		    }
		});
		animR.setDuration(leftDuration);
		
		AnimatorSet animSet = new AnimatorSet();
		animSet.playTogether(animL, animR);
		// mRunning is tied to the set's lifetime, so draw switches to the resting pose once both
		// animators finish.
		animSet.addListener(new Animator.AnimatorListener(){

			@Override
			public void onAnimationCancel(Animator animation) {
				
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				mRunning = false;
			}

			@Override
			public void onAnimationRepeat(Animator animation) {
				
			}

			@Override
			public void onAnimationStart(Animator animation) {
				mRunning = true;
			}});
		
		// Set on the animator set, the interpolator applies to both child animators.
		animSet.setInterpolator(new DecelerateInterpolator());
		// A set still running is cancelled first, so its end cannot clear mRunning mid-way.
		if (mAnimSet != null) {
			mAnimSet.cancel();
		}
		mAnimSet = animSet;
		animSet.start();
	}
	
	/**
	 * Drives mleftRadio alone over mAnimDuration and does not touch mRunning.
	 */
	public void drawBitmapAnimator(){
	    ValueAnimator animL = ValueAnimator.ofInt(0, 100);
        animL.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mleftRadio = animation.getAnimatedFraction();
                invalidateSelf();
            }
        });
        animL.setDuration(mAnimDuration);
        animL.start();
	}
	
	/**
	 * The first frame is posted 16 ms ahead. Because scheduleSelf sets mRunning, the next draw
	 * already uses the animated branch. Only mrightRadio advances in this loop.
	 */
	private void selfAnimator(){
	    scheduleSelf(mUpdater, SystemClock.uptimeMillis() + 16);
        invalidateSelf();
	}

	@Override
	public void stop() {
		
	}

	@Override
	public boolean isRunning() {
		return mRunning;
	}
	
	/**
	 * Marks the drawable as running before delegating. The superclass posts the runnable through
	 * the drawable's callback, normally the host view.
	 */
	@Override
	public void scheduleSelf(Runnable what, long when) {
	    mRunning = true;
	    super.scheduleSelf(what, when);
	}
	
	private void update() {
	    final float duration = mAnimDuration;
        final float elapsedTime = SystemClock.uptimeMillis() - mStartTime;
        // Linear progress clamped to 1. Example: duration 200 and 50 ms elapsed give 0.25; 250 ms
        // elapsed give 1.
        final float t = Math.min(1, elapsedTime / duration);
        mrightRadio = t;
        
        // At 1 no further frame is scheduled, which ends this self-driven loop after a last draw.
        if(mrightRadio == 1){
            mRunning = false;
            invalidateSelf();
        }else{
            // A frame is rescheduled only while mRunning is still set, so clearing it elsewhere
            // stops the loop.
            if(isRunning()){
                scheduleSelf(mUpdater, SystemClock.uptimeMillis() + 16);
            }
            invalidateSelf();
        }
    }
	
	public void unCheckColor(int color){
	    mUnCheckColor = color;
	}
	
	public void animDuration(int duration){
	    mAnimDuration = duration;
	}
	
	/**
	 * true restores the last decoded selected image. false puts the unselected image into the
	 * selected slot, so both layers show it. Offsets are not recomputed.
	 */
	public void updataDrable(boolean updata){
	    if(updata){
	        mSeletcedBitmap = mTempSelectedBitmap;
	    }else{
	        mSeletcedBitmap = mUnselectedBitmap;
	    }
	    
	    invalidateSelf();
	}
	
	public void setDirection(int direction) {
        mDirection = direction;
    }
	
    /**
     * Any direction value other than View.LAYOUT_DIRECTION_RTL, including the default 0, is
     * treated as left-to-right.
     */
    public boolean isSupportRtl(){
        return mDirection == View.LAYOUT_DIRECTION_RTL;
    }
}
