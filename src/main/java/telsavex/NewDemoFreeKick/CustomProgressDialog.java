/*
 * Builds an untitled dialog that shows a loading image under a title, which starts as the loading
 * string. The caption format, level and points are fixed at construction. changeCountDownTime then
 * formats the title according to the wait type, and freeMemory detaches the image before the
 * dialog is dismissed.
 */
package telsavex.NewDemoFreeKick;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

public class CustomProgressDialog extends Dialog {
	
	private String caption;
	private int level;
	private long point;
	private ImageView imageview;
	private TextView mTitle;
	private Bitmap image = null;
	
	public CustomProgressDialog(Context context, String caption, int adNum, String sd_path, int timecount, int lvl, long pts, int wtType) {
		super(context);

		// The no-title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		 
		Window window = getWindow();

		WindowManager.LayoutParams lp = window.getAttributes();
		// 0x7d0 is a window type; as flags it holds not-touchable, which would let touches through.
		lp.flags |= 0x7d0 & ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;

		window.setAttributes(lp);
		
		setContentView(R.layout.progdialog);
		mTitle = findViewById(R.id.dialogTitle);
		TextView mMessageView = findViewById(R.id.viewmessage);
		imageview = findViewById(R.id.viewimage);
		
		this.caption = caption;
		this.level = lvl;
		this.point = pts;
		
		mMessageView.setVisibility(View.GONE);
		imageview.setVisibility(View.VISIBLE);
		imageview.setScaleType(ImageView.ScaleType.FIT_XY);
		
		mTitle.setText(MainActivity.activity.getString(R.string.loadstring));
		imageview.setImageResource(R.drawable.loading); 
	}

	/**
	 * The caption's format specifiers must match each type's arguments, or String.format throws.
	 * Example: a caption of "%d - %d" with level 3 and timecount 10 shows "3 - 10" for type 0.
	 * Type 2 passes the points as a long, so it needs an integer specifier.
	 */
	public void changeCountDownTime(int timecount, int wtype)
	{
		String formatted_caption = "";
		
		switch (wtype) {
			// level and remaining time
			case 0:
				formatted_caption = String.format(caption, level, timecount);
				mTitle.setText(formatted_caption);
				break;
			// remaining time only
			case 1:
				formatted_caption = String.format(caption, timecount);
				mTitle.setText(formatted_caption);
				break;
			// level and points
			case 2:
				formatted_caption = String.format(caption, level, point);
				mTitle.setText(formatted_caption);
				break;
			// Any other type sets the title to empty text.
			default:
				mTitle.setText(formatted_caption);
				break;
		}
	}
	
	public void freeMemory()
	{
		// Clearing the drawable first keeps the view from drawing a bitmap after it has been
		// recycled.
		imageview.setImageDrawable(null);
		if (image != null) {
			image.recycle();
		}
	}
	
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Swallow the back key so the waiting dialog can't be dismissed by it.
        return (keyCode == KeyEvent.KEYCODE_BACK);
    }
}
