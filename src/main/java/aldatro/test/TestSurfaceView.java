/*
 * A surface view that logs every touch and, from construction on, runs a background thread that
 * sleeps in 10 ms steps until the view leaves its window; onDetachedFromWindow sets the shared
 * flag that ends that thread.
 */
package aldatro.test;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public final class TestSurfaceView extends SurfaceView implements Runnable {
	private Matrix matrix = new Matrix();
	/**
	 * Volatile so the polling thread sees the write made by onDetachedFromWindow on the UI thread.
	 */
	volatile boolean detached;

	Paint paint;
	SurfaceHolder holder;
	Canvas canvas;
	
    public TestSurfaceView(Context c) {
    	super(c);
    	
    	paint=new Paint();
    	holder=getHolder();
    	canvas=new Canvas();
        
    	new Thread(this).start();
    }
    
	@Override
	public final boolean onTouchEvent(MotionEvent event) {
        Log.i("onTouchEvent", "event="+event.getAction()+",getX()="+event.getX()+",getY()="+event.getY());
		// Returning true consumes the down event, so the view goes on receiving the rest of each
		// gesture.
		return true;
	}
	
	@Override
	public final void run() {
		// Polls every 10 ms until detached becomes true (the view left its window), then the
		// thread ends.
		while(!detached){
	    	try{
				Thread.sleep(10);
			}catch(InterruptedException ie){
				ie.printStackTrace();
			}
		}
	}

	@Override
	protected final void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		detached = true;
	}

}
