/*
 * Shows short toasts built from the application context. showToast reuses one shared text toast,
 * while the image variants and showUploadingCompleteToast inflate a custom layout into a new
 * centered toast on every call. cancelToast can only reach the shared text toast.
 */
package com.jalmeza.android.teacher.utils;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jalmeza.android.teacher.AppContext;
import com.jalmeza.android.teacher.R;

public class ToastUtils {  
    private static  Toast mToast ;
    
    public static void showToast(CharSequence  text) {  
        // Null or empty text shows nothing.
        if( !TextUtils.isEmpty(text) ) {  
            if (mToast == null ) {  
                mToast = Toast.makeText(AppContext.getInstance() , text , Toast.LENGTH_SHORT );  
              
            } else {  
                // Reusing the one toast means rapid calls replace the visible message instead of
                // queuing several toasts.
                mToast.setText(text);  
                mToast.setDuration( Toast.LENGTH_SHORT);
            }  
            mToast.show();  
        }  
       
    }
    
    public static final void showToast(int resId)
    {
    	showToast(AppContext.getInstance().getText(resId));
    }
    
    public static void cancelToast(){
    	if( mToast!= null){
    		mToast.cancel();
    	}
    }
    
    public static void showImageToast(){
    	// Passing 0 for both ids leaves the layout's own image and message unchanged.
    	showImageToast(0, 0);
    }
    
    public static void showImageToast(int resId , int msgId){
    	// A message id of 0 or below counts as no message and becomes an empty string.
    	if( msgId > 0){
    		showImageToast(resId, AppContext.getInstance().getText(msgId));
    	}else{
    		showImageToast(resId, "");
    	}
    }
    
    public static void showImageToast(int resId , CharSequence msgString){
    	 LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance());
         View view = inflater.inflate(R.layout.toast_custom, null);
         // The image and text views are set only when a value is given; otherwise the layout's
         // defaults stay.
         if( resId > 0){
        	 ImageView img = (ImageView) view.findViewById(R.id.toast_img);
        	 img.setImageResource(resId);
         }
        if( !TextUtils.isEmpty( msgString) ){
        	TextView text = (TextView) view.findViewById(R.id.toast_message);
            text.setText(msgString);
        }
      
         
         // A fresh Toast is made here rather than using mToast, so cancelToast does not dismiss
         // it.
         Toast toast = new Toast(AppContext.getInstance());
         toast.setView(view);
         toast.setGravity(Gravity.CENTER,0,0);
         toast.setDuration(Toast.LENGTH_SHORT);
         toast.show();
    }
    
    public static void showUploadingCompleteToast(){
    	 LayoutInflater inflater = LayoutInflater.from(AppContext.getInstance());
         View view = inflater.inflate(R.layout.uploading_complete_dialog, null);
         Toast toast = new Toast(AppContext.getInstance());
         toast.setView(view);
         toast.setGravity(Gravity.CENTER,0,0);
         toast.setDuration(Toast.LENGTH_SHORT);
         toast.show();
    }
    
    
}
