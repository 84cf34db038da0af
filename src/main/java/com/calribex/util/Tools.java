/*
 * Static helpers for the rest of the SDK covering hashing, display, files, clipboard and input
 * checks. The only state kept here is the single reused Toast with its last text and the timestamp
 * behind isFastClick, both static and so shared by every caller in the process.
 */
package com.calribex.util;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.util.Patterns;
import android.widget.ImageView;
import android.widget.Toast;

import com.calribex.data.XmwTimeData;
import com.calribex.network.AsynImageLoader;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.regex.Pattern;

public class Tools {


	private static final String TAG = "Tools";

	/**
	 * One Toast is kept for the whole process: later calls only replace its text, and the context
	 * passed on the first call stays attached to it.
	 */
	public static Toast toast=null;
	/**
	 * Last text shown through toast(), updated on every call.
	 */
	public static String msg="";
	public static Toast toast(Context mContext, String msgs) {
		  
		 if (toast == null) {  
	            toast = Toast.makeText(mContext, msgs, Toast.LENGTH_SHORT);  
	     } else {  
	            toast.setText(msgs);  
	     }  
		 msg=msgs;
		 toast.show();
		 return toast;

	}
		/**
		 * Returns the MD5 of the UTF-8 bytes as 32 lowercase hex characters; bytes below 0x10 get
		 * a leading zero, so 0x0A becomes "0a" rather than "a". If MD5 is unavailable the process
		 * exits.
		 */
		public static  String getMD5Str(String str) {  
	        MessageDigest messageDigest = null;  
	        try {  
	            messageDigest = MessageDigest.getInstance("MD5");  
	            messageDigest.reset();  
	            messageDigest.update(str.getBytes("UTF-8"));  
	        } catch (NoSuchAlgorithmException e) {  
	         System.out.println("NoSuchAlgorithmException caught!");  
	            System.exit(-1);  
	        } catch (UnsupportedEncodingException e) {  
	            e.printStackTrace();  
	        }  
	        
	        byte[] byteArray = messageDigest.digest();  

	        StringBuffer md5StrBuff = new StringBuffer();  

	        for (int i = 0; i < byteArray.length; i++) {              
	            if (Integer.toHexString(0xFF & byteArray[i]).length() == 1)  
	                md5StrBuff.append("0").append(Integer.toHexString(0xFF & byteArray[i]));  
	            else  
	                md5StrBuff.append(Integer.toHexString(0xFF & byteArray[i]));  
	        }    

	        return md5StrBuff.toString();  
	    } 
	 /**
	  * Same digest as getMD5Str but built nibble by nibble: 0xA5 gives forDigit(10) then
	  * forDigit(5), "a5", so padding needs no extra check; errors are thrown to the caller instead
	  * of exiting.
	  */
	 public static String EncodeMD5Hex(String s) throws Exception
	    {
	        MessageDigest md5 = MessageDigest.getInstance("MD5");
	        md5.update(s.getBytes("UTF-8"));
	        byte[] digest = md5.digest();
	        StringBuffer sb = new StringBuffer();
	        for(int i = 0; i < digest.length; i++)
	        {
	            sb.append(Character.forDigit((digest[i] & 0xF0) >> 4, 16));
	            sb.append(Character.forDigit(digest[i] & 0xF, 16));
	        }

	        return sb.toString();
	    }
	 /**
	  * Reads the asset agent.bin whatever address is passed and decodes it as UTF-8; any I/O
	  * error, including a missing asset, yields an empty string.
	  */
	 public static String ReadAssets(Context mContext,int address)
     {
         try
         {
             InputStream inputStream= mContext.getAssets().open("agent.bin");
             int nBytes=inputStream.available();
             byte[] bytes=new byte[nBytes];
             inputStream.read(bytes);
             inputStream.close();
             return new String(bytes,"UTF-8");
         }catch(IOException e)
         {
             return "";
         }

     }
    private static long lastClickTime;
    /**
     * Synchronized over a shared timestamp that moves only when a click is accepted. With a 500 ms
     * window, clicks at 1000, 1300 and 1600 ms give false, true, false, because 1600 is measured
     * from 1000, not from the rejected 1300.
     */
    public synchronized static boolean isFastClick(long milliseconds) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (timeD < milliseconds) {
            Log.i(TAG, "isFastClick---->" + timeD);
            return true;
        }else{
            lastClickTime = time;
            return false;
        }
    } 
    /**
     * Takes the text after the last slash, so "a/b/app.apk" gives "app.apk"; an empty path keeps
     * the default name. Because split drops trailing empty parts, "a/b/" gives "b".
     */
    public static String getApkName (String downloadPath ) {
        String fileName = "xmwupdata.apk" ;
        if ( !"".equals(downloadPath) ) {
            String file [] = downloadPath.split("/" );
            fileName = file [file.length -1];
        }
        return fileName;
    }
   
    public static void installApk(Context mContext,String sSavePath,String apkname )
	{
		File sdkFile = new File(sSavePath, apkname);
		System.out.println("sSavepath:"+sSavePath+"  apkname:"+apkname+" sdkname:"+sdkFile.toString());
		if (!sdkFile.exists())
		{
			return;
		}

		Intent i = new Intent(Intent.ACTION_VIEW);
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		i.setDataAndType(Uri.parse("file://" + sdkFile.toString()),
				"application/vnd.android.package-archive");
		mContext.startActivity(i);
	}
    /**
     * Any exception from the matcher, such as for null input, is swallowed and reported as no
     * match.
     */
    public static boolean matchesUrl(CharSequence uri) {
    	 boolean result = false;
    	 try {
    			result = Patterns.WEB_URL.matcher(uri).matches();
    		} catch (Exception ignored) {
    		}
    	 return result;
    }
    
    static public int dip2px(Context context, float dpValue) {  
        final float scale = context.getResources().getDisplayMetrics().density;  
        // Adding 0.5 before truncation rounds to the nearest pixel: at density 2.75, 10 dp is 27.5
        // + 0.5 and gives 28.
        return (int) (dpValue * scale + 0.5f);  
    }
    static public int getWidthPx(Context mContext )
    {
    	return mContext.getResources().getDisplayMetrics().widthPixels;
    }
    static public int getHeightPx(Context mContext )
    {
    	return mContext.getResources().getDisplayMetrics().heightPixels;
    }
    
    
    public String getPaySign()
    {
    	return null;
    }
    
    /**
     * The loader is created once and kept in XmwTimeData for reuse; the URL reaches it only as the
     * view's tag, so the tag is set before loadBitmap. Any error just prints a message.
     */
    public static void setUrlImg(String url, ImageView imgView){
    	try 
    	{
	      	  if(XmwTimeData.getInstance().loader2 == null){
	    			XmwTimeData.getInstance().loader2 = new AsynImageLoader(new Handler());
	    		}
	    		 imgView.setTag(url);
	    		 XmwTimeData.getInstance().loader2.loadBitmap(imgView);
		}catch (Exception e) {
			System.out.println(	"显示icon图异常!");
		}
    }
    static public boolean isMobileNO(String mobiles){ 
        // Exactly eleven digits with a leading 1; the second digit may be anything.
        String telRegex = "^(1[0-9])\\d{9}$";

       return Pattern.compile(telRegex).matcher(mobiles).matches();
    } 
    @SuppressLint("NewApi")
	public static void copyToClipboard(CharSequence message, Context mContext) {

        // Uses the content clipboard on API 11 and later and the older text-only clipboard below
        // that; either way a toast reports success or failure.
        if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            try{

                ClipboardManager cmb = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("key", message);
                cmb.setPrimaryClip(clip);
                Toast.makeText(mContext, "已成功复制到剪贴板!", Toast.LENGTH_SHORT).show();
              } catch(Exception e) {
                Toast.makeText(mContext, "抱歉,复制失败!", Toast.LENGTH_SHORT).show();
              }
        }
        else   {
          try{
        	 
              android.text.ClipboardManager clipboard = (android.text.ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
              clipboard.setText(message);

              Toast.makeText(mContext,  "已成功复制到剪贴板!", Toast.LENGTH_SHORT).show();
            } catch(Exception e) {
              Toast.makeText(mContext,  "抱歉,复制失败!", Toast.LENGTH_SHORT).show();
            }
        }
    }
    @SuppressLint("SimpleDateFormat")
    public static String NowTime()
    {
		Date currentTime = new Date();
		// Formats in the device's default time zone with a 24-hour clock.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(currentTime);
    	
    }
    
    public  static String getPkgName(String pkg)
    {
    	// Keeps the part after the last dot, so "a.b.game" gives "game"; a name without dots is
    	// returned whole because lastIndexOf gives -1 and the cut starts at 0; null or empty gives
    	// the default.
    	if(pkg!=null&&!pkg.equals(""))
       		pkg = pkg.substring(pkg.lastIndexOf(".")+1,pkg.length());
       	else
       		pkg = "newxmwuser";
    	return pkg;
    }
    
    public static boolean isNullString(String str) {
        // Also treats the literal text "null" as empty, which catches values that were turned into
        // text from null.
        if (str == null || str.length() == 0 || "".equals(str) || "null".equals(str))
            return true;

        return false;
    }
}
