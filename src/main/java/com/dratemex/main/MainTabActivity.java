/*
 * Top-level screen: it embeds MainActivity through a LocalActivityManager inside a container, puts
 * a side menu behind it with the sliding-menu group, and passes its own lifecycle on to the child.
 * Key presses arrive directly and from MainActivity: menu toggles the side menu, and back closes
 * it, shows an ad exit dialog, or needs a second press within 1500 ms. Side-menu items open a
 * group link, help and about screens, or an image picker whose result (request 3021) becomes a
 * bitmap for ShortcutDialogs. It sits in ShortCutActivity.callback while alive, and onDone
 * finishes it.
 */
package com.dratemex.main;

import android.app.Dialog;
import android.app.LocalActivityManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.waps.AppConnect;

import com.dratemex.R;
import com.dratemex.activity.AboutusActivity;
import com.dratemex.activity.Callback;
import com.dratemex.activity.FaqActivity;
import com.dratemex.activity.ShortCutActivity;
import com.dratemex.appcache.AppLabelLoader;
import com.dratemex.appcache.DensityUtil;
import com.dratemex.appcache.PackageChecker;
import com.dratemex.appcache.StorageUtils;
import com.dratemex.view.AlertDialogBuilder;
import com.dratemex.view.ShortcutDialogs;
import com.dratemex.view.slidingmenu.SlidingActivityGroup;
import com.dratemex.view.slidingmenu.SlidingMenu;
import com.umeng.analytics.MobclickAgent;
import com.umeng.update.UmengUpdateAgent;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Date;

public class MainTabActivity extends SlidingActivityGroup implements View.OnClickListener,Callback{

	
    /**
     * Child activities owned by this group; each lifecycle callback below passes on to it, so the
     * embedded MainActivity pauses, stops, resumes and is destroyed along with this one.
     */
    private LocalActivityManager localActivityManager;
    private LinearLayout container = null;
    private TextView joinQqGroupTv;
    private TextView aboutUsTv;
    /**
     * Time of the last back press that only showed the tip toast; starting at 0 means the first
     * press always shows the toast.
     */
    private long lastBackPressTime = 0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_tab);
        container = (LinearLayout) findViewById(R.id.activity_group_container);
        localActivityManager = getLocalActivityManager();

        Intent intent= new Intent();
        intent.setClass(MainTabActivity.this, MainActivity.class);
        // Cleared first so the container holds only the child's window. The child is keyed by its
        // short class name, and with FLAG_ACTIVITY_SINGLE_TOP the manager reuses a running child
        // under that key rather than recreating it.
        container.removeAllViews();
        container.addView(localActivityManager.startActivity(intent.getComponent().getShortClassName(),intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Hands the manager the saved bundle, from which it restores its children's state.
        localActivityManager.dispatchCreate(savedInstanceState);
        
        //设置侧边栏
        View sideView = LayoutInflater.from(this).inflate(R.layout.layout_menu_left, null);
        // The inflated menu view becomes the layer behind the content; its three items are wired
        // just below.
        this.setBehindContentView(sideView);
        
        joinQqGroupTv = (TextView)sideView.findViewById(R.id.join_qq_group_tv);
        aboutUsTv = (TextView)sideView.findViewById(R.id.about_us_tv);
        sideView.findViewById(R.id.faq_tv).setOnClickListener(this);
        joinQqGroupTv.setOnClickListener(this);
        aboutUsTv.setOnClickListener(this);
        
        //配置侧边栏
        SlidingMenu sm = getSlidingMenu();
        // The content starts in front, with the menu hidden.
        sm.showContent();
        sm.setShadowDrawable(R.drawable.bookshelf_baseuiact_shadow);
        sm.setBehindOffset(DensityUtil.dp2px(this, 120.0F));
        sm.setFadeDegree(0.35f);    
	    // Touch mode 1 matches what MainPageChangeListener sets for page 0, the page where
	    // MainActivity's pager starts.
	    sm.setTouchModeAbove(1); 
	    findViewById(R.id.open_menu_ll).setOnClickListener(this);
	    findViewById(R.id.user_coustom_tv).setOnClickListener(this);
	    
	    SharedPreferences pref = getPreferences(MODE_PRIVATE);
	    String date = pref.getString("report_date", "");
	    Date today = new Date();
	    // Key for the once-a-day report: getYear (years since 1900), zero-based getMonth and
	    // getDate joined with no separators. It is compared with the stored "report_date", which
	    // is rewritten after the event is sent.
	    String todayStr = ""+today.getYear()+today.getMonth()+today.getDate();
	    if(!todayStr.equals(date)){//一天只上报一次
	    	MobclickAgent.onEvent(this, "page_main");
	    	SharedPreferences.Editor editor = pref.edit();
	    	editor.putString("report_date", ""+today.getYear()+today.getMonth()+today.getDate());
	    	editor.commit();
	    }
	    // 友盟更新初始化
	    UmengUpdateAgent.update(this);
	    
	    //统计启动次数
	    MobclickAgent.onEvent(this, "active");
	    // Static hook in ShortCutActivity. It points here until onDestroy clears it, and this
	    // class's onDone finishes the screen.
	    ShortCutActivity.callback = this;
	    // Prepares the pop-up ad that the back key later checks with hasPopAd.
	    AppConnect.getInstance(this).initPopAd(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Tells the child whether the whole group is finishing.
        localActivityManager.dispatchPause(isFinishing());
    }
     
    @Override
    protected void onStop() {
        super.onStop();
        localActivityManager.dispatchStop();
    }
     
    @Override
    protected void onResume() {
        super.onResume();
        localActivityManager.dispatchResume();
    }
     
    @Override
    protected void onDestroy() {
        super.onDestroy();
        localActivityManager.dispatchDestroy(isFinishing());
        // Cleared so the static field no longer refers to this destroyed activity.
        ShortCutActivity.callback = null;
        AppConnect.getInstance(this).close();
    }
     
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public boolean onKeyDown(int keyCode,KeyEvent event){
		boolean consumed = false;
		// Back is tried in this order: close an open menu, show the exit dialog when a pop-up ad
		// is ready, take default handling on a second press within 1500 ms, or show the tip. Keys
		// other than menu and back get default handling.
		if (keyCode == KeyEvent.KEYCODE_MENU){
			toggle();
			consumed = true;
		} 
		else if (keyCode == KeyEvent.KEYCODE_BACK){
			if(getSlidingMenu().isMenuShowing()){
				showContent();
				consumed = true;
			}else if(AppConnect.getInstance(this).hasPopAd(this)){
				AlertDialogBuilder builder = new AlertDialogBuilder(this);
				View view = LayoutInflater.from(DrateMexApplication.getAppContext()).inflate(R.layout.dialog_back, null);
				LinearLayout adContainer = (LinearLayout) view.findViewById(R.id.ad_container);				
				View adView = AppConnect.getInstance(this).getPopAdView(this);
				// The ad view fills its container in both directions.
				adView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
				adContainer.addView(adView);
				
				builder.setView(view);
				
				Dialog dialog = builder.create();
				Button pinBtn = (Button) view.findViewById(R.id.share_btn);
				// share_btn exits (dismiss, then finish) and shortcut_btn only dismisses; both
				// buttons come from the dialog_back layout.
				pinBtn.setOnClickListener(new ExitDialogListener(this,dialog));
				Button cancelBtn = (Button) view.findViewById(R.id.shortcut_btn);
				cancelBtn.setOnClickListener(new DismissDialogListener(this,dialog));
				dialog.show();
				consumed = true;
			}			
			else if(System.currentTimeMillis() - lastBackPressTime < 1500){
				consumed = super.onKeyDown(keyCode, event);
			}else{
				lastBackPressTime = System.currentTimeMillis();
				Toast.makeText(this, getString(R.string.back_tips), Toast.LENGTH_SHORT).show();
				consumed = true;
			}
			
		} else {
			consumed = super.onKeyDown(keyCode, event);
		}

		return consumed;
	}
    @Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.open_menu_ll:
    		toggle();
    		break;
    	case R.id.join_qq_group_tv:
    		// If the package is installed, the link opens as a browsable view intent pinned to
    		// that package, and any exception from starting it is caught and ignored. Otherwise a
    		// dialog with one OK button is shown.
    		if(PackageChecker.isPackageInstalled("com.tencent.mobileqq")){
    			Intent intent = new Intent();        
    	        intent.setPackage("com.tencent.mobileqq");
    	        intent.setAction(Intent.ACTION_VIEW);
    	        intent.addCategory(Intent.CATEGORY_BROWSABLE);
    	        intent.setData(Uri.parse("http://qm.qq.com/cgi-bin/qm/qr?k=YOUR_QQ_GROUP_KEY"));
    	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
    	        try{
    	            startActivity(intent);        
    	        }catch(Exception e)
    	        {            
    	        }
    		}else{
    			AlertDialogBuilder builder = new AlertDialogBuilder(this);
    			View view = LayoutInflater.from(DrateMexApplication.getAppContext()).inflate(R.layout.dialog_qq_group, null);
    			builder.setView(view);
    			Button button = (Button) view.findViewById(R.id.ok_btn);
    			Dialog dialog = builder.create();
    			button.setOnClickListener(new QqGroupDialogListener(this,dialog));
    			dialog.show();
    		}
    		break;
    	case R.id.about_us_tv:
    		Intent intent = new Intent();
    		intent.setClass(this, AboutusActivity.class);
    		this.startActivity(intent);
    		break;
    	case R.id.faq_tv:
    		intent = new Intent();
    		intent.setClass(this, FaqActivity.class);
    		this.startActivity(intent);
    		break;
    	case R.id.user_coustom_tv:
    		AppLabelLoader.getInstance().loadApps();
	    	// Pick-and-crop request: any image type, crop on, square 144:144 aspect and 144×144
	    	// output. The bitmap is asked for inline in the "data" extra and also as a file at
	    	// cropOutputUri().
	    	Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
	        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
	        pickIntent.setType("image/*");
	        // crop为true是设置在开启的intent中设置显示的view可以剪裁
	        pickIntent.putExtra("crop", "true");
	        pickIntent.putExtra("scale", false);
	        // aspectX aspectY 是宽高的比例
	        pickIntent.putExtra("aspectX", 144);
	        pickIntent.putExtra("aspectY", 144);
	        // outputX outputY 是裁剪图片宽高
	        pickIntent.putExtra("outputX", 144);
	        pickIntent.putExtra("outputY", 144);
	        // This second "scale" entry replaces the false one put above, so true is sent.
	        pickIntent.putExtra("scale", true);
	        pickIntent.putExtra("return-data", true);
	        File fileDir = new File(StorageUtils.getAppDirectory());
	        // The app directory is created so the picker can write the output file into it.
	        if(!fileDir.exists()){
	        	fileDir.mkdirs();
	        }
	        pickIntent.putExtra(MediaStore.EXTRA_OUTPUT, cropOutputUri());
	        pickIntent.putExtra("noFaceDetection", true); // no face detection
	        // 3021 is the request code that onActivityResult matches.
	        startActivityForResult(pickIntent, 3021);
	        break;
		}
	}
    @Override
    protected void onActivityResult(int requestCode, int resultCode,Intent data) {
        Bitmap image = null;
        String imagePath = null;
        // Only a successful 3021 result is handled; cancelled picks and other request codes do
        // nothing.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
            case 3021:
                // A picker that wrote to the requested output file may answer with no intent; the
                // picture is then read from that file.
                if (data == null) {
                    data = new Intent().setData(cropOutputUri());
                }
                // A bitmap returned inline under "data" is used and ends the handling; otherwise
                // the result URI is turned into a file path below.
                image = (Bitmap) data.getParcelableExtra("data");
                if (image != null) {
                    ShortcutDialogs.showShortcutSettingDialogWithBitmap(this, image);
                    return;
                } 
                if(data.getData() != null){
                	Uri uri = data.getData();
                	// KitKat is the first level with DocumentsContract; it is reached through
                	// reflection in the helpers below.
                	if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && isDocumentUri(this, uri)){
            	        // Example: document id "primary:DCIM/a.jpg" splits into "primary" and
            	        // "DCIM/a.jpg", giving the external storage root plus "/DCIM/a.jpg". Ids
            	        // on other volumes leave imagePath null.
            	        if ("com.android.externalstorage.documents".equals(uri.getAuthority())) {
            	            String docId = getDocumentId(uri);
            	            String[] split = docId.split(":");
            	            String type = split[0];
            	 
            	            if ("primary".equalsIgnoreCase(type)) {
            	                imagePath= Environment.getExternalStorageDirectory() + "/" + split[1];
            	            } 
            	 
            	        } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {           
            	            String id = getDocumentId(uri);  
            	                    
            	            // Only a numeric id names a downloads row. Others, such as "msf:12" or
            	            // "raw:/...", leave imagePath null.
            	            if (id.matches("\\d+")) {
            	            Uri contentUri = ContentUris.withAppendedId(   
            	                    Uri.parse("content://downloads/public_downloads"), Long.valueOf(id));  
            	                 
            	            imagePath = getDataColumn(this, contentUri, null, null);
            	            }
            	        } else if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
            	        	// Example: "image:37" selects the images table and queries _id=37;
            	        	// types other than image, video and audio leave contentUri null.
            	        	String docId = getDocumentId(uri);
            	            String[] split = docId.split(":");
            	            String type = split[0];
            	 
            	            Uri contentUri = null;
            	            if ("image".equals(type)) {
            	            	contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            	            } else if ("video".equals(type)) {
            	            	contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            	            } else if ("audio".equals(type)) {
            	            	contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            	            }
            	 
            	            imagePath = getDataColumn(this, contentUri, "_id=?", new String[] { split[1] });                    
            	        }
            	    } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            	 
            	        // Return the remote address
            	        if ("com.google.android.apps.photos.content".equals(uri.getAuthority()))
            	        	imagePath = uri.getLastPathSegment();
            	        else
            	        	imagePath = getDataColumn(this, uri, null, null);
            	    } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            	    	// A file URI already carries the path.
            	    	imagePath = uri.getPath();
            	    }
            	 
            	    // A URI that none of the branches resolve leaves imagePath null, and then no
            	    // dialog is shown.
            	    if (imagePath != null) {	
            	      // decodeFile reads the whole file at full size, and the bitmap goes straight
            	      // to the shortcut dialog.
            	      image = BitmapFactory.decodeFile(imagePath);
            	      ShortcutDialogs.showShortcutSettingDialogWithBitmap(this, image);
            	    } 
                }
                break;
            }
        }
    }
	/**
	 * The file the picker is asked to write its picture to, "corp" in the app directory.
	 */
	private static Uri cropOutputUri() {
		// Built again on each call, so the request and the no-intent fallback in onActivityResult
		// name the same file.
		return Uri.fromFile(new File(StorageUtils.appendSeparator(StorageUtils.getAppDirectory())+"corp"));
	}
	/**
	 * Calls DocumentsContract.isDocumentUri by reflection; any failure, such as a missing class or
	 * method, is printed and yields false.
	 */
	private static boolean isDocumentUri(Context context, Uri uri){
		boolean ret = false;
		try{
				Class<?> documentsContractClass = Class.forName("android.provider.DocumentsContract");
				Method method = documentsContractClass.getDeclaredMethod("isDocumentUri", new Class[]{Context.class, Uri.class});
				ret = ((Boolean)method.invoke(null, new Object[]{context, uri})).booleanValue();
		} catch (Exception ex){
				ex.printStackTrace();
		}
		return ret;
	}
	/**
	 * Reaches DocumentsContract.getDocumentId the same way; on failure it returns "", so the
	 * callers' split and matches still get a string.
	 */
	private static String getDocumentId(Uri documentUri) {
		String ret = "";
		try{
			Class<?> documentsContractClass = Class.forName("android.provider.DocumentsContract");
			Method method = documentsContractClass.getDeclaredMethod("getDocumentId", new Class[]{Uri.class});
			ret = (String)method.invoke(null, new Object[]{documentUri});
		}catch (Exception ex){
			ex.printStackTrace();
		}
		return ret;
	}
    /**
     * Reads the _data column of the first row that matches uri and the selection; returns null
     * when the query gives no cursor or no rows.
     */
    private static String getDataColumn(Context context, Uri uri,String selection, String[] selectionArgs) {
    	Cursor cursor = null;
        String column = "_data";
        String[] projection = { column };
        try {
            cursor = context.getContentResolver().query(uri, projection,selection, selectionArgs, null);
            if (cursor == null) return null;
            if(cursor.moveToFirst()){
                // getColumnIndexOrThrow throws IllegalArgumentException if the provider has no
                // _data column; the exception leaves this method, and finally still closes the
                // cursor.
                int columnIndex = cursor.getColumnIndexOrThrow(column);
                return cursor.getString(columnIndex);
            }
        } finally {
            if (cursor != null)
                cursor.close();
        }
        return null; 
    }

	@Override
	public final void onDone() {
		if(!isFinishing()){
			finish();
		}
	}
}
