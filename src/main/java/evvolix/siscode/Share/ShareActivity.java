/*
 * Lets the user edit a message and post it to one of four platforms through the AbstractWeibo API,
 * then records a successful post through ShareStatus. A button tap checks the network and the text
 * length, then platformShare either asks whether to reuse the stored login or starts
 * authorization. SDK callbacks arrive in waListener, which packs the outcome into a Message and
 * passes it to handler: arg1 holds complete, error or cancel, arg2 the SDK action code, and obj
 * the platform. shareCallback then shares after authorization, shows status notifications and
 * saves the shared flag. Platform ids and name strings must stay in step, because weiboName2Id
 * maps a callback's platform name back to an id.
 */
package evvolix.siscode.Share;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.framework.AbstractWeibo;
import cn.sharesdk.framework.WeiboActionListener;
import cn.sharesdk.renren.Renren;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.tencent.weibo.TencentWeibo;

import evvolix.siscode.Dialog.MsgDialog;
import evvolix.siscode.R;
import evvolix.siscode.Utils.Network;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareActivity extends Activity {
	
	//新浪微博账号uid
	public static final String LTD_SINAWEIBO_UID = "0000000000";
	
	/**
	 * Maximum message length in characters. The counter shows WORD_LIMIT minus the current length,
	 * and a tap is refused when the text is longer.
	 */
	private static final int WORD_LIMIT=140;
	/**
	 * Platform ids used by every switch below. They must stay distinct and agree with
	 * weiboName2Id.
	 */
	public static final int SINA=0;
	public static final int TENCENT=1;
	public static final int QZONE=2;
	public static final int RENREN=3;
	public static final String TAG="ShareActivity";
	
	/**
	 * Names passed to AbstractWeibo.getWeibo to look up each platform, and compared with
	 * weibo.getName() in weiboName2Id.
	 */
	public static final String SINAWEIBO_NAME="SinaWeibo";
	public static final String TENCENTWEIBO_NAME="TencentWeibo";
	public static final String QZONE_NAME="QZone";
	public static final String RENREN_NAME="Renren";
	
	/**
	 * Values put in Message.arg1 by waListener so shareCallback can tell which callback fired.
	 */
	public static final int WEIBO_COMPLETE=1;
	public static final int WEIBO_ERROR=2;
	public static final int WEIBO_CANCEL=3;
	
	
	/**
	 * Holds only the initial text. share reads et_content directly, so any later edits are what
	 * gets posted.
	 */
	private String content;
	
	/**
	 * Collects the four platform buttons so a single loop can attach the click listener.
	 */
	private ArrayList<Button> btnArrayList=new ArrayList<Button>();
	private Button btn_sina;
	private Button btn_tencent;
	private Button btn_qzone;
	private Button btn_renren;
	
	private HorizontalScrollView scrollView;
	
	private EditText et_content;
	
	private TextView tv_wordCounter;
	
	
	/**
	 * Application context, set in init and used for toasts, the network check and notifications.
	 */
	private Context mContext;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share);
		// init must run first, because it starts the SDK and looks up et_content, which the
		// watcher below relies on.
		init();
		
		//显示提示对话框
		showDialog("看在姐的业界良心份上，如果还没分享过，就帮姐分享一下吧，会有惊喜送给你哦。");
		
		//初始化消息管理器
		handler=new Handler(new shareCallback());
		
		//监听文字输入
		TextWatcher watcher=new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count)
			{
				textCountSet();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after)
			{
				textCountSet();
			}
			
			@Override
			public void afterTextChanged(Editable s)
			{
				textCountSet();
			}
		};
		// Every text change recomputes the counter. All three callbacks call textCountSet, which
		// reads the field's current text each time.
		et_content.addTextChangedListener(watcher);
	}
	
	@Override
	protected void onDestroy()
	{
		// Shuts down the SDK started by AbstractWeibo.initSDK in init, before the activity's own
		// teardown.
		AbstractWeibo.stopSDK(this);
		super.onDestroy();
	}
	
	/**
	 * 设置text count
	 */
	private void textCountSet()
	{
		String textContent=et_content.getText().toString();
		int currentLength=textContent.length();
		// Within the limit the remainder is zero or more and shown in black. Past the limit it
		// turns negative and is shown in red; for example, 150 characters shows -10.
		if(currentLength<=WORD_LIMIT)
		{
			tv_wordCounter.setTextColor(Color.BLACK);
			tv_wordCounter.setText("您还可以输入的字数： "+String.valueOf(WORD_LIMIT-textContent.length()));
			
		}
		else
		{
			tv_wordCounter.setTextColor(Color.RED);
			tv_wordCounter.setText("您还可以输入的字数： "+String.valueOf(WORD_LIMIT-currentLength));
		}
		
	}
	
	
	/**
	 * Starts the SDK, fills the editor with the share_content string resource, shows the starting
	 * count and attaches a click listener to each of the four platform buttons.
	 */
	public void init()
	{
		//init WeiboSDK
		AbstractWeibo.initSDK(this);
		
		//ScrollView
		scrollView=(HorizontalScrollView) findViewById(R.id.scrollview_sharefoot);
		scrollView.setHorizontalScrollBarEnabled(false);
		scrollView.setHorizontalFadingEdgeEnabled(false);
		
		//输入框
		et_content=(EditText) findViewById(R.id.share_content);
		mContext=getApplicationContext();
		// The counter below is seeded from this text; for example, a 40-character default shows
		// 100 remaining.
		et_content.setText(R.string.share_content);
		content=et_content.getText().toString();
		
		//word counter
		tv_wordCounter=(TextView) findViewById(R.id.share_word_counter);
		int length=content.length();
		tv_wordCounter.setTextColor(Color.BLACK);
		tv_wordCounter.setText("您还可以输入的字数： "+String.valueOf(WORD_LIMIT-length));
		
		//Set button listener
		btn_sina=(Button) findViewById(R.id.sina);
		btnArrayList.add(btn_sina);
		
		btn_tencent=(Button) findViewById(R.id.tencent);
		btnArrayList.add(btn_tencent);
		
		btn_qzone=(Button) findViewById(R.id.qzone);
		btnArrayList.add(btn_qzone);
		
		btn_renren=(Button) findViewById(R.id.renren);
		btnArrayList.add(btn_renren);
		
		// Each button gets its own ClickListener, which tells the platforms apart by view id
		// rather than by list index.
		for(int i=0;i<btnArrayList.size();i++)
		{
			btnArrayList.get(i).setOnClickListener(new ClickListener());
		}
		
		
	}
	
	/**
	 * 微博分享
	 * public void platformShare(int platform)
	 * 通过平台列表名称platform确定平台
	 */
	public void platformShare(final int platformId)
	{
		// An already authorized platform gets a confirmation dialog. Otherwise authorization
		// starts at once, and sharing follows in shareCallback when the SDK reports completion
		// with action 1.
		boolean isAuthorized=isAuthorized(platformId);
		if(isAuthorized)
		{
			//如果已经授权，弹出对话框
			Dialog dialog=new AlertDialog.Builder(ShareActivity.this)
			.setTitle("平台分享提示")
			.setMessage("是否用已登录账号分享？")
			.setPositiveButton("是", new DialogInterface.OnClickListener()
			{
				//分享
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					
					System.out.println("share is happening!---->");
					share(platformId);
					
				}
			})
			.setNegativeButton("否", new DialogInterface.OnClickListener()
			{
				//注销账号，重新登录授权
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					// The stored account is removed before authorize runs, so authorization starts
					// with no saved account.
					unAuthorize(platformId);
					authorize(platformId);
				}
			}).create();
			
			dialog.show();
		}
		//没有授权，进行授权
		else
		{
			authorize(platformId);
		}
	}
	
	public void authorize(int platformId)
	{
		// Each case looks up the platform by name, registers a new waListener so the result
		// reaches handler, then starts authorization. An unknown id does nothing.
		switch (platformId)
		{
		//SINA
		case SINA:
		{
			AbstractWeibo platform=AbstractWeibo.getWeibo(ShareActivity.this,SINAWEIBO_NAME);
			platform.setWeiboActionListener(new waListener());
			platform.authorize();
			break;
		}
		//TENCENT
		case TENCENT:
		{
			AbstractWeibo platform=AbstractWeibo.getWeibo(ShareActivity.this,TENCENTWEIBO_NAME);
			platform.setWeiboActionListener(new waListener());
			platform.authorize();
			break;
		}

		//QZONE
		case QZONE:
		{
			AbstractWeibo platform=AbstractWeibo.getWeibo(ShareActivity.this,QZONE_NAME);
			platform.setWeiboActionListener(new waListener());
			platform.authorize();
			break;
		}
		
		//RENREN
		case RENREN:
		{
			AbstractWeibo platform=AbstractWeibo.getWeibo(ShareActivity.this,RENREN_NAME);
			platform.setWeiboActionListener(new waListener());
			platform.authorize();
			break;
		}
		
		default:
		break;
		}
	
	}
	
	
	public void unAuthorize(int platformId)
	{
		switch (platformId)
		{
		case SINA:
		{
			AbstractWeibo platform=AbstractWeibo.getWeibo(ShareActivity.this,SINAWEIBO_NAME);
			platform.removeAccount();
			break;
		}
		case TENCENT:
		{
			AbstractWeibo platform=AbstractWeibo.getWeibo(ShareActivity.this,TENCENTWEIBO_NAME);
			platform.removeAccount();
			break;
		}
		case RENREN:
		{
			AbstractWeibo platform=AbstractWeibo.getWeibo(ShareActivity.this,RENREN_NAME);
			platform.removeAccount();
			break;
		}
		case QZONE:
		{
			AbstractWeibo platform=AbstractWeibo.getWeibo(ShareActivity.this,QZONE_NAME);
			platform.removeAccount();
			break;
		}
		default:
		break;
		} 	
	}

	//if had authorized, return true
	public boolean isAuthorized(int platformId)
	{
		// Unknown ids fall through to default and report false.
		boolean ret=false;
		
		switch (platformId)
		{
		case SINA:
		{
			AbstractWeibo platform=AbstractWeibo.getWeibo(ShareActivity.this,SINAWEIBO_NAME);
			ret=platform.isValid();
			break;
		}
		case TENCENT:
		{
			AbstractWeibo platform=AbstractWeibo.getWeibo(ShareActivity.this,TENCENTWEIBO_NAME);
			ret=platform.isValid();		
			break;
		}

		case QZONE:
		{
			AbstractWeibo platform=AbstractWeibo.getWeibo(ShareActivity.this,QZONE_NAME);
			ret=platform.isValid();
			break;
		}
		case RENREN:
		{	
			AbstractWeibo platform=AbstractWeibo.getWeibo(ShareActivity.this,RENREN_NAME);
			ret=platform.isValid();
			break;
		}
		default:
		
		break;
		}
		return ret;
	}
	
	
	public void share(int platformId)
	{
		// The post text is read from et_content at call time, so it includes any edits. The QZONE
		// and RENREN cases also set a fixed title and link, and RENREN also sets a comment.
		switch (platformId)
		{
		case SINA:
		{
			AbstractWeibo weibo_sina=AbstractWeibo.getWeibo(ShareActivity.this, SINAWEIBO_NAME);
			
			SinaWeibo.ShareParams sp_sina=new SinaWeibo.ShareParams();
			sp_sina.text=et_content.getText().toString();
			
			// Registering the listener before share is what sends the complete, error or cancel
			// result to shareCallback.
			weibo_sina.setWeiboActionListener(new waListener());
			weibo_sina.share(sp_sina);
			break;
		}
		
		case TENCENT:
		{
			AbstractWeibo weibo_tencent=AbstractWeibo.getWeibo(ShareActivity.this, TENCENTWEIBO_NAME);
			TencentWeibo.ShareParams sp_tecent=new TencentWeibo.ShareParams();
			sp_tecent.text=et_content.getText().toString();
			
			weibo_tencent.setWeiboActionListener(new waListener());
			weibo_tencent.share(sp_tecent);

			break;
		}
		
		case QZONE:
		{
			AbstractWeibo weibo_qzone=AbstractWeibo.getWeibo(ShareActivity.this, QZONE_NAME);
			
			QZone.ShareParams sp_qzone=new QZone.ShareParams();
			sp_qzone.title="姐来教你学编程";
			sp_qzone.titleUrl ="http://www.appsite.example";
			sp_qzone.text=et_content.getText().toString();
			
			weibo_qzone.setWeiboActionListener(new waListener());
			weibo_qzone.share(sp_qzone);
			break;
		}
		
		case RENREN:
		{
			AbstractWeibo weibo_renren=AbstractWeibo.getWeibo(ShareActivity.this, RENREN_NAME);
			Renren.ShareParams sp_renren=new Renren.ShareParams();
			sp_renren.title="姐来教你学编程";
			sp_renren.titleUrl="http://www.appsite.example";
			sp_renren.comment="一个很好的APP";
			
			sp_renren.text=et_content.getText().toString();
			weibo_renren.setWeiboActionListener(new waListener());
			weibo_renren.share(sp_renren);
			break;
		}
		
		default:
			
		break;
		}
	}
	
	public int weiboName2Id(String weiboName)
	{
		// A name that matches none of the four keeps the starting value 0, which is also the SINA
		// id.
		int weiboId=0;
		if(weiboName.equals(SINAWEIBO_NAME))
		{
			weiboId=SINA;
		}
		else if(weiboName.equals(TENCENTWEIBO_NAME))
		{
			weiboId=TENCENT;
		}
		else if(weiboName.equals(QZONE_NAME))
		{
			weiboId=QZONE;
		}
		else if(weiboName.equals(RENREN_NAME))
		{
			weiboId=RENREN;
		}
		
		return weiboId;
	}
	
	
	//---------------------------消息处理区---------------------------------------//
	
	private Handler handler;
	//任务栏消息通知
	public void showNotification(long cancelTime,String text)
	{
		// Posts one notification under a fixed id, first cancelling any earlier one with that id
		// so only the latest status is shown.
		final NotificationManager nm=(NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
		final int id=165191050;
		nm.cancel(id);
		
		int icon=R.drawable.icon16;
		String title=mContext.getString(R.string.app_name);
		long when=System.currentTimeMillis();
		Notification notification=new Notification(icon, text, when);
		
		PendingIntent pi=PendingIntent.getActivity(mContext, 0, new Intent(), 0);
		notification.setLatestEventInfo(mContext, title, text, pi);
		// FLAG_AUTO_CANCEL clears the notification when the user taps it.
		notification.flags=Notification.FLAG_AUTO_CANCEL;
		nm.notify(id, notification);
		
		// A positive cancelTime removes the notification after that many milliseconds through
		// handler, for example 5000 for the background-share notice. Zero or a negative value
		// leaves it showing.
		if(cancelTime>0)
		{
			handler.postDelayed(new Runnable()
			{
				public void run()
				{
					if(nm!=null)
					{
						nm.cancel(id);
					}
				}
			}, cancelTime);
		}	
	}
	
	//处理标志类
	class shareCallback implements Handler.Callback
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			// msg.obj is the AbstractWeibo put there by waListener. Its name is turned back into a
			// platform id for the share and isAuthorized calls.
			AbstractWeibo weibo=(AbstractWeibo) msg.obj;
			String platformName=weibo.getName();
			int platformId=weiboName2Id(platformName);
			// arg1 picks which callback fired and arg2 carries the SDK action code. For example, a
			// complete message with arg2 9 ends with the shared flag being saved.
			switch (msg.arg1)
			{
			
			//操作完成
			case WEIBO_COMPLETE:
			{	
				switch (msg.arg2)
				{
				//1:授权成功
				case 1:
				{
					//检查下是否授权. 完成后分享
					boolean isAuthorized=isAuthorized(platformId);
					// Authorization is checked again before sharing, so a completion that left no
					// valid account shares nothing.
					if(isAuthorized)
					{
						share(platformId);
						String text="微博分享在后台运行";
						showNotification(5000, text);
					}
					
					break;
				}

				//8:将要分享
				case 8:
				{
					share(platformId);
					String text="微博分享在后台运行";
					showNotification(5000, text);
					break;
				}
				
				//9:分享完成
				case 9:
				{
					String text="分享成功，好人必有好报！";
					showNotification(2000, text);
					// This is the only path that records the share, which makes HomeActivity add
					// its extra tile the next time it resumes.
					ShareStatus.save(ShareActivity.this);
					break;
				}
				default:
					
				break;
				}
				break;
			}
			
			case WEIBO_ERROR:
			{	
				//9:分享失败
				if(msg.arg2==9)
				{
					String text="分享失败";
					showNotification(2000, text);
				}
				break;
			}
			case WEIBO_CANCEL:
			{
				String text="分享取消";
				showNotification(2000, text);
				break;
			}

			default:
				
			break;
			}
			
			// Returning false lets Handler also call its own handleMessage, which does nothing
			// here because Handler is used without a subclass.
			return false;
		}	
	}

	//监听微博授权情况
	class waListener implements WeiboActionListener
	{
		@Override
		public void onComplete(AbstractWeibo weibo, int action,HashMap<String, Object> res)
		{
			// Callbacks are forwarded as messages to handler, which was created in onCreate, so
			// shareCallback runs on the UI thread.
			Message msg=new Message();
			msg.arg1=WEIBO_COMPLETE;
			msg.arg2=action;
			msg.obj=weibo;
			handler.sendMessage(msg);
		}

		@Override
		public void onError(AbstractWeibo weibo, int action, Throwable throwable)
		{
			Message msg=new Message();
			msg.arg1=WEIBO_ERROR;
			msg.arg2=action;
			msg.obj=weibo;
			handler.sendMessage(msg);
		}
		
		@Override
		public void onCancel(AbstractWeibo weibo, int action)
		{
			Message msg=new Message();
			msg.arg1=WEIBO_CANCEL;
			msg.arg2=action;
			msg.obj=weibo;
			handler.sendMessage(msg);
		}
	}
	
	class ClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			//check Network
			if(!Network.checkNetWork(mContext))
			{
				Toast.makeText(mContext, "网络连接失败，请检查网络设置！", Toast.LENGTH_LONG).show();
			}
			else
			{
				//check textlength
				if (et_content.length() > WORD_LIMIT)
				{
					Toast.makeText(mContext, "字数超出", Toast.LENGTH_LONG).show();			
				}
				else
				{
					switch (v.getId())
					{
					case R.id.sina:
					{
						platformShare(SINA);
						break;
					}
	
					case R.id.tencent:
					{
						platformShare(TENCENT);
						break;
					}
	
					case R.id.qzone:
					{
						platformShare(QZONE);
						break;
					}
	
					case R.id.renren:
					{
						platformShare(RENREN);
						break;
					}
					default:
					break;
					}
				}
			}
		}
	}
	
	
	
	//提示对话框
	private void showDialog(String msg)
	{
		// Shows a one-button message dialog whose listener only dismisses it.
		MsgDialog.Builder customBuilder=new MsgDialog.Builder(this);
		customBuilder.setMessage(msg);
		customBuilder.setListener(new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface dialog, int which)
			{
				dialog.dismiss();
			}
		});
		
		customBuilder.create().show();
	}
	
}
