/*
 * Shows reward images from the app's assets, but lets the user page through only a share of them
 * proportional to the overall pass rate sent by the launching activity. onCreate lists the image
 * folder, sets imgMax from the rate and shows the first image. Horizontal flings seen by the
 * gesture listener move imgId within 0 to imgMax - 1 and redraw through showImage. Message dialogs
 * announce the reward at start and when the user swipes past the last unlocked image.
 */
package evvolix.siscode.Achieve;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import evvolix.siscode.Dialog.MsgDialog;
import evvolix.siscode.R;

import java.io.IOException;
import java.io.InputStream;

public class GirlGallery extends Activity implements View.OnTouchListener {
    private static final String TAG = "GirlGalleryActivity";
    private static final String IMAGE_DIR = "html/img/girls";
    
    private ImageView iv_image;
    private TextView tv_image;
    
    private GestureDetector gd;
    private String[] imgList = null;
    /**
     * Index of the image on screen; it stays -1 until the asset list has been read.
     */
    private int imgId = -1;
    private int imgMax = 0;
    private int imgNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.girl_gallery);
    	Bundle pass = getIntent().getExtras();
    	int pass_rate = pass.getInt("pass_rate");

    	iv_image = (ImageView)findViewById(R.id.iv_girl_gallery_image);
    	tv_image = (TextView)findViewById(R.id.tv_girl_gallery_image);
    	
    	gd = new GestureDetector(this, new DefaultGestureDetector());
    	iv_image.setOnTouchListener(this);
    	iv_image.setLongClickable(true);
    	
    	// 根据pass参数来显示通过测试提示信息
        if(pass_rate != 0) {
        	showDialog("看看姐对你学习的奖励吧！");
        }
        else {
        	showDialog("通过测试，姐自然会有奖励的！");
        }
    	
        try {
			imgList = getAssets().list(IMAGE_DIR);
			imgNum = imgList.length;
			// 根据pass_rate来限制游览图片的数量
			imgMax = (imgNum*pass_rate)/100;
			if (imgList != null && imgNum != 0) {
			    imgId = 0;
			    showImage();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
    }
    
    private void showImage() throws IOException {
    	// Does nothing when imgId is outside the unlocked range, which includes every index when
    	// imgMax is 0.
    	if (imgId >= 0 && imgId < imgMax) {
    	    AssetManager asm = getAssets();
    	    InputStream in = asm.open(IMAGE_DIR + "/" +  imgList[imgId]);
    	    Drawable da = Drawable.createFromStream(in, null);
    	    in.close();
    	    iv_image.setImageDrawable(da);
    	    // Counter is one-based against the unlocked count, for example 1 / 6.
    	    tv_image.setText(Integer.toString(imgId+1) + " / " + imgMax);
    	}
    }

    public boolean onTouch(View v, MotionEvent event) {
        return gd.onTouchEvent(event);
    }
    
    // 创建通过测试提示信息框
    private void showDialog(String msg) {
        MsgDialog.Builder customBuilder = new MsgDialog.Builder(GirlGallery.this);
        customBuilder.setMessage(msg);
        
        customBuilder.setListener( new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            	dialog.dismiss();
            	
            }
        });
        customBuilder.create().show();
    }

    class DefaultGestureDetector extends GestureDetector.SimpleOnGestureListener {
    	public boolean onFling(MotionEvent e1, MotionEvent e2, 
    			float velocityX, float velocityY) {
    		// A leftward swipe needs more than 100 pixels of travel and more than 200 pixels per
    		// second, and moves forward.
    		if (e1.getX() - e2.getX() > 100 && Math.abs(velocityX) > 200) {
				if (imgId < (imgMax - 1)) {
					imgId++;
					try {
						showImage();
						return true;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				// Reached only when the index was not advanced or showImage failed, so the message
				// appears on a forward fling made while already on the last unlocked image; with
				// imgMax 0 the index 0 never equals -1.
				if(imgId == imgMax - 1) {		//刚到达所有可见图片的末尾时显示提示
					if(imgMax == imgNum) {		//所有图片都陈列
						showDialog("恭喜你通过了全部的测试，妹纸都是你的啦！");
					}
					else {
						showDialog("通过更多的测试，姐会奖励你更多哦！");
					}
				}
    		} else if (e2.getX() - e1.getX() > 100 && Math.abs(velocityX) > 200) {
				if (imgId > 0) {
					imgId--;
					try {
						showImage();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
    		}
    		// Every fling is reported as handled, whether or not the image changed.
    		return true;
    	}
    }
}
