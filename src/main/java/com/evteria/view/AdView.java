/*
 * Shows server-supplied ads in a RelativeLayout and opens web pages, walls and downloads in a web
 * dialog. Construction reads the window and screen sizes, initializes an AdManager, starts the
 * shared AdDataThread with an AdViewHandler and registers a package add/remove receiver. The view
 * stays GONE until the handler delivers a ResponseBean. The handler then sets an AdLayoutCreator
 * and calls initLayout, which swaps the old layout for a new one, binds a click listener chosen by
 * the bean's click event and shows it with the chosen animation pair.
 */
package com.evteria.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.evteria.animation.AdLayoutFactory;
import com.evteria.animation.AnimationPair;
import com.evteria.animation.DefaultAdTypeStrategy;
import com.evteria.animation.FallbackAdTypeStrategy;
import com.evteria.animation.SizedAdTypeStrategy;
import com.evteria.data.SdkConfigStore;
import com.evteria.sundry.AdDataThread;
import com.evteria.sundry.AdListener;
import com.evteria.sundry.AdManager;
import com.evteria.sundry.MyBroadCast;
import com.evteria.sundry.ResponseBean;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AdView extends RelativeLayout{

	public final static String[] strArray = {"zhi","adview","dian","_","3g"};
	
	/**
	 * Static, so every AdView shares these sizes and each new instance overwrites them from device
	 * info.
	 */
	static private int screenWidth, screenHeight;

	private RelativeLayout.LayoutParams layoutParams;
	
	Context context;
	private WebViewDialogBuilder webViewDialog;
	
	AdManager adManager;
	
	private int layoutWidth, layoutHeight;

	private int  animationType;

	public MyBroadCast broadCast;
	
	public AdListener adListener = null;
	
	public AdLayout oldAdLayout;
	AdLayout currentAdLayout;
	
	private AdLayoutFactory animationFactory;
	
	private AnimationPair animationPair;
	
	private AdDataThread dataThread;
	
	private boolean started = false;
	
	ResponseBean responseBean;	
	private String webUrl;
	/**
	 * Static copies of the current bean's ids, set in setEvent; DownloadClickListener reads adPid
	 * to decide which kind of click to report.
	 */
	public static String adID = "";
	public static String adPid = "";
	
	public static int windowHeight, windowWidth;
	
	AdLayoutCreator adLayoutCreator;
	
	Handler handler;
	/**
	 * Maps a package name to the source of the ad that led to its install; the handler fills it on
	 * install messages and reads it on uninstall so both reports carry the same source.
	 */
	Map<String, String> installedPackages = null;
	
	private int wallType = 0;
	
	/**
	 * The context must be an Activity, because initWindow casts it.
	 */
	public AdView(Context context) {
		super(context);
		this.context = context;
		initWindow((Activity)context);
		adManager = new AdManager(context);
		adManager.init();
		initialize(context);		
		// handler is created inside initialize, so the receiver has to be built after that call or
		// it would get null.
		broadCast = new MyBroadCast(context, this, handler);
		registerBroadCast(broadCast);
	}

	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWindow((Activity)context);
		Log.i("View", "View construct");
		adManager = new AdManager(context);
		adManager.init();
		initialize(context);
		broadCast = new MyBroadCast(this.context, this, handler);
		registerBroadCast(broadCast);
	}

	/**
	 * Lets the previous creator release what it built before the handler replaces it for type 5
	 * ads.
	 */
	final void refreshAd() {
		if (adLayoutCreator != null) {
			adLayoutCreator.clear();
		}
	}
	
	private void initialize(Context context) {
		this.context = context;
		// Hidden until the first ad arrives and showLayout makes it visible.
		this.setVisibility(View.GONE);
		installedPackages = new HashMap<String, String>();
		// parseInt throws NumberFormatException if the stored width or height is not a plain
		// integer string.
		screenWidth = Integer.parseInt(SdkConfigStore.getInstance(this.context)
				.getDeviceInfo().getScreenWidth());
		screenHeight = Integer.parseInt(SdkConfigStore.getInstance(this.context)
				.getDeviceInfo().getScreenHeight());
		
		handler = new AdViewHandler(this);
		dataThread = AdDataThread.getInstance(adManager, handler);
 		// Thread.start throws IllegalThreadStateException on a thread that was already started, so
 		// the thread is started only when it is not alive.
 		if(!dataThread.isAlive())
 			dataThread.start();
		// Type 0 makes selectAnimation pick a strategy at random.
		setAnimationType(0);
	}
	private void registerBroadCast(MyBroadCast broadCast) {
		IntentFilter theFilter = new IntentFilter(context.getPackageName());
		theFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
		theFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		theFilter.addDataScheme("package");
		// Package broadcasts carry a package: URI, so the filter needs the "package" scheme to
		// match them; delivery runs on the handler's thread.
		context.registerReceiver(broadCast, theFilter, null, handler);
		Log.d("Test","registerBroadCast,Package=" + context.getPackageName());
	}
    
    /**
     * Launches the system installer only for names ending in "apk" and ignores other files;
     * NEW_TASK allows starting from a non-Activity context.
     */
    void installApk(File file) {
        
	        Intent intent = new Intent();
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.setAction(Intent.ACTION_VIEW);
	        
	        if(file.getName().endsWith("apk")){
		        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		        context.startActivity(intent);
	        }
	}
	
	/**
	 * With type 0, Math.random() in [0,1) times 3 plus 1 gives [1,4), and the cast yields 1, 2 or
	 * 3; for example, 0.7 gives 3.1, which becomes 3 and picks Fallback. Other types are used
	 * directly, and values outside 1..3 also fall back. The sized strategy reads layoutHeight, so
	 * this is rerun on size changes.
	 */
	final void selectAnimation()
    { 
		int i = animationType;
    	switch(animationType){
    	
    	default :
    		break;
    	
    	// 0 picks one of the three types at random
    	case 0:
    				
    			i = (int)(1 + Math.random()*(3));
		}
    	switch(i){
	    	case 1:  
	    		animationFactory = new DefaultAdTypeStrategy();
	    		break;
	    	case 2:
	    		animationFactory = new SizedAdTypeStrategy(screenWidth,layoutHeight);
	    		break;
	    	case 3:
	    		animationFactory = new FallbackAdTypeStrategy();
	    		break;
    		default :
	    		animationFactory = new FallbackAdTypeStrategy();
	    }
    	this.animationPair = animationFactory.createAnimations();
    }

	public static int getScreenHeight()
    {
        return screenHeight;
    }

    public static int getScreenWidth()
    {
        return screenWidth;
    }
    
    public static void setScreenHeight(int i){
    	screenHeight = i;
    }
    
    /**
     * Returns true only when the manager's reply is exactly "success".
     */
    public Boolean costInquiry(int type){
    	String flag = adManager.queryCost(type);        
    	if(flag.equals("success"))
    		return true;
    	return false;
    }
    
    public int getAnimationType() {
		return animationType;
	}
    
    public String getApiCode()
    {
        return SdkConfigStore.getInstance(context).getApiCode();
    }
    
    public String getSDKVersion()
    {
        return SdkConfigStore.getInstance(context).getSdkVersion();
    }
    
    /**
     * The handler must set adLayoutCreator and responseBean first. The outgoing layout gets the
     * out-animation and is kept in oldAdLayout. A new layout is then built, bound and shown, and
     * only then is the listener told an ad arrived.
     */
    public void initLayout(){
    	layoutParams = new RelativeLayout.LayoutParams(layoutWidth,layoutHeight);
    	if(currentAdLayout != null && animationPair != null)
    		currentAdLayout.startAnimation(animationPair.outAnimation);
    	
    	oldAdLayout = currentAdLayout;
    	currentAdLayout = adLayoutCreator.createLayout(context);
    	currentAdLayout.setResponseBean(responseBean);
    	setEvent();

    	showLayout();
    	if (adListener != null){
			adListener.onReceiveAd();
		} 
    }

    /**
     * The window size is stored statically and pushed to an open web dialog through screenChange.
     */
    public void initWindow(Activity activity){
    	 windowHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
    	 windowWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
    	 screenChange();
    }
    
    public int inquiryInquiry(){
    	return adManager.queryInquiry();
    }
    
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh){
    
      	
    	// Width is capped at 300 px, so 480 becomes 300 and 240 stays 240; height is taken
    	// unchanged.
    	if(w > 300)
			this.layoutWidth = 300;
    	else
    		this.layoutWidth = w;
    	layoutHeight = h;   	
    	selectAnimation();
    }
    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        // The data thread is paused while the window lacks focus and resumed when focus returns.
        if(hasWindowFocus()){
        	dataThread.setActive(true);
        }
        else{
        	dataThread.setActive(false);
        }
    }
    
    public void screenChange(){
    	if(webViewDialog != null){
    		webViewDialog.reload(windowWidth,windowHeight);
    	}
    }
    
	public void sendDownLoadInfo(String downloadUrl){

	}
	
	
	
    public void sendSMSBySystem(String recipient, String body){
    	Uri smsToUri = Uri.parse("smsto:"+recipient);
    	Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
    	intent.putExtra("sms_body", body);
    	context.startActivity(intent);
    }
    
	public void setAnimationType(int animationType) {
		this.animationType = animationType;
	}
    public void setApiCode(String s)
    {
        SdkConfigStore.getInstance(context).setApiCode(s);
    }

    /**
     * Click events 1 and 2 open the website, 3 starts a download, 4 dials and 5 composes an SMS;
     * any other value leaves the previous listener in place.
     */
    public void setEvent(){
		switch(responseBean.getClickEvent()){
    	case 1:		
    		if(!responseBean.getAdid().equals(""))
    			adID = responseBean.getAdid();
			else
				adID = "";
			setOnClickListener(oclWebSite);
			
    		break;
    	case 2:
    		if(!responseBean.getAdid().equals(""))
				adID = responseBean.getAdid();
			else
				adID = "";
    		setOnClickListener(oclWebSite);
    		break;
    	case 3:
    		if(!responseBean.getAppAdId().equals(""))
				adPid = responseBean.getAppAdId();
			else
				adPid = "";
    		if(!responseBean.getAdid().equals(""))
    			adID = responseBean.getAdid();
			else
				adID = "";
    		setOnClickListener(oclDownload);			
    		break;
    	case 4:
    		setOnClickListener(oclPhoneCall);
    		break;
    	case 5:
    		 setOnClickListener(oclSendMessage);
    		break;
    	}
    } 
   
    public void setKeyWord(String keyWord)
    {
        adManager.setKeyWord(keyWord);
    }
    

    public void setReceiveAdListener(AdListener adListener)
    {
        this.adListener = adListener;
    }
   
    public void setScreenWidth(int i){
    	screenWidth = i;
    }

    /**
     * Values below 2 take the URL from the current bean; higher values use the webUrl set by the
     * wall starters. A new dialog is built only when none exists or the current one is not
     * showing, so a dialog that is open keeps its page.
     */
    public void setVisable(int b){
    	if(b<2){
			webUrl = responseBean.getWebsite();
		}
    	if(webViewDialog == null){
			webViewDialog = new WebViewDialogBuilder(context, handler, webUrl, windowWidth,windowHeight,b);
		}else if(!webViewDialog.isShowing()){
			webViewDialog = new WebViewDialogBuilder(context, handler,  webUrl, windowWidth,windowHeight,b);
		}
    }

    public void showLayout()
    { 
    	// Every animationType takes the same branch, which clears the old children, animates the
    	// new layout in and adds it to fill the view.
    	switch(animationType)
    	{	
    	case 1 :
    	default :	
    		this.removeAllViews();
    		if(animationPair != null)
	    		currentAdLayout.startAnimation(animationPair.inAnimation);
	        layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
	        this.setVisibility(View.VISIBLE);
	        this.addView(currentAdLayout,layoutParams);
	        
	        layoutParams = null;
	        break;
    	}
    }

	public void startYourselfWall(){
		// The wall URL is the server URL, a fixed path and the manager's URL params; type 3 adds a
		// source suffix in the dialog.
		webUrl = SdkConfigStore.getServerUrl() + "wall/myList.shtml"+adManager.getUrlParams();
		setVisable(3);
	}
	public void startWapView(){
		setVisable(0);
		wallType = 0;
		webViewDialog.show();
	}

	public void startrecommendWall(){	

		webUrl = SdkConfigStore.getServerUrl() + "wall/mutualList.shtml"+adManager.getUrlParams();
		setVisable(2);
		wallType = 2;
	}

	/**
	 * These listeners are created during field initialization, and each keeps a reference to this
	 * view.
	 */
	public OnClickListener oclWebSite = new WebsiteClickListener(this);
	
	public OnClickListener oclPhoneCall = new PhoneCallClickListener(this);
	
	public OnClickListener oclDownload = new DownloadClickListener(this);
	
	public OnClickListener oclSendMessage = new SmsClickListener(this);
	
	
	/**
	 * Must receive the same context the receiver was registered with; Android throws
	 * IllegalArgumentException for a receiver that is not registered.
	 */
	public void unRegisterBroadCast(Activity activity){
		activity.unregisterReceiver(broadCast);
	}
}
