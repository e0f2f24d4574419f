/*
 * Decides from the server's init response whether to show an SDK update dialog, and lets the init
 * callback continue in every case except a forced update. The response's value field holds a
 * second JSON string with updateVersion, updateType, updateUrl and updateMsg. Missing fields,
 * types other than 2 and 3, and exceptions continue initialization at once. Type 2 offers both
 * later and update, type 3 offers only update, which starts the update service and keeps the
 * dialog open.
 */
package com.belrevex.open.fastaccess.channel.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.belrevex.open.fastaccess.channel.BuildPackageInfo;
import com.belrevex.open.fastaccess.channel.ChannelInterfaceProxy.ApplicationInitCallback;

import java.lang.reflect.Field;

/**
 * SDK版本更新提示：更新时启动 com.belrevex.open.fastaccess.UpdateService 下载新包
 */
public class UpdateSdkUtil {

	/**
	 * 根据服务端配置(res)提示更新SDK版本，无需更新时直接继续初始化。更新类型2可以取消，3强制更新。
	 * ChannelInterfaceProxyUnion通过反射调用，ChannelInterfaceProxy直接调用。
	 * @param context
	 * @param currentVersionCode
	 * @param res 初始化配置的返回
	 * @param buildPackageInfo
	 * @param callback
	 */
	public void updateSdkVersion(final Context context,final String currentVersionCode,String res,final BuildPackageInfo buildPackageInfo,final ApplicationInitCallback callback){
		// An empty current version skips the check and continues initialization without reading
		// res.
		if(Strings.isNullOrEmpty(currentVersionCode)) {
			LogUtil.d("updateSdkVersion isNullOrEmpty");
			callback.execute();
			return;
		}
		try{
			// res is parsed twice: the outer object's value field is itself JSON text, as in
			// {"value":"{\"updateType\":2,...}"}.
			String value = JSON.parseObject(res).getString("value");
			JSONObject dynamicConfig = JSON.parseObject(value);
			
			final String updateVersion = dynamicConfig.getString("updateVersion");
			final Integer updateType= dynamicConfig.getInteger("updateType");
			final String updateUrl = dynamicConfig.getString("updateUrl");
			final String updateMsg= dynamicConfig.getString("updateMsg");
			
			if(updateType==null || Strings.isNullOrEmpty(updateVersion) || Strings.isNullOrEmpty(updateUrl)) {
				LogUtil.d("updateSdkVersion isNullOrEmpty2");
				callback.execute();
				return;
			}
			
			// Only 2 and 3 show the dialog; any other number, such as 1, continues initialization.
			if( !(updateType == 2|| updateType == 3) ){
				LogUtil.d("updateSdkVersion 3");
				callback.execute();
				return;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
        	// With current 1.0 and update 1.1 the text is 将版本1.0升级到1.1, followed by updateMsg on a
        	// new line.
        	builder.setMessage("将版本"+currentVersionCode+"升级到"+updateVersion+"\n"+updateMsg);
            //更新类型  (2 可以取消，3 强制更新)
            if(updateType==2){
            	 builder.setNegativeButton("下次再说", new DialogInterface.OnClickListener()
                 {
                     public void onClick(DialogInterface dialog, int which)
                     {
                    	 LogUtil.d("updateSdkVersion 下次再说");
                         callback.execute();
                     }
                 });
            }
            builder.setPositiveButton("更新", new DialogInterface.OnClickListener() {
            	public void onClick(DialogInterface dialog, int which) {
            		
            		
            		Intent intent = new Intent();
            		// Setting the action plus the app's own package makes an explicit service
            		// intent; downloadUrl and download_app_name are the extras passed to it.
            		intent.setAction("com.belrevex.open.fastaccess.UpdateService");
            		intent.setPackage(context.getPackageName());//限定为本应用包名内的服务
            		intent.putExtra("downloadUrl", updateUrl);
            		intent.putExtra("download_app_name", buildPackageInfo.getChannelInfo().getChannelName());
            		context.startService(intent);
            		// For type 2 the download starts and initialization continues. For type 3 the
            		// callback is never called, so initialization waits on the update.
            		if(updateType==2){
            			LogUtil.d("updateSdkVersion onInitSuccess");
            			callback.execute();
            		}
            		else{
            			try {
                            // The field is looked up on the direct superclass of the dialog's
                            // runtime class. If the lookup or the set fails, the stack trace is
                            // printed and the button's normal dismiss applies.
                            Field field = dialog.getClass().getSuperclass()
                                 .getDeclaredField("mShowing");
                            field.setAccessible(true);
                            // 将mShowing变量设为false，使点击按钮后对话框不被关闭
                            field.set(dialog, false);
                            
                            
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
            			Toast.makeText(context, "正在更新中，请稍后...", Toast.LENGTH_LONG).show();
            		}
                }
            });
            // Not cancelable, so back and outside taps can't close it; with type 3 the update
            // button is the only way out.
            builder.setCancelable(false).show();
		}catch(Exception e){
			// Errors are logged with their stack and initialization continues, so startup is not
			// blocked.
			LogUtil.e("updateSdkVersion Fail ", e);
			callback.execute();
		}
		
	}

}
